package net.java.ixsator.js.tests;

/** Creates factorials that script calls back asynchronously. */
public final class AsyncJava {
    private AsyncJava() {
    }

    /** A factorial that script can call. */
    public interface Fac {
        int fac(int n);
    }

    /** @return the Fac computing n! */
    public static Fac factorial() {
        // Each call makes its own Factorial; the Fac returned is bound to that instance's
        // factorial method.
        return new Factorial()::factorial;
    }
}
