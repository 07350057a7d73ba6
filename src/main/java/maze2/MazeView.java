/*
 * Builds a random picture of separate paths on a square grid whose edges wrap around, and keeps it
 * in the public bitmap field. generate seeds path starts kept apart by the radius, then repeats
 * passes that grow each path into closed neighbours at random, refusing any cell that would touch
 * another path, even at a corner. A cell's distance holds its path's number. Its visited flag
 * first keeps seeds apart, then stops cells carved in a pass from growing in that same pass. Open
 * cells take their path's palette colour and closed cells black, and each cell is drawn as one
 * pixel before scaling.
 */
package maze2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Random;

public class MazeView extends AppCompatImageView {
    Context context;
    /**
     * Result of the latest generate call; null before the first one.
     */
    public Bitmap bitmap;
    /**
     * Replaced on each generate call; seeding, growth and palette choice all draw from it.
     */
    Random random;
    private int size = 0;
    private int scale = 0;
    /**
     * Each seed marks a square reaching radius cells on every side as visited, which keeps later
     * seeds out of it.
     */
    private int radius = 0;
    final int dxMin = -1;
    final int dxMax = 1;
    final int dyMin = -1;
    final int dyMax = 1;
    /**
     * Set to 1 by generate so its growth loop runs at least once. Each pass resets it and then
     * counts the cells it carves.
     */
    private int openCount = 1;
    /**
     * Indexed as grid.get(y).get(x): the row first, then the column within it.
     */
    ArrayList<ArrayList<Cell>> grid = new ArrayList<ArrayList<Cell>>();
    ArrayList<Rgb> palette = new ArrayList<Rgb>();
    /**
     * One entry per seeded path, in seed order; path number d uses entry d - 1.
     */
    ArrayList<PaletteIndex> pathColors = new ArrayList<PaletteIndex>();

    public MazeView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Tries the eight neighbours of (x, y) in a fixed order. Each one that is closed and not
     * blocked for this path is carved with a one-in-three chance, since nextInt(3) yields 0, 1 or
     * 2, so a pass may grow a path by several cells or by none.
     */
    private void expandCell(int x, int y, int distance){
        // Check each direction and modifiy as needed
        if (!isOpenNorth(x, y)) {
            // The isOpen check looked at the neighbour itself; isBlocked now looks at that
            // neighbour's own eight neighbours for cells of another path.
            if (!isBlocked(wrap(x, 0), wrap(y, -1), distance)) {
                if (random.nextInt(3) == 1) {
                    carveCell(wrap(x, 0), wrap(y, -1), distance);
                }
            }
        }
        if (!isOpenSouth(x, y)) {
            if (!isBlocked(wrap(x, 0), wrap(y, 1), distance)) {
                if (random.nextInt(3) == 1) {
                    carveCell(wrap(x, 0), wrap(y, 1), distance);
                }
            }
        }
        if (!isOpenEast(x, y)) {
            if (!isBlocked(wrap(x, 1), wrap(y, 0), distance)) {
                if (random.nextInt(3) == 1) {
                    carveCell(wrap(x, 1), wrap(y, 0), distance);
                }
            }
        }
        if (!isOpenWest(x, y)) {
            if (!isBlocked(wrap(x, -1), wrap(y, 0), distance)) {
                if (random.nextInt(3) == 1) {
                    carveCell(wrap(x, -1), wrap(y, 0), distance);
                }
            }
        }

        if (!isOpenNorthEast(x, y)) {
            if (!isBlocked(wrap(x, 1), wrap(y, -1), distance)) {
                if (random.nextInt(3) == 1) {
                    carveCell(wrap(x, 1), wrap(y, -1), distance);
                }
            }
        }
        if (!isOpenSouthEast(x, y)) {
            if (!isBlocked(wrap(x, 1), wrap(y, 1), distance)) {
                if (random.nextInt(3) == 1) {
                    carveCell(wrap(x, 1), wrap(y, 1), distance);
                }
            }
        }
        if (!isOpenNorthWest(x, y)) {
            if (!isBlocked(wrap(x, -1), wrap(y, -1), distance)) {
                if (random.nextInt(3) == 1) {
                    carveCell(wrap(x, -1), wrap(y, -1), distance);
                }
            }
        }
        if (!isOpenSouthWest(x, y)) {
            if (!isBlocked(wrap(x, -1), wrap(y, 1), distance)) {
                if (random.nextInt(3) == 1) {
                    carveCell(wrap(x, -1), wrap(y, 1), distance);
                }
            }
        }
    }

