package com.minebex.jiu_minebex.backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import io.reactivex.schedulers.Schedulers;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;

/**
 * Test harness for the backend stand-in: {@code @Rule public final BackendRule backend = new BackendRule();}
 * starts the stand-in once (per test JVM; a Robolectric sandbox of its own takes the ports over), forgets its users
 * and codes before each test, and waits for the app's HTTP callbacks, which loopj and RxJava deliver on the main
 * looper. Create loopj handlers on the test's (main) thread, as the screens do.
 */
public class BackendRule extends ExternalResource {
    public static final long TIMEOUT_MS = 10_000;

    @Override
    protected void before() throws Exception {
        Backend.start();
        Backend.reset();
    }

    /**
     * Lets the answers still on their way reach this test's screens (until the stand-in has been quiet for 300 ms,
     * at most 3 s), so that none arrives in the next test, after the reset. Then stops what the screens left running
     * on RxJava's schedulers, such as the SMS code countdowns that tick for 59 s: a tick that reached the main looper
     * after Robolectric's reset ran while the next test was being set up and laid out a window of this one.
     */
    @Override
    protected void after() {
        long end = System.currentTimeMillis() + 3_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() - Backend.lastServed < 300 && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        Schedulers.shutdown();
        Schedulers.start();
    }

    /** The stand-in's state, e.g. {@code state().smsCode(phone, "1")} or {@code state().user(phone)}. */
    public State state() {
        return Backend.state();
    }

    /** Runs the main looper until {@code done} holds, at most {@link #TIMEOUT_MS}. */
    public static void waitUntil(BooleanSupplier done) {
        waitUntil(done, TIMEOUT_MS);
    }

    /**
     * Runs the main looper until {@code done} holds, failing the test after {@code timeoutMs}. {@code done} runs under
     * the stand-in's lock, as its endpoints do, so it may read the stand-in's state while the app's requests change it.
     */
    public static void waitUntil(BooleanSupplier done, long timeoutMs) {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!holds(done)) {
            if (System.nanoTime() > deadline) fail("condition not met within " + timeoutMs + " ms");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean holds(BooleanSupplier done) {
        synchronized (Backend.state()) {
            return done.getAsBoolean();
        }
    }
}
