package net.java.ixsator.json.tests;

/** Definitions of the JSON models. */
final class JSONTest {
    /**
     * Only a definition; the private constructors keep it and NandV from being instantiated.
     */
    private JSONTest() {
    }

    /** Definition of {@link NameAndValue}. */
    static final class NandV {
        private NandV() {
        }
    }
}
