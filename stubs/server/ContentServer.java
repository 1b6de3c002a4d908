/*
 * Stand-in for the app's content server, which can't be had here: a small HTTP server (plain JDK)
 * on 127.0.0.1 port 80 that answers from the data files under stubs/server/data.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer implements HttpHandler {

    private final File dataDir;

    private ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server unless one already listens on the port. */
    public static void ensureStarted() throws IOException {
        File dataDir = new File(System.getProperty("server.data", "stubs/server/data"));
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            httpServer.createContext("/", new ContentServer(dataDir));
            httpServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "content-server");
                thread.setDaemon(true);
                return thread;
            }));
            httpServer.start();
        } catch (BindException alreadyRunning) {
            // Another copy of this class (another class loader of the same JVM) serves already.
        }
    }

    public static void main(String[] args) throws IOException {
        ensureStarted();
        System.out.println("content server on http://127.0.0.1:80/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File file = new File(dataDir, path).getCanonicalFile();
            if (!path.contains("..") && file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "not found".getBytes("UTF-8"));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
