/*
 * Stand-in for the video API server that the app reads its lists from; the real one can't be had
 * here. It answers from catalog.tsv beside it and serves the files in media/. Every answer is
 * computed from the data and the request, which it tells apart by its shape alone:
 *   - a POST form with category_id, count and skip: that category's videos, newest first;
 *   - a GET whose path ends in /<skip>/<count>: a page of all videos, newest first, or by views
 *     when the path before the two numbers is one segment longer (the popular list);
 *   - a GET whose path ends in one number: that video, with the others of its category;
 *   - a GET of /media/<file>: that file, or 404 when there is none;
 *   - any other GET: the categories.
 * Start it alone from the project's root: java stubs/videoapi/VideoApiServer.java <port>
 * and point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 */
package videoapi;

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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoApiServer {

    /** Segments before /<skip>/<count> in the latest list's path; the popular list has one more. */
    static final int LATEST_PREFIX_SEGMENTS = 2;

    static final Comparator<Video> NEWEST_FIRST = Comparator.comparingInt((Video v) -> -v.arrival);

    static class Video {
        int id;
        int categoryId;
        long views;
        int arrival;
        String title;
    }

    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final List<Video> videos = new ArrayList<>();
    private final Path dir;
    private final HttpServer server;

    private VideoApiServer(int port, Path dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(dir.resolve("catalog.tsv"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("category")) {
                categories.put(Integer.parseInt(f[1]), f[2]);
            } else if (f[0].equals("video")) {
                Video v = new Video();
                v.id = Integer.parseInt(f[1]);
                v.categoryId = Integer.parseInt(f[2]);
                v.views = Long.parseLong(f[3]);
                v.arrival = Integer.parseInt(f[4]);
                v.title = f[5];
                videos.add(v);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static VideoApiServer start(int port, Path dir) throws IOException {
        VideoApiServer api = new VideoApiServer(port, dir);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] segments = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
            int n = segments.length;
            if (exchange.getRequestMethod().equals("POST")) {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                int categoryId = Integer.parseInt(form.get("category_id"));
                List<Video> list = sorted(NEWEST_FIRST);
                list.removeIf(v -> v.categoryId != categoryId);
                send(exchange, 200, "{\"flag\":true,\"data\":" + page(list, form.get("skip"), form.get("count")) + "}");
            } else if (n == 2 && segments[0].equals("media")) {
                Path file = dir.resolve("media").resolve(segments[1]);
                if (Files.isRegularFile(file)) {
                    sendFile(exchange, file);
                } else {
                    send(exchange, 404, "{\"flag\":false,\"message\":" + quote("No file " + segments[1]) + "}");
                }
            } else if (n >= 2 && isNumber(segments[n - 1]) && isNumber(segments[n - 2])) {
                boolean popular = n - 2 > LATEST_PREFIX_SEGMENTS;
                List<Video> list = sorted(popular ? Comparator.comparingLong((Video v) -> -v.views)
                        : NEWEST_FIRST);
                send(exchange, 200, "{\"flag\":true,\"data\":" + page(list, segments[n - 2], segments[n - 1]) + "}");
            } else if (isNumber(segments[n - 1])) {
                sendDetail(exchange, Integer.parseInt(segments[n - 1]));
            } else {
                StringBuilder json = new StringBuilder("[");
                for (Map.Entry<Integer, String> c : categories.entrySet()) {
                    json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(c.getKey())
                            .append(",\"name\":").append(quote(c.getValue())).append("}");
                }
                send(exchange, 200, "{\"flag\":true,\"data\":" + json + "]}");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"flag\":false,\"message\":" + quote("Bad request: " + e) + "}");
        }
    }

    private void sendDetail(HttpExchange exchange, int id) throws IOException {
        Video video = null;
        for (Video v : videos) {
            if (v.id == id) video = v;
        }
        if (video == null) {
            send(exchange, 200, "{\"flag\":false,\"message\":" + quote("No video with id " + id) + "}");
            return;
        }
        List<Video> related = sorted(NEWEST_FIRST);
        int categoryId = video.categoryId;
        related.removeIf(v -> v.categoryId != categoryId || v.id == id);
        send(exchange, 200, "{\"flag\":true,\"data\":{\"video\":" + json(video) + ",\"relatedVideos\":"
                + page(related, "0", String.valueOf(related.size())) + "}}");
    }

    private List<Video> sorted(Comparator<Video> order) {
        List<Video> list = new ArrayList<>(videos);
        list.sort(order);
        return list;
    }

    private String page(List<Video> list, String skip, String count) {
        int from = Math.min(Integer.parseInt(skip), list.size());
        int to = Math.min(from + Integer.parseInt(count), list.size());
        StringBuilder json = new StringBuilder("[");
        for (Video v : list.subList(from, to)) {
            json.append(json.length() > 1 ? "," : "").append(json(v));
        }
        return json.append("]").toString();
    }

    private String json(Video v) {
        String base = "http://localhost:" + port() + "/media/";
        return "{\"id\":" + v.id + ",\"title\":" + quote(v.title) + ",\"views\":" + v.views
                + ",\"image_url\":" + quote(base + "thumb.png") + ",\"video_url\":" + quote(base + "sample.mp4") + "}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static boolean isNumber(String s) {
        return s.matches("\\d+");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange exchange, Path file) throws IOException {
        send(exchange, 200, file.toString().endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        VideoApiServer api = start(port, Paths.get("stubs", "videoapi"));
        System.out.println("Stand-in video API on 127.0.0.1:" + api.port());
    }
}
