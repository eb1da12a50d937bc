/*
 * Callback for a single typed result: onSuccess must be implemented, and each error method hands
 * off to a simpler one, ending in the no-op onFailed unless a subclass overrides a step.
 */
package app.constants;

public abstract class ResultCallback<T> {
    public void onStart() {}

    public abstract void onSuccess(T data);

    public void onError(String message) {
        onFailed(message);
    }

    public void onErrorWithCode(String message, int code) {
        onError(message);
    }

    public void onErrorWithDetail(String message, int code, String detail) {
        onFailedWithData(message, code, detail);
    }

    public void onFailedWithData(String message, int code, String detail) {
        onErrorWithCode(message, code);
    }

    public void onFailed(String message) {}

    /**
     * A success without data.
     */
    public void onEmpty() {}

    /**
     * Passes code 0 and an empty detail, so the call runs through onFailedWithData,
     * onErrorWithCode and onError down to onFailed.
     */
    public void onFailure(String errorMsg) {
        onErrorWithDetail(errorMsg, 0, "");
    }
}
