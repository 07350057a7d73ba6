/*
 * Generates a random maze over a grid of Cell objects, all inside the constructor. generate builds
 * the grid, then runs whole-grid passes through applyMode, each followed by syncWalls so the two
 * cells sharing a side agree; these passes repeat until carveSquare matches nothing. A
 * breadth-first flood from cell (0, 0) via expandFrontier then marks reached cells, and one side
 * flag between a reached and an unreached cell is flipped at random, round after round, until
 * collectCandidates finds no such side. Callers then read the grid with getCells, tag cells
 * through assignCellId and turn an id into pixel bounds with getCellBounds.
 */
package maze;

import java.util.ArrayList;
import java.util.Random;

/**
 * Builds a random grid maze at construction. Direction codes map to sides the same way throughout:
 * directionRight is column + 1, directionLeft column - 1, directionDown row + 1, directionUp row - 1.
 */
public class Maze {
    /**
     * Grid size; generate builds rows lists of columns cells each, and every loop in this class is
     * bounded by these two values.
     */
    private int columns = 0;
    private int rows = 0;
    private int startRow = 0;
    private int startColumn = 0;
    private int directionRight = 0;
    private int directionDown = 0;
    private int directionLeft = 0;
    private int directionUp = 0;
    /**
     * cellSize, offsetX and offsetY are read only by getCellBounds to turn a grid position into
     * pixel values.
     */
    private int cellSize = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private int endRow = 0;
    private int endColumn = 0;
    /**
     * Outer list is rows and inner list is columns, so a cell is reached as cells.get(y).get(x)
     * throughout.
     */
    private ArrayList<ArrayList<Cell>> cells = new ArrayList<>();
    /**
     * Cells reached in the current flood step; on a continuing step it is replaced by a copy of
     * nextFrontier.
     */
    private ArrayList<Position> frontier = new ArrayList<>();
    /**
     * Cells newly marked visited during the current step, which become the frontier of the next
     * step.
     */
    private ArrayList<Position> nextFrontier = new ArrayList<>();
    /**
     * Filled by collectCandidates during a modeFindCandidates pass; entries are only appended, so
     * generate clears it before each pass.
     */
    private ArrayList<Opening> candidates = new ArrayList<>();
    /**
     * Selectors passed to applyMode; each picks the per-cell step run across the grid.
     */
    final int modeRandomizeWalls = 1;
    final int modeRemoveRandomWall = 2;
    final int modeCarveSingle = 3;
    final int modeCarvePair = 4;
    final int modeDeadEndFix = 5;
    final int modeResetVisited = 6;
    final int modeFindCandidates = 7;

    /**
     * In the first loop of generate it holds carveSquare's pass result; in the flood loop it is
     * true only for the first expandFrontier call, making that call restart from (0, 0).
     */
    private boolean pending = false;
    private int chosenIndex = 0;

    /**
     * Source of every random choice; it is created without a seed, so each Maze comes out
     * different.
     */
    Random random;

    /**
     * Fields are assigned before generate runs because generate reads the grid size and the
     * direction codes.
     */
    public Maze(int columns, int rows, int directionRight, int directionDown, int directionLeft, int directionUp, int offsetX, int offsetY, int cellSize){
            this.columns = columns;
            this.rows = rows;
            this.directionRight = directionRight;
            this.directionDown = directionDown;
            this.directionLeft = directionLeft;
            this.directionUp = directionUp;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.cellSize = cellSize;
            random = new Random();
            generate();
    }

