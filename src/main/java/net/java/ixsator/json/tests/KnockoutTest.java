package net.java.ixsator.json.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Definition of {@link KnockoutModel}: its computed properties and functions. */
public final class KnockoutTest {
    private KnockoutTest() {
    }

    /** The choices the page offers. */
    public enum Choice {
        A, B
    }

    /** Definition of {@link ArchetypeData}. */
    static final class ArchModel {
        private ArchModel() {
        }
    }

    /** Definition of {@link ConstantModel}. */
    static final class ConstantCntrl {
        private ConstantCntrl() {
        }
    }

    static String helloMessage(String name) {
        // A null name gives "Hello null!".
        return "Hello " + name + "!";
    }

    static List<Integer> resultLengths(List<String> results) {
        return results.stream().map(String::length).collect(Collectors.toList());
    }

    static List<String> cmpResults(List<String> results) {
        // A copy, so later changes to the results do not show in it.
        return new ArrayList<>(results);
    }

    static Person firstPerson(List<Person> people) {
        // An empty list gives null.
        return people.isEmpty() ? null : people.get(0);
    }

    /** The page's button: counts the call and adds data to the results. */
    static void call(KnockoutModel model, String data) {
        // One click adds one to the count and appends data, duplicates included.
        model.setCallbackCount(model.getCallbackCount() + 1);
        model.getResults().add(data);
    }

    /** The function of a person's row: removes that person. */
    static void removePerson(KnockoutModel model, Person person) {
        // Compares by identity, not equals: an equal twin stays, while every entry of this same
        // instance goes.
        model.getPeople().removeIf(p -> p == person);
    }
}
