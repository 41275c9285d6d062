package net.java.ixsator.json.tests;

import java.util.Arrays;
import java.util.List;

/** Definition of {@link Pair}: a chain of pairs of names. */
final class PairModel {
    private PairModel() {
    }

    static List<String> bothNames(String first, String last) {
        // A fixed-size list of two; a missing name stays in it as null.
        return Arrays.asList(first, last);
    }

    /** @return the pair after {@code next}, or null */
    static Pair nextOne(Pair next) {
        // A null pair gives null instead of throwing.
        return next == null ? null : next.getNext();
    }

    static void assignFirstName(Pair pair, String data) {
        pair.setFirstName(data);
    }
}
