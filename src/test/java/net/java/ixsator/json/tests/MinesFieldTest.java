/*
 * Checks the minesweeper model on a page: a new game has the requested size and mine count, and
 * squares show blank until neighbours are counted. The page's button gives 10 by 10 with 10 mines,
 * and typed rows are read, with an unknown state left null. A fixed layout then checks neighbour
 * counts at corners and edges.
 */
package net.java.ixsator.json.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import net.java.ixsator.json.Models;
import net.java.ixsator.json.tests.MinesTest.GameState;
import net.java.ixsator.json.tests.MinesTest.SquareType;

import org.junit.jupiter.api.Test;
import org.netbeans.html.json.spi.Page;

class MinesFieldTest {
    /**
     * Counts the mined squares across all rows.
     */
    private static long mines(Mines game) {
        return game.getRows().stream().flatMap(row -> row.getColumns().stream()).filter(Square::isMine).count();
    }

    @Test
    void gameOnThePage() {
        Page page = new Page();
        Mines game = Models.bind(new Mines(), page.context()).applyBindings();
        // There is no state before init, so fieldShowing is false.
        assertEquals("false", page.shown(game, "fieldShowing"));
        // Width 5, height 4, 3 mines: four rows of five squares each.
        game.init(5, 4, 3);
        assertEquals("true", page.shown(game, "fieldShowing"));
        assertEquals(4, game.getRows().size());
        game.getRows().forEach(row -> assertEquals(5, row.getColumns().size()));
        assertEquals(3, mines(game));

        Row row = game.getRows().get(0);
        page.shown(game, "rows");
        page.shown(row, "columns");
        // A square without a mine, so computeMines will give it a count.
        Square square = row.getColumns().stream().filter(s -> !s.isMine()).findFirst().get();
        // UNKNOWN shows a blank and the style "unknown".
        assertEquals("\" \"", page.shown(square, "html"));
        assertEquals("\"unknown\"", page.shown(square, "style"));
        game.computeMines();
        // After counting, html is the count 1 to 8, or a blank for none; the quotes of the shown
        // JSON are stripped before comparing.
        assertEquals(MinesTest.SquareModel.html(square.getState()), page.shown(square, "html").replace("\"", ""));
        assertEquals("\"" + square.getState().name().toLowerCase() + "\"", page.shown(square, "style"));

        page.click(game, "normalSize", null);
        assertEquals(10, game.getRows().size());
        game.getRows().forEach(r -> assertEquals(10, r.getColumns().size()));
        assertEquals(10, mines(game));

        // Typing raw maps replaces all rows with one row; N_1 becomes that state, while BOGUS
        // leaves the state null instead of failing.
        page.type(game, "rows", new Object[] { Map.of("columns", new Object[] {
            Map.of("state", "N_1", "mine", false), Map.of("state", "BOGUS", "mine", true) }) });
        List<Square> typed = game.getRows().get(0).getColumns();
        assertEquals(1, game.getRows().size());
        assertEquals(SquareType.N_1, typed.get(0).getState());
        assertFalse(typed.get(0).isMine());
        assertNull(typed.get(1).getState());
    }

    @Test
    void neighboursAreCountedAtCornersAndEdges() {
        // Stars are mines; every other square counts the mines among its up to eight neighbours,
        // clipped to the field.
        String[] layout = { "*..*", "....", ".*.." };
        Row[] rows = new Row[layout.length];
        for (int y = 0; y < layout.length; y++) {
            Square[] columns = new Square[layout[y].length()];
            for (int x = 0; x < columns.length; x++) {
                columns[x] = new Square(SquareType.UNKNOWN, layout[y].charAt(x) == '*');
            }
            rows[y] = new Row(columns);
        }
        Mines game = new Mines(GameState.IN_PROGRESS, rows);
        game.computeMines();
        StringBuilder counts = new StringBuilder();
        for (Row row : game.getRows()) {
            for (Square square : row.getColumns()) {
                // Mines keep UNKNOWN and print as a star; every other square prints its ordinal
                // minus N_0's, which is its count.
                counts.append(square.isMine() ? "*" : String.valueOf(square.getState().ordinal() - SquareType.N_0.ordinal()));
            }
            counts.append('/');
        }
        // Worked: row 2, column 3 has three neighbours, none of them mined, so 0; row 1, column 1
        // touches the mines at row 0, column 0 and at row 2, column 1, so 2.
        assertEquals("*11*/2221/1*10/", counts.toString());
    }
}
