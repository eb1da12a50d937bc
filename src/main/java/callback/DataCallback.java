package callback;

import app.constants.ResultCallback;

/**
 * A request callback with onSuccess, onEmpty and onError: the results of {@link ResultCallback}.
 */
public abstract class DataCallback<T> extends ResultCallback<T> {
}
