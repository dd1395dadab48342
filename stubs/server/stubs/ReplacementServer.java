/*
 * Replacement for the servers the library talks to, none of which can be reached here. It runs
 * on this machine for the tests and the start only, and answers from a data folder:
 * - any other path: the file of that path (the app's config JSON, the custom-ads JSON, images);
 * - /api/: the app's own web service (ApiInterface): getAppInfo answers api/getAppInfo.json,
 *   submitAppInfo records the pair it is given; a call without a cookie gets a new session cookie;
 * - /youtube/v3/playlistItems: the YouTube Data API v3, answering the videos of
 *   playlists/<playlistId>.json in the API's JSON shape;
 * - /spreadsheets/d/<id>/gviz/tq?tqx=out:csv&sheet=<name>: a Google sheet's CSV export, from
 *   sheets/<id>/<name>.csv.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReplacementServer {
    /** The port the test resources' URLs name. */
    public static final int PORT = 18573;

    private final HttpServer server;
    private final File data;
    /** "from>to" for each submitAppInfo call. */
    public final List<String> submitted = new CopyOnWriteArrayList<>();
    /** The Cookie header of each web-service call, "" when it had none. */
    public final List<String> cookies = new CopyOnWriteArrayList<>();
    private int sessions;

    public ReplacementServer(File data) throws IOException {
        this.data = data.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", e.toString());
            }
        });
        server.start();
    }

    /** This server's URL for a path, such as "youtube/v3/". */
    public static String url(String path) {
        return "http://127.0.0.1:" + PORT + "/" + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/api/")) {
            api(exchange, path.substring(5));
        } else if (path.equals("/youtube/v3/playlistItems")) {
            playlistItems(exchange, query);
        } else if (path.startsWith("/spreadsheets/d/") && path.endsWith("/gviz/tq") && "out:csv".equals(query.get("tqx"))) {
            String id = path.substring("/spreadsheets/d/".length(), path.length() - "/gviz/tq".length());
            file(exchange, "sheets/" + id + "/" + query.get("sheet") + ".csv");
        } else {
            file(exchange, path.substring(1));
        }
    }

    private void api(HttpExchange exchange, String call) throws IOException {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        cookies.add(cookie == null ? "" : cookie);
        if (cookie == null)
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + (++sessions) + "; Max-Age=86400; Path=/");
        if (call.equals("getAppInfo")) {
            file(exchange, "api/getAppInfo.json");
        } else if (call.equals("submitAppInfo") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> pair = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            submitted.add(pair.get("fromAppName") + ">" + pair.get("toAppName"));
            send(exchange, 200, "application/json", "\"saved\"");
        } else {
            send(exchange, 404, "application/json", "\"no such call\"");
        }
    }

    private void playlistItems(HttpExchange exchange, Map<String, String> query) throws IOException {
        // Only the presence of the key is checked here; the real API also rejects an invalid key.
        if (query.get("key") == null) {
            send(exchange, 403, "application/json", error(403, "The request is missing a valid API key."));
            return;
        }
        File videos = new File(data, "playlists/" + query.get("playlistId") + ".json");
        // Any part other than snippet gives 404 here, whereas the real API serves other parts and
        // answers a missing part with 400.
        if (!"snippet".equals(query.get("part")) || !videos.isFile() || !inData(videos)) {
            send(exchange, 404, "application/json", error(404, "The playlist identified with the request's playlistId parameter cannot be found."));
            return;
        }
        // No upper bound here; the real API accepts only 0 to 50.
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        JsonArray list = JsonParser.parseString(new String(Files.readAllBytes(videos.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray items = new JsonArray();
        // Only the first page is ever sent: pageToken is ignored and no nextPageToken is given,
        // unlike the real API.
        for (int i = 0; i < list.size() && i < max; i++) {
            JsonObject video = list.get(i).getAsJsonObject();
            // The real snippet carries more fields than these, such as publishedAt and channelId.
            JsonObject snippet = new JsonObject();
            snippet.addProperty("playlistId", query.get("playlistId"));
            snippet.addProperty("position", i);
            snippet.add("title", video.get("title"));
            snippet.add("description", video.get("description"));
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + video.get("thumbnail").getAsString());
            // Only a default thumbnail here; the real API also lists larger sizes.
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("default", thumbnail);
            snippet.add("thumbnails", thumbnails);
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.add("videoId", video.get("videoId"));
            snippet.add("resourceId", resourceId);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", list.size());
        pageInfo.addProperty("resultsPerPage", max);
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#playlistItemListResponse");
        answer.add("pageInfo", pageInfo);
        answer.add("items", items);
        send(exchange, 200, "application/json", answer.toString());
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        File file = new File(data, path);
        if (!file.isFile() || !inData(file)) {
            send(exchange, 404, "text/plain", "Not found: " + path);
            return;
        }
        String type = path.endsWith(".json") ? "application/json" : path.endsWith(".csv") ? "text/csv"
                : path.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private boolean inData(File file) throws IOException {
        return file.getCanonicalPath().startsWith(data.getPath() + File.separator);
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer.toString();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
