package token;

/**
 * The interface descriptor of the remote dispatcher that wrapped binder calls go through.
 */
public final class InterfaceToken {
    private static final String TOKEN = "com.oplus.tingle.ipc.IRemoteTransactor";

    private InterfaceToken() {
    }

    public static String getToken() {
        return TOKEN;
    }
}
