package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Stand-in for the IPTV and media hosts that can't be had here: a small HTTP server on 127.0.0.1
 * that serves the files of a data folder: M3U playlists (where {base} stands for the server's own
 * address) and media files with byte ranges; and an Xtream panel answering from the tables of
 * data/xtream (accounts, categories, streams, series, episodes, guide).
 * Start: java stubs/server/stubserver/StubServer.java stubs/data 8089
 */
public class StubServer {

    private final HttpServer server;
    private final Path data;

    public StubServer(Path data, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        for (String page : new String[]{"/player_api.php", "/panel_api.php", "/get.php", "/xmltv.php"}) server.createContext(page, this::xtream);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Paths.get(args.length > 0 ? args[0] : "stubs/data"), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        stub.start();
        System.out.println("stub server on " + stub.baseUrl() + " serving " + stub.data);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = file.getFileName().toString();
            if (name.endsWith(".m3u") || name.endsWith(".m3u8")) {
                // playlists name their streams as {base}/path, so they hold whatever port the server got
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", baseUrl());
                send(exchange, 200, contentType(name), text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            sendFile(exchange, file);
        } finally {
            exchange.close();
        }
    }

    /** Whole file, or the one byte range that a Range header asks for. */
    private static void sendFile(HttpExchange exchange, Path file) throws IOException {
        long size = Files.size(file);
        long from = 0, to = size - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            if (!bounds[0].isEmpty()) from = Long.parseLong(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].isEmpty()) to = Math.min(Long.parseLong(bounds[1].trim()), size - 1);
            if (bounds[0].isEmpty() && bounds.length > 1) from = Math.max(0, size - Long.parseLong(bounds[1].trim()));
            if (from > to || from >= size) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
        long length = to - from + 1;
        exchange.sendResponseHeaders(status, "HEAD".equals(exchange.getRequestMethod()) ? -1 : length);
        if ("HEAD".equals(exchange.getRequestMethod())) return;
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            while (length > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, length));
                if (n < 0) break;
                out.write(buffer, 0, n);
                length -= n;
            }
        }
    }

    /**
     * The Xtream panel: player_api.php (the account, or the table data/xtream/&lt;action&gt;.tsv,
     * by category_id when asked), panel_api.php (the account and its live and movie streams),
     * get.php (the M3U of every stream and series episode) and xmltv.php (the guide). A wrong
     * password gets the panel's refusal, and so does an account that is not active, except for
     * reading its own details.
     */
    private void xtream(HttpExchange exchange) throws IOException {
        try {
            Path dir = data.resolve("xtream");
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String page = exchange.getRequestURI().getPath().substring(1), action = query.get("action");
            Map<String, Object> user = null;
            for (Map<String, String> account : table(dir.resolve("accounts.tsv"))) {
                if (account.get("username").equals(query.get("username")) && account.get("password").equals(query.get("password"))) user = new LinkedHashMap<>(account);
            }
            if (user != null && Long.parseLong((String) user.get("exp_date")) * 1000 < System.currentTimeMillis()) user.put("status", "Expired");
            if (user == null || !"Active".equals(user.get("status")) && (action != null || !page.equals("player_api.php"))) {
                send(exchange, 401, "application/json", "{\"user_info\":{\"auth\":0}}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (page.equals("xmltv.php")) {
                sendFile(exchange, dir.resolve("guide.xml"));
                return;
            }
            if (action != null) {
                if (!action.matches("get_\\w+") || !Files.isRegularFile(dir.resolve(action + ".tsv"))) {
                    send(exchange, 404, "text/plain", "no such action".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // Every action is read from its own table and narrowed only by category_id. An
                // action such as get_series_info, which an Xtream panel answers with the seasons
                // and episodes of the one series_id asked, would here return plain table rows.
                List<Map<String, String>> rows = table(dir.resolve(action + ".tsv"));
                if (query.containsKey("category_id")) rows.removeIf(row -> !query.get("category_id").equals(row.get("category_id")));
                send(exchange, 200, "application/json", json(rows).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> categories = new HashMap<>();
            for (String kind : new String[]{"live", "vod", "series"}) {
                for (Map<String, String> row : table(dir.resolve("get_" + kind + "_categories.tsv"))) categories.put(row.get("category_id"), row.get("category_name"));
            }
            List<Map<String, String>> streams = table(dir.resolve("get_live_streams.tsv"));
            streams.addAll(table(dir.resolve("get_vod_streams.tsv")));
            String login = user.get("username") + "/" + user.get("password") + "/";
            if (page.equals("get.php")) {
                StringBuilder m3u = new StringBuilder("#EXTM3U\n");
                for (Map<String, String> s : streams) {
                    boolean movie = "movie".equals(s.get("stream_type"));
                    // The type parameter is never read, so every entry carries the tvg attributes
                    // and group-title. An Xtream panel writes those only for type=m3u_plus and
                    // leaves them out for type=m3u.
                    m3u.append(String.format("#EXTINF:-1 tvg-id=\"%s\" tvg-name=\"%s\" tvg-logo=\"%s\" group-title=\"%s\",%s\n%s/%s%s%s.%s\n",
                            s.getOrDefault("epg_channel_id", ""), s.get("name"), s.get("stream_icon"), categories.get(s.get("category_id")), s.get("name"),
                            baseUrl(), movie ? "movie/" : "", login, s.get("stream_id"), movie ? s.get("container_extension") : query.getOrDefault("output", "ts")));
                }
                Map<String, Map<String, String>> series = new HashMap<>();
                for (Map<String, String> s : table(dir.resolve("get_series.tsv"))) series.put(s.get("series_id"), s);
                for (Map<String, String> e : table(dir.resolve("episodes.tsv"))) {
                    Map<String, String> s = series.get(e.get("series_id"));
                    m3u.append(String.format("#EXTINF:-1 tvg-id=\"\" tvg-name=\"%s\" tvg-logo=\"%s\" group-title=\"%s\",%s\n%s/series/%s%s.%s\n",
                            e.get("title"), s.get("cover"), categories.get(s.get("category_id")), e.get("title"), baseUrl(), login, e.get("id"), e.get("container_extension")));
                }
                send(exchange, 200, "audio/x-mpegurl", m3u.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            user.put("auth", "1");
            user.put("message", "");
            user.put("allowed_output_formats", List.of("m3u8", "ts"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("user_info", user);
            answer.put("server_info", Map.of("url", server.getAddress().getHostString(), "port", String.valueOf(server.getAddress().getPort()),
                    "https_port", "", "server_protocol", "http", "rtmp_port", "", "timezone", "UTC",
                    "time_now", LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
            if (page.equals("panel_api.php")) {
                Map<String, Object> channels = new LinkedHashMap<>();
                for (Map<String, String> s : streams) {
                    s.put("category_name", categories.get(s.get("category_id")));
                    channels.put(s.get("stream_id"), s);
                }
                answer.put("available_channels", channels);
            }
            send(exchange, 200, "application/json", json(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Rows of a tab-separated table whose first line names the columns. */
    private static List<Map<String, String>> table(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] names = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) row.put(names[i], i < cells.length ? cells[i] : "");
            if (!line.isEmpty()) rows.add(row);
        }
        return rows;
    }

    /** JSON of maps, lists and strings; whole numbers go out as numbers, as the panel sends ids. */
    static String json(Object value) {
        StringJoiner out;
        if (value instanceof Map) {
            out = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) value).forEach((k, v) -> out.add(quote(k) + ":" + json(v)));
        } else if (value instanceof List) {
            out = new StringJoiner(",", "[", "]");
            ((List<?>) value).forEach(v -> out.add(json(v)));
        } else {
            // Any whole-number string goes out unquoted, including user_info fields such as
            // exp_date and max_connections, which an Xtream panel sends as quoted strings.
            return String.valueOf(value).matches("0|[1-9][0-9]{0,17}") ? String.valueOf(value) : quote(value);
        }
        return out.toString();
    }

    private static String quote(Object text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".m3u") || n.endsWith(".m3u8")) return "audio/x-mpegurl";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".json")) return "application/json";
        if (n.endsWith(".xml")) return "application/xml";
        return "application/octet-stream";
    }
}
