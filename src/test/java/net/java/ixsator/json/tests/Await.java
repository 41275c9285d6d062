package net.java.ixsator.json.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import net.java.ixsator.BrwsrCtx;

/** Waits for what arrives through a context from another thread. */
final class Await {
    private Await() {
    }

    /** Checks {@code done} through the context until it holds, for up to ten seconds. */
    static void until(BrwsrCtx context, BooleanSupplier done) throws InterruptedException {
        // An array, so the lambda can write the result.
        boolean[] holds = { false };
        // 400 checks, the first at once and then 25 ms apart, make about ten seconds.
        for (int i = 0; i < 400 && !holds[0]; i++) {
            Thread.sleep(i == 0 ? 0 : 25);
            // Runs inside execute, so done sees the context as current and does not overlap its
            // other tasks.
            context.execute(() -> holds[0] = done.getAsBoolean());
        }
        assertTrue(holds[0], "timed out");
    }
}
