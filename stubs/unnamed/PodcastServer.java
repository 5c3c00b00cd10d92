// Stand-in for a podcast host: a small static HTTP server on 127.0.0.1 that serves the files of one
// folder (feeds, artwork, audio) with Content-Length, ETag and Last-Modified, and answers 304 to a
// matching If-None-Match or If-Modified-Since. Run by hand: java unnamed.PodcastServer FOLDER [PORT].
package unnamed;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PodcastServer {
    private final File root;
    private final HttpServer server;
    /** Request headers of every request served, oldest first. */
    public final List<Headers> requests = new CopyOnWriteArrayList<>();

    public PodcastServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Headers request = exchange.getRequestHeaders();
        requests.add(request);
        File file = new File(root, exchange.getRequestURI().getPath());
        try (exchange) {
            if (!file.isFile() || !file.getCanonicalFile().toPath().startsWith(root.getCanonicalFile().toPath())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long modified = file.lastModified() / 1000 * 1000;
            String etag = "\"" + Long.toHexString(file.length()) + "-" + Long.toHexString(modified) + "\"";
            String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(
                    ZonedDateTime.ofInstant(Instant.ofEpochMilli(modified), ZoneOffset.UTC));
            exchange.getResponseHeaders().set("ETag", etag);
            exchange.getResponseHeaders().set("Last-Modified", lastModified);
            String ifNoneMatch = request.getFirst("If-None-Match");
            String ifModifiedSince = request.getFirst("If-Modified-Since");
            // The whole If-None-Match header is compared with the one tag, so a list of tags or
            // "*" never matches here, whereas an HTTP server answers 304 when any listed tag
            // matches.
            boolean unchanged = ifNoneMatch != null ? ifNoneMatch.equals(etag)
                    : ifModifiedSince != null && !ZonedDateTime.parse(ifModifiedSince,
                            DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().isBefore(Instant.ofEpochMilli(modified));
            if (unchanged) {
                exchange.sendResponseHeaders(304, -1);
                return;
            }
            exchange.sendResponseHeaders(200, file.length());
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        PodcastServer server = new PodcastServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " at " + server.url(""));
    }
}
