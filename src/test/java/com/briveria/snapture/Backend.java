package com.briveria.snapture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Starts the stand-in backend where snapture.baseurl points, and waits on the app's threads. */
public final class Backend {

    public static BackendServer start(File folder, String version) throws IOException {
        BackendServer server = new BackendServer(URI.create(System.getProperty("snapture.baseurl")).getPort(), folder, version);
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
