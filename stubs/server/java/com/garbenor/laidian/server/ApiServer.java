// Stand-in for the app's backend API server (the real one cannot be had): start/stop, HTTP plumbing,
// the media files it writes and serves, and the object-storage bucket the app uploads to.
package com.garbenor.laidian.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    /** Header the app's OkHttp interceptor sends the stored token in. */
    public static final String TOKEN_HEADER = "token";

    private static final Gson OUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern MEDIA_REF = Pattern.compile("\\{(media|bucket)\\}/([A-Za-z0-9_.\\-]+)");
    /** The private bucket's address as the app names it; {bucket}/NAME in the seed is an object of that bucket. */
    private static final String PRIVATE_BUCKET = "http://media-bucket.example/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path mediaDir;
    private final Api api;
    private final String base;
    /** Bucket objects by key: body and content type. */
    private final Map<String, byte[]> bucket = new LinkedHashMap<String, byte[]>();
    private final Map<String, String> bucketTypes = new HashMap<String, String>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        mediaDir = Files.createTempDirectory("laidian-media");
        String seed = readSeed();
        writeMedia(seed);
        api = new Api(JsonParser.parseString(seed.replace("{media}/", base + "media/").replace("{bucket}/", PRIVATE_BUCKET)).getAsJsonObject());
        // A message's page (its url) shows the message's content.
        for (JsonElement e : api.seed().getAsJsonArray("messages")) {
            String url = e.getAsJsonObject().get("url").getAsString();
            if (url.startsWith(base + "media/")) {
                Files.write(mediaDir.resolve(url.substring((base + "media/").length())), ("<html><body>" + e.getAsJsonObject()
                        .get("content").getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8));
            }
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/api/", this::serveApi);
        http.createContext("/media/", this::serveMedia);
        http.createContext("/bucket/", this::serveBucket);
        http.start();
    }

    /** Binds 127.0.0.1 (port 0 = a free port), seeds the state, writes the media files and starts. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String apiUrl() {
        return base + "api/";
    }

    public String bucketUrl() {
        return base + "bucket/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = mediaDir.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        mediaDir.toFile().delete();
    }

    /** The last SMS code sent to that phone for that type (1 login, 2 bind, 3 cancel), or null. */
    public String smsCode(String phone, int type) {
        return api.smsCode(phone, type);
    }

    /** The whole state as JSON: users (tokens, likes, settings…), videos, seed lists, feedback, logs, bucket keys. */
    public JsonObject dump() {
        JsonObject state = api.dump();
        JsonObject keys = new JsonObject();
        synchronized (bucket) {
            for (Map.Entry<String, byte[]> e : bucket.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("size", e.getValue().length);
                o.addProperty("contentType", bucketTypes.get(e.getKey()));
                keys.add(e.getKey(), o);
            }
        }
        state.add("bucket", keys);
        return state;
    }

    /** The live seeded lists (categories, banners, versions, …), which a test may change before the app asks. */
    public JsonObject seed() {
        return api.seed();
    }

    // ---- /api/ : form or query parameters in, {code, msg, data} out (always HTTP 200) ----

    private void serveApi(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            Map<String, String> params = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            answer = api.handle(ex.getRequestMethod(), path, params, ex.getRequestHeaders().getFirst(TOKEN_HEADER));
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Api.envelope(300, "服务器繁忙，请稍后再试", null);
        }
        send(ex, 200, "application/json; charset=utf-8", OUT.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    // ---- /media/<name> : the placeholder files written at start ----

    private void serveMedia(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/media/".length());
        File file = mediaDir.resolve(name).toFile();
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, contentType(name), Files.readAllBytes(file.toPath()));
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    // ---- /bucket/<key> : PUT stores the body, GET returns it (its query string is ignored) ----

    private void serveBucket(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/bucket/".length());
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (bucket) {
                bucket.put(key, body);
                bucketTypes.put(key, type == null ? "application/octet-stream" : type);
            }
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] body;
        String type;
        synchronized (bucket) {
            body = bucket.get(key);
            type = bucketTypes.get(key);
        }
        if (body == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- seed and media ----

    private static String readSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IOException("/server/seed.json is not on the classpath");
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Writes every file the seed names as {media}/NAME (served under /media/) or {bucket}/NAME (an object of
     * the bucket): PNGs as solid squares of distinct colours, others as a few bytes.
     */
    private void writeMedia(String seed) throws IOException {
        Map<String, String> names = new LinkedHashMap<String, String>();
        Matcher m = MEDIA_REF.matcher(seed);
        while (m.find()) names.put(m.group(2), m.group(1));
        int i = 0;
        for (Map.Entry<String, String> e : names.entrySet()) {
            String name = e.getKey();
            byte[] body;
            if (name.endsWith(".png")) {
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((i++ * 0.618034f) % 1f, 0.65f, 0.9f);
                for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                body = out.toByteArray();
            } else {
                body = ("laidian placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8);
            }
            if ("bucket".equals(e.getValue())) {
                bucket.put(name, body);
                bucketTypes.put(name, contentType(name));
            } else {
                Files.write(mediaDir.resolve(name), body);
            }
        }
    }
}
