/*
 * Runs RetrofitClient against a JDK HttpServer on loopback to check two things. The young.api
 * property redirects service calls to the server and still carries the token. Without the
 * property, and with server debug off, the base URL is the named host. tearDown restores the
 * property, calls resetBaseUrl so no base URL set here carries over, and stops the server.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import app.util.UserPrefs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    private HttpServer server;
    /**
     * Read before any test changes it, so tearDown can restore it.
     */
    private final String before = System.getProperty("young.api");

    @After
    public void tearDown() {
        if (before == null) System.clearProperty("young.api"); else System.setProperty("young.api", before);
        RetrofitClient.resetBaseUrl();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void youngApiSettingPointsTheServicesAtThisMachine() throws IOException {
        UserPrefs.setToken("tok");
        // One-element arrays let the handler, which runs on the server's thread, pass the request
        // path and header back to the test.
        final URI[] seen = new URI[1];
        final String[] auth = new String[1];
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                seen[0] = ex.getRequestURI();
                auth[0] = ex.getRequestHeaders().getFirst("Authorization");
                byte[] body = "{\"code\":0,\"success\":true}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        System.setProperty("young.api", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/");
        // Called after the property changes, before the service is created.
        RetrofitClient.resetBaseUrl();

        // toBlocking().first() waits until the call has answered, so the handler has filled both
        // arrays before the assertions read them.
        assertNotNull(RetrofitClient.createService(SyrenixApi.class).getRoom("7").toBlocking().first());
        assertEquals("/rooms/7", seen[0].getPath());
        assertEquals("tok", auth[0]);
    }

    @Test
    public void withoutTheSettingTheNamedHostStays() {
        System.clearProperty("young.api");
        // Server debug is switched off so that it cannot decide the base URL checked below.
        UserPrefs.setServerDebug(false);
        assertEquals("https://api.videoapp.example", RetrofitClient.getBaseUrl());
    }
}
