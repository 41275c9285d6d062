package net.java.ixsator.json.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.List;
import java.util.Map;

import net.java.ixsator.BrwsrCtx;
import net.java.ixsator.json.Models;

import org.junit.jupiter.api.Test;
import org.netbeans.html.json.spi.Page;

class PlainModelsTest {
    private static final ObjectMapper JSON = new ObjectMapper();

    @Test
    void plainModelsKeepWriteCopyAndShowTheirValues() throws Exception {
        Fullname ada = new Fullname();
        ada.setFirstName("Ada");
        ada.setLastName("Lovelace");
        GC gc = new GC(ada, new Fullname("Alan", "Turing"));
        NameAndValue nv = new NameAndValue("n", 1L << 40, (byte) -3);
        ArchetypeData arch = new ArchetypeData("a", "g", "1.0", "n", "d", "u");
        arch.setUrl("v");

        assertEquals("Lovelace", ada.getLastName());
        assertEquals("v", arch.getUrl());
        assertEquals(List.of(Map.of("firstName", "Ada", "lastName", "Lovelace"), Map.of("firstName", "Alan", "lastName", "Turing")),
            JSON.readValue(gc.toString(), Map.class).get("all"));
        assertEquals(Map.of("name", "n", "value", 1L << 40, "small", -3), JSON.readValue(nv.toString(), Map.class));
        assertEquals("v", JSON.readValue(arch.toString(), Map.class).get("url"));

        ConstantModel constant = new ConstantModel().assignDoubleValue(1.5).assignStringValue("s").assignBoolValue(true).assignIntArray(1, 2, 3);
        Page page = new Page();
        ConstantModel shown = Models.bind(constant, page.context()).applyBindings();
        shown.assignIntArray(4).assignStringValue("t").assignDoubleValue(2).assignBoolValue(false);
        assertEquals(List.of(4), shown.getIntArray());
        assertEquals("t", shown.getStringValue());
        assertEquals("1.5", page.shown(shown, "doubleValue"));
        assertEquals("\"s\"", page.shown(shown, "stringValue"));
        assertEquals("true", page.shown(shown, "boolValue"));
        assertEquals("[1,2,3]", page.shown(shown, "intArray"));

        for (Object model : List.of(ada, gc, nv, arch, constant)) {
            Object copy = Models.bind(model, new BrwsrCtx(null));
            assertNotSame(model, copy);
            assertEquals(model, copy);
            assertEquals(model.hashCode(), copy.hashCode());
        }
        assertEquals(gc, gc.clone());
        NameAndValue other = nv.clone();
        other.setSmall((byte) 4);
        assertNotEquals(nv, other);
        assertNotEquals(nv.hashCode(), other.hashCode());
        ConstantModel changed = constant.clone().assignIntArray(1, 2);
        assertNotEquals(constant, changed);
        assertNotEquals(constant.hashCode(), changed.hashCode());
    }

    @Test
    void toJSONEscapesQuotesBackslashesAndControlCharacters() throws Exception {
        String odd = "say \"hi\" \\ \n\tend\u0001 \u017e";
        Map<?, ?> back = JSON.readValue(new Fullname(odd, null).toString(), Map.class);
        assertEquals(odd, back.get("firstName"));
        assertNull(back.get("lastName"));
    }

    @Test
    void cloneIntoAnotherContextStaysIndependent() {
        GC gc = new GC(new Fullname("Ada", "Lovelace"));
        GC copy = Models.bind(gc, new Page().context());
        copy.getAll().get(0).setFirstName("Grace");
        copy.getAll().add(new Fullname());
        assertEquals(1, gc.getAll().size());
        assertEquals("Ada", gc.getAll().get(0).getFirstName());
    }
}
