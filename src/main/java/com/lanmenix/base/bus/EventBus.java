/*
 * Multiplexes every key over one serialized PublishSubject of key-value pairs; each subscription
 * filters by key, drops null values and delivers on the main thread, with no replay of earlier
 * posts.
 */
package com.lanmenix.base.bus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one string-keyed event bus. Subscribers get the events posted after they subscribed,
 * on the main thread.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    /**
     * toSerialized lets any thread call post without breaking the subject's one-at-a-time
     * delivery.
     */
    private final Subject<Object[]> mSubject = PublishSubject.<Object[]>create().toSerialized();

    public static EventBus get() {
        return INSTANCE;
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(String key) {
        // A post without a value sends an empty string, so observers of the key still fire.
        post(key, "");
    }

    public void post(String key, Object value) {
        mSubject.onNext(new Object[]{key, value});
    }

    public void postValue(String key, Object value) {
        post(key, value);
    }

    private Observable<Object> values(String key) {
        // Null values are dropped here, so post(key, null) reaches nobody.
        return mSubject.filter(event -> key.equals(event[0]) && event[1] != null)
                .map(event -> event[1])
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The values posted under key, as text.
     */
    public Observable<String> observe(String key) {
        // String.valueOf renders any value as text, e.g. an Integer 5 as "5".
        return values(key).map(String::valueOf);
    }

    public Disposable subscribe(String key, Consumer<String> onNext, Consumer<Throwable> onError) {
        return observe(key).subscribe(onNext, onError);
    }

    /**
     * The values posted under key that are of the given type.
     */
    public <T> Disposable subscribe(String key, Class<T> type, Consumer<T> onNext, Consumer<Throwable> onError) {
        // Values of other types are skipped silently rather than failing the stream.
        return values(key).filter(type::isInstance).map(type::cast).subscribe(onNext, onError);
    }

    public void unsubscribe(Disposable... disposables) {
        dispose(disposables);
    }

    public void dispose(Disposable... disposables) {
        // A null array, null entries and already disposed ones are ignored.
        if (disposables == null) {
            return;
        }
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
