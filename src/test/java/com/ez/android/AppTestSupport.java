/*
 * Static helpers shared by the tests. server() caches the stub server, points a system property at
 * it and re-enables clicks on every call. request, data and call build on one another to talk to
 * that server, and settle and waitFor pump the paused main looper while background work finishes.
 */
package com.ez.android;

import android.os.Looper;

import com.ez.android.stubserver.StubServer;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub backend once per test JVM, points the app at it, and waits on the paused main looper. */
public final class AppTestSupport {
    /**
     * Created at most once and kept for the whole JVM; server() guards it with the class lock.
     */
    private static StubServer server;

    private AppTestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
        }
        // Rewritten on every call, so each caller leaves the property pointing at the cached
        // server.
        System.setProperty("ez.server", server.baseUrl());
        // ButterKnife turns clicks back on from a posted task, which a test that ends right after a click never runs.
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, hence the null target; a missing class or field fails the
            // caller with IllegalStateException.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** A stub server answer's body, by the given method; a form (null: none) goes as the request body. */
    public static String request(String method, String path, String form) throws Exception {
        // Goes through server(), so the stub starts on first use.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + "/" + path)
                .openConnection();
        c.setRequestMethod(method);
        // With a form, the body is sent as UTF-8 url-encoded text; without one, no body is
        // written.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // The \A delimiter makes the Scanner return the whole body as one token; getInputStream
        // throws IOException for HTTP error statuses.
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The data of a stub server answer; an error code fails the test with the answer. */
    public static JSONObject data(String method, String path, String form) throws Exception {
        JSONObject answer = new JSONObject(request(method, path, form));
        // The answer's text is the failure message, so a nonzero code shows the whole answer; a
        // missing code throws JSONException.
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        // optJSONObject gives null when data is absent or is not an object.
        return answer.optJSONObject("data");
    }

    /** POSTs the name/value pairs as a form (GETs when there are none) and returns the answer's data. */
    public static JSONObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // Walks the pairs in order and drops an odd trailing name, e.g. ("a","1","b") sends a=1;
        // only values are url-encoded.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // No pairs means a GET with no body, so call("x") reads and call("x","k","v") posts k=v.
        return kv.length > 0 ? data("POST", path, form.toString()) : data("GET", path, null);
    }

    /** The page at a URL, as a web view that loads it gets it. */
    public static String fetch(String url) throws Exception {
        // Unlike request, this does not go through server(), so the stub is not started here.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Makes the device's active network a connected Wi-Fi. */
    public static void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    /** Lets background answers arrive for the given time, idling the main looper meanwhile. */
    public static void settle(long millis) throws Exception {
        // Runs for the full time even if work ends sooner; each pass idles and sleeps 20 ms, e.g.
        // 2000 ms gives about 100 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Idles the main looper until the condition holds or ten seconds pass; returns the last answer. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked right after each idle, so one made true by a posted task
            // passes without sleeping; a timeout returns false rather than throwing.
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * TLog's writer is one per process, while each test has its own files dir: restarts it on a device with a few GB
     * free, so that it opens its file under this test's app.
     */
    public static void freshTLog() throws Exception {
        // Registers stats for the data directory so that it reports ample space.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000000, 1000000,
                1000000);
        com.taobao.tao.log.writer.LogCache cache = com.taobao.tao.log.writer.LogCache.getInstance();
        // Stop first, then clear fileManager through reflection; a renamed field fails with
        // NoSuchFieldException.
        cache.stop();
        java.lang.reflect.Field fileManager = cache.getClass().getDeclaredField("fileManager");
        fileManager.setAccessible(true);
        fileManager.set(cache, null);
    }
}
