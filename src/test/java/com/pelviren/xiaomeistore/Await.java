package com.pelviren.xiaomeistore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the main looper run until the app has shown what a request to the stand-in server brought. */
public final class Await {
    private Await() {
    }

    /**
     * Runs everything queued on the main looper, then tests the condition, so replies posted from
     * other threads are handled before each check. It fails with an AssertionError naming what
     * after 15 s. The condition is tested before the deadline, so one that holds at the last round
     * still passes.
     */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The pause gives background threads time to post their results to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper one task at a time until the condition holds, checking what must hold after each task. */
    public static void untilEachTask(String what, BooleanSupplier condition, Runnable check) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Only one task runs between checks, so check sees every state the screen passes
            // through. The deadline is tested only while nothing is queued.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                check.run();
            } else if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            } else {
                Thread.yield();
            }
        }
    }

    /** Lets the main looper run for a while, for answers that are to change nothing. */
    public static void during(String what, long millis) {
        // Tasks keep running in the meantime, so any late answer has had its chance to act before
        // the caller asserts.
        long end = System.currentTimeMillis() + millis;
        until(what, () -> System.currentTimeMillis() > end);
    }
}