    private void generate(){

        // The four booleans passed to each Cell are true for the sides that have a neighbor inside
        // the grid, in the order right, left, down, up, for grids of at least two rows and
        // columns. Corners are tested before edges so a corner gets two false values; for example
        // the top-left cell gets true, false, true, false.
        for (int r = 0; r < rows; r++){
            ArrayList<Cell> tempRow = new ArrayList<>();
            for (int c = 0; c < columns; c++){
                if (c == 0 && r == 0) {
                    tempRow.add(c, new Cell(true, false, true, false, c, r, directionRight, directionDown, directionLeft, directionUp));
                }else if (c == 0 && r >= rows - 1){
                    tempRow.add(c, new Cell(true, false, false, true, c, r, directionRight, directionDown, directionLeft, directionUp));
                }else if (r == 0 && c >= columns - 1) {
                    tempRow.add(c, new Cell(false, true, true, false, c, r, directionRight, directionDown, directionLeft, directionUp));
                }else if (c == 0){
                    tempRow.add(c, new Cell(true, false, true, true, c, r, directionRight, directionDown, directionLeft, directionUp));
                }else if (r == 0){
                    tempRow.add(c, new Cell(true, true, true, false, c, r, directionRight, directionDown, directionLeft, directionUp));
                }else if (c >= columns - 1 && r >= rows - 1){
                    tempRow.add(c, new Cell(false, true, false, true, c, r, directionRight, directionDown, directionLeft, directionUp));
                }else if (c >= columns - 1) {
                    tempRow.add(c, new Cell(false, true, true, true, c, r, directionRight, directionDown, directionLeft, directionUp));
                }else if (r >= rows - 1) {
                    tempRow.add(c, new Cell(true, true, false, true, c, r, directionRight, directionDown, directionLeft, directionUp));
                }else {
                    tempRow.add(c, new Cell(true, true, true, true, c, r, directionRight, directionDown, directionLeft, directionUp));
                }
            }
            cells.add(r, tempRow);
        }

        // One pass that may set right and down flags to false at random; its result seeds the
        // repair loop below.
        applyMode(modeRandomizeWalls);

        // Each round runs the three single-cell passes and then carveSquare over every 2 by 2
        // block; the loop stops only after a round in which no block matched carveSquare's test.
        do {
            pending = false;

            applyMode(modeDeadEndFix);
            applyMode(modeRemoveRandomWall);
            applyMode(modeCarveSingle);

            pending = applyMode(modeCarvePair);
        } while (pending);

        //flood from (0, 0) and reopen one wall toward an unreached cell until every cell is reached
        boolean reopened;
        // Each round re-floods from (0, 0), then flips the flag of one randomly chosen side that
        // joins an unreached cell to a reached one; rounds continue until collectCandidates finds
        // no such side.
        do {
            pending = true;
            boolean expanded;
            // The first call restarts because pending is true and later calls continue from
            // nextFrontier; the loop ends on a step that reaches no new cell, leaving visited set
            // on the cells reachable through getPassableDirections.
            do {
                expanded = expandFrontier(pending);
                pending = false;
            } while (expanded);
            candidates.clear();

            if (applyMode(modeFindCandidates).equals(true)) {
                // nextInt is reached only when at least one Opening was added, so its bound is
                // positive.
                chosenIndex = random.nextInt(candidates.size());
                // The chosen side is set to false on the cell the Opening names; syncWalls then
                // copies the false to the neighbor's matching side.
                cells.get(candidates.get(chosenIndex).getRow()).get(candidates.get(chosenIndex).getColumn()).setOpen(candidates.get(chosenIndex).getDirection(), false);
                syncWalls();
                reopened = true;
            } else {
                reopened = false;
            }
        } while (reopened);

        // Every cell leaves generation with its visited flag cleared.
        applyMode(modeResetVisited);
        finalizeWalls();
    }

    /**
     * Sets the corner flag on each cell whose flag is false on at least one horizontal side that
     * has a neighbor and on at least one vertical side that has a neighbor; this method only ever
     * sets it, never clears it.
     */
    private void finalizeWalls(){
        for (int y = 0; y < rows; y++){
            for (int x = 0; x < columns; x++){
                //mark cells closed toward a neighbor on a horizontal and on a vertical side
                if (((!cells.get(y).get(x).isOpenLeft().equals(true) && !cells.get(y).get(x).hasLeftNeighbor().equals(false)) ||
                     (!cells.get(y).get(x).isOpenRight().equals(true) && !cells.get(y).get(x).hasRightNeighbor().equals(false))) &&
                    ((!cells.get(y).get(x).isOpenUp().equals(true) && !cells.get(y).get(x).hasUpNeighbor().equals(false)) ||
                     (!cells.get(y).get(x).isOpenDown().equals(true) && !cells.get(y).get(x).hasDownNeighbor().equals(false)))
                ) {
                    cells.get(y).get(x).setCorner(true);
                }
            }
        }
    }

