/*
 * Drives a KnockoutModel bound to a page through typing, clicks and shown values. It checks the
 * greeting, the call counter and results, result lengths, the first person, and removal by
 * identity. It also covers the archetype already living in the page's context and the refusal of a
 * name that is not a choice.
 */
package net.java.ixsator.json.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import net.java.ixsator.json.Models;

import org.junit.jupiter.api.Test;
import org.netbeans.html.json.spi.Page;

class KnockoutModelTest {
    private final Page page = new Page();
    /**
     * JUnit creates a new instance for each test, so each test starts with a fresh page and model.
     */
    private final KnockoutModel model = Models.bind(new KnockoutModel(), page.context()).applyBindings();

    @Test
    void knockoutModelOnThePage() {
        page.type(model, "name", "World");
        // Shown values are JSON, so the greeting comes back quoted.
        assertEquals("\"Hello World!\"", page.shown(model, "helloMessage"));
        page.click(model, "call", "a");
        page.click(model, "call", "abc");
        assertEquals(2, model.getCallbackCount());
        assertEquals(List.of("a", "abc"), model.getResults());
        // The lengths of "a" and "abc" are 1 and 3.
        assertEquals("[1,3]", page.shown(model, "resultLengths"));
        assertEquals("[\"a\",\"abc\"]", page.shown(model, "cmpResults"));

        Person ada = new Person("Ada", null, null, null);
        Person alan = new Person("Alan", null, null, null);
        model.getPeople().addAll(List.of(ada, alan));
        // A person is shown as its toString text.
        assertEquals(ada.toString(), page.shown(model, "firstPerson"));
        page.click(model, "removePerson", ada);
        assertEquals(List.of(alan), model.getPeople());
        assertEquals(alan.toString(), page.shown(model, "firstPerson"));

        ArchetypeData lazy = model.getArchetype();
        // The archetype already lives in the page's context, so bind returns the same instance.
        assertSame(lazy, Models.bind(lazy, page.context()));
        page.type(model, "archetype", Map.of("artifactId", "a", "groupId", "g", "version", "1"));
        assertEquals("g", model.getArchetype().getGroupId());
        // Typing one string into the results list leaves just that one entry, replacing "a" and
        // "abc".
        page.type(model, "results", "x");
        assertEquals(List.of("x"), model.getResults());
        page.type(model, "choice", "B");
        assertEquals(KnockoutTest.Choice.B, model.getChoice());
    }

    @Test
    void removePersonRemovesTheClickedPersonNotAnEqualOne() {
        Person first = new Person("Ada", null, null, null);
        Person twin = new Person("Ada", null, null, null);
        model.getPeople().addAll(List.of(first, twin));
        // removePerson matches by identity, so of two persons with the same values only the
        // clicked twin goes.
        page.click(model, "removePerson", twin);
        assertEquals(1, model.getPeople().size());
        assertSame(first, model.getPeople().get(0));
    }

    @Test
    void nameThatIsNoChoiceIsRefused() {
        model.setChoice(KnockoutTest.Choice.A);
        // An unknown name throws and leaves the choice A, both in the model and on the page.
        assertThrows(IllegalArgumentException.class, () -> page.type(model, "choice", "C"));
        assertEquals(KnockoutTest.Choice.A, model.getChoice());
        assertEquals("\"A\"", page.shown(model, "choice"));
    }
}
