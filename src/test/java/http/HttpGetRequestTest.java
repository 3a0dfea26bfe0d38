/*
 * Tests HttpGetRequest against a local HTTPS server, using the JDK's built-in server on a free
 * loopback port. A throwaway key pair is made with keytool. The same keystore serves as the
 * server's key and the client's trust store, installed as the process-wide default socket factory
 * for the test and restored afterwards. The server echoes the raw query and one header in its body
 * and returns 200 for only one path. So one response shows how parameters are appended and headers
 * sent, and a second request checks error handling.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpGetRequestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A key pair for 127.0.0.1, made with the JDK's keytool. */
    private SSLContext localTls() throws Exception {
        // Lives in the temporary folder, so each run starts without a keystore.
        File store = new File(tmp.getRoot(), "local.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret12", "-alias", "local",
                "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2").inheritIO().start();
        // A non-zero exit means no keystore was made, and the test stops here.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret12".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret12".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusting the same keystore makes clients using this context accept the self-made
        // certificate.
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        // A null random source lets the provider use its default.
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    @Test
    public void getSendsQueryAndHeadersAndReturnsStatusAndBody() throws Exception {
        SSLContext tls = localTls();
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 uses the
        // default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api", exchange -> {
            // Any path under /api reaches this handler, so the exact path decides between 200 and
            // 500.
            boolean found = "/api/items".equals(exchange.getRequestURI().getPath());
            // The body ends with a non-ASCII character, so the client must decode it as UTF-8 to
            // match.
            byte[] body = ("query=" + exchange.getRequestURI().getRawQuery() + " token="
                    + exchange.getRequestHeaders().getFirst("X-Token") + " ü").getBytes(StandardCharsets.UTF_8);
            // The length is the byte count, not the character count, since ü takes two bytes in
            // UTF-8.
            exchange.sendResponseHeaders(found ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The default factory is global, so the old one is kept here and restored in finally,
        // leaving other tests unaffected.
        SSLSocketFactory previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            String base = "https://127.0.0.1:" + server.getAddress().getPort();
            // LinkedHashMap keeps insertion order, which the expected query string depends on.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("a", "1");
            // A null value is sent as an empty one, giving b= in the query.
            params.put("b", null);
            HttpResponse response = new HttpGetRequest(base + "/api/items?x=0", params)
                    .addHeader("X-Token", "t1").execute();
            assertEquals(200, response.getStatusCode());
            // Parameters are appended to the URL's existing query after an &: x=0, then a=1, then
            // b=.
            assertEquals("query=x=0&a=1&b= token=t1 ü", response.getContent());

            try {
                new HttpGetRequest(base + "/api/none", new LinkedHashMap<>()).execute();
                fail("an error status surfaces as an IOException");
            } catch (IOException expected) {
                // The IOException's message must include the status code.
                assertTrue(expected.getMessage().contains("500"));
            }
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(previous);
            // Stops the server with no grace delay.
            server.stop(0);
        }
    }
}
