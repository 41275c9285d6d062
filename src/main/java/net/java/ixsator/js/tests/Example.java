/*
 * Runs three demonstrations in turn. It binds a greeting model to a page, types a name and prints
 * the derived message. It binds a minesweeper model, clicks its new-game button, counts neighbours
 * and prints the field row by row. Last, with an engine active, it calls Bodies.sum through the
 * script dispatcher.
 */
package net.java.ixsator.js.tests;

import java.io.Closeable;

import net.java.ixsator.json.Models;
import net.java.ixsator.json.tests.KnockoutModel;
import net.java.ixsator.json.tests.Mines;
import net.java.ixsator.json.tests.Row;
import net.java.ixsator.json.tests.Square;

import org.netbeans.html.boot.spi.Engine;
import org.netbeans.html.boot.spi.Fn;
import org.netbeans.html.json.spi.Page;

/** Does the hosts' part, with the stand-in page and engine: binds models and calls into Java. */
public final class Example {
    private Example() {
    }

    public static void main(String... args) throws Throwable {
        Page page = new Page();
        // bind gives the model as it lives in the page's context, a copy unless it already lives
        // there, and applyBindings is called on that result so that the later typing reaches it.
        KnockoutModel hello = Models.bind(new KnockoutModel(), page.context()).applyBindings();
        page.type(hello, "name", "World");
        System.out.println("helloMessage: " + page.shown(hello, "helloMessage"));

        Mines mines = Models.bind(new Mines(), page.context()).applyBindings();
        page.click(mines, "normalSize", null);
        // Needed after the click, because the new game leaves every square UNKNOWN, which prints
        // as a blank; mined squares stay UNKNOWN and still print blank afterwards.
        mines.computeMines();
        for (Row row : mines.getRows()) {
            StringBuilder line = new StringBuilder("|");
            for (Square square : row.getColumns()) {
                line.append(square.getHtml());
            }
            System.out.println(line.append('|'));
        }

        Engine engine = new Engine();
        // The dispatcher is looked up and used only while the engine is active inside this block.
        try (Closeable active = Fn.activate(engine)) {
            System.out.println("Bodies.sum(2, 3) = " + $JsCallbacks$.VM.current().net_java_ixsator_js_tests_Bodies$sum$II(2, 3));
        }
    }
}
