// Stand-in for the app's own servers (store, account, credits, cloud config, tracking upload, pay
// report), which can't be had: a small HTTP server on this machine that answers each request from a
// file of a data folder and logs what it got.
//
// A request METHOD /a/b?q is answered from <data>/a/b.METHOD if that file exists, else from
// <data>/a/b; a folder answers with its index.html. No file: 404. "Range: bytes=N-" is honoured.
// A folder <data>/a/b.METHOD answers successive requests with its files in name order (the last
// one repeats), for a server whose one address answers each step of a protocol in turn.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One request as the server got it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        /** The body's bytes as they came. */
        public final byte[] rawBody;
        public final com.sun.net.httpserver.Headers headers;

        Request(String method, String path, String query, byte[] rawBody, com.sun.net.httpserver.Headers headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = printable(rawBody);
            this.rawBody = rawBody;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " <- " + body);
        }
    }

    private final File data;
    private final HttpServer server;
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> served = new ConcurrentHashMap<>();

    private StandInServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a server answering from the data folder; port 0 takes a free one. */
    public static StandInServer start(File data, int port) throws IOException {
        return new StandInServer(data, port);
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(),
                body, exchange.getRequestHeaders());
        requests.add(request);
        System.out.println("[stand-in] " + request);

        File file = find(path, method);
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] content = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file, content));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int status = 200;
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), content.length);
            status = 206;
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        }
        int length = content.length - from;
        if ("HEAD".equals(method)) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, from, length);
            }
        }
        exchange.close();
    }

    private File find(String path, String method) {
        String relative = path.replaceAll("^/+", "");
        if (relative.contains("..")) {
            return null;
        }
        File byMethod = new File(data, relative + "." + method);
        if (byMethod.isDirectory()) {
            File[] steps = byMethod.listFiles(File::isFile);
            if (steps != null && steps.length > 0) {
                Arrays.sort(steps);
                int step = served.merge(byMethod.getPath(), 1, Integer::sum) - 1;
                return steps[Math.min(step, steps.length - 1)];
            }
        }
        if (byMethod.isFile()) {
            return byMethod;
        }
        File plain = new File(data, relative);
        if (plain.isDirectory()) {
            plain = new File(plain, "index.html");
        }
        return plain.isFile() ? plain : null;
    }

    private static String contentType(File file, byte[] content) {
        String guessed = URLConnection.guessContentTypeFromName(file.getName());
        if (guessed != null) {
            return guessed;
        }
        String text = printable(content).trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            return "application/json; charset=utf-8";
        }
        return isText(content) ? "text/plain; charset=utf-8" : "application/octet-stream";
    }

    private static boolean isText(byte[] content) {
        try {
            StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(content));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    private static String printable(byte[] body) {
        return isText(body) ? new String(body, StandardCharsets.UTF_8) : "<" + body.length + " bytes>";
    }
}
