// Stand-in for the remote update server that Security calls at
// https://updates.foodscan.example/service/db/<country>/<page>: the data-update page checks the
// request's sign and sends the database enciphered for the asking device; the register page
// always refuses. Only the JDK is used. Runs and tests map the host name to 127.0.0.1 through
// -Djdk.net.hosts.file and trust its certificate through -Djavax.net.ssl.trustStore (see README).
package com.garnotia.updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class UpdateServer {
    static final String DATA_PAGE = "13b9ee565b64098eb01180b12f11832e_scanner_data_update.php";
    static final String REGISTER_PAGE = "13b9ee565b64098eb01180b12f11832e_scanner_register.php";

    private final String appName;
    private final Path database;
    private HttpsServer server;

    private UpdateServer(String appName, Path database) {
        this.appName = appName;
        this.database = database;
    }

    /** Serves on 127.0.0.1:port (443 for the code's URL) with the key in a PKCS12 keystore. */
    public static UpdateServer start(String appName, Path database, int port, String keystore,
                                     String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        // The first provider's TLS: under Robolectric that is Conscrypt, as the JDK's own engine
        // cannot start once Conscrypt comes first (NamedGroup fails on binary-field curves).
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        UpdateServer us = new UpdateServer(appName, database);
        us.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        us.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        us.server.createContext("/service/db/", us::handle);
        us.server.start();
        return us;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (page.equals(REGISTER_PAGE)) {
                // The format Security.checkRegisterResponse reads; a non-zero code is a refusal.
                send(ex, 200, ("{\"resultCode\":1,\"resultDescription\":\"Registration refused: "
                        + "user and token are not known.\",\"resultMetadata\":\"\"}")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (!page.equals(DATA_PAGE)) {
                send(ex, 404, new byte[0]);
            } else if (!hex(sha1(appName + page + q.get("edition") + q.get("udid")
                    + q.get("license") + q.get("user") + q.get("token"))).equals(q.get("sign"))) {
                send(ex, 403, new byte[0]);
            } else {
                send(ex, 200, encipher(Files.readAllBytes(database), key(q.get("udid"), appName)));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Security.generateKey: 103 SHA-1 hex blocks of udid + app name + block number. */
    static String key(String udid, String appName) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 103; i++)
            key.append(hex(sha1(udid + appName + i)));
        return key.toString();
    }

    /** Security.xor: byte n is XORed with key character n modulo the key's length. */
    static byte[] encipher(byte[] data, String key) {
        byte[] out = new byte[data.length];
        for (int n = 0; n < data.length; n++)
            out[n] = (byte) (data[n] ^ key.charAt(n % key.length()));
        return out;
    }

    private static byte[] sha1(String s) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Arguments: app name (R.string.app_name), plain database file, [port keystore password]. */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: UpdateServer <app name> <plain database> [port [keystore [password]]]");
            System.exit(2);
        }
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        String keystore = args.length > 3 ? args[3] : "target/update-server.p12";
        String password = args.length > 4 ? args[4] : "changeit";
        start(args[0], Paths.get(args[1]), port, keystore, password);
        System.out.println("update server on https://127.0.0.1:" + port + "/service/db/");
    }
}
