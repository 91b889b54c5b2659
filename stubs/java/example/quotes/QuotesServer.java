/*
 * Stand-in for the quotes server (quotes.example), which can't be reached from here.
 * A small HTTP file server over stubs/quotes, laid out as FileReader reads it, on
 * 127.0.0.1; it points the JVM's http.proxyHost/http.proxyPort at itself, so the
 * app's own URLs reach it unchanged.
 */
package example.quotes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class QuotesServer {
    private static HttpServer server;

    /** Starts the server once for this JVM and sends the app's HTTP through it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", QuotesServer::serve);
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void serve(HttpExchange exchange) throws IOException {
        File file = new File("stubs/quotes", exchange.getRequestURI().getPath());
        if (file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
