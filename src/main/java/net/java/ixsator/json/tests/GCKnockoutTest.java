package net.java.ixsator.json.tests;

/** Definition of {@link GC}: a list of full names. */
final class GCKnockoutTest {
    /**
     * Only a definition; the private constructors keep it and FullnameCntrl from being
     * instantiated.
     */
    private GCKnockoutTest() {
    }

    /** Definition of {@link Fullname}. */
    static final class FullnameCntrl {
        private FullnameCntrl() {
        }
    }
}