    /**
     * Checks the 2 by 2 block whose top-left cell is (x, y): if the four inner sides read as false
     * from the top-left and bottom-right cells, all eight inner flags become true. Both cells of
     * each side are set because syncWalls only spreads false values, so a lone true would be
     * reverted. x + 1 and y + 1 must be inside the grid, which applyMode ensures for
     * modeCarvePair.
     */
    private Boolean carveSquare(int x, int y){
        Boolean carved = false;

        if (cells.get(y).get(x).isOpenRight().equals(false) && cells.get(y).get(x).isOpenDown().equals(false) &&
                cells.get(y + 1).get(x + 1).isOpenUp().equals(false) && cells.get(y + 1).get(x + 1).isOpenLeft().equals(false)) {
            cells.get(y).get(x).setOpenRight(true);
            cells.get(y).get(x + 1).setOpenLeft(true);

            cells.get(y).get(x).setOpenDown(true);
            cells.get(y + 1).get(x).setOpenUp(true);

            cells.get(y).get(x + 1).setOpenDown(true);
            cells.get(y + 1).get(x + 1).setOpenUp(true);

            cells.get(y + 1).get(x).setOpenRight(true);
            cells.get(y + 1).get(x + 1).setOpenLeft(true);

            carved = true;
        }

        return carved;
    }

    private void clearVisited(int x, int y){
        cells.get(y).get(x).setVisited(false);
    }

    /**
     * Runs the chosen step on each cell in row-major order, then syncs shared sides once more.
     * Returns true if any cell's step reported success; the randomize, dead-end and reset modes
     * never report, so they return false.
     */
    private Boolean applyMode(int mode){
        Boolean success = false;
        int isTwoWallMode = 0;

        // carveSquare reads the cells to the right and below, so for that mode the last row and
        // column are excluded. Example: 5 columns and 4 rows visit x 0 to 3 and y 0 to 2.
        if (mode == modeCarvePair){
            isTwoWallMode = 1;
        }

        for (int y = 0; y < rows - isTwoWallMode; y++){
            for (int x = 0; x < columns - isTwoWallMode; x++){

                if (mode == modeRandomizeWalls){
                    randomlyRemoveWalls(x, y);
                }else if (mode == modeRemoveRandomWall){
                    if (removeRandomWall(x, y).equals(true)){ success = true; }
                }else if (mode == modeCarveSingle){
                    if (removeOneWall(x, y).equals(true)){ success = true; }
                }else if (mode == modeCarvePair){
                    if (carveSquare(x, y).equals(true)){ success = true; }
                }else if (mode == modeDeadEndFix){
                    restoreWalls(x, y);
                }else if(mode == modeResetVisited){
                    clearVisited(x, y);
                }else if(mode == modeFindCandidates){
                    if (collectCandidates(x, y).equals(true)){
                        success = true;
                    }
                }

            }
        }

        syncWalls();

        return success;
    }

