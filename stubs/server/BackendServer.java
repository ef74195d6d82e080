/*
 * Stand-in for the app's backend: a small server, on NanoHTTPD and its websocket module, that answers the app's
 * REST calls (com.du.metastar.common.net.MetastarApi, see Api), pushes its quote websockets (see QuoteFeed) and
 * serves its web pages, with its data in memory, seeded from seed.json (see Store). It binds 127.0.0.1 only.
 *
 * In a test or launcher:  val url = BackendServer().start(0); RetrofitManager.serverUrl = url; ...; server.stop()
 * Alone:                  java -cp <classes and jars> server.BackendServer [port, default 9181]
 * E-mail/SMS codes and captcha answers are printed to stdout ("[backend] ..."); with -Dbackend.verbose=true (the
 * default when run alone) every request is printed too.
 */
package server;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class BackendServer {

    private static volatile boolean verbose = Boolean.getBoolean("backend.verbose");

    private Wsd wsd;
    private Store store;
    private QuoteFeed feed;
    private Api api;
    private Path uploads;

    /**
     * Starts on 127.0.0.1:[port] (0 picks a free port) with fresh seed data and returns the base URL,
     * e.g. "http://127.0.0.1:9181". The quote feed ticks every -Dbackend.tickMillis (default 1000) ms.
     */
    public synchronized String start(int port) {
        if (wsd != null) throw new IllegalStateException("already started at " + url());
        System.setProperty("java.awt.headless", "true");
        try {
            store = Store.load();
            feed = new QuoteFeed(store, Long.getLong("backend.tickMillis", 1000L));
            uploads = Files.createTempDirectory("backend-uploads");
            api = new Api(store, feed, uploads);
            Wsd server = new Wsd(port);
            // no read timeout: a quote socket may stay silent for as long as it is open
            server.start(0, true);
            wsd = server;
            api.setPort(wsd.getListeningPort());
            feed.start();
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException("backend stand-in could not start on port " + port, e);
        }
        announce("listening on " + url() + " (" + api.paths().size() + " endpoints; websockets "
                + url().replace("http", "ws") + "/api/websocket and /api/KLine)");
        return url();
    }

    /** The base URL while running, else null. */
    public synchronized String url() {
        return wsd == null ? null : "http://127.0.0.1:" + wsd.getListeningPort();
    }

    public synchronized void stop() {
        if (feed != null) feed.stop();
        if (wsd != null) wsd.stop();
        if (uploads != null) {
            try (java.util.stream.Stream<Path> files = Files.list(uploads)) {
                for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
                Files.deleteIfExists(uploads);
            } catch (IOException ignored) {
                // a temp directory; the OS cleans it up
            }
        }
        if (wsd != null) announce("stopped");
        wsd = null;
        feed = null;
        api = null;
        uploads = null;
    }

    // ------------------------------------------------------------------ test hooks: what a person would read

    /** The last e-mail/SMS code sent to [account] and not yet used, as printed to stdout; null if none. */
    public String lastCode(String account) {
        Store store = running();
        synchronized (store) {
            Store.Code c = store.codes.get(Rules.normalizeAccount(account));
            return c == null ? null : c.code;
        }
    }

    /** The text a captcha image shows, as printed to stdout; null once it is used or expired. */
    public String captchaAnswer(String key) {
        Store store = running();
        synchronized (store) {
            Store.CaptchaEntry c = store.captchas.get(key);
            return c == null ? null : c.text;
        }
    }

    /**
     * The statistics posts recorded so far of one kind: "adStatistics", "advertisementVideoLog", "device",
     * "feedback", "adAward", "seeShortVideoRecord", "userDayRecord".
     */
    public List<Map<String, Object>> records(String kind) {
        Store store = running();
        synchronized (store) {
            return store.records(kind);
        }
    }

    /** The balance of [assetType] (2011..2014) of the user with [account], as the API shows it; null if no such user. */
    public String balance(String account, int assetType) {
        Store store = running();
        synchronized (store) {
            Store.User u = store.byAccount(account);
            return u == null ? null : Store.amount(store.balance(u, assetType));
        }
    }

    /**
     * Moves the stand-in's clock [seconds] ahead (the waits of its rules: task and ad intervals, hourly airdrops,
     * mining balls, days) and returns its time in epoch milliseconds.
     */
    public synchronized long passTime(long seconds) {
        running();
        api.clockAhead += seconds * 1000;
        return System.currentTimeMillis() + api.clockAhead;
    }

    private synchronized Store running() {
        if (wsd == null) throw new IllegalStateException("the backend stand-in is not running");
        return store;
    }

    public Set<String> endpoints() {
        return api == null ? Collections.<String>emptySet() : api.paths();
    }

    // ------------------------------------------------------------------ logging

    static void log(String message) {
        if (verbose) System.out.println("[backend] " + message);
    }

    /** Always printed: what a person needs to read (codes, captcha answers, the address). */
    static void announce(String message) {
        System.out.println("[backend] " + message);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9181;
        if (System.getProperty("backend.verbose") == null) verbose = true;
        BackendServer server = new BackendServer();
        server.start(port);
        List<String> lines = new ArrayList<>(server.endpoints());
        announce("endpoints:\n  " + String.join("\n  ", lines));
        CountDownLatch forever = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        forever.await();
    }

    private final class Wsd extends NanoWSD {
        Wsd(int port) { super("127.0.0.1", port); }

        @Override protected WebSocket openWebSocket(NanoHTTPD.IHTTPSession handshake) { return feed.open(handshake); }

        @Override protected Response serveHttp(NanoHTTPD.IHTTPSession session) { return api.serve(session); }
    }
}
