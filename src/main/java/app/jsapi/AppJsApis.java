package app.jsapi;

import com.oplus.web.container.engine.WebEngineHelper;

import web.container.request.JsApiEntry;

/**
 * The app's part of the web pages' JS APIs: its account interceptors and its own handlers, which
 * answer before the container's. The application calls {@link #register()} at start.
 */
public final class AppJsApis {

    private AppJsApis() {
    }

    public static void register() {
        WebEngineHelper.addJsApiInterceptor(new AccountJsApiInterceptors.GetToken());
        WebEngineHelper.addJsApiInterceptor(new AccountJsApiInterceptors.RefreshToken());
        WebEngineHelper.addJsApiInterceptor(new AccountJsApiInterceptors.ShowLogin());
        WebEngineHelper.addJsApiEntry("vip.makeToast", new JsApiEntry(new MakeToastHandler(), true));
        WebEngineHelper.addJsApiEntry("vip.printLog", new JsApiEntry(new PrintLogHandler(), true));
    }
}
