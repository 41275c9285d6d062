package net.java.ixsator.js.tests;

/** Keeps the value that script calls it with. */
public final class Later {
    /** The value of the last call. */
    int value;

    /**
     * Each call overwrites value, so only the last one is kept.
     */
    public void call(int i) {
        value = i;
    }
}
