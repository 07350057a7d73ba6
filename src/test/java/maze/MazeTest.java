/*
 * Builds twenty mazes at each of three grid sizes and runs one check on every build. A
 * breadth-first walk from cell (0,0) along passable directions must reach every cell. No passable
 * side may point off the grid. Each edge shared by two neighbours must be open on both sides or on
 * neither. Cells are read row first, as cells.get(row).get(column), while walk positions are held
 * as {column, row}.
 */
package maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import org.junit.Test;

/**
 * Mazes built as GameController builds them: codes right 1, down 2, left 3, up 4.
 */
public class MazeTest {

    /**
     * Each pair is {columns, rows}; the 13 by 17 grid is not square, so swapped row and column
     * indices would fail.
     */
    private static final int[][] sizes = {{10, 10}, {13, 17}, {20, 20}};
    /**
     * Each size is built this many times, so a check that depends on how a build turns out is
     * tried more than once.
     */
    private static final int builds = 20;

    private interface CellCheck {
        void check(ArrayList<ArrayList<Cell>> cells, int columns, int rows);
    }

    private void forEachMaze(CellCheck check){
        for (int[] size : sizes){
            for (int i = 0; i < builds; i++){
                check.check(new Maze(size[0], size[1], 1, 2, 3, 4, 0, 0, 128).getCells(), size[0], size[1]);
            }
        }
    }

    @Test
    public void everyCellIsReachableFromTheStart(){
        forEachMaze((cells, columns, rows) -> {
            boolean[][] seen = new boolean[rows][columns];
            ArrayDeque<int[]> queue = new ArrayDeque<>();
            queue.add(new int[]{0, 0});
            seen[0][0] = true;
            int reached = 1;
            while (!queue.isEmpty()){
                int[] at = queue.poll();
                for (int code : cells.get(at[1]).get(at[0]).getPassableDirections()){
                    // Maps a code to a step: at {2, 3}, code 1 gives {3, 3} and code 4 gives {2,
                    // 2}. No bounds check is made, so a side leading off the grid would throw
                    // here.
                    int c = at[0] + (code == 1 ? 1 : code == 3 ? -1 : 0);
                    int r = at[1] + (code == 2 ? 1 : code == 4 ? -1 : 0);
                    if (!seen[r][c]){
                        seen[r][c] = true;
                        reached++;
                        queue.add(new int[]{c, r});
                    }
                }
            }
            // A cell counts once because it is marked seen when queued; a 10 by 10 maze must reach
            // 100.
            assertEquals(columns * rows, reached);
        });
    }

    @Test
    public void noPassableSideLeadsOffTheGrid(){
        forEachMaze((cells, columns, rows) -> {
            for (int r = 0; r < rows; r++){
                for (int c = 0; c < columns; c++){
                    ArrayList<Integer> passable = cells.get(r).get(c).getPassableDirections();
                    // Reads as an implication: a cell in the last column must not list right as
                    // passable.
                    assertTrue(c < columns - 1 || !passable.contains(1));
                    assertTrue(r < rows - 1 || !passable.contains(2));
                    assertTrue(c > 0 || !passable.contains(3));
                    assertTrue(r > 0 || !passable.contains(4));
                }
            }
        });
    }

    @Test
    public void wallFlagsAgreeOnBothSidesOfAnEdge(){
        forEachMaze((cells, columns, rows) -> {
            for (int r = 0; r < rows; r++){
                for (int c = 0; c < columns; c++){
                    if (c + 1 < columns){
                        assertEquals(cells.get(r).get(c).isOpenRight(), cells.get(r).get(c + 1).isOpenLeft());
                    }
                    if (r + 1 < rows){
                        assertEquals(cells.get(r).get(c).isOpenDown(), cells.get(r + 1).get(c).isOpenUp());
                    }
                }
            }
        });
    }
}
