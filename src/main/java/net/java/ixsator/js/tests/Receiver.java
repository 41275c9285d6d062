package net.java.ixsator.js.tests;

/** Keeps the value that script sets. */
public final class Receiver {
    /** The value set last. */
    Object value;

    /**
     * Each call replaces value; null is kept like any other value.
     */
    public void set(Object s) {
        value = s;
    }
}
