// Stand-in for the YouTube Data API v3 and the YouTube search suggestion service, which cannot be
// reached here: a loopback HTTP server computing playlistItems, search (q / relatedToVideoId),
// playlists (mine=true, Bearer token), suggestions and thumbnails from stubs/server/catalogue.json,
// and serving stubs/server/storage/ as a Firebase Storage stand-in ("${host}" in .json files
// becomes url()).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class YouTubeStandIn {
    // Title words too common to make two videos related.
    private static final Set<String> STOP = new HashSet<>(Arrays.asList(
            "official", "music", "video", "audio", "lyric", "live", "session", "the", "and"));

    private final HttpServer server;
    private final File storage;
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final Map<String, JsonObject> playlists = new LinkedHashMap<>();
    private final JsonObject account;

    private YouTubeStandIn(int port) throws IOException {
        File catalogue = new File(System.getProperty("stubs.catalogue", "stubs/server/catalogue.json"))
                .getAbsoluteFile();
        storage = new File(catalogue.getParentFile(), "storage").getCanonicalFile();
        JsonObject root = JsonParser.parseString(
                new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("videos")) {
            videos.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("playlists")) {
            playlists.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        account = root.getAsJsonObject("account");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            try {
                route(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public static YouTubeStandIn start(int port) {
        try {
            return new YouTubeStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        // The real Data API answers only requests carrying an API key or OAuth token, requires a
        // part parameter and returns only the parts named. Here credentials are checked on
        // /youtube/v3/playlists alone, part and key are ignored, every item comes with its
        // snippet, and playlists also come with contentDetails.
        if (path.equals("/youtube/v3/playlistItems")) {
            playlistItems(ex, q);
        } else if (path.equals("/youtube/v3/search")) {
            search(ex, q);
        } else if (path.equals("/youtube/v3/playlists")) {
            myPlaylists(ex, q);
        } else if (path.equals("/complete/search")) {
            suggestions(ex, q.getOrDefault("q", ""));
        } else if (path.startsWith("/vi/")) {
            thumbnail(ex, path.split("/"));
        } else if (path.startsWith("/storage/")) {
            storageFile(ex, path.substring("/storage/".length()));
        } else {
            error(ex, 404, "notFound", "Not Found");
        }
    }

    // ---------------------------------------------------------------- API endpoints

    private void playlistItems(HttpExchange ex, Map<String, String> q) throws IOException {
        String playlistId = q.get("playlistId");
        JsonObject playlist = playlistId == null ? null : playlists.get(playlistId);
        if (playlist == null) {
            error(ex, 404, "playlistNotFound",
                    "The playlist identified with the request's playlistId parameter cannot be found.");
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        JsonArray ids = playlist.getAsJsonArray("videos");
        for (int i = 0; i < ids.size(); i++) {
            String videoId = ids.get(i).getAsString();
            // On YouTube a playlist item's snippet channelId and channelTitle name the playlist
            // owner, with the video's channel in videoOwnerChannelId; here they are the video's
            // own channel, and videoOwnerChannelId is absent.
            JsonObject snippet = snippet(videos.get(videoId));
            snippet.addProperty("playlistId", playlistId);
            snippet.addProperty("position", i);
            snippet.add("resourceId", videoRef(videoId));
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.addProperty("id", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString((playlistId + "." + videoId).getBytes(StandardCharsets.UTF_8)));
            item.add("snippet", snippet);
            items.add(item);
        }
        page(ex, q, "youtube#playlistItemListResponse", items, false);
    }

    private void search(HttpExchange ex, Map<String, String> q) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        String related = q.get("relatedToVideoId");
        if (related != null) {
            JsonObject base = videos.get(related);
            if (base != null) {
                Set<String> words = titleWords(base);
                List<JsonObject> sharingWord = new ArrayList<>();
                for (JsonObject v : videos.values()) {
                    if (v == base) {
                        continue;
                    }
                    if (str(v, "channelId").equals(str(base, "channelId"))) {
                        found.add(v);
                    } else {
                        Set<String> common = titleWords(v);
                        common.retainAll(words);
                        if (!common.isEmpty()) {
                            sharingWord.add(v);
                        }
                    }
                }
                found.addAll(sharingWord);
            }
        } else {
            List<String> words = words(q.getOrDefault("q", ""));
            for (JsonObject v : videos.values()) {
                String text = (str(v, "title") + "\n" + str(v, "description")).toLowerCase(Locale.ROOT);
                if (words.stream().allMatch(text::contains)) {
                    found.add(v);
                }
            }
            // Videos matching more of the words in their title come first.
            found.sort(Comparator.comparingLong((JsonObject v) ->
                    -words.stream().filter(str(v, "title").toLowerCase(Locale.ROOT)::contains).count()));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : found) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", videoRef(str(v, "id")));
            item.add("snippet", snippet(v));
            items.add(item);
        }
        page(ex, q, "youtube#searchListResponse", items, true);
    }

    private void myPlaylists(HttpExchange ex, Map<String, String> q) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
            error(ex, 401, "required", "Request is missing required authentication credential.");
            return;
        }
        if (!"true".equals(q.get("mine"))) {
            error(ex, 400, "missingRequiredParameter", "No filter selected. Expected one of: mine, id, channelId.");
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : playlists.values()) {
            if (!p.get("mine").getAsBoolean()) {
                continue;
            }
            JsonArray ids = p.getAsJsonArray("videos");
            JsonObject snippet = new JsonObject();
            snippet.add("publishedAt", p.get("publishedAt"));
            snippet.add("channelId", account.get("channelId"));
            snippet.add("title", p.get("title"));
            snippet.add("description", p.get("description"));
            snippet.add("thumbnails", thumbnails(ids.get(0).getAsString()));
            snippet.add("channelTitle", account.get("channelTitle"));
            JsonObject details = new JsonObject();
            details.addProperty("itemCount", ids.size());
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlist");
            item.add("id", p.get("id"));
            item.add("snippet", snippet);
            item.add("contentDetails", details);
            items.add(item);
        }
        page(ex, q, "youtube#playlistListResponse", items, false);
    }

    // Pages are addressed by the token "p<offset>". playlistItems and playlists give a nextPageToken while more
    // remain; search (openEnd), as YouTube's does, gives one on every page that has items and ends on an empty page.
    private void page(HttpExchange ex, Map<String, String> q, String kind, List<JsonObject> all, boolean openEnd)
            throws IOException {
        // YouTube answers a maxResults outside 0 to 50 with a 400 error; here it is clamped, so 80
        // returns up to 50 items and -3 returns none.
        int max = Math.max(0, Math.min(50, Integer.parseInt(q.getOrDefault("maxResults", "5"))));
        String token = q.getOrDefault("pageToken", "");
        if (!token.isEmpty() && !token.matches("p\\d{1,6}")) {
            error(ex, 400, "invalidPageToken", "The request specifies an invalid page token.");
            return;
        }
        int from = Math.min(all.size(), token.isEmpty() ? 0 : Integer.parseInt(token.substring(1)));
        int to = Math.min(all.size(), from + max);
        JsonObject body = new JsonObject();
        body.addProperty("kind", kind);
        if (to < all.size() || openEnd && to > from) {
            body.addProperty("nextPageToken", "p" + to);
        }
        JsonObject pageInfo = new JsonObject();
        // For search, YouTube gives totalResults as an approximation capped at 1,000,000; here
        // every endpoint reports the exact list size.
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", max);
        body.add("pageInfo", pageInfo);
        JsonArray items = new JsonArray();
        for (JsonObject item : all.subList(from, to)) {
            items.add(item);
        }
        body.add("items", items);
        body.addProperty("etag", Integer.toHexString(body.toString().hashCode()));
        send(ex, 200, "application/json; charset=UTF-8", body.toString());
    }

    // ---------------------------------------------------------------- suggestions, images, files

    private void suggestions(HttpExchange ex, String prefix) throws IOException {
        String p = String.join(" ", words(prefix));
        List<String> titles = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            titles.add(String.join(" ", words(str(v, "title").replaceAll("\\(.*?\\)", ""))));
        }
        Set<String> found = new LinkedHashSet<>();
        titles.stream().filter(t -> t.startsWith(p)).forEach(found::add);
        for (String t : titles) {
            Arrays.stream(t.split(" ")).filter(w -> w.startsWith(p)).forEach(found::add);
        }
        titles.stream().filter(t -> t.contains(p)).forEach(found::add);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        found.stream().limit(10).forEach(s -> xml.append("<CompleteSuggestion><suggestion data=\"")
                .append(s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
                .append("\"/></CompleteSuggestion>"));
        send(ex, 200, "text/xml; charset=UTF-8", xml.append("</toplevel>").toString());
    }

    // /vi/<videoId>/<default|mqdefault|hqdefault>.jpg: a plain PNG in a colour drawn from the id.
    private void thumbnail(HttpExchange ex, String[] parts) throws IOException {
        if (parts.length != 4 || !videos.containsKey(parts[2])) {
            error(ex, 404, "notFound", "Not Found");
            return;
        }
        int width = 120;
        int height = 90;
        // Only mq… and hq… names change the size, so sddefault or maxresdefault get 120 by 90
        // here, whereas YouTube's image host serves them at 640 by 480 and 1280 by 720.
        if (parts[3].startsWith("mq")) {
            width = 320;
            height = 180;
        } else if (parts[3].startsWith("hq")) {
            width = 480;
            height = 360;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), parts[2].hashCode() & 0xffffff);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private void storageFile(HttpExchange ex, String path) throws IOException {
        File file = new File(storage, path).getCanonicalFile();
        if (!file.getPath().startsWith(storage.getPath() + File.separator) || !file.isFile()) {
            error(ex, 404, "notFound", "Not Found.");
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json")) {
            send(ex, 200, "application/json; charset=UTF-8",
                    new String(data, StandardCharsets.UTF_8).replace("${host}", url()));
        } else {
            send(ex, 200, "application/octet-stream", data);
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject snippet(JsonObject video) {
        JsonObject s = new JsonObject();
        s.add("publishedAt", video.get("publishedAt"));
        s.add("channelId", video.get("channelId"));
        s.add("title", video.get("title"));
        s.add("description", video.get("description"));
        s.add("thumbnails", thumbnails(str(video, "id")));
        s.add("channelTitle", video.get("channelTitle"));
        return s;
    }

    private JsonObject thumbnails(String videoId) {
        JsonObject t = new JsonObject();
        t.add("default", thumb(videoId, "default", 120, 90));
        t.add("medium", thumb(videoId, "mqdefault", 320, 180));
        t.add("high", thumb(videoId, "hqdefault", 480, 360));
        return t;
    }

    private JsonObject thumb(String videoId, String name, int width, int height) {
        JsonObject t = new JsonObject();
        t.addProperty("url", url() + "/vi/" + videoId + "/" + name + ".jpg");
        t.addProperty("width", width);
        t.addProperty("height", height);
        return t;
    }

    private static JsonObject videoRef(String videoId) {
        JsonObject ref = new JsonObject();
        ref.addProperty("kind", "youtube#video");
        ref.addProperty("videoId", videoId);
        return ref;
    }

    private static Set<String> titleWords(JsonObject video) {
        Set<String> words = new HashSet<>();
        for (String w : words(str(video, "title"))) {
            if (w.length() > 2 && !STOP.contains(w)) {
                words.add(w);
            }
        }
        return words;
    }

    // Lower-case words of the text (letters and digits).
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void error(HttpExchange ex, int code, String reason, String message) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("domain", code == 401 ? "global" : "youtube.api");
        detail.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        send(ex, code, "application/json; charset=UTF-8", body.toString());
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
