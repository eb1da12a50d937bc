package response;

/**
 * Log texts of the account JS API answers.
 */
public final class JsResponse {

    private JsResponse() {
    }

    public static String formatRefreshTokenResult(String result) {
        return "account.refreshToken result: " + result;
    }

    public static String formatShowLoginResult(String result) {
        return "vip.showLogin result: " + result;
    }
}
