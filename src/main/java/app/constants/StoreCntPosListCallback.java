/*
 * List callback that delivers items with their page parameters; each error method with more detail
 * forwards to a simpler one, ending in the no-op onError.
 */
package app.constants;

import com.rm.store.app.entity.StoreCntPosListDataEntity;

import java.util.List;

public abstract class StoreCntPosListCallback<T> {
    public void onStart() {}

    public abstract void onSuccess(List<T> data, StoreCntPosListDataEntity pageParams);

    public void onError(String message) {}

    public void onErrorWithCode(String message, int code) {
        onError(message);
    }

    public void onErrorWithDetail(String message, int code, String detail) {
        onErrorWithCode(message, code);
    }
}
