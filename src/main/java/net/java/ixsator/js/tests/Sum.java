package net.java.ixsator.js.tests;

import java.util.Arrays;
import java.util.Objects;

/** Sums and checks of the values that script hands to Java. */
public final class Sum {
    public int sum(int x, int y) {
        return x + y;
    }

    /** @return the sum of the numbers in the array */
    public double sum(Object[] arr) {
        double sum = 0;
        for (Object number : arr) {
            // Every element must be a Number. A null element throws NullPointerException, and any
            // other kind throws ClassCastException.
            sum += ((Number) number).doubleValue();
        }
        return sum;
    }

    /** @return the sum of the numbers in the array, nulls skipped */
    public double sumNonNull(Object[] arr) {
        // Nulls are dropped before the loop above can reach them, so [1, null, 2] gives 3.0.
        return sum(Arrays.stream(arr).filter(Objects::nonNull).toArray());
    }

    public boolean checkNonNull(Object obj) {
        return obj != null;
    }

    /** @return the nine arguments joined into one text */
    public String all(boolean b, byte y, short s, int i, long l, float f, double d, char c, String str) {
        // Each value uses its own string form, so the char prints as a character, not as its code.
        return b + " " + y + " " + s + " " + i + " " + l + " " + f + " " + d + " " + c + " " + str;
    }
}