    /**
     * Makes each shared side agree by spreading false: if either cell holds false for the side
     * between them, both end false, and a side stays true only when both cells held true. One
     * row-major pass is enough because a spread false touches only the pair sharing that side; the
     * bound checks skip the grid edges.
     */
    private void syncWalls(){
        for (int r = 0; r < rows; r++){
            for (int c = 0; c < columns; c++){

                if (cells.get(r).get(c).isOpenRight().equals(false)){
                    if (columns > c + 1) {
                        cells.get(r).get(c + 1).setOpenLeft(false);
                    }
                }

                if (cells.get(r).get(c).isOpenDown().equals(false)){
                    if (rows > r + 1) {
                        cells.get(r + 1).get(c).setOpenUp(false);
                    }
                }

                if (cells.get(r).get(c).isOpenLeft().equals(false)){
                    cells.get(r).get(c).setOpenLeft(false);
                    if (c - 1 >= 0) {
                        cells.get(r).get(c - 1).setOpenRight(false);
                    }
                }

                if (cells.get(r).get(c).isOpenUp().equals(false)){
                    cells.get(r).get(c).setOpenUp(false);
                    if (r - 1 >= 0) {
                        cells.get(r - 1).get(c).setOpenDown(false);
                    }
                }

            }
        }
    }

    /**
     * Loops over a copy of the getOpenDirections list; only entries equal to directionRight or
     * directionDown can be set to false, while left and up sides change only through the
     * neighbor's own right and down draws and syncWalls.
     */
    private void randomlyRemoveWalls(int x, int y){
        ArrayList<Integer> newWalls = new ArrayList<>();
        newWalls = (ArrayList<Integer>)cells.get(y).get(x).getOpenDirections().clone();

        for (int i = 0; i < newWalls.size(); i++){

            // nextInt(30) > 20 holds for 21 to 29, 9 chances in 30. Only the right and down codes
            // are considered.
            if (newWalls.get(i) == directionRight && random.nextInt(30) > 20){
                cells.get(y).get(x).setOpen(directionRight, false);
            }else if (newWalls.get(i) == directionDown && random.nextInt(30) > 20){
                cells.get(y).get(x).setOpen(directionDown, false);
            }

        }
        syncWalls();
    }

    /**
     * Acts only on cells whose getNeighborDirections list has two entries: for each listed
     * direction the cell's own flag is set to false, and syncWalls copies it to the neighbor.
     */
    private void restoreWalls(int x, int y){

        if (cells.get(y).get(x).getNeighborDirections().size() == 2){

            for (int i = 0; i < cells.get(y).get(x).getNeighborDirections().size(); i++){
                if (cells.get(y).get(x).getNeighborDirections().get(i) == directionRight){
                    cells.get(y).get(x).setOpenRight(false);
                }else if (cells.get(y).get(x).getNeighborDirections().get(i) == directionDown){
                    cells.get(y).get(x).setOpenDown(false);
                }else if (cells.get(y).get(x).getNeighborDirections().get(i) == directionLeft){
                    cells.get(y).get(x).setOpenLeft(false);
                }else if (cells.get(y).get(x).getNeighborDirections().get(i) == directionUp){
                    cells.get(y).get(x).setOpenUp(false);
                }
            }
        }
        syncWalls();
    }

    /**
     * When getOpenDirections and getNeighborDirections have the same length, one entry of the
     * first list is chosen at random and its flag set to false; success reports whether that
     * happened. Only the sizes of the lists are compared, not their contents.
     */
    private Boolean removeRandomWall(int x, int y){
        Boolean success = false;
        ArrayList<Integer> wallClone = new ArrayList<>();
        wallClone = (ArrayList<Integer>)cells.get(y).get(x).getOpenDirections().clone();
        ArrayList<Integer> emptyClone = new ArrayList<>();
        emptyClone = (ArrayList<Integer>)cells.get(y).get(x).getNeighborDirections().clone();

        if (wallClone.size() == emptyClone.size()){
            int wall = wallClone.get(random.nextInt(wallClone.size()));
            cells.get(y).get(x).setOpen(wall, false);
            success = true;
        }

        syncWalls();

        return success;
    }

