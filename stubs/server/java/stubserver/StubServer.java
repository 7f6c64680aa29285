/*
 * Stand-in for the app's back end (the API under ApiPaths.baseUrl, the upgrade host, the log hosts), which can't
 * be had. A JDK HttpServer on 127.0.0.1: the wire format of RequestBuilder (form POST of data, sec_level, uid,
 * ticket; data = JSON of the params with their token, Base64 when sec_level is 1 or 2), the reply envelope
 * {status, msg, data, sec_level, server_time} of HttpClientUtil.parseResponse, and the pages, images and files the
 * app opens. The work on each endpoint is in Backend; the seed state is stubs/server/data.json.
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Where the seed file is looked for when none is given: the system property, else from the project root. */
    public static final String DATA_PROPERTY = "stubserver.data";

    private static StubServer shared;

    private final HttpServer http;
    private final Path dataFile;
    private final String host;
    private volatile Backend backend;

    private StubServer(HttpServer http, Path dataFile) throws IOException {
        this.http = http;
        this.dataFile = dataFile;
        this.host = "http://127.0.0.1:" + http.getAddress().getPort();
        reset();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed file of {@link #defaultDataFile()}. */
    public static StubServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, dataFile);
        // The dispatcher thread takes the daemon flag of the thread that starts it, so a test JVM can end.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.out.println("[stub-server] listening on " + server.host + " (data " + dataFile + ")");
        return server;
    }

    /**
     * One server for the whole run (per class loader), on a free port, with the app's settings pointed at it. The app
     * reads ApiPaths.baseUrl once, so tests share this server; {@link #reset()} gives a test the seed state again.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) shared = start(0).pointAppHere();
        return shared;
    }

    /** Back to the state of the seed file: users, tickets, bound accounts, questions and records all as seeded. */
    public void reset() throws IOException {
        backend = new Backend(Files.readString(dataFile, StandardCharsets.UTF_8).replace("{host}", host), host);
    }

    public static Path defaultDataFile() {
        String property = System.getProperty(DATA_PROPERTY);
        if (property != null) return Paths.get(property);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server/data.json");
            if (Files.isRegularFile(candidate)) return candidate;
        }
        throw new IllegalStateException("stubs/server/data.json not found; set -D" + DATA_PROPERTY);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String host() {
        return host;
    }

    /** The value for ApiPaths.baseUrl. */
    public String apiBaseUrl() {
        return host + "/gjj/mapi/";
    }

    /** Points the app's server settings (the system properties its code reads) at this server. */
    public StubServer pointAppHere() {
        System.setProperty("fund.api.baseUrl", apiBaseUrl());
        System.setProperty("fund.upgrade.url", host + "/gjj/mapi/androidv10/upinfo");
        System.setProperty("fund.logconfig.url", host + "/mapi/userv11/logconfig");
        System.setProperty("fund.log.url", host + "/mapi/appv30/log");
        return this;
    }

    /** The SMS code last sent to this phone (also printed), or null. */
    public String smsCode(String mobile) {
        return backend.smsCode(mobile);
    }

    /** The card-apply monitor records (appv16/saveinmonitor) since the last reset: user, card, source, time. */
    public List<JsonObject> monitorRecords() {
        return backend.monitorRecords();
    }

    /** The log files uploaded (mapi/appv30/log) since the last reset: device, bytes, lines, events text. */
    public List<JsonObject> logUploads() {
        return backend.logUploads();
    }

    /** The code of the last image captcha or fund-site SMS sent (also printed), or null. */
    public String lastFormCode() {
        return backend.lastFormCode;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080"));
        StubServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("[stub-server] API base " + server.apiBaseUrl() + " ; run the app with -Dfund.api.baseUrl="
                + server.apiBaseUrl() + " (see pointAppHere for the other hosts). Ctrl-C stops.");
        Thread.currentThread().join();
    }

    // ---- wire -------------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/page/") || path.startsWith("/file/")) {
                Backend.Resource resource = backend.resource(path);
                if (resource == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, resource.type, resource.bytes);
                }
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), form);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/")) {
                parseMultipart(body, contentType, form, files);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), form);
            }
            int secLevel = parseInt(form.get("sec_level"));
            String[] parts = path.replaceAll("/+$", "").split("/");
            String endpoint = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : path;
            JsonObject envelope = new JsonObject();
            try {
                Map<String, String> params = decodeData(form.get("data"), secLevel);
                JsonElement data = backend.call(endpoint, new Backend.Call(params, form, files));
                envelope.addProperty("status", 0);
                envelope.addProperty("msg", "");
                envelope.add("data", encodeData(data, secLevel));
                System.out.println("[stub-server] " + endpoint + " ok");
            } catch (Backend.ApiError e) {
                envelope.addProperty("status", e.status);
                envelope.addProperty("msg", e.getMessage());
                envelope.add("data", new JsonObject());
                System.out.println("[stub-server] " + endpoint + " status " + e.status + " " + e.getMessage());
            }
            envelope.addProperty("sec_level", secLevel == 1 || secLevel == 2 ? secLevel : 0);
            envelope.addProperty("server_time", String.valueOf(System.currentTimeMillis() / 1000));
            int code = envelope.get("status").getAsInt() == Backend.UNKNOWN_API ? 404 : 200;
            send(exchange, code, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The params of the data field: decoded by sec_level, parsed, and checked against their token. */
    static Map<String, String> decodeData(String data, int secLevel) throws Backend.ApiError {
        if (data == null || data.isEmpty()) throw new Backend.ApiError(10001, "缺少请求参数");
        String json = data;
        if (secLevel == 1 || secLevel == 2) {
            try {
                json = new String(Base64.getDecoder().decode(data.replace('-', '+').replace('_', '/').replaceAll("\\s", "")),
                        StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new Backend.ApiError(10001, "参数解码失败");
            }
        }
        Map<String, String> params = new TreeMap<>();
        try {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value == null || value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } catch (RuntimeException e) {
            throw new Backend.ApiError(10001, "参数格式错误");
        }
        // RequestParams.signParams: md5 (the native getDeviceToken) of key=value over the keys in order, null as "".
        String token = params.remove("token");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            signed.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        if (token == null || !token.equals(md5(signed.toString().getBytes(StandardCharsets.UTF_8)))) {
            throw new Backend.ApiError(10001, "签名校验失败");
        }
        return params;
    }

    private static JsonElement encodeData(JsonElement data, int secLevel) {
        if (data == null) data = JsonNull.INSTANCE;
        if (secLevel != 1 && secLevel != 2) return data;
        byte[] text = new GsonBuilder().disableHtmlEscaping().create().toJson(data).getBytes(StandardCharsets.UTF_8);
        Base64.Encoder encoder = secLevel == 1 ? Base64.getUrlEncoder() : Base64.getEncoder();
        return new com.google.gson.JsonPrimitive(encoder.encodeToString(text));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data (LogUploadHandler): text parts into form, parts with a file name into files. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> form, Map<String, byte[]> files) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
