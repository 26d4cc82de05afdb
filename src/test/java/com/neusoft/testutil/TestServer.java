package com.neusoft.testutil;

import android.os.Looper;

import com.neusoft.stub.server.StandInServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for tests, on the port that the build reserved and set as neusoft.server.url.
 * Each Robolectric sandbox loads its own copy of this class; the one that starts last takes the port over.
 */
public final class TestServer {

    private static final String STOP_KEY = "stub.server.stop";
    private static StandInServer server;
    private static Runnable stopper;

    private TestServer() {
    }

    public static synchronized StandInServer get() throws IOException {
        Object stop = System.getProperties().get(STOP_KEY);
        if (server == null || stop != stopper) { // none yet, or another sandbox took the port over
            if (stop != null) {
                ((Runnable) stop).run();
            }
            final StandInServer started = new StandInServer(new File("src/test/resources/server"));
            started.start(Integer.getInteger("stub.server.port"));
            stopper = new Runnable() {
                @Override
                public void run() {
                    started.stop();
                }
            };
            System.getProperties().put(STOP_KEY, stopper);
            server = started;
        }
        return server;
    }

    /** Runs the main looper until the condition holds (async-http posts its callbacks there), 5 s at most. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
