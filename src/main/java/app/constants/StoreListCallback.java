package app.constants;

import com.rm.store.app.entity.StoreListDataEntity;

import java.util.List;

/**
 * Success delivers the list together with its page parameters. Error levels chain down to onError, then onFailed.
 */
public abstract class StoreListCallback<T> {
    public void onStart() {}

    public abstract void onSuccess(List<T> data, StoreListDataEntity pageParams);

    public void onError(String message) {
        onFailed(message);
    }

    public void onFailed(String message) {}

    public void onErrorWithCode(String message, int code) {
        onError(message);
    }

    /**
     * Defaults forward to onErrorWithCode, dropping the detail string.
     */
    public void onErrorWithDetail(String message, int code, String detail) {
        onErrorWithCode(message, code);
    }
}
