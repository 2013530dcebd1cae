package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the IPTV and media hosts that can't be had here: a small HTTP server on 127.0.0.1
 * that serves the files of a data folder: M3U playlists (where {base} stands for the server's own
 * address) and media files with byte ranges.
 * Start: java stubs/server/stubserver/StubServer.java stubs/data 8089
 */
public class StubServer {

    private final HttpServer server;
    private final Path data;

    public StubServer(Path data, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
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
