package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's servers (GRS services, speed nodes, promotion, task, agreement, update,
 * house servers...): one local HTTP server on this machine. Each part of the app registers the
 * paths it calls in its own *Routes class. The app reaches it through the GRS stand-in and the
 * URL settings in its resources, which all point at {@link #url()}.
 */
public final class LocalBackend {
    /** The port the settings name; -Dbackend.port overrides it. */
    public static final int DEFAULT_PORT = 18080;

    /** Bytes the server has sent and read in bodies: what the app's sockets moved. */
    public static final AtomicLong BYTES_SENT = new AtomicLong();
    public static final AtomicLong BYTES_READ = new AtomicLong();

    private static HttpServer server;

    private LocalBackend() {
    }

    public static int port() {
        return Integer.getInteger("backend.port", DEFAULT_PORT);
    }

    public static String url() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Starts the server once per JVM. If the port is taken by another run's backend, that one
     * answers instead.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 64);
        } catch (BindException e) {
            System.err.println("LocalBackend: port " + port() + " is in use, using the server there");
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-backend");
            t.setDaemon(true);
            return t;
        }));
        // Each part registers its paths here (one line each).
        MineRoutes.register(server);
        SpeedRoutes.register(server);
        ToolsRoutes.register(server);
        EngageRoutes.register(server);
        NetlibRoutes.register(server);
        WlacRoutes.register(server);
        HouseRoutes.register(server);
        server.start();
    }

    /** Reads the whole request body and counts it. */
    public static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                BYTES_READ.addAndGet(n);
            }
            return out.toByteArray();
        }
    }

    public static String bodyText(HttpExchange ex) throws IOException {
        return new String(body(ex), StandardCharsets.UTF_8);
    }

    /** Sends a JSON (or any text) answer with the given status. */
    public static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(ex, status, bytes);
    }

    public static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        if (bytes.length == 0 || status == 204) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        BYTES_SENT.addAndGet(bytes.length);
    }

    /** Reads a data file that ships with the backend (stubs/src/main/resources/backend/). */
    public static String resource(String name) {
        try (InputStream in = LocalBackend.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) {
                throw new IllegalArgumentException("no backend data file " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static HttpServer server() {
        return server;
    }
}
