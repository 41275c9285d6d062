/*
 * Tests Person shown inside a bound KnockoutModel: the computed fullName with trimmed parts,
 * setFullName splitting at a space, and the changeSex function. It also checks address creation
 * and binding, people typed in as maps, and JSON output that parses back to the typed input. Last
 * come People's lists, with clone and equality.
 */
package net.java.ixsator.json.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.List;
import java.util.Map;

import net.java.ixsator.json.Models;

import org.junit.jupiter.api.Test;
import org.netbeans.html.json.spi.Page;

class PersonTest {
    private final Page page = new Page();
    private final KnockoutModel model = Models.bind(new KnockoutModel(), page.context()).applyBindings();

    @Test
    void personShownInsideABoundModelFollowsItsChanges() throws Exception {
        Person ada = new Person("Ada", null, Sex.FEMALE, null);
        // Adding ada to the bound model's list is what puts her on the page, so her properties can
        // be read with shown.
        model.getPeople().add(ada);
        ada.setLastName("Lovelace");
        assertEquals("\"Ada Lovelace\"", page.shown(ada, "fullName"));
        // The padded first name is shown trimmed in fullName as "Augusta Lovelace".
        ada.setFirstName("  Augusta ");
        assertEquals("\"Augusta Lovelace\"", page.shown(ada, "fullName"));
        // "Grace Hopper" is split at the space into first name "Grace" and last name "Hopper".
        ada.setFullName("Grace Hopper");
        assertEquals("Hopper", ada.getLastName());
        assertEquals("\"Grace\"", page.shown(ada, "firstName"));
        page.click(ada, "changeSex", null);
        assertEquals(Sex.MALE, ada.getSex());
        assertEquals("\"male\"", page.shown(ada, "sexType"));

        Person fresh = Models.bind(new Person(), page.context());
        Address address = fresh.getAddress();
        assertSame(address, fresh.getAddress());
        // Binding the address to the context it is already in gives back the same object rather
        // than a copy.
        assertSame(address, Models.bind(address, page.context()));
        assertNull(ada.getAddress());

        Map<String, Object> alan = Map.of("firstName", "Alan", "lastName", "Turing", "sex", "MALE", "address", Map.of("place", "Wilmslow"));
        // The script hands a list as an Object[], here of one map, which replaces the people list.
        page.type(model, "people", new Object[] { alan });
        Person typed = model.getPeople().get(0);
        assertEquals("Wilmslow", typed.getAddress().getPlace());
        // Reading toString back gives exactly the typed map, so enums are written by name and the
        // nested address is included.
        assertEquals(alan, new ObjectMapper().readValue(typed.toString(), Map.class));

        People people = new People(typed);
        people.getNicknames().add("Prof");
        people.getAge().add(41);
        people.getSex().add(Sex.MALE);
        assertEquals(Map.of("info", List.of(alan), "nicknames", List.of("Prof"), "age", List.of(41), "sex", List.of("MALE")),
            new ObjectMapper().readValue(people.toString(), Map.class));
        People older = people.clone();
        assertEquals(people, older);
        // The clone starts equal, but its age list is separate: changing it makes the two differ.
        older.getAge().set(0, 42);
        assertNotEquals(people, older);
    }

    @Test
    void fullNameWithoutSpaceIsTheFirstNameAlone() {
        Person person = new Person("Ada", "Lovelace", null, null);
        // With no space in the full name, all of it becomes the first name and the last name is
        // cleared to null.
        person.setFullName("Plato");
        assertEquals("Plato", person.getFirstName());
        assertNull(person.getLastName());
        assertEquals("Plato", person.getFullName());
    }

    @Test
    void unknownSexNameLeavesSexNull() {
        // A single map, not an array, still replaces the list with one person. The unknown name
        // "ROBOT" leaves sex null while the other fields are still read.
        page.type(model, "people", Map.of("firstName", "Robby", "sex", "ROBOT"));
        Person robot = model.getPeople().get(0);
        assertEquals("Robby", robot.getFirstName());
        assertNull(robot.getSex());
    }
}