    /**
     * For an unvisited cell, adds one Opening per side whose flag is true and whose neighbor was
     * visited by the last flood, so a single cell can offer up to four sides. Returns whether
     * anything was added.
     */
    private Boolean collectCandidates(int x, int y){
        Boolean success = false;

        if (cells.get(y).get(x).isVisited().equals(false)){

            if (cells.get(y).get(x).isOpenLeft().equals(true) && cells.get(y).get(x - 1).isVisited().equals(true)) {
                success = true;
                candidates.add(new Opening(x, y, directionLeft));
            }

            if (cells.get(y).get(x).isOpenRight().equals(true) && cells.get(y).get(x + 1).isVisited().equals(true)) {
                success = true;
                candidates.add(new Opening(x, y, directionRight));
            }

            if (cells.get(y).get(x).isOpenUp().equals(true) && cells.get(y - 1).get(x).isVisited().equals(true)) {
                success = true;
                candidates.add(new Opening(x, y, directionUp));
            }

            if (cells.get(y).get(x).isOpenDown().equals(true) && cells.get(y + 1).get(x).isVisited().equals(true)) {
                success = true;
                candidates.add(new Opening(x, y, directionDown));
            }
        }

        return success;
    }

    /**
     * Acts when getNeighborDirections has exactly one more entry than getOpenDirections. With
     * three neighbors a random entry of getOpenDirections is set to false; with four, the first
     * false flag found in the order right, left, up, down is copied to the opposite side. For
     * other neighbor counts nothing changes, yet success is still true.
     */
    private Boolean removeOneWall(int x, int y){
        Boolean success = false;
        ArrayList<Integer> wallClone = new ArrayList<>();
        wallClone = (ArrayList<Integer>)cells.get(y).get(x).getOpenDirections().clone();
        ArrayList<Integer> emptyClone = new ArrayList<>();
        emptyClone = (ArrayList<Integer>)cells.get(y).get(x).getNeighborDirections().clone();

        if (emptyClone.size() - wallClone.size() == 1) {

            if (emptyClone.size() == 3){
                int wall = wallClone.get(random.nextInt(wallClone.size()));
                cells.get(y).get(x).setOpen(wall, false);
            }

            else if (emptyClone.size() == 4){
                // Example: right is false, so left is set false too and the later branches are
                // skipped, leaving false on both sides of the horizontal axis.
                if (cells.get(y).get(x).isOpenRight().equals(false)){
                    cells.get(y).get(x).setOpenLeft(false);
                }else if (cells.get(y).get(x).isOpenLeft().equals(false)){
                    cells.get(y).get(x).setOpenRight(false);
                }else if (cells.get(y).get(x).isOpenUp().equals(false)){
                    cells.get(y).get(x).setOpenDown(false);
                }else if (cells.get(y).get(x).isOpenDown().equals(false)){
                    cells.get(y).get(x).setOpenUp(false);
                }
            }

            success = true;
        }

        syncWalls();

        return success;
    }

