package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import app.util.UserPrefs;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthInterceptorTest {

    private Request sent;
    /**
     * Read once per test instance, before setUp changes it, so tearDown can put back whatever
     * value was there, or clear it.
     */
    private final String before = System.getProperty("young.api");

    @Before
    public void setUp() {
        // Clearing first keeps a token stored by another test out of this one.
        UserPrefs.clear();
        System.setProperty("young.api", "http://api.test/");
    }

    @After
    public void tearDown() {
        if (before == null) System.clearProperty("young.api"); else System.setProperty("young.api", before);
    }

    /** Runs the request through AuthInterceptor and keeps what would go on the wire. */
    private void send(Request request) throws IOException {
        // The recorder comes after AuthInterceptor, so it sees the request as rewritten. It never
        // calls proceed, so nothing goes out.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        sent = chain.request();
                        return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                                .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                    }
                }).build();
        // Closing the response frees its body.
        client.newCall(request).execute().close();
    }

    @Test
    public void getCarriesTokenAndRequestTs() throws IOException {
        UserPrefs.setToken("tok-1");
        // Seconds since the epoch; the delta of 1 allows the clock to cross into the next second
        // during the call.
        long before = System.currentTimeMillis() / 1000L;
        send(new Request.Builder().url("http://api.test/rooms?sort=3").build());
        assertEquals("tok-1", sent.header("Authorization"));
        assertEquals("3", sent.url().queryParameter("sort"));
        long ts = Long.parseLong(sent.url().queryParameter("request_ts"));
        assertEquals(before, ts, 1);
    }

    @Test
    public void formPostGetsRequestTsAfterItsFields() throws IOException {
        UserPrefs.setToken("tok-2");
        // A space and an ampersand check that the rebuilt form still reads back the original
        // values.
        FormBody form = new FormBody.Builder().add("name", "a b").add("intro", "x&y").build();
        send(new Request.Builder().url("http://api.test/login").post(form).build());
        FormBody body = (FormBody) sent.body();
        assertEquals(3, body.size());
        assertEquals("a b", body.value(0));
        assertEquals("x&y", body.value(1));
        assertEquals("request_ts", body.name(2));
        // For a form POST the timestamp goes in the body, not the URL.
        assertNull(sent.url().queryParameter("request_ts"));
        assertEquals("tok-2", sent.header("Authorization"));
    }

    @Test
    public void anotherHostGetsNoToken() throws IOException {
        UserPrefs.setToken("tok-3");
        // The host is not the young.api host, so the token must not be sent there.
        send(new Request.Builder().url("https://open.example/sns/oauth2/access_token?code=c").build());
        assertNull(sent.header("Authorization"));
    }

    @Test
    public void emptyTokenDropsTheHeader() throws IOException {
        UserPrefs.setToken("");
        // A stale header is set on purpose: an empty token must remove it, while request_ts is
        // still added.
        send(new Request.Builder().url("http://api.test/groups").header("Authorization", "stale").build());
        assertNull(sent.header("Authorization"));
        assertNotNull(sent.url().queryParameter("request_ts"));
    }

    @Test
    public void putPassesThroughUnchanged() throws IOException {
        FormBody form = new FormBody.Builder().add("name", "n").build();
        send(new Request.Builder().url("http://api.test/rooms/1").put(form).build());
        Buffer buf = new Buffer();
        // Writing the body out shows its exact bytes, so any field added to it would show up here.
        sent.body().writeTo(buf);
        assertEquals("name=n", buf.readUtf8());
        assertNull(sent.url().queryParameter("request_ts"));
    }
}
