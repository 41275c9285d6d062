package net.java.ixsator.js.tests;

import java.util.ArrayList;
import java.util.List;

/** Receives the calls that script makes into Java. */
public final class AsyncJavaScriptAction {
    /** The arguments of the calls so far, in order. */
    final List<Integer> calls = new ArrayList<>();

    /**
     * Records each argument in call order; repeated values are kept.
     */
    public void callJava(int i) {
        calls.add(i);
    }
}
