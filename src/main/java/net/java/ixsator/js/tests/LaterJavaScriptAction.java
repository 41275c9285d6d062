package net.java.ixsator.js.tests;

/** Keeps a limit for later and counts the iterations performed. */
public final class LaterJavaScriptAction {
    /** The limit stored last. */
    int stored;
    private int iterations;

    /**
     * Only remembers the limit; no iteration runs here.
     */
    public void storeLater(int limit) {
        stored = limit;
    }

    /**
     * Performs {@code limit} iterations.
     * @return the iterations performed so far
     */
    public int performIteration(int limit) {
        // The count adds up across calls, and a limit of zero or less adds nothing. For example, 3
        // and then 2 return 3 and then 5.
        for (int i = 0; i < limit; i++) {
            iterations++;
        }
        return iterations;
    }
}
