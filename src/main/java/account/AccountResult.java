package account;

/**
 * The result of an account or permission request of the web container.
 */
public class AccountResult<T> {

    public final boolean success;
    public final T data;
    public final String message;

    public AccountResult(boolean success, T data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }
}
