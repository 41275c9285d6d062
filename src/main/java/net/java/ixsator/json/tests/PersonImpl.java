package net.java.ixsator.json.tests;

/** Definition of {@link Person}. */
final class PersonImpl {
    private PersonImpl() {
    }

    /** Definition of {@link People}. */
    static final class PeopleImpl {
        private PeopleImpl() {
        }
    }

    /** Definition of {@link Address}. */
    static final class AddressModel {
        private AddressModel() {
        }
    }

    /** @return the names joined by one space; one alone when the other is missing */
    static String fullName(String first, String last) {
        // For example, ("Ada", null) gives "Ada", and two nulls give null.
        return first == null ? last : last == null ? first : first + " " + last;
    }

    /** Sets the text up to the first space as first name and the rest as last name. */
    static void parseNames(Person person, String full) {
        // full must not be null. Only the first space splits: "Ada King Lovelace" gives Ada and
        // "King Lovelace". With no space, the last name becomes null.
        int space = full.indexOf(' ');
        person.setFirstName(space < 0 ? full : full.substring(0, space));
        person.setLastName(space < 0 ? null : full.substring(space + 1));
    }

    static String sexType(Sex sex) {
        // Null gives "none"; otherwise the name in lower case, so MALE gives "male".
        return sex == null ? "none" : sex.name().toLowerCase();
    }

    /** Trims the blanks around a new first name. */
    static void onFirstNameChange(Person person) {
        String first = person.getFirstName();
        // A null first name is left as it is.
        if (first != null) {
            person.setFirstName(first.trim());
        }
    }

    /** The page's button: MALE becomes FEMALE, FEMALE or none becomes MALE. */
    static void changeSex(Person person) {
        person.setSex(person.getSex() == Sex.MALE ? Sex.FEMALE : Sex.MALE);
    }
}
