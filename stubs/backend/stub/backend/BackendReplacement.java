/*
 * Replacement of the collection-point backend, which cannot be had: a small working server on the
 * JDK's own HttpsServer (https only, 127.0.0.1:443). Its state lives in
 * memory, seeded from stubs/backend/data.json; every answer is computed from that state and the
 * request. The app keeps its URLs: stubs/hosts points their host names here (jdk.net.hosts.file).
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendReplacement {

    public static final String DATA_FILE = "stubs/backend/data.json";

    private static HttpsServer https;
    private static JSONObject data;

    private BackendReplacement() {
    }

    /** Starts the server once for this JVM and seeds the state afresh. */
    public static synchronized void start() throws Exception {
        reset();
        if (https != null) {
            return;
        }
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", BackendReplacement::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    /** Stops the server, as when the network is gone; start() brings it back. */
    public static synchronized void stop() {
        https.stop(0);
        https = null;
    }

    /** Seeds the state again from the data file. */
    public static synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        Endpoints.seed(data);
    }

    /** The live state, for a test that changes the data directly (an approval, say). */
    public static synchronized JSONObject state() {
        return data;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stub.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/+", "");
        Map<String, String> in = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), in);
        byte[] body = exchange.getRequestBody().readAllBytes();
        parse(new String(body, StandardCharsets.UTF_8), in);
        boolean post = "POST".equals(exchange.getRequestMethod());
        int code = 200;
        byte[] out;
        try {
            Object answer;
            synchronized (BackendReplacement.class) {
                answer = Endpoints.answer(data, path, in, post);
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
            } else if (answer == null) {
                code = 404;
                out = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
