/*
 * Provides the shared test scaffolding for the store tests. The JUnit rule starts a StandInServer
 * on a fresh temporary folder for each test and publishes its URL under AppConfig.SERVER_URL.
 * reply writes the JSON to be returned for a path, and request looks up what the code under test
 * sent. texts flattens visible on-screen text for assertions, and await pumps the main looper
 * until a condition holds. Calls builds interface proxies that record presenter-to-view calls for
 * later inspection.
 */
package com.rm.store.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import config.AppConfig;
import standin.StandInServer;

/**
 * The stand-in store server on a temporary data folder, and views that record their calls.
 */
public class StoreServerRule extends ExternalResource {
    public final TemporaryFolder folder = new TemporaryFolder();
    public StandInServer server;

    /**
     * The folder must exist before the server starts on it. The port argument 0 is passed through
     * to StandInServer.start.
     */
    @Override
    protected void before() throws Throwable {
        folder.create();
        server = StandInServer.start(folder.getRoot(), 0);
        // Set after the server starts, because url() is only known then.
        System.setProperty(AppConfig.SERVER_URL, server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(AppConfig.SERVER_URL);
        folder.delete();
    }

    /**
     * The path maps to a file under the server folder, e.g. "v2/order/query" becomes
     * v2/order/query with its directories created. Files.write truncates by default, so calling
     * again for the same path replaces the reply.
     */
    public void reply(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the earliest recorded request whose path equals "/" + path, or null when none was
     * made. Later repeats of the same path are not seen here.
     */
    public StandInServer.Request request(String path) {
        for (StandInServer.Request request : server.requests) {
            if (request.path.equals("/" + path)) {
                return request;
            }
        }
        return null;
    }

    /**
     * The texts of the visible text views under view, in layout order, one a line.
     */
    public static String texts(android.view.View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString();
    }

    /**
     * A view that is INVISIBLE or GONE is skipped together with all its children. TextViews with
     * empty text add nothing, and children are visited in index order.
     */
    private static void collect(android.view.View view, StringBuilder builder) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text.length() > 0) {
                builder.append(text).append('\n');
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), builder);
            }
        }
    }

    /**
     * Runs the main looper until the condition holds (or five seconds pass).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles the main looper, then sleeps 50 ms, for at most 100 passes (about five
        // seconds). Timing out does not fail; the caller's next assertion reports it.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One final idle drains work posted by the callback that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A view of the given interface that records each call as "name" with its arguments.
     */
    public static class Calls {
        /**
         * Each entry holds the method name at index 0 followed by the call's arguments. A view
         * method's first argument is therefore read at index 1.
         */
        public final List<Object[]> calls = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public <T> T view(Class<T> type) {
            // Object methods are answered without recording: equals compares identity, hashCode is
            // 0 and toString is "view".
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "view";
                }
                // A call with no arguments arrives with args as null and is stored as just its
                // name.
                Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                call[0] = method.getName();
                if (args != null) {
                    System.arraycopy(args, 0, call, 1, args.length);
                }
                calls.add(call);
                // Only int and boolean returns get defaults (0 and false); every other return type
                // gets null.
                return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
            });
        }

        /**
         * Scans from the end so the most recent call with that name wins. It returns null if the
         * method was never called.
         */
        public Object[] last(String name) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i)[0].equals(name)) {
                    return calls.get(i);
                }
            }
            return null;
        }

        public boolean has(String name) {
            return last(name) != null;
        }

        /**
         * Lists call names in order, for use as an assertion message when an expected call is
         * missing.
         */
        public String names() {
            List<Object> names = new ArrayList<>();
            for (Object[] call : calls) {
                names.add(call[0]);
            }
            return Arrays.toString(names.toArray());
        }
    }
}
