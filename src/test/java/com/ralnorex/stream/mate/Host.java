package com.ralnorex.stream.mate;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import standin.YouTubeStandIn;

/** The host's part for tests and the start: the stand-in server, the settings that point the app at it, the main looper. */
public final class Host {

    /**
     * Static, so one server serves every test in this JVM.
     */
    private static YouTubeStandIn server;

    private Host() {
    }

    /** Starts the YouTube stand-in once and points the app's settings at it; returns its url. */
    public static String pointAppAtStandIn() {
        // Port 0 lets the system pick a free port. The server starts only on the first call.
        if (server == null) server = YouTubeStandIn.start(0);
        // commit() writes synchronously, so the app sees the new hosts on its very next request.
        // The file and key names must match the app's own.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE).edit()
                .putString("SETTING_API_HOST", server.url())
                .putString("SETTING_SUGGEST_HOST", server.url())
                .commit();
        System.setProperty("stubs.storage.url", server.url() + "/storage");
        return server.url();
    }

    /**
     * Points the app's API host at a loopback server that answers each request with what the test computes
     * from its query (HTTP 500 where that is null), and counts the requests in {@code hits}.
     */
    public static void pointAppAt(Function<String, String> answer, AtomicInteger hits) {
        try {
            // Bound to loopback on a free port. Backlog 0 takes the system default.
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.createContext("/", ex -> {
                hits.incrementAndGet();
                // A request with no query gives "null" here, so answer functions always receive a
                // string.
                String body = answer.apply(String.valueOf(ex.getRequestURI().getQuery()));
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                // For HttpServer, -1 means no body, while 0 would mean a chunked body of unknown
                // length.
                ex.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            });
            s.start();
            // Only the API host moves. The suggest host keeps its earlier setting.
            RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE).edit()
                    .putString("SETTING_API_HOST", "http://127.0.0.1:" + s.getAddress().getPort()).commit();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper for a moment, to let the network answer. */
    public static void pause() {
        // About 300 ms of wall time, with the looper idled throughout.
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock limit of 15 s per wait.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // idle() runs due main-thread tasks. The sleep gives background network threads time
            // to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the final arrival posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