    /**
     * Advances the flood fill by one step.
     * If restart is true the visited flags are cleared and the search starts
     * again from cell (0, 0); otherwise it continues from the cells reached
     * in the previous step. Every unvisited cell reachable through an open
     * side is marked visited and becomes part of the next frontier.
     *
     * @param restart whether to start the search again from cell (0, 0)
     * @return whether or not any new cell was reached
     */
    private Boolean expandFrontier(Boolean restart){
        Boolean frontierChanged = false;

        if (restart.equals(true)){
            // Clears every visited flag; applyMode also runs syncWalls as part of this.
            applyMode(modeResetVisited);

            frontier.clear();

            frontier.add(new Position(0, 0));
            cells.get(0).get(0).setVisited(true);
        }else{
            frontier.clear();
            // The copy is taken before nextFrontier is cleared below; pointing both fields at the
            // same list would empty the frontier being read.
            frontier = (ArrayList<Position>)nextFrontier.clone();
        }

        nextFrontier.clear();

        if (frontier.size() > 0) {

            for (int i = 0; i < frontier.size(); i++){

                // For each passable direction of a frontier cell, the neighbor there is marked
                // visited and queued only if it was not visited yet, so each cell joins
                // nextFrontier at most once per flood.
                for (int j = 0; j < cells.get(frontier.get(i).getRow()).get(frontier.get(i).getColumn()).getPassableDirections().size(); j++){

                    if (cells.get(frontier.get(i).getRow()).get(frontier.get(i).getColumn()).getPassableDirections().get(j).equals(directionRight)) {

                        if (cells.get(frontier.get(i).getRow()).get(frontier.get(i).getColumn() + 1).isVisited().equals(false)) {
                            frontierChanged = true;
                            cells.get(frontier.get(i).getRow()).get(frontier.get(i).getColumn() + 1).setVisited(true);
                            // Position takes column first, the reverse of the cells index order.
                            nextFrontier.add(new Position(frontier.get(i).getColumn() + 1, frontier.get(i).getRow()));
                        }

                    }else if (cells.get(frontier.get(i).getRow()).get(frontier.get(i).getColumn()).getPassableDirections().get(j).equals(directionLeft)){

                        if (cells.get(frontier.get(i).getRow()).get(frontier.get(i).getColumn() - 1).isVisited().equals(false)) {
                            frontierChanged = true;
                            cells.get(frontier.get(i).getRow()).get(frontier.get(i).getColumn() - 1).setVisited(true);
                            nextFrontier.add(new Position(frontier.get(i).getColumn() - 1, frontier.get(i).getRow()));
                        }

                    }else if (cells.get(frontier.get(i).getRow()).get(frontier.get(i).getColumn()).getPassableDirections().get(j).equals(directionDown)){

                        if (cells.get(frontier.get(i).getRow() + 1).get(frontier.get(i).getColumn()).isVisited().equals(false)) {
                            frontierChanged = true;
                            cells.get(frontier.get(i).getRow() + 1).get(frontier.get(i).getColumn()).setVisited(true);
                            nextFrontier.add(new Position(frontier.get(i).getColumn(), frontier.get(i).getRow() + 1));
                        }

                    }else if (cells.get(frontier.get(i).getRow()).get(frontier.get(i).getColumn()).getPassableDirections().get(j).equals(directionUp)){

                        if (cells.get(frontier.get(i).getRow() - 1).get(frontier.get(i).getColumn()).isVisited().equals(false)) {
                            frontierChanged = true;
                            cells.get(frontier.get(i).getRow() - 1).get(frontier.get(i).getColumn()).setVisited(true);
                            nextFrontier.add(new Position(frontier.get(i).getColumn(), frontier.get(i).getRow() - 1));
                        }

                    }

                }

            }

        }

        return frontierChanged;
    }

    /**
     * break leaves only the inner loop, so if the id is in several rows the last matching row
     * wins; with no match, column and row stay 0.
     */
    public CellRect getCellBounds(int id){

        int col = 0;
        int row = 0;

        for (int r = 0; r < rows; r++){
            for (int c = 0; c < columns; c++){
                if (cells.get(r).get(c).getId() == id){
                    col = c;
                    row = r;
                    break;
                }
            }
        }

        // Example with cellSize 40, offsetX 10 and column 2: left is (40 * 5 - 10) / 2 = 95 and
        // right is 40 * 2 = 80; integer division drops any half pixel. top and bottom use the same
        // formulas with row and offsetY.
        return new CellRect((cellSize * ((col * 2) + 1) - offsetX) / 2,
                (cellSize * ((row * 2) + 1) - offsetY) / 2,
                (cellSize * (col)),
                (cellSize * (row))
        );
    }

    /**
     * Returns the field itself, so changes made by callers act on this maze's grid.
     */
    public ArrayList<ArrayList<Cell>> getCells(){
        return cells;
    }

    /**
     * Any cell already holding this id is reset to 0 first, so a nonzero id ends up on the single
     * cell at column x and row y, where getCellBounds will find it.
     */
    public void assignCellId(int id, int x, int y){

        for (int r = 0; r < rows; r++){
            for (int c = 0; c < columns; c++){
                if (cells.get(r).get(c).getId() == id){
                    cells.get(r).get(c).setId(0);
                }
            }
        }

        cells.get(y).get(x).setId(id);
    }

}
