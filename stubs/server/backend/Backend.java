// Stand-in for the app's backend servers: a small HTTP server on a free loopback port that answers
// the /api/<number> paths the app calls from in-memory state seeded from seed.json. It speaks the
// app's wire format: params come as query or form fields (DataCodec sends them as plain strings),
// replies are {code, message, data} with data the Base64 of the JSON text (DataCodec.decodeData).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class Backend {

    /** One API path: computes the reply data from the request and the server's state. */
    public interface Api {
        Object handle(Request request) throws ApiError;
    }

    /** A refused call: the reply carries this code and message and no data. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String require(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "缺少参数 " + name);
            }
            return value;
        }

        public int intParam(String name, int def) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? def : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The calling user; every app call carries uid and token. */
        public String uid() throws ApiError {
            return require("uid");
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Api> apis = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every call received, path and params, oldest first. */
    public final List<Request> calls = new CopyOnWriteArrayList<>();
    private final JsonObject seed;
    private HttpServer server;

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Each part of the app registers its APIs here.
        new GameApi(this);
        new TargetApi(this);
        new MedalApi(this);
        new RankingApi(this);
        new WallpaperApi(this);
        new SkinBillTodoApi(this);
        new TomatoApi(this);
        new DrinkApi(this);
        new AtApi(this);
        new MomentApi(this);
    }

    public JsonElement seed(String name) {
        return seed.get(name).deepCopy();
    }

    public void route(String path, Api api) {
        apis.put(path, api);
    }

    /** The API registered for a path so far, or null; a part that adds to another's reply wraps it. */
    public Api api(String path) {
        return apis.get(path);
    }

    /** A plain file served as is, e.g. an image or a zip. */
    public void file(String path, byte[] content) {
        files.put(path, content);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file = files.get(path);
        if (file != null) {
            send(exchange, 200, file);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        parseQuery(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Request request = new Request(path, params);
        calls.add(request);
        Api api = apis.get(path);
        if (api == null) {
            send(exchange, 404, reply(404, "no such api " + path, null));
            return;
        }
        try {
            Object data;
            synchronized (this) {
                data = api.handle(request);
            }
            send(exchange, 200, reply(200, "success", data));
        } catch (ApiError e) {
            send(exchange, 200, reply(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            send(exchange, 500, reply(500, String.valueOf(e), null));
        }
    }

    private static byte[] reply(int code, String message, Object data) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("message", message);
        if (data != null) {
            body.put("data", Base64.getEncoder().encodeToString(GSON.toJson(data).getBytes(StandardCharsets.UTF_8)));
        }
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A PNG of one colour, for the catalogues' images and the photos the tests upload. */
    public static byte[] png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