    // A cell is blocked when any neighbour belongs to another path
    private boolean isBlocked(int x, int y, int distance){
        // Closed neighbours and neighbours numbered distance never block, so the cell being
        // expanded from never blocks its own neighbour. Because corners count too, a carved cell
        // never touches a cell of another path.
        Boolean blocked = false;
        if (isForeignNorth(x, y , distance)){
            blocked = true;
        } else if (isForeignSouth(x, y, distance)) {
            blocked = true;
        } else if (isForeignEast(x, y, distance)) {
            blocked = true;
        } else if (isForeignWest(x, y, distance)) {
            blocked = true;
        } else if (isForeignNorthEast(x, y, distance)) {
            blocked = true;
        } else if (isForeignSouthEast(x, y, distance)) {
            blocked = true;
        } else if (isForeignNorthWest(x, y, distance)) {
            blocked = true;
        } else if (isForeignSouthWest(x, y, distance)) {
            blocked = true;
        }
        return blocked;
    }

    private void carveCell(int x, int y, int distance){
        // Callers pass only cells they found closed, and expandAll cleared every visited mark when
        // the pass began, so claim succeeds here. The visited mark keeps expandAll from growing
        // this cell later in the same pass, and the count keeps the loop in generate going.
        this.grid.get(y).get(x).claim(true);
        this.grid.get(y).get(x).setVisited(true);
        this.grid.get(y).get(x).setDistance(distance);
        this.openCount+=1;
    }

