/*
 * String keys, each starting with $web_container_, for the fragment URI and headers, dark mode and
 * request codes.
 */
package web.container.request;

public interface WebContainerKeys {
    String fragmentUri = "$web_container_fragment_uri";

    String fragmentHeaders = "$web_container_fragment_headers";

    String enableDarkMode = "$web_container_enable_dark_model";

    String requestCode = "$web_container_request_code";

    String interceptorRequestCode = "$web_container_interceptor_request_code";
}
