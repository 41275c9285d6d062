package net.java.ixsator.json.tests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Definition of {@link Mines}: the minesweeper field. */
public final class MinesTest {
    private MinesTest() {
    }

    /** The state of a game. */
    public enum GameState {
        IN_PROGRESS
    }

    /** What a square shows: not yet uncovered, or its number of neighbouring mines. */
    public enum SquareType {
        UNKNOWN, N_0, N_1, N_2, N_3, N_4, N_5, N_6, N_7, N_8
    }

    /** Definition of {@link Row}. */
    static final class RowModel {
        private RowModel() {
        }
    }

    /** Definition of {@link Square}. */
    static final class SquareModel {
        private SquareModel() {
        }

        /** @return the count for 1 to 8, else a blank */
        static String html(SquareType type) {
            // UNKNOWN and N_0 both show a blank, and for N_3 the ordinal difference gives "3".
            // This depends on N_0 to N_8 staying in count order right after UNKNOWN.
            return type == null || type.ordinal() <= SquareType.N_0.ordinal() ? " " : String.valueOf(type.ordinal() - SquareType.N_0.ordinal());
        }

        /** @return the CSS class of the type */
        static String style(SquareType type) {
            // For example, N_1 gives "n_1" and null gives null.
            return type == null ? null : type.name().toLowerCase();
        }
    }

    static boolean fieldShowing(GameState state) {
        // Any state shows the field; only null hides it.
        return state != null;
    }

    /** A new game: {@code height} rows of {@code width} squares, {@code count} of them mines. */
    static void init(Mines mines, int width, int height, int count) {
        // count must be between 0 and width * height, or subList throws. Mines land on distinct
        // squares, because each index occurs in places only once.
        mines.setState(GameState.IN_PROGRESS);
        List<Integer> places = new ArrayList<>();
        for (int i = 0; i < width * height; i++) {
            places.add(i);
        }
        // Shuffling and then taking the first count indices picks a random set of mined squares.
        Collections.shuffle(places);
        List<Integer> mined = places.subList(0, count);
        List<Row> rows = new ArrayList<>();
        for (int y = 0; y < height; y++) {
            Square[] columns = new Square[width];
            for (int x = 0; x < width; x++) {
                // Indices run row by row: with width 10, row 2, column 3 is 23.
                columns[x] = new Square(SquareType.UNKNOWN, mined.contains(y * width + x));
            }
            rows.add(new Row(columns));
        }
        // The new rows are built in full before the old ones are cleared; the same list is
        // refilled rather than replaced.
        mines.getRows().clear();
        mines.getRows().addAll(rows);
    }

    /** Gives every square without a mine the type of its number of neighbouring mines. */
    static void computeMines(Mines mines) {
        List<Row> rows = mines.getRows();
        for (int y = 0; y < rows.size(); y++) {
            List<Square> columns = rows.get(y).getColumns();
            for (int x = 0; x < columns.size(); x++) {
                // Mines keep their state; only the other squares get a count.
                if (columns.get(x).isMine()) {
                    continue;
                }
                int around = 0;
                // Bounds are clamped, so corner and edge squares count only the neighbours that
                // exist. The square itself falls in the range but is never a mine here.
                for (int ny = Math.max(0, y - 1); ny <= Math.min(rows.size() - 1, y + 1); ny++) {
                    List<Square> near = rows.get(ny).getColumns();
                    // Uses the neighbour row's own length, so rows of different widths are
                    // handled.
                    for (int nx = Math.max(0, x - 1); nx <= Math.min(near.size() - 1, x + 1); nx++) {
                        if (near.get(nx).isMine()) {
                            around++;
                        }
                    }
                }
                // around is 0 to 8 here, which gives N_0 to N_8.
                columns.get(x).setState(SquareType.values()[SquareType.N_0.ordinal() + around]);
            }
        }
    }

    /** The page's button: a new game of 10 by 10 with 10 mines. */
    static void normalSize(Mines mines) {
        init(mines, 10, 10, 10);
    }
}
