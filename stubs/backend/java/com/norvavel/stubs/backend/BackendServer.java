// Stand-in for the app's own backend server: serves the go-api/ and web-server/ calls of the
// Retrofit services in repo/remote/api plus the plain file downloads their replies point at.
// This file holds the entry points, routing, the {code, msg, data} envelope, auth and multipart.
package com.norvavel.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    /** Code of plain business errors (bad input, unknown ids); the app just shows msg. */
    static final int ERR = 2;

    interface Handler {
        /** Returns the reply's data, never null. */
        Object handle(Call call) throws IOException;
    }

    /** A business error: HTTP 200 with {code, msg}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Answered with this HTTP status (400 bad access token, 401 bad client or refresh token). */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One part of a multipart/form-data body. */
    record Part(String fileName, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8).trim();
        }
    }

    /** The request as handlers see it; caller is null on public routes. */
    static final class Call {
        final HttpExchange exchange;
        final Map<String, String> query;
        final byte[] body;
        final String baseUrl;
        Store.Account caller;

        Call(HttpExchange exchange, byte[] body, String baseUrl) {
            this.exchange = exchange;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = body;
            this.baseUrl = baseUrl;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String query(String name) {
            return required(query.get(name), name);
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(ERR, "请求体不是 JSON 对象");
            }
        }

        Map<String, Part> parts() {
            String type = String.valueOf(header("Content-Type"));
            Matcher m = BOUNDARY.matcher(type);
            if (!type.toLowerCase().startsWith("multipart/form-data") || !m.find()) {
                throw new ApiError(ERR, "需要 multipart/form-data 请求");
            }
            return parseMultipart(body, m.group(1) != null ? m.group(1) : m.group(2));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern DISPOSITION = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> publicRoutes = new HashSet<>();

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with backend-data.json from the class path. */
    public static BackendServer start(int port, Path dataDir) throws IOException {
        return start(port, dataDir, null);
    }

    /** Same, reading the data file from dataFile unless it is null. */
    public static BackendServer start(int port, Path dataDir, Path dataFile) throws IOException {
        Store store = new Store(dataDir, Store.loadData(dataFile));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendServer server = new BackendServer(http, store);
        AccountApi.register(server, store);
        DeviceApi.register(server, store);
        ResourceApi.register(server, store);
        http.createContext("/", server::dispatch);
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to phone (any type) or null: the server log stands in for the SMS gateway. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    /** Makes the WeChat stand-in's code resolve to authId instead of the derived one. */
    public void registerWechatCode(String code, String authId) {
        synchronized (store) {
            store.wxCodes.put(code, authId);
        }
    }

    /** The authId a WeChat code maps to by default: "wx_" + the first 24 hex digits of SHA-256(code). */
    public static String wechatAuthId(String code) {
        return Store.deriveAuthId(code);
    }

    /** The token the operator's one-tap stand-in issues for phone: "cm-token:" + phone. */
    public static String oneTapToken(String phone) {
        return Store.CM_TOKEN_PREFIX + phone;
    }

    /** Lifetime of access tokens issued from now on (default 7200 s). */
    public void setAccessTokenSeconds(int seconds) {
        synchronized (store) {
            store.accessSeconds = seconds;
        }
    }

    /** Ends the access tokens issued so far (two hours passed), and with all the refresh tokens too. */
    public void expireTokens(boolean all) {
        synchronized (store) {
            store.expireTokens(all);
        }
    }

    /** An account's setting (resources/get) as the backend's operators set it. */
    public void setSetting(String userId, String key, String value) {
        synchronized (store) {
            store.resources.computeIfAbsent(userId, u -> new HashMap<>()).put(key, value);
        }
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** A route that needs no valid access token (sign-in and app-level checks). */
    void publicRoute(String method, String path, Handler handler) {
        route(method, path, handler);
        publicRoutes.add(method + " " + path);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (key.startsWith("GET files/")) {
                serveFile(exchange, key.substring("GET files/".length()));
                return;
            }
            Handler handler = routes.get(key);
            if (handler == null) {
                reply(exchange, 404, map("code", 404, "msg", "not found: " + key));
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            Call call = new Call(exchange, body, host == null ? baseUrl() : "http://" + host + "/");
            Object data;
            synchronized (store) {
                if (!publicRoutes.contains(key)) {
                    call.caller = store.authenticate(call.header("Authorization"));
                }
                data = handler.handle(call);
            }
            reply(exchange, 200, map("code", 1, "msg", "success", "data", data));
        } catch (ApiError e) {
            reply(exchange, 200, map("code", e.code, "msg", e.getMessage()));
        } catch (HttpError e) {
            reply(exchange, e.status, map("code", e.status, "msg", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, map("code", 500, "msg", "server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, Map<String, Object> envelope) throws IOException {
        Object code = envelope.get("code");
        System.err.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status
                + " code=" + code + (Integer.valueOf(1).equals(code) ? "" : " msg=" + envelope.get("msg")));
        byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Plain downloads (firmware, apk, avatars, banners) under dataDir/files: GET files/..., no auth. */
    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        Path file = store.filesDir.resolve(relative).normalize();
        if (!file.startsWith(store.filesDir) || !Files.isRegularFile(file)) {
            System.err.println("GET files/" + relative + " -> 404");
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Splits a multipart/form-data body on its boundary; parts are keyed by their form name. */
    static Map<String, Part> parseMultipart(byte[] body, String boundary) {
        Map<String, Part> parts = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0 && pos + delimiter.length + 1 < body.length && body[pos + delimiter.length] != '-') {
            int start = pos + delimiter.length + 2; // past the CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, next, start);
            if (headerEnd < 0 || end < 0 || headerEnd > end) {
                throw new ApiError(ERR, "multipart 请求格式错误");
            }
            Map<String, String> params = new HashMap<>();
            Matcher m = DISPOSITION.matcher(new String(body, start, headerEnd - start, StandardCharsets.UTF_8));
            while (m.find()) {
                params.put(m.group(1).toLowerCase(), m.group(2));
            }
            if (params.containsKey("name")) {
                parts.put(params.get("name"), new Part(params.get("filename"), Arrays.copyOfRange(body, headerEnd + 4, end)));
            }
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- helpers shared by the handlers

    /** An ordered JSON object from name/value pairs; null values are left out of the JSON. */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The text of a multipart form field, which must be present. */
    static String partText(Map<String, Part> parts, String name) {
        return required(parts.containsKey(name) ? parts.get(name).text() : null, name);
    }

    static String required(String value, String name) {
        if (value == null || value.isBlank()) {
            throw new ApiError(ERR, "缺少参数 " + name);
        }
        return value.trim();
    }

    /** A string field; absent and JSON null read as null. */
    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String requireStr(JsonObject o, String name) {
        return required(str(o, name), name);
    }

    static Integer integer(JsonObject o, String name) {
        Double value = number(o, name);
        return value == null ? null : value.intValue();
    }

    static Double number(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsDouble() : null;
    }

    /** Arguments: [port (default 0)] [data dir (default a new temp dir)] [data file (default class path)]. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Path.of(args[1]) : Files.createTempDirectory("backend-"),
                args.length > 2 ? Path.of(args[2]) : null);
        System.out.println(server.baseUrl());
        System.out.flush();
    }
}
