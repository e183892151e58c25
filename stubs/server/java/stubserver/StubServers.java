/*
 * Starts the stand-ins for the app's servers on 127.0.0.1: the REST API and the video-info API (RestServer,
 * VideoServer under /video/, one HTTP port) and the room chat server (ChatServer, one TCP port), sharing one
 * Store seeded from stubs/server/seed.json. Tests call StubServers.start() (free ports, in-process) and
 * useInApp(); main starts them alone (see the README, "Stand-in servers").
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServers {
    /** The system properties the app reads for its REST base URL and its video-info base URL. */
    public static final String API_PROPERTY = "young.api", VIDEO_API_PROPERTY = "young.video.api";

    public final Store store;
    public final RestServer rest;
    public final ChatServer chat;
    /** e.g. http://127.0.0.1:PORT/ */
    public final String restBase;
    /** e.g. http://127.0.0.1:PORT/video/ */
    public final String videoBase;
    public final int restPort;
    public final int chatPort;
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServers(int restPort, int chatPort) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket chatSocket = new ServerSocket(chatPort, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, restPort), 50);
        this.restPort = http.getAddress().getPort();
        this.chatPort = chatSocket.getLocalPort();
        restBase = "http://127.0.0.1:" + this.restPort + "/";
        videoBase = restBase + "video/";
        store = new Store(restBase, "http://127.0.0.1:" + this.chatPort);
        chat = new ChatServer(store, chatSocket);
        rest = new RestServer(store, chat, http);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        chat.start();
    }

    private static StubServers shared;
    private static Object sharedApp;

    /**
     * The servers of the running test (or of the start command), started on first use and set in young.api /
     * young.video.api; api.RetrofitClient is pointed at them again on each call.
     */
    public static synchronized StubServers shared() throws IOException {
        Object app = currentApplication();
        if (shared == null || sharedApp != app) {
            if (shared != null) shared.stop();
            shared = start();
            sharedApp = app;
        }
        return shared.useInApp();
    }

    /** Robolectric makes a new Application for each test: each test then gets servers freshly seeded. */
    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /** Starts all stand-ins on free loopback ports. */
    public static StubServers start() throws IOException {
        return new StubServers(0, 0);
    }

    public static StubServers start(int restPort, int chatPort) throws IOException {
        return new StubServers(restPort, chatPort);
    }

    /** Points the app at these servers (young.api and young.video.api), also where the app has read them already. */
    public StubServers useInApp() {
        System.setProperty(API_PROPERTY, restBase);
        System.setProperty(VIDEO_API_PROPERTY, videoBase);
        try {
            Class.forName("api.RetrofitClient").getMethod("resetBaseUrl").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            // not in the app's class path (the server alone)
        }
        return this;
    }

    public void stop() throws IOException {
        http.stop(0);
        chat.stop();
        executor.shutdownNow();
    }

    /** Usage: StubServers [restPort [chatPort]] (0 or none: a free port). Runs until killed. */
    public static void main(String[] args) throws Exception {
        int restPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int chatPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServers s = start(restPort, chatPort);
        System.out.println("REST API:   " + s.restBase);
        System.out.println("Video info: " + s.videoBase);
        System.out.println("Chat:       127.0.0.1:" + s.chatPort);
        System.out.println("App settings: -D" + API_PROPERTY + "=" + s.restBase + " -D" + VIDEO_API_PROPERTY + "=" + s.videoBase);
        Thread.currentThread().join();
    }
}
