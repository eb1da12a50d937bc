package hb;

import com.lanmenix.base.util.AppContextHolder;

import config.AppConfig;

/**
 * Full URLs of the app's own (non-store) requests: the server_url setting joined with a path.
 */
public class UrlProvider {
    private static final UrlProvider INSTANCE = new UrlProvider();

    public static UrlProvider getInstance() {
        return INSTANCE;
    }

    public String getUrl(String path) {
        String base = AppConfig.getValue(AppContextHolder.getContext(), AppConfig.SERVER_URL);
        return base.endsWith("/") ? base + path : base + "/" + path;
    }
}
