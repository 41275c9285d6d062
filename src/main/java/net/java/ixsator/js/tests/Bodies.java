package net.java.ixsator.js.tests;

/** Static methods that script calls. */
public final class Bodies {
    /** The counter that {@link #incCounter} adds to. */
    static int counter;

    private Bodies() {
    }

    public static int fourtyTwo() {
        return 42;
    }

    /**
     * Overflow wraps around, as int addition does.
     */
    public static int sum(int a, int b) {
        return a + b;
    }

    /** @return text with the characters that are hard to carry into script code */
    public static String problematicString() {
        // Holds a quote, an apostrophe, a backslash, a newline, a tab and a non-ASCII letter.
        return "quote \" apostrophe ' backslash \\ newline \n tab \t letter \u017e";
    }

    /** Adds {@code howMuch} to the counter and prints its new value after {@code withPrefix}. */
    public static void incCounter(int howMuch, Object withPrefix) {
        counter += howMuch;
        // Object plus int does not compile, so the empty string forces text; a null prefix prints
        // as "null".
        System.out.println(withPrefix + "" + counter);
    }
}
