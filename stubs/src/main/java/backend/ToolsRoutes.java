package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The tools tab's services on the local backend:
 * <ul>
 * <li>GET /generate_204: the connectivity probe of the Wi-Fi safety check's portal test (a network
 * without a login portal answers 204; {@link #captivePortal} puts one in front);</li>
 * <li>GET /wifi-check/{site}/: the plain HTTP pages of the SSL-strip and DNS checks; each sends the
 * browser on to the HTTPS address of the same page (302, Location built from the Host asked for);</li>
 * <li>POST /search/v1/ip-address/query (access token of the speed service): the province, city and
 * carrier of each IP in {"ipList":[...]}, looked up in the ranges of tools-ip-places.txt;</li>
 * <li>POST /detectserivce/checkConnectivity on the HTTPS port ({@link #httpsUrl()}): the GRS
 * "networkcheck" service the network diagnosis asks; 204 for a request that names the app
 * (App-Name) and carries the diagnosis credentials (App-ID appmarket, AppID testspeed), 401
 * otherwise.</li>
 * <li>UDP port + 364: the media relay of the audio/video call test's rooms ({@link ToolsRtsaRelay}).</li>
 * </ul>
 * The HTTPS port serves a certificate for 127.0.0.1 made with the JDK's keytool when the backend
 * starts; the machine's trust store (javax.net.ssl.trustStore) is extended with it, as a phone
 * would install the certificate of its own test server.
 */
public final class ToolsRoutes {
    /** The HTTPS port is the backend's port plus this offset (18443 by default). */
    private static final int HTTPS_OFFSET = 363;

    private static final String STORE_PASSWORD = "localbackend";

    private static final List<Place> PLACES = new ArrayList<>();

    private static HttpsServer httpsServer;

    /** When set, the network sits behind a login portal: every probe is sent to its login page. */
    private static volatile boolean captivePortal;

    private static volatile boolean sslStripped;

    private ToolsRoutes() {
    }

    public static void register(HttpServer server) {
        loadPlaces();
        server.createContext("/generate_204", ex -> {
            LocalBackend.body(ex);
            if (captivePortal) {
                ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + LocalBackend.port() + "/portal/login");
                LocalBackend.send(ex, 302, new byte[0]);
                return;
            }
            LocalBackend.send(ex, 204, new byte[0]);
        });
        server.createContext("/portal/login", ex -> {
            LocalBackend.body(ex);
            LocalBackend.send(ex, 200, "<html><body>Sign in to use this Wi-Fi</body></html>".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/wifi-check/", ToolsRoutes::secureRedirect);
        server.createContext("/search/v1/ip-address/query", ToolsRoutes::ipAddressQuery);
        startHttps();
        ToolsRtsaRelay.start();
    }

    /**
     * Puts the Wi-Fi the phone is on behind a login portal (on) or takes it off (off).
     */
    public static void captivePortal(boolean on) {
        captivePortal = on;
    }

    /**
     * A man in the middle that keeps pages on plain HTTP instead of sending them on to HTTPS.
     */
    public static void sslStripped(boolean on) {
        sslStripped = on;
    }

    /** The base URL of the HTTPS port, e.g. https://127.0.0.1:18443. */
    public static String httpsUrl() {
        return "https://127.0.0.1:" + (LocalBackend.port() + HTTPS_OFFSET);
    }

    // ---- Wi-Fi safety pages

    private static void secureRedirect(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        if (sslStripped) {
            LocalBackend.send(ex, 200, "<html><body>plain page</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + LocalBackend.port();
        }
        ex.getResponseHeaders().set("Location", "https://" + host + ex.getRequestURI().getPath());
        LocalBackend.send(ex, 302, new byte[0]);
    }

    // ---- IP places

    private static final class Place {
        final long network;
        final long mask;
        final String province;
        final String city;
        final String carrier;

        Place(long network, long mask, String province, String city, String carrier) {
            this.network = network;
            this.mask = mask;
            this.province = province;
            this.city = city;
            this.carrier = carrier;
        }
    }

    private static synchronized void loadPlaces() {
        if (!PLACES.isEmpty()) {
            return;
        }
        for (String line : LocalBackend.resource("tools-ip-places.txt").split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            String[] cidr = parts[0].split("/");
            int bits = Integer.parseInt(cidr[1]);
            long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            PLACES.add(new Place(ipToLong(cidr[0]) & mask, mask, parts[1], parts[2], parts[3]));
        }
    }

    private static long ipToLong(String ip) {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            int octet;
            try {
                octet = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return -1;
            }
            if (octet < 0 || octet > 255) {
                return -1;
            }
            value = (value << 8) | octet;
        }
        return value;
    }

    private static void ipAddressQuery(HttpExchange ex) throws IOException {
        String text = LocalBackend.bodyText(ex);
        if (!SpeedRoutes.isValidToken(ex.getRequestHeaders().getFirst("Authorization"))) {
            LocalBackend.reply(ex, 401, "{\"code\":\"401\",\"msg\":\"access token is invalid or expired\"}");
            return;
        }
        JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonArray infos = new JsonArray();
        if (body.has("ipList") && body.get("ipList").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("ipList")) {
                String ip = element.getAsString();
                JsonObject info = new JsonObject();
                info.addProperty("ip", ip);
                Place place = lookup(ipToLong(ip));
                info.addProperty("isFind", place == null ? 0 : 1);
                if (place != null) {
                    info.addProperty("province", place.province);
                    info.addProperty("city", place.city);
                    info.addProperty("carrier", place.carrier);
                }
                infos.add(info);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        answer.add("ipAddressInfos", infos);
        LocalBackend.reply(ex, 200, answer.toString());
    }

    private static Place lookup(long ip) {
        if (ip < 0) {
            return null;
        }
        Place best = null;
        for (Place place : PLACES) {
            if ((ip & place.mask) == place.network && (best == null || Long.bitCount(place.mask) > Long.bitCount(best.mask))) {
                best = place;
            }
        }
        return best;
    }

    // ---- the networkcheck service (HTTPS)

    private static void checkConnectivity(HttpExchange ex) throws IOException {
        LocalBackend.body(ex);
        String appName = ex.getRequestHeaders().getFirst("App-Name");
        boolean known = "POST".equals(ex.getRequestMethod())
            && appName != null && !appName.isEmpty()
            && "appmarket".equals(ex.getRequestHeaders().getFirst("App-ID"))
            && "testspeed".equals(ex.getRequestHeaders().getFirst("AppID"));
        if (known) {
            LocalBackend.send(ex, 204, new byte[0]);
        } else {
            LocalBackend.reply(ex, 401, "{\"code\":\"401\",\"msg\":\"unknown caller\"}");
        }
    }

    private static synchronized void startHttps() {
        if (httpsServer != null) {
            return;
        }
        try {
            File dir = Files.createTempDirectory("local-backend-tls").toFile();
            dir.deleteOnExit();
            File keyStoreFile = new File(dir, "backend.p12");
            makeKeyStore(keyStoreFile);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                keyStore.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            trustCertificate(keyStore.getCertificate("backend"), new File(dir, "truststore.p12"));

            httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", LocalBackend.port() + HTTPS_OFFSET), 16);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(context));
            httpsServer.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-backend-tls");
                t.setDaemon(true);
                return t;
            }));
            httpsServer.createContext("/detectserivce/checkConnectivity", ToolsRoutes::checkConnectivity);
            httpsServer.start();
        } catch (IOException | GeneralSecurityException e) {
            System.err.println("LocalBackend: no HTTPS port: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void makeKeyStore(File file) throws IOException, InterruptedException {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
            "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-keystore", file.getPath(), "-storetype", "PKCS12",
            "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IOException("keytool failed");
        }
    }

    /**
     * Writes a trust store with the JDK's CAs and the backend's certificate and makes it the
     * machine's trust store.
     */
    private static void trustCertificate(Certificate certificate, File file)
        throws IOException, GeneralSecurityException {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        String current = System.getProperty("javax.net.ssl.trustStore");
        File source = current != null ? new File(current)
            : new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (source.isFile()) {
            try (InputStream in = new FileInputStream(source)) {
                String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
                trust.load(in, password.toCharArray());
            } catch (IOException e) {
                trust.load(null, null);
            }
        } else {
            trust.load(null, null);
        }
        trust.setCertificateEntry("local-backend", certificate);
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, STORE_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
    }
}
