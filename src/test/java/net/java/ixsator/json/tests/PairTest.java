/*
 * Tests Pair, a model that holds another Pair as next. It checks the computed bothNames and
 * nextOne on a page, the assignFirstName function, and how next is first created. It also checks a
 * nested chain typed in as maps, and that nextOne is announced again when the middle link changes.
 */
package net.java.ixsator.json.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.java.ixsator.json.Models;

import org.junit.jupiter.api.Test;
import org.netbeans.html.json.spi.Page;

class PairTest {
    private final Page page = new Page();
    /**
     * The chain is P to N to M, so nextOne of the root, two links down, is M.
     */
    private final Pair p = Models.bind(new Pair("P", "p", new Pair("N", "n", new Pair("M", "m", null))), page.context()).applyBindings();

    @Test
    void chainOfPairsOnThePage() {
        assertEquals("M", p.getNextOne().getFirstName());
        p.setLastName("q");
        assertEquals("[\"P\",\"q\"]", page.shown(p, "bothNames"));
        page.click(p, "assignFirstName", "Jo");
        assertEquals("Jo", p.getFirstName());
        assertEquals("[\"Jo\",\"q\"]", page.shown(p, "bothNames"));

        // A Pair built with no arguments creates next on its first read and keeps that same
        // instance, whereas a null passed to the constructor stays null.
        Pair lazy = new Pair();
        Pair next = lazy.getNext();
        assertSame(next, lazy.getNext());
        assertTrue(next.toString().endsWith("\"next\":null}"));
        assertNull(new Pair("a", "b", null).getNext());

        // The inner map has no next key, so the third link in the chain is read as null.
        page.type(p, "next", Map.of("firstName", "A", "lastName", "a", "next", Map.of("firstName", "B")));
        assertEquals("A", p.getNext().getFirstName());
        assertEquals("B", p.getNext().getNext().getFirstName());
        assertNull(p.getNext().getNext().getNext());
    }

    @Test
    void nextOneIsAnnouncedAgainWhenTheMiddleChanges() {
        assertEquals(p.getNext().getNext().toString(), page.shown(p, "nextOne"));
        Pair x = new Pair("X", "x", null);
        // This changes a property of the middle Pair, not of p, yet the page must still show the
        // new nextOne. That works because the read of next during the computation registered p as
        // a dependant of the middle model.
        p.getNext().setNext(x);
        assertEquals(x.toString(), page.shown(p, "nextOne"));
    }
}
