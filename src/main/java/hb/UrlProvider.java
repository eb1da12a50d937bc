package hb;

import com.rm.store.common.network.ApiUrlBuilder;

/**
 * Full URLs of the app's own (non-store) requests: the server_url setting joined with a path.
 */
public class UrlProvider {
    private static final UrlProvider INSTANCE = new UrlProvider();

    public static UrlProvider getInstance() {
        return INSTANCE;
    }

    public String getUrl(String path) {
        return ApiUrlBuilder.getInstance().buildUrl(path);
    }
}
