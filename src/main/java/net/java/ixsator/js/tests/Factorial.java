package net.java.ixsator.js.tests;

/** A factorial computed through {@link #minusOne}, as script does it. */
public final class Factorial {
    public int factorial(int n) {
        // Every step goes through minusOne. An n of 1 or less, negatives included, gives 1; from
        // 13! on, the int result wraps.
        return n <= 1 ? 1 : n * factorial(minusOne(n));
    }

    public int minusOne(int n) {
        return n - 1;
    }
}