    private void expandAll(){
        // Counting restarts so that this pass alone decides whether generate calls again. The
        // reset below also drops the seed spacing marks; from here on visited only means carved
        // during the current pass.
        this.openCount = 0;

        // Set everything to unvisited
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                this.grid.get(y).get(x).setVisited(false);
            }
        }

        // The scan runs row by row, so a cell carved south or east of the current one is reached
        // later in this pass, and its visited mark keeps it from expanding until the next pass. On
        // the first pass only the seed cells expand.
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (this.grid.get(y).get(x).getOpen().equals(true) && this.grid.get(y).get(x).getVisited().equals(false)) {
                    expandCell(x, y, this.grid.get(y).get(x).getDistance());
                }
            }
        }
    }

    // Starts a path at the cell and marks the surrounding square as visited
    private boolean tryStartPath(int x, int y, int distance){
        Boolean success = true;
        // A visited cell lies inside an earlier seed's square, so the attempt fails and nothing
        // changes.
        if (this.grid.get(y).get(x).getVisited().equals(false)){
            this.grid.get(y).get(x).claim(true);
            this.grid.get(y).get(x).setVisited(true);
            this.grid.get(y).get(x).setDistance(distance);
            // The square wraps over the edges. Example with size 10, radius 2 and the seed at (1,
            // 1): r = 5, tx = ty = wrap(1, -2) = 9, and the loops mark rows and columns 9, 0, 1, 2
            // and 3.
            int r = this.radius*2+1;
            int tx = wrap(x, -this.radius);
            int ty = wrap(y, -this.radius);
            for (int i = 0; i < r; i++) {
                for (int j = 0; j < r; j++) {
                    this.grid.get(wrap(ty, i)).get(wrap(tx, j)).setVisited(true);
                }
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Each isOpen helper reads the one neighbour in its direction, north being y - 1 and west x -
     * 1, with both coordinates wrapped.
     */
    private boolean isOpenSouth(int x, int y){
        return this.grid.get(wrap(y, 1)).get(x).getOpen();
    }

    private boolean isOpenSouthEast(int x, int y){
        return this.grid.get(wrap(y, 1)).get(wrap(x, 1)).getOpen();
    }

    /**
     * Each isForeign helper is true when that neighbour is open and carries a path number other
     * than d; a closed neighbour never counts, whatever its distance.
     */
    private boolean isForeignSouthEast(int x, int y, int d){
        Boolean foreign = false;
        if (this.grid.get(wrap(y, 1)).get(wrap(x, 1)).getOpen().equals(true)) {
            if (this.grid.get(wrap(y, 1)).get(wrap(x, 1)).getDistance() != d) {
                foreign = true;
            }
        }
        return foreign;
    }

    private boolean isOpenSouthWest(int x, int y){
        return this.grid.get(wrap(y, 1)).get(wrap(x, -1)).getOpen();
    }
    private boolean isForeignSouthWest(int x, int y, int d){
        Boolean foreign = false;
        if (this.grid.get(wrap(y, 1)).get(wrap(x, -1)).getOpen().equals(true)) {
            if (this.grid.get(wrap(y, 1)).get(wrap(x, -1)).getDistance() != d) {
                foreign = true;
            }
        }
        return foreign;
    }

    private boolean isForeignSouth(int x, int y, int d){
        Boolean foreign = false;
        if (this.grid.get(wrap(y, 1)).get(x).getOpen().equals(true)) {
            if (this.grid.get(wrap(y, 1)).get(x).getDistance() != d) {
                foreign = true;
            }
        }
        return foreign;
    }

    private boolean isOpenNorth(int x, int y){
        return this.grid.get(wrap(y, -1)).get(x).getOpen();
    }

    private boolean isOpenNorthEast(int x, int y){
        return this.grid.get(wrap(y, -1)).get(wrap(x, 1)).getOpen();
    }
    private boolean isForeignNorthEast(int x, int y, int d){
        Boolean foreign = false;
        if (this.grid.get(wrap(y, -1)).get(wrap(x, 1)).getOpen().equals(true)) {
            if (this.grid.get(wrap(y, -1)).get(wrap(x, 1)).getDistance() != d) {
                foreign = true;
            }
        }
        return foreign;
    }

    private boolean isOpenNorthWest(int x, int y){return this.grid.get(wrap(y, -1)).get(wrap(x, -1)).getOpen();}
    private boolean isForeignNorthWest(int x, int y, int d){
        Boolean foreign = false;
        if (this.grid.get(wrap(y, -1)).get(wrap(x, -1)).getOpen().equals(true)) {
            if (this.grid.get(wrap(y, -1)).get(wrap(x, -1)).getDistance() != d) {
                foreign = true;
            }
        }
        return foreign;
    }

    private boolean isForeignNorth(int x, int y, int d){
        Boolean foreign = false;
        if (this.grid.get(wrap(y, -1)).get(x).getOpen().equals(true)) {
            if (this.grid.get(wrap(y, -1)).get(x).getDistance() != d) {
                foreign = true;
            }
        }
        return foreign;
    }

    private boolean isOpenEast(int x, int y){
        return this.grid.get(y).get(wrap(x, 1)).getOpen();
    }

    private boolean isForeignEast(int x, int y, int d){
        Boolean foreign = false;
        if (this.grid.get(y).get(wrap(x, 1)).getOpen().equals(true)) {
            if (this.grid.get(y).get(wrap(x, 1)).getDistance() != d) {
                foreign = true;
            }
        }
        return foreign;
    }

    private boolean isOpenWest(int x, int y){
        return this.grid.get(y).get(wrap(x, -1)).getOpen();
    }

    private boolean isForeignWest(int x, int y, int d){
        Boolean foreign = false;
        if (this.grid.get(y).get(wrap(x, -1)).getOpen().equals(true)) {
            if (this.grid.get(y).get(wrap(x, -1)).getDistance() != d) {
                foreign = true;
            }
        }
        return foreign;
    }

    // Offsets a coordinate, wrapping around the grid edges
    private int wrap(int i, int w){
        // Only one correction is applied, so the result lies in 0 to size - 1 only when i is
        // already in range and w is between -size and size. With size 10, wrap(0, -1) = 9 and
        // wrap(9, 1) = 0.
        int n = i + w;
        if (n < 0) {
            n += this.size;
        } else if (n >= this.size) {
            n -= this.size;
        }
        return(n);
    }

    // Selects random cells and seeds them as paths until ten tries in a row fail
    private void seedPaths(){
        // Path numbers start at 1 and rise only on success, so the paths are numbered 1 to n with
        // no gaps, matching pathColors entries 0 to n - 1.
        int x = random.nextInt(this.size);
        int y = random.nextInt(this.size);
        int d = 1;
        int mistakes = 0;
        // On the freshly built grid the first try always succeeds, so there is at least one path.
        // The loop ends once ten random picks in a row land on cells inside seed squares.
        while (mistakes < 10){
            // Try a new cell. If successful, pick a color for the new path
            if (tryStartPath(x,y,d)) {
                d +=1;
                this.pathColors.add(new PaletteIndex(random.nextInt(this.palette.size())));
                mistakes = 0;
            } else {
                mistakes+=1;
            }
            x = random.nextInt(this.size);
            y = random.nextInt(this.size);
        }
    }

    // Assigns each cell a color, based on its path's color
    private void colorCells(){
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (this.grid.get(y).get(x).getOpen().equals(true)) {
                    // Path number d reads pathColors entry d - 1, so a cell of path 3 uses
                    // pathColors.get(2). Every open cell holds a number of at least 1, set by
                    // tryStartPath or copied by carveCell.
                    int r = this.palette.get(this.pathColors.get(this.grid.get(y).get(x).getDistance() - 1).getIndex()).getRed();
                    int g = this.palette.get(this.pathColors.get(this.grid.get(y).get(x).getDistance() - 1).getIndex()).getGreen();
                    int b = this.palette.get(this.pathColors.get(this.grid.get(y).get(x).getDistance() - 1).getIndex()).getBlue();
                    this.grid.get(y).get(x).setColor(r, g, b);
                } else {
                    this.grid.get(y).get(x).setColor(0, 0, 0);
                }
            }
        }
    }

    // Draws the bitmap/image to be displayed. Adjusting for size is done here
    private Bitmap render(){
        // One pixel per cell.
        Bitmap bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        for (int y = 0; y < this.size; y++) {
            for (int x = 0; x < this.size; x++) {
                paint.setColor(Color.rgb(grid.get(y).get(x).getRed(), grid.get(y).get(x).getGreen(),grid.get(y).get(x).getBlue()));
                canvas.drawPoint(x, y, paint);
            }
        }

        if(this.scale != 1){
            // Filtering is off, so each cell scales to a hard-edged block. For example, size 100
            // and scale 4 give 400 by 400.
            bitmap = Bitmap.createScaledBitmap(bitmap, this.size * this.scale, this.size * this.scale, false);
        }
        return bitmap;
    }

    /**
     * The steps depend on their order: seeding opens the first cells and fills pathColors, growth
     * only spreads from open cells, colouring looks up pathColors by path number, and render reads
     * the colours.
     */
    public void generate(int size, int radius, int scale) {
        // Size must be positive, since nextInt(size) throws on zero. The grid, palette and
        // pathColors lists of an earlier call are cleared before they are filled again.
        this.random = new Random();
        this.grid.clear();
        this.palette.clear();
        this.pathColors.clear();
        this.size = size;
        // Indices stay in range only while radius is at most size / 2, because wrap corrects an
        // offset once and the seed square reaches 2 * radius cells past its corner.
        this.radius = radius;
        this.scale = scale;

        // Create color palette
        int paletteSize = 1;
        // Each component comes from 0 to 69. With paletteSize 1 there is one colour, so
        // nextInt(palette.size()) in seedPaths always yields 0 and every path shares it.
        for (int i = 0; i < paletteSize; i++) {
            this.palette.add(new Rgb(this.random.nextInt(70), this.random.nextInt(70), this.random.nextInt(70)));
        }

        // Fill the grid with Cell objects
        for (int y = 0; y < size; y++) {
            ArrayList<Cell> row = new ArrayList<Cell>();
            for (int x = 0; x < size; x++) {
                row.add(x, new Cell());
            }
            this.grid.add(y, row);
        }

        // Seeds the paths
        seedPaths();

        // Expand through the grid until we can't expand any further
        this.openCount = 1;
        // The loop stops after the first pass that carves nothing. Each candidate is carved only
        // one time in three, so such a pass can come while closed, unblocked cells remain, and the
        // final extent of growth is itself random.
        while (this.openCount > 0) {
            expandAll();
        }

        // Sets the color of the cells
        colorCells();

        // Creates the bitmap / image
        this.bitmap = render();
    }
}
