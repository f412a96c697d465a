/*
 * Stand-in for the release server of the suite, which can't be had here: the stats API that tells the
 * latest version of a year, and the update files. Run with `java ReleaseServer.java [httpPort]
 * [proxyPort]`; see the README.
 */
package releaseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves, from its data folder:
 * <ul>
 * <li>over HTTPS, {@code GET /api/versions/last/<year>}: {"versionID":"...","year":"..."} for the
 * newest version of that year in versions.txt (lines "year version"), or null; a Basic
 * Authorization header is required. The HTTPS server is reached through an HTTP CONNECT proxy
 * (https.proxyHost / https.proxyPort), whatever host the client asks for; its self-signed
 * certificate, made with keytool at start, names the host stats.example and is written to the
 * trust store truststore.p12 (password changeit) of the work folder;</li>
 * <li>over HTTP, the files of the folder updates/ under /updates/ (updates.xml and one folder per
 * version).</li>
 * </ul>
 */
public class ReleaseServer {
    public static final String STATS_HOST = "stats.example";
    public static final String STORE_PASSWORD = "changeit";
    private static final Pattern LAST_VERSION = Pattern.compile("/api/versions/last/(\\d+)");

    private final File _dataDir;
    private final HttpServer _http;
    private final HttpsServer _https;
    private final ServerSocket _proxy;
    private final File _trustStore;

    /**
     * Starts the servers on this machine.
     *
     * @param dataDir   the folder holding versions.txt and updates/
     * @param workDir   the folder where the key store and the trust store are made
     * @param httpPort  the port of the update files, 0 for any
     * @param proxyPort the port of the proxy to the stats API, 0 for any
     */
    public ReleaseServer(File dataDir, File workDir, int httpPort, int proxyPort) throws Exception {
        _dataDir = dataDir;
        workDir.mkdirs();
        File keyStore = new File(workDir, "stats.p12");
        _trustStore = new File(workDir, "truststore.p12");
        keyStore.delete();
        _trustStore.delete();
        File cert = new File(workDir, "stats.cer");
        keytool("-genkeypair", "-alias", "stats", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + STATS_HOST, "-ext", "SAN=dns:" + STATS_HOST + ",dns:localhost",
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
        keytool("-exportcert", "-alias", "stats", "-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD, "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "stats", "-file", cert.getPath(),
                "-keystore", _trustStore.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        _https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        _https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
        _https.createContext("/api/versions/last/", this::lastVersion);
        _https.start();

        _http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        _http.createContext("/updates/", this::updateFile);
        _http.start();

        _proxy = new ServerSocket(proxyPort, 50, loopback);
        Thread accept = new Thread(this::acceptTunnels, "proxy");
        accept.setDaemon(true);
        accept.start();
    }

    public int getHttpPort() {
        return _http.getAddress().getPort();
    }

    public int getProxyPort() {
        return _proxy.getLocalPort();
    }

    public File getTrustStore() {
        return _trustStore;
    }

    public void stop() throws IOException {
        _http.stop(0);
        _https.stop(0);
        _proxy.close();
    }

    /**
     * @return the SSL context that trusts the certificate of the stats API
     */
    public SSLContext clientContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(_trustStore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }

    private static SSLContext sslContext(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin" + File.separator + "keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
    }

    private void lastVersion(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            send(ex, 401, "{\"error\":\"authorization required\"}");
            return;
        }
        Matcher m = LAST_VERSION.matcher(ex.getRequestURI().getPath());
        if (!m.matches()) {
            send(ex, 404, "{\"error\":\"not found\"}");
            return;
        }
        String year = m.group(1);
        // versions.txt: one "year version" a line
        List<String> lines = Files.readAllLines(new File(_dataDir, "versions.txt").toPath(), StandardCharsets.UTF_8);
        Optional<String> newest = lines.stream().map(String::trim).map(l -> l.split("\\s+"))
                .filter(f -> f.length == 2 && f[0].equals(year)).map(f -> f[1])
                .max(Comparator.comparing(ReleaseServer::versionKey));
        send(ex, 200, newest.map(v -> "{\"versionID\":\"" + v + "\",\"year\":\"" + year + "\"}").orElse("null"));
    }

    /** The version's numbers padded, so that they sort as numbers. */
    private static String versionKey(String version) {
        StringBuilder sb = new StringBuilder();
        for (String part : version.split("\\.")) {
            sb.append(String.format("%10s", part));
        }
        return sb.toString();
    }

    private void updateFile(HttpExchange ex) throws IOException {
        File file = new File(new File(_dataDir, "updates"), ex.getRequestURI().getPath().substring("/updates/".length()));
        if (!file.isFile()) {
            send(ex, 404, "not found");
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The proxy: each CONNECT is tunnelled to the HTTPS server. */
    private void acceptTunnels() {
        while (!_proxy.isClosed()) {
            try {
                Socket client = _proxy.accept();
                new Thread(() -> tunnel(client), "tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), _https.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            String request = readHeader(in);
            OutputStream out = client.getOutputStream();
            if (!request.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread up = new Thread(() -> pipe(in, server));
            up.start();
            pipe(server.getInputStream(), client);
            up.join();
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static String readHeader(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII), 1);
        String first = reader.readLine();
        for (String line = first; line != null && !line.isEmpty(); line = reader.readLine()) {
            // skip the header lines
        }
        return first == null ? "" : first;
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    public static void main(String[] args) throws Exception {
        File home = new File(System.getProperty("releaseserver.home", "stubs/releaseserver"));
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        int proxyPort = args.length > 1 ? Integer.parseInt(args[1]) : 8087;
        ReleaseServer server = new ReleaseServer(new File(home, "data"), new File(home, "work"), httpPort, proxyPort);
        System.out.println("release server: updates on http://localhost:" + server.getHttpPort() + "/updates/, proxy to the stats API on localhost:" + server.getProxyPort());
        System.out.flush();
    }
}
