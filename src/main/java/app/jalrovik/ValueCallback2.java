/*
 * Generic single-method callback that receives one value of type T.
 */
package app.jalrovik;

public interface ValueCallback2<T> {
    void callback(T m);
}
