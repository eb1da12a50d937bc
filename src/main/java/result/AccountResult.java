package result;

/**
 * The same result as {@link account.AccountResult}, under the name the permission calls use.
 */
public class AccountResult<T> extends account.AccountResult<T> {

    public AccountResult(boolean success, T data, String message) {
        super(success, data, message);
    }
}
