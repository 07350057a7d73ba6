/*
 * Runs one maze level on a shared canvas: it holds the tile grid, the player, enemy and item
 * sprites and the scroll position, and updates and redraws them each frame. movePlayer moves the
 * player's pixel position and the scroll together, marks newly reached tiles visited while coins
 * last, and spawns the exit once enough tiles are collected. updateViewport then turns the scroll
 * into the visible cell range that drawScene uses. updateEntities moves enemies toward junctions
 * chosen by moveEnemy, applies enemy hits, replaces enemies that touch bonus items with coin or
 * gem drops and fresh enemies, and applies the player's pickups. createPlayer must run before
 * movePlayer, updateEntities or drawHud, since they read player and the gauges, and the activity
 * supplies the images, views and flags all of them use.
 */
package app.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

import app.gauge.Gauge;
import com.telmerel.MainActivity;
import maze.Cell;
import maze.SearchNode;
import maze.Sprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//draw level overlay control and update objects

public class MazeGame
{
    /**
     * Target of every draw in drawScene, taken once from the activity's game canvas in the
     * constructor; drawHud may be handed another canvas reference.
     */
    Canvas canvas;

    private Context context;
    MainActivity activity;

    /**
     * Coin gauge, built in createPlayer over 0 to playerSize; its scaled level becomes coinFrame.
     */
    Gauge coinMeter;
    /**
     * Health gauge over 0 to the player's maximum health; its scaled level becomes healthFrame.
     */
    Gauge healthMeter;

    public Sprite player;
    Paint paint = new Paint();

    private int originX = 0;
    private int originY = 0;

    private int columns = 0;
    private int rows = 0;

    /**
     * Indexed as tiles.get(row).get(column); every wall, neighbour, junction and visited check in
     * this class reads it that way.
     */
    public ArrayList<ArrayList<Cell>> tiles = new ArrayList<>();

    /**
     * Visible cell range set by updateViewport: start inclusive, end exclusive, both clamped to
     * the grid.
     */
    private int startCol;
    private int startRow;
    private int endCol;
    private int endRow;

    /**
     * Live enemies; keptEnemies is scratch space used only while updateEntities drops caught
     * enemies.
     */
    List<Sprite> enemies = new ArrayList<>();
    List<Sprite> keptEnemies = new ArrayList<>();
    /**
     * Live items on the map. newItems collects drops from dropItem and is merged into items only
     * when updateEntities rebuilds the lists after a catch; it is emptied at the start of each
     * update.
     */
    List<Sprite> items = new ArrayList<>();
    List<Sprite> newItems = new ArrayList<>();

    /**
     * Reused by each moveEnemy call and cleared at its start.
     */
    List<SearchNode> candidates = new ArrayList<>();
    SearchNode cursor;

    private Random random;

    private int tileSize = 0;

    /**
     * Pixel scroll of the view; movePlayer shifts it by the same step as the player, so the view
     * follows the player one to one.
     */
    private int scrollX = 0;
    private int scrollY = 0;

    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Player position in pixels. movePlayer derives the player's cell and offset from it and the
     * touches checks use it, so the setters must place it on the player's start cell.
     */
    private int moveX = 0;
    private int moveY = 0;

    private int speed = 0;

    /**
     * Pixel shift of the first visible tile inside the view, set by updateViewport.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Item type codes compared with getType(); drawScene draws any type not matched here with the
     * gem images.
     */
    final int typeCoin = 1;
    final int typeGem = 2;
    final int typeExit = 3;
    final int typeTrap = 4;
    public int typeBonus = 5;

    /**
     * Coin capacity of the player and the top of the coin gauge.
     */
    final int playerSize = 20;
    final int itemSize = 25;

    final int maxMove = 150;
    /**
     * Health a freshly dropped gem carries.
     */
    final int maxGemValue = 200;

    final int minStep = 1;

    final int gemStep = 2;

    /**
     * Scaled coin gauge level. 0 selects the plain player images and any other value the lit ones;
     * divided by lineSpacingX it also picks the HUD coin frame.
     */
    private int coinFrame = 0;
    /**
     * Scaled health gauge level, divided by lineSpacingY to pick the HUD health icon.
     */
    private int healthFrame = 0;

    /**
     * Multiplier applied to each movePlayer step and to the HUD y positions.
     */
    private int cellScale = 0;

    public int enemyCount = 0;
    public int trapsLeft = 0;
    /**
     * movePlayer adds one to collected for each newly visited tile and spawns the exit once
     * collected reaches goalCount. trapsLeft drops by one per such tile, stops at 0, and is the
     * value updateCounter shows.
     */
    public int goalCount = 0;
    public int collected = 0;

    /**
     * Set when the exit is spawned or reached; while set, no trap item is spawned and the exit is
     * not spawned again.
     */
    public Boolean exitReached = false;

    /**
     * Traps the player can still place; a trap pickup refills it to trapsPerPickup and placeTrap
     * lowers it.
     */
    public int trapCount = 0;

    /**
     * xDim and yDim become columns and rows, xVP and yVP the view size. szTile must be non-zero
     * because updateViewport and movePlayer divide by it. The player and gauges are not made here,
     * so createPlayer has to be called next.
     */
    public MazeGame(Context thisContext, MainActivity callingActivity, ArrayList<ArrayList<Cell>> existingTiles, int szTile, int srcCells, int xComp, int xDim, int yDim, int xVP, int yVP, int SPEED, int scaleCell, int numEnemy)
    {
        callingActivity.floorFlag = true;
        // Only the reference held at this moment is kept, so a later reassignment of the
        // activity's canvas field is not seen here.
        canvas = callingActivity.gameCanvas.canvas;

        context = thisContext;
        activity = callingActivity;

        tiles = existingTiles;

        originX = srcCells;
        originY = xComp;

        columns = xDim;
        rows = yDim;
        tileSize = szTile;

        cellScale = scaleCell;

        speed = SPEED;

        enemyCount = numEnemy;

        random = new Random();

        viewWidth = xVP;
        viewHeight = yVP;

        cursor = new SearchNode(0, 0, 0, 0);

        // Matches the value createPlayer passes as the player's health level and as the health
        // gauge size.
        healthFrame = activity.markerHeight;
    }

    /*
     paint the tile screen visible pixels
     paint the items, then the player and the enemies
     using width to get the half offset within the tile
     of tall peaked image pass the height and width to
     centre it in the tile when drawing to the canvas
     */
    private void drawScene()
    {
        Bitmap spare;

        // a and b walk grid rows and columns while e and f count screen rows and columns from 0,
        // so the tile at (startRow, startCol) lands at (-offsetX, -offsetY).
        int a = 0;
        int b = 0;

        int c = 0;

        int e = 0;
        int f = 0;

        for(a = startRow; a < endRow; a++) {
            f = 0;
            for(b = startCol; b < endCol; b++) {

                //visited tile
                if(tiles.get(a).get(b).isVisited().equals(true)) {
                    // Visited and unvisited tiles come from two image lists indexed by the same
                    // per-cell image index.
                    spare = activity.visitedTiles.get(tiles.get(a).get(b).getImageIndex()).renderedBitmap;
                    canvas.drawBitmap(spare, (f * tileSize - offsetX), (e * tileSize - offsetY), null);
                }

                //unvisited tile
                else {
                    spare = activity.unvisitedTiles.get(tiles.get(a).get(b).getImageIndex()).renderedBitmap;
                    canvas.drawBitmap(spare, (f * tileSize - offsetX), (e * tileSize - offsetY), null);
                }
                f++;
            }
            e++;
        }

        //get width from image and use as offset to centre within the tile
        for(c = 0; c < items.size(); c++) {

            // Admits items from one row or column before the visible range up to the last visible
            // one; e.g. startCol 3 and endCol 7 accept columns 2 to 6.
            if(((startRow <= items.get(c).getRow() + 1) && (endRow > items.get(c).getRow())) && ((startCol <= items.get(c).getColumn() + 1) && (endCol > items.get(c).getColumn()))) {

                if(items.get(c).getType() == typeExit) {//exit

                    // Items are placed at column * tileSize - scrollX plus their own offset, the
                    // same screen mapping tiles get from offsetX; e.g. tileSize 64, scrollX 100
                    // and column 2 give x 28, where the tile loop also draws column 2.
                    canvas.drawBitmap(activity.gridFrame.bitmap, items.get(c).getColumn() * tileSize - scrollX + items.get(c).getOffsetX(), items.get(c).getRow() * tileSize - scrollY + items.get(c).getOffsetY(), null);
                }
                else if(items.get(c).getType() == typeCoin) {//pickup coin

                    // The frame is level / lineSpacingX, and the quotient must be a valid index
                    // into slotFrames. The shift centres the image, e.g. tileSize 64, width
                    // 40 gives 12.
                    canvas.drawBitmap(activity.slotFrames.get(items.get(c).level / activity.lineSpacingX).bitmap, items.get(c).getColumn() * tileSize - scrollX + items.get(c).getOffsetX() + ((tileSize - activity.slotFrames.get(0).totalWidth) >> 1), items.get(c).getRow() * tileSize - scrollY + items.get(c).getOffsetY() + ((tileSize - activity.gridPixelWidth) >> 1), null);

                }
                else if(items.get(c).getType() == typeTrap) {//trap

                    canvas.drawBitmap(activity.floorGrid.bitmap, items.get(c).getColumn() * tileSize - scrollX + items.get(c).getOffsetX(), items.get(c).getRow() * tileSize - scrollY + items.get(c).getOffsetY(), null);
                }
                else if(items.get(c).getType() == typeBonus) {//bonus

                    canvas.drawBitmap(activity.backgroundGrid.bitmap, items.get(c).getColumn() * tileSize - scrollX + items.get(c).getOffsetX(), items.get(c).getRow() * tileSize - scrollY + items.get(c).getOffsetY(), null);
                }
                else {//pickup health

                    // Gems pick their icon by level / lineSpacingY and are centred using
                    // markerLength on both axes.
                    canvas.drawBitmap(activity.stripeIcons.get(items.get(c).level / activity.lineSpacingY).bitmap, items.get(c).getColumn() * tileSize - scrollX + items.get(c).getOffsetX() + ((tileSize - activity.markerLength) >> 1), items.get(c).getRow() * tileSize - scrollY + items.get(c).getOffsetY() + ((tileSize - activity.markerLength) >> 1), null);
                }
            }
        }

        //centre the player image within the tile
        int offsetX = (tileSize - activity.playerIdle.get(0).width) / 2;
        // These locals shadow the offsetX and offsetY fields for the rest of the method, so player
        // and enemy positions below use a centring shift, not the viewport shift; e.g. tileSize 64
        // and an image 48 tall give 8. The player frame advances once per call, so the animation
        // follows the draw rate.
        int offsetY = (tileSize - activity.playerIdle.get(0).height) / 2;

        //advance the animation frame
        activity.playerFrame = activity.playerFrame + 1;

        // The frame wraps to 0 at playerFrameCount, so every player frame list below needs at least
        // playerFrameCount entries.
        if(activity.playerFrame >= activity.playerFrameCount) {
            activity.playerFrame = 0;
        }

        //player image by last direction, highlighted while the coin gauge is not empty
        if(activity.moveDirection == activity.directionLeft) {
            // moveDirection is the last direction stored in the activity; any value other than the
            // four directions falls to the idle lists.
            if(coinFrame == 0) {
                canvas.drawBitmap(activity.playerLeft.get(activity.playerFrame).bitmap, player.getColumn() * tileSize - scrollX + player.getOffsetX() + offsetX, player.getRow() * tileSize - scrollY + player.getOffsetY() + offsetY, null);
            }
            else {
                canvas.drawBitmap(activity.playerLeftLit.get(activity.playerFrame).bitmap, player.getColumn() * tileSize - scrollX + player.getOffsetX() + offsetX, player.getRow() * tileSize - scrollY + player.getOffsetY() + offsetY, null);
            }
        }
        else if(activity.moveDirection == activity.directionRight) {
            if(coinFrame == 0) {
                canvas.drawBitmap(activity.playerRight.get(activity.playerFrame).bitmap, player.getColumn() * tileSize - scrollX + player.getOffsetX() + offsetX, player.getRow() * tileSize - scrollY + player.getOffsetY() + offsetY, null);
            }
            else {
                canvas.drawBitmap(activity.playerRightLit.get(activity.playerFrame).bitmap, player.getColumn() * tileSize - scrollX + player.getOffsetX() + offsetX, player.getRow() * tileSize - scrollY + player.getOffsetY() + offsetY, null);
            }
        }
        else if(activity.moveDirection == activity.directionDown) {
            if(coinFrame == 0) {
                canvas.drawBitmap(activity.playerDown.get(activity.playerFrame).bitmap, player.getColumn() * tileSize - scrollX + player.getOffsetX() + offsetX, player.getRow() * tileSize - scrollY + player.getOffsetY() + offsetY, null);
            }
            else {
                canvas.drawBitmap(activity.playerDownLit.get(activity.playerFrame).bitmap, player.getColumn() * tileSize - scrollX + player.getOffsetX() + offsetX, player.getRow() * tileSize - scrollY + player.getOffsetY() + offsetY, null);
            }
        }
        else if(activity.moveDirection == activity.directionUp) {
            if(coinFrame == 0) {
                canvas.drawBitmap(activity.playerUp.get(activity.playerFrame).bitmap, player.getColumn() * tileSize - scrollX + player.getOffsetX() + offsetX, player.getRow() * tileSize - scrollY + player.getOffsetY() + offsetY, null);
            }
            else {
                canvas.drawBitmap(activity.playerUpLit.get(activity.playerFrame).bitmap, player.getColumn() * tileSize - scrollX + player.getOffsetX() + offsetX, player.getRow() * tileSize - scrollY + player.getOffsetY() + offsetY, null);
            }
        }
        else {
            if(coinFrame == 0) {
                canvas.drawBitmap(activity.playerIdle.get(activity.playerFrame).bitmap, player.getColumn() * tileSize - scrollX + player.getOffsetX() + offsetX, player.getRow() * tileSize - scrollY + player.getOffsetY() + offsetY, null);
            }
            else {
                canvas.drawBitmap(activity.playerIdleLit.get(activity.playerFrame).bitmap, player.getColumn() * tileSize - scrollX + player.getOffsetX() + offsetX, player.getRow() * tileSize - scrollY + player.getOffsetY() + offsetY, null);
            }
        }

        //centre the enemy images within the tile
        offsetX = (tileSize - activity.enemiesLeft.get(0).width) / 2;
        // One shift, taken from the first left-facing enemy image, is used for every enemy image.
        offsetY = (tileSize - activity.enemiesLeft.get(0).height) / 2;

        for(c = 0; c < enemies.size(); c++) {

            if(((startRow <= enemies.get(c).getRow() + 1) && (endRow > enemies.get(c).getRow())) && ((startCol <= enemies.get(c).getColumn() + 1) && (endCol > enemies.get(c).getColumn()))) {

                  // The enemy's value picks its colour image within the list for its direction; an
                  // enemy whose direction is none of the four is not drawn this frame.
                  if(enemies.get(c).direction == activity.directionLeft) {//identify sprites
                      canvas.drawBitmap(activity.enemiesLeft.get(enemies.get(c).getValue()).bitmap, enemies.get(c).getColumn() * tileSize - scrollX + enemies.get(c).getOffsetX() + offsetX, enemies.get(c).getRow() * tileSize - scrollY + enemies.get(c).getOffsetY() + offsetY, null);
                  }
                  else if(enemies.get(c).direction == activity.directionRight) {
                      canvas.drawBitmap(activity.enemiesRight.get(enemies.get(c).getValue()).bitmap, enemies.get(c).getColumn() * tileSize - scrollX + enemies.get(c).getOffsetX() + offsetX, enemies.get(c).getRow() * tileSize - scrollY + enemies.get(c).getOffsetY() + offsetY, null);
                  }
                  else if(enemies.get(c).direction == activity.directionUp) {
                      canvas.drawBitmap(activity.enemiesUp.get(enemies.get(c).getValue()).bitmap, enemies.get(c).getColumn() * tileSize - scrollX + enemies.get(c).getOffsetX() + offsetX, enemies.get(c).getRow() * tileSize - scrollY + enemies.get(c).getOffsetY() + offsetY, null);
                  }
                  else if(enemies.get(c).direction == activity.directionDown) {
                      canvas.drawBitmap(activity.enemiesDown.get(enemies.get(c).getValue()).bitmap, enemies.get(c).getColumn() * tileSize - scrollX + enemies.get(c).getOffsetX() + offsetX, enemies.get(c).getRow() * tileSize - scrollY + enemies.get(c).getOffsetY() + offsetY, null);
                  }
              }
        }
    }

    //canvas offset for view port
    private void updateViewport()
    {
        // Example: tileSize 64, scrollX 100 and viewWidth 320 give startCol 1 and endCol (100 +
        // 320 + 64) / 64 = 7. Columns 1 to 6 then cover pixels 64 to 447, which spans the view
        // from 100 to 420.
        startCol = scrollX / tileSize;

        if(startCol < 0) startCol = 0;

        startRow = scrollY / tileSize;

        if(startRow < 0) startRow = 0;

        // The extra tileSize adds one column, so a tile partly visible at the right edge is still
        // drawn.
        endCol = (scrollX + viewWidth + tileSize) / tileSize;

        if(endCol > columns) endCol = columns;

        endRow = (scrollY + viewHeight + tileSize) / tileSize;

        if(endRow > rows) endRow = rows;

        //-ve offset used to use bitmap relative to last valid cell
        if(scrollX < 0) {
            // With a negative scroll the whole scroll becomes the shift, because startCol is
            // clamped to 0; e.g. scrollX -100 draws column 0 at x 100, where -100 % 64 = -36 would
            // draw it at 36.
            offsetX = scrollX;
        }
        else {
            offsetX = scrollX % tileSize;
        }

        if(scrollY < 0) {
            offsetY = scrollY;
        }
        else {
            offsetY = scrollY % tileSize;
        }
    }

   /*
   step from the enemy along its direction until a wall or the edge of the open cells
   collect the junction cells passed on the way, except the current target
   pick a random candidate or the one with the lowest estimate towards the player
    */
    public void moveEnemy(int index, int dir)
    {
        // The walk starts from the enemy's own cell. That cell is not tested for a wall in dir;
        // only the cells stepped into are tested.
        int dX = enemies.get(index).getColumn();
        int dY = enemies.get(index).getRow();

        candidates.clear();

        int xUnit;
        int yUnit;

        //cursor incremental search
        if(dir == activity.directionRight) {
            // Unit step for each direction; moving down adds one row and moving right one column.
            yUnit = 0;
            xUnit = 1;
        }
        else if(dir == activity.directionLeft) {
            yUnit = 0;
            xUnit = -1;
        }
        else if(dir == activity.directionDown) {
            yUnit = 1;
            xUnit = 0;
        }
        else if(dir == activity.directionUp) {
            yUnit = -1;
            xUnit = 0;
        }
        else {
            yUnit = 0;
            xUnit = 0;
        }

        int cc = 0;

        int best = -1;
        int node = 0;

        Boolean end = false;

        while(end.equals(false)) {
            //step to the next cell
            dY = dY + yUnit;
            dX = dX + xUnit;

            // Each stop test reads the cell just entered, so the walk ends on the last cell
            // reachable in a straight line, and that cell can still become a candidate below.
            if(dir == activity.directionLeft) {
                if(tiles.get(dY).get(dX).hasLeftWall().equals(true) || tiles.get(dY).get(dX).hasLeftCell().equals(false)) {
                    end = true;
                }
            }
            if(dir == activity.directionRight) {
                if(tiles.get(dY).get(dX).hasRightWall().equals(true) || tiles.get(dY).get(dX).hasRightCell().equals(false)) {
                    end = true;
                }
            }
            if(dir == activity.directionDown) {
                if(tiles.get(dY).get(dX).hasBottomWall().equals(true) || tiles.get(dY).get(dX).hasBottomCell().equals(false)) {
                    end = true;
                }
            }
            if(dir == activity.directionUp) {
                if(tiles.get(dY).get(dX).hasTopWall().equals(true) || tiles.get(dY).get(dX).hasTopCell().equals(false)) {
                    end = true;
                }
            }

            //accept a junction that is not the current target
            if(enemies.get(index).getTarget().getColumn() != dX || enemies.get(index).getTarget().getRow() != dY) {
                // The current target is skipped so the enemy chooses another junction; e.g. a walk
                // through junctions (4,2) and (6,2) with target (4,2) leaves only (6,2).
                if(tiles.get(dY).get(dX).isJunction().equals(true)) {
                    // Each node is built from the junction cell and the player's cell. cc always
                    // equals the list size here, so add(cc, ...) appends.
                    candidates.add(cc, new SearchNode(dX, dY, player.getColumn(), player.getRow()));
                    if(best < 0) {
                        best = candidates.get(cc).getEstimate();
                        node = cc;
                    }
                    else if(best > candidates.get(cc).getEstimate()) {
                        best = candidates.get(cc).getEstimate();
                        node = cc;
                    }
                    cc++;
                }
            }
        }

        //pick a random candidate or the one with the lowest estimate
        if(candidates.size() > 0) {
            // nextInt(2) gives 0 or 1, so half the time a uniformly random junction is taken and
            // otherwise the one with the lowest estimate. With no junctions found the target is
            // left unchanged.
            if(random.nextInt(2) == 1) {
                enemies.get(index).setTarget(candidates.get(random.nextInt(candidates.size())));
            }
            else {
                enemies.get(index).setTarget(candidates.get(node));
            }
        }
    }

    //create a new enemy away from the player
    public void spawnEnemy()
    {
        Boolean find = false;

        // The strict comparisons below reject columns and rows within one of the player's; e.g. a
        // player at (5,5) rejects 4 to 6 on both axes.
        int dx1 = player.getColumn() - 2;
        int dy1 = player.getRow() - 2;
        int dx2 = player.getColumn() + 2;
        int dy2 = player.getRow() + 2;

        int x = 0;
        int y = 0;

        // Sampling repeats until a cell outside that 3 by 3 block is drawn; other enemies and
        // items do not block a cell.
        while(find.equals(false))
        {
            x = random.nextInt(columns);
            y = random.nextInt(rows);

            if((dx1 < x) && (dx2 > x) && (dy1 < y) && (dy2 > y)) {

            } else {
                find = true;
            }
        }

        //add new enemy
        enemies.add(new Sprite(2, x, y, 0, 0, tileSize, speed));

        // The direction values come from the activity, so the ones the sprite holds match those
        // drawScene and moveEnemy compare against.
        enemies.get(enemies.size() - 1).setDirections(activity.directionLeft, activity.directionRight, activity.directionUp, activity.directionDown);
        // The value is 0 to enemyColorCount - 1. It indexes the enemy image lists in drawScene and is
        // compared with the colour indexes on bonus catches.
        enemies.get(enemies.size() - 1).setValue(random.nextInt(activity.enemyColorCount));
    }

    //create a new item
    public void spawnItem(int type)
    {
        Boolean find = false;

        int dx1 = player.getColumn() - 2;
        int dy1 = player.getRow() - 2;
        int dx2 = player.getColumn() + 2;
        int dy2 = player.getRow() + 2;

        int i = 0;
        int x = 0;
        int y = 0;
        int op = 0;

        // A cell is accepted only if it lies outside the 3 by 3 block around the player and no
        // item sits on it; an occupied cell resets op and the draw is retried.
        while(find.equals(false))
        {
            x = random.nextInt(columns);
            y = random.nextInt(rows);

            // Linear scan of items for one at the drawn cell.
            for(i = 0; i < items.size(); i++) {
                if(items.get(i).getColumn() == x && items.get(i).getRow() == y) {
                    op = 1;
                    break;
                }
            }

            if((dx1 < x) && (dx2 > x) && (dy1 < y) && (dy2 > y)) {

            } else {
                if(op == 1) {
                    op = 0;
                }
                else {
                    find = true;
                }
            }
        }

        //add new item
        items.add(new Sprite(type, x, y, 0, 0, tileSize, speed));
    }

    //create trap if not duplicate
    public void placeTrap(int type)
    {
        // Called before getCellX and getCellY are read below.
        player.updateCell();

        Boolean rp = false;
        int i = 0;

        // Stops at the first item on the player's cell. A trap is placed only on a cell with no
        // item.
        while(rp == false && i < items.size()) {
            if(items.get(i).getColumn() == player.getCellX() && items.get(i).getRow() == player.getCellY()) {
                rp = true;
            }
            i++;
        }

        if(rp == false)
        {
            if(trapCount > 0)
            {
                if(player.getCellX() < columns && player.getCellY() < rows)
                {
                    items.add(new Sprite(type, player.getCellX(), player.getCellY(), 0, 0, tileSize, speed));
                    trapCount--;

                    // No sound plays here; the activity's pending flag is set for it to act on.
                    activity.pendingSetTrapSound = true;
                }
            }
        }

        // Buttons and labels are refreshed on every call, whether or not a trap was placed; e.g. a
        // count of 1 shows "YOU HAVE 1 TRAP" and 0 hides them.
        if(trapCount > 0)
        {
            activity.rightSetTrapButton.setVisibility(View.VISIBLE);//toggle the dialog frame
            activity.leftSetTrapButton.setVisibility(View.VISIBLE);//toggle the button

            activity.rightTrapsLabel.setVisibility(View.VISIBLE);
            activity.leftTrapsLabel.setVisibility(View.VISIBLE);

            if(trapCount == 1) {
                activity.rightTrapsLabel.setText("YOU HAVE " + trapCount + " TRAP");
                activity.leftTrapsLabel.setText("YOU HAVE " + trapCount + " TRAP");
            }
            else {
                activity.rightTrapsLabel.setText("YOU HAVE " + trapCount + " TRAPS");
                activity.leftTrapsLabel.setText("YOU HAVE " + trapCount + " TRAPS");
            }
        }
        else
        {
            activity.rightSetTrapButton.setVisibility(View.GONE);//toggle the dialog frame
            activity.leftSetTrapButton.setVisibility(View.GONE);//toggle the button

            activity.rightTrapsLabel.setVisibility(View.GONE);
            activity.leftTrapsLabel.setVisibility(View.GONE);
        }
    }

    //create a new item on the map
    public void dropItem(int type, int dx, int dy)
    {
        // Drops go to newItems, not items. They reach the map only when updateEntities rebuilds
        // items after a catch, and a drop made outside that pass is emptied at the start of the
        // next update.
        newItems.add(new Sprite(type, dx, dy, 0, 0, tileSize, speed));

        if(type == typeCoin) {
            // A coin item holds 25, more than the player's capacity of playerSize 20, so a single
            // pickup can leave a remainder on the map.
            newItems.get(newItems.size() - 1).setValue(25);
            newItems.get(newItems.size() - 1).setMaxValue(25);

            // The image size and updateLevel give the level that drawScene divides by lineSpacingX
            // for coins or lineSpacingY for gems to pick a frame.
            newItems.get(newItems.size() - 1).setImageSize(activity.gridPixelWidth);

            newItems.get(newItems.size() - 1).updateLevel();
        }
        else if(type == typeGem) {
            // A gem restores up to maxGemValue 200 health, above the player's maximum of 150.
            // Types other than coin and gem get no value.
            newItems.get(newItems.size() - 1).setValue(maxGemValue);
            newItems.get(newItems.size() - 1).setMaxValue(maxGemValue);

            newItems.get(newItems.size() - 1).setImageSize(activity.markerHeight);

            newItems.get(newItems.size() - 1).updateLevel();
        }
    }

    /*
    move the enemies and check their hits on the player and the bonus items
    replace caught enemies and bonus items by drops and new enemies
    handle the player's item pickups and the game over
    */
    public void updateEntities()
    {
        // Both scratch lists are emptied first so the dropItem calls in this pass collect only
        // fresh drops.
        keptEnemies.clear();
        newItems.clear();

        int i = 0;
        int t = 0;

        int nspawnG = 0;//count spawns

        //get the enemies visually moving
        for(i = 0; i < enemies.size(); i++) {

            // Paused enemies skip movement and route choice but still update, can hit the player
            // and can catch bonus items.
            if(enemies.get(i).isPaused().equals(false)) {

                //move the sprite incrementally
                enemies.get(i).advance();

                //discover any alternative direction for the enemy
                if(enemies.get(i).getOffsetX() == 0 && enemies.get(i).getOffsetY() == 0) {

                    // Options are added only while the enemy sits exactly on a cell, and each side
                    // needs both no wall and an existing neighbour.
                    if(tiles.get(enemies.get(i).getRow()).get(enemies.get(i).getColumn()).hasLeftWall().equals(false)) {
                        if(tiles.get(enemies.get(i).getRow()).get(enemies.get(i).getColumn()).hasLeftCell().equals(true)) {
                            enemies.get(i).addLeftOption();
                        }
                    }

                    if(tiles.get(enemies.get(i).getRow()).get(enemies.get(i).getColumn()).hasRightWall().equals(false)) {
                        if(tiles.get(enemies.get(i).getRow()).get(enemies.get(i).getColumn()).hasRightCell().equals(true)) {
                            enemies.get(i).addRightOption();
                        }
                    }

                    if(tiles.get(enemies.get(i).getRow()).get(enemies.get(i).getColumn()).hasTopWall().equals(false)) {
                        if(tiles.get(enemies.get(i).getRow()).get(enemies.get(i).getColumn()).hasTopCell().equals(true)) {
                            enemies.get(i).addUpOption();
                        }
                    }

                    if(tiles.get(enemies.get(i).getRow()).get(enemies.get(i).getColumn()).hasBottomWall().equals(false)) {
                        if(tiles.get(enemies.get(i).getRow()).get(enemies.get(i).getColumn()).hasBottomCell().equals(true)) {
                            enemies.get(i).addDownOption();
                        }
                    }
                }

                // Every unpaused enemy is retargeted along its picked direction each frame, not
                // only at cell alignment.
                moveEnemy(i, enemies.get(i).pickDirection());
            }

            //update sprite
            enemies.get(i).update();

            //player hit by an enemy
            if(enemies.get(i).touches(moveX, moveY) && player.getHealth() > 0) {

                // moveX and moveY are the player's pixel position. Health must be above 0, so no
                // hit lands after death.
                player.rebound();
                player.takeDamage();
                // healthFrame is taken from the player's own health level, not from healthMeter.
                healthFrame = player.healthLevel;
            }

            // Each enemy is tested against every bonus item not yet caught in this frame.
            for(t = 0; t < items.size(); t++) {
                if(items.get(t).getType() == typeBonus && items.get(t).caught == false) {

                    //check enemy sprite proximity
                    if(enemies.get(i).touches(items.get(t).getPixelX(), items.get(t).getPixelY())) {
                        // Colour decides the drop: defaultColorIndex drops a coin,
                        // secondaryColorIndex a gem, any other colour drops nothing, and the catch
                        // counts either way.
                        if(enemies.get(i).getValue() == activity.defaultColorIndex) {
                            dropItem(typeCoin, items.get(t).getColumn(), items.get(t).getRow());
                            activity.pendingSnapSound = true;
                        }
                        else if(enemies.get(i).getValue() == activity.secondaryColorIndex) {
                            dropItem(typeGem, items.get(t).getColumn(), items.get(t).getRow());
                            activity.pendingSnapSound = true;
                        }
                        // One spawn is counted per catch, so an enemy that catches two bonus items
                        // in a frame is removed once and replaced twice.
                        nspawnG++;

                        //flag for removal
                        items.get(t).caught = true;
                        enemies.get(i).caught = true;
                    }
                }
            }
        }

        // Lists are rebuilt only after a catch. newItems already holds this frame's drops, so
        // surviving items are appended after them.
        if(nspawnG > 0) {
            for(i = 0; i < enemies.size(); i++) {
                if(enemies.get(i).caught == false) {
                    keptEnemies.add(enemies.get(i));
                }
            }
            for(i = 0; i < items.size(); i++) {
                if(items.get(i).caught == false) {
                    newItems.add(items.get(i));
                }
            }

            // New live lists are built from the scratch copies, so emptying the scratch lists
            // afterwards leaves the live ones intact.
            enemies.clear();
            items.clear();

            //sync values back to primary array
            enemies = new ArrayList<>(keptEnemies);
            items = new ArrayList<>(newItems);

            keptEnemies.clear();
            newItems.clear();

            // Replacements spawn after the rebuild, away from the player, so the enemy count stays
            // the same unless one enemy made several catches.
            for(i = 0; i < nspawnG; i++) {
                spawnEnemy();
            }
        }

        // Pickups read the list after any rebuild, so a drop made this frame can be collected in
        // the same pass.
        for (i = 0; i < items.size(); i++) {
            //player item interaction check
            if(items.get(i).touches(moveX, moveY)) {

                // Reaching the exit stops the game loop and shows the next-level view; the item
                // loop still runs to the end of this pass.
                if(items.get(i).getType() == typeExit) {
                    activity.gameLoop.running = false;

                    exitReached = true;

                    activity.hideAllViews();

                    activity.levelEndAdPending = true;

                    activity.playNextLevelButton.setVisibility(View.INVISIBLE);
                    activity.playNextLevelView.setVisibility(View.VISIBLE);
                }
                else if(items.get(i).getType() == typeTrap) {

                    // The next item moves into index i, so i steps back to check it too.
                    items.remove(i--);

                    activity.rightSetTrapButton.setVisibility(View.VISIBLE);//toggle the dialog frame
                    activity.leftSetTrapButton.setVisibility(View.VISIBLE);//toggle the button

                    // A trap pickup sets trapCount to trapsPerPickup rather than adding to it, and
                    // the label always uses the plural form.
                    trapCount = activity.trapsPerPickup;//get new traps

                    activity.rightTrapsLabel.setText("YOU HAVE " + trapCount + " TRAPS");
                    activity.leftTrapsLabel.setText("YOU HAVE " + trapCount + " TRAPS");

                    activity.rightTrapsLabel.setVisibility(View.VISIBLE);
                    activity.leftTrapsLabel.setVisibility(View.VISIBLE);

                    Toast.makeText(context, "set traps to catch ghosts", Toast.LENGTH_LONG).show();

                    activity.pendingGrabSound = true;
                }
                else if(items.get(i).getType() == typeCoin) {

                    //any remaining capacity
                    if(player.getValue() < player.getMaxValue()) {

                        //maximum minus current coins
                        int x = player.getMaxValue() - player.getValue();

                        //greater than remaining capacity
                        if(items.get(i).getValue() > x) {

                            // Coins move only up to capacity, and a full player leaves the coin
                            // item on the map. Example: capacity 20, player 15 and a coin of 25
                            // give x 5, so the coin keeps 20 and the player reaches 20.
                            items.get(i).setValue(items.get(i).getValue() - x);//reduce coins
                            player.setValue(player.getValue() + x);//hold at maximum
                            coinMeter.setLevel(player.getValue());

                            coinFrame = coinMeter.getScaledLevel();
                        }
                        else {
                            player.setValue(player.getValue() + items.get(i).getValue());//add coins
                            items.get(i).setValue(0);//zero coins
                            coinMeter.setLevel(player.getValue());

                            coinFrame = coinMeter.getScaledLevel();
                        }
                        // Removal steps i back so the item moved into index i is still checked.
                        if(items.get(i).getValue() <= 0) {
                            items.remove(i--);//delete item
                        }
                        else {
                            items.get(i).updateLevel();//update
                        }
                    }
                }
                else if(items.get(i).getType() == typeGem) {

                    //any remaining capacity
                    if(player.getHealth() < player.getMaxHealth()) {

                        //maximum minus current health
                        int x = player.getMaxHealth() - player.getHealth();

                        //greater than remaining capacity
                        if(items.get(i).getValue() > x) {

                            // Example: maximum 150, health 100 and a gem of 200 give x 50, so the
                            // gem keeps 150 and the player reaches 150. A player at full health
                            // leaves the gem in place.
                            items.get(i).setValue(items.get(i).getValue() - x);//reduce item value
                            player.setHealth(player.getHealth() + x);//hold at maximum
                            healthMeter.setLevel(player.getHealth());

                            healthFrame = healthMeter.getScaledLevel();
                        }
                        else {
                            player.setHealth(player.getHealth() + items.get(i).getValue());//add health
                            items.get(i).setValue(0);//zero item value
                            healthMeter.setLevel(player.getHealth());

                            healthFrame = healthMeter.getScaledLevel();
                        }
                        if(items.get(i).getValue() <= 0) {
                            items.remove(i--);//delete item
                        }
                        else {
                            items.get(i).updateLevel();//update
                        }
                    }
                }
            }
        }

        //look for traps and bonus items on the map
        Boolean trap = false;
        // Both flags gate the trap refill below.
        Boolean bonus = false;

        for(i = 0; i < items.size(); i++) {
            if(items.get(i).getType() == typeTrap) {
                trap = true;
            }
            if(items.get(i).getType() == typeBonus) {
                bonus = true;
            }
        }

        //spawn a trap set when none is left
        if(trapCount == 0 && trap == false && bonus == false && exitReached == false)
        {
            // Runs only when the player has no traps, no trap or bonus item lies on the map and
            // the exit has not appeared; the check repeats on each update.
            spawnItem(typeTrap);
            Toast.makeText(context, "search for a trap set", Toast.LENGTH_LONG).show();
        }

        //out of health ends the game
        if(player.getHealth() <= 0) {

            // Game over stops the loop, clears the held key, shows the game over view and raises
            // the activity's game over flags.
            activity.gameLoop.running = false;
            activity.keyActionDown = 0;

            activity.mainView.setVisibility(View.INVISIBLE);

            activity.gameOverMainButton.setVisibility(View.INVISIBLE);

            activity.gameOverView.setVisibility(View.VISIBLE);

            activity.gameOverFlag = true;
            activity.gameOverAdPending = true;

            activity.playRightView.setVisibility(View.INVISIBLE);
            activity.playLeftView.setVisibility(View.INVISIBLE);

            activity.optionsKeyboardView.setVisibility(View.INVISIBLE);

            activity.gameCanvas.setVisibility(View.VISIBLE);
        }
    }

    //move sprite
    public void movePlayer(int x, int y)
    {
        // Steps are scaled by cellScale first; e.g. cellScale 2 turns a step of 4 into 8.
        x = x * cellScale;
        y = y * cellScale;

        // A step passes only along an axis whose cross offset is zero: with offsetX non-zero only
        // horizontal steps pass, with offsetY non-zero only vertical ones, so the player can turn
        // only on an exact cell.
        if(((player.getOffsetX() == 0) || (y == 0)) && ((player.getOffsetY() == 0) || (x == 0)))
        {
            // On an exact cell each empty branch refuses a step toward a wall or toward a side
            // with no neighbouring cell. Mid-cell no wall is tested.
            if((player.getOffsetX() == 0) && (player.getOffsetY() == 0) && (x < 0) && tiles.get(player.getRow()).get(player.getColumn()).hasLeftWall().equals(true)) {

            }
            else if((player.getOffsetX() == 0) && (player.getOffsetY() == 0) && (x < 0) && tiles.get(player.getRow()).get(player.getColumn()).hasLeftCell().equals(false)) {

            }
            else if((player.getOffsetX() == 0) && (player.getOffsetY() == 0) && (x > 0) && tiles.get(player.getRow()).get(player.getColumn()).hasRightWall().equals(true)) {

            }
            else if((player.getOffsetX() == 0) && (player.getOffsetY() == 0) && (x > 0) && tiles.get(player.getRow()).get(player.getColumn()).hasRightCell().equals(false)) {

            }
            else if((player.getOffsetX() == 0) && (player.getOffsetY() == 0) && (y < 0) && tiles.get(player.getRow()).get(player.getColumn()).hasTopWall().equals(true)) {

            }
            else if((player.getOffsetX() == 0) && (player.getOffsetY() == 0) && (y < 0) && tiles.get(player.getRow()).get(player.getColumn()).hasTopCell().equals(false)) {

            }
            else if((player.getOffsetX() == 0) && (player.getOffsetY() == 0) && (y > 0) && tiles.get(player.getRow()).get(player.getColumn()).hasBottomWall().equals(true)) {

            }
            else if((player.getOffsetX() == 0) && (player.getOffsetY() == 0) && (y > 0) && tiles.get(player.getRow()).get(player.getColumn()).hasBottomCell().equals(false)) {

            }
            else {

                moveX = moveX + x;
                moveY = moveY + y;

                // Cell and offset come from quotient and remainder; e.g. tileSize 64 and moveX 136
                // give column 2 with offset 8.
                player.setPosition(moveX / tileSize, moveY / tileSize, moveX % tileSize, moveY % tileSize);

                // The scroll moves by the same step, keeping the player at a fixed place on
                // screen.
                scrollX = scrollX + x;
                scrollY = scrollY + y;

                //if no offset and a coin avaliable
                if(player.getOffsetX() == 0 && player.getOffsetY() == 0 && player.getValue() > 0) {

                    //check visited tile
                    if (tiles.get(player.getRow()).get(player.getColumn()).isVisited().equals(false))
                    {
                        // A tile is visited only when moveX and moveY are exact multiples of
                        // tileSize and the player holds coins; without coins the tile stays
                        // unvisited and can still be claimed later.
                        tiles.get(player.getRow()).get(player.getColumn()).setVisited(true);

                        // Each newly visited tile costs one spendValue call and counts once toward
                        // collected.
                        player.spendValue();
                        coinMeter.setLevel(player.getValue());

                        coinFrame = coinMeter.getScaledLevel();

                        collected++;
                        trapsLeft--;

                        if(trapsLeft < 0) trapsLeft = 0;

                        updateCounter();

                        //check for exit request
                        if(exitReached == false && goalCount <= collected)
                        {
                            // Once collected reaches goalCount every item is removed, traps and
                            // bonus items included, and only the exit is spawned.
                            exitReached = true;

                            items.clear();

                            spawnItem(typeExit);

                            activity.pendingExitSound = true;

                            Toast.makeText(context, "go to the exit", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // The visible range is recomputed only after a step that passed the checks.
                updateViewport();
            }
        }
    }

    //draw the scene and the coin and health gauges
    public void drawHud(Canvas canvas, int pixelsA, int pixelsB)
    {
        // Clears the canvas passed in to transparent; drawScene then draws on the canvas captured
        // in the constructor.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        drawScene();

        // With right-handed input the gauges sit at the left edge; otherwise each is placed
        // against the right edge using its own bitmap width.
        if(activity.rightHandedInput) {
            canvas.drawBitmap(activity.slotFrames.get(coinFrame / activity.lineSpacingX).bitmap, 10, 5 * cellScale, null);

            canvas.drawBitmap(activity.stripeIcons.get(healthFrame / activity.lineSpacingY).bitmap, 10, 50 * cellScale, null);
        }
        else {
            // e.g. widthPixels 1080 and totalWidth 200 give x 870.
            canvas.drawBitmap(activity.slotFrames.get(coinFrame / activity.lineSpacingX).bitmap, activity.displayMetrics.widthPixels - (activity.slotFrames.get(coinFrame / activity.lineSpacingX).totalWidth + 10), 5 * cellScale, null);

            canvas.drawBitmap(activity.stripeIcons.get(healthFrame / activity.lineSpacingY).bitmap, activity.displayMetrics.widthPixels - (activity.stripeIcons.get(healthFrame / activity.lineSpacingY).size + 12), 50 * cellScale, null);
        }
    }

    //set the scroll position and update the view port
    public void setScroll(int sx, int sy)
    {
        // Sets the scroll outright and recomputes the visible range; movePlayer later shifts it
        // step by step from here.
        scrollX = sx;
        scrollY = sy;

        updateViewport();
    }

    //show the counter as six digits
    public void updateCounter()
    {
        String compound = "";
        String data = "000000";

        // Six zeros are prefixed and the last six characters kept; e.g. 42 gives "000042", and a
        // value of a million or more shows only its low six digits.
        compound = String.valueOf(trapsLeft);
        compound = data + compound;

        activity.leftScoreButton.setText(compound.substring(compound.length() - 6, compound.length()));
        activity.rightScoreButton.setText(compound.substring(compound.length() - 6, compound.length()));
    }

    //callback setters
    public void setMoveX(int x) {
        // movePlayer adds its steps to these, so they must start at the player's pixel position.
        moveX = x;
    }
    public void setMoveY(int y) {
        moveY = y;
    }

    //create the player, the gauges and the enemies
    public void createPlayer(int sprite, int x, int y)
    {
        // The player gets a coin capacity of playerSize and full health of 150, and each gauge is
        // built over the same range as the value it shows.
        player = new Sprite(sprite, x, y, 0, 0, tileSize, speed);

        player.setMaxValue(playerSize);

        player.setMaxHealth(150);

        player.setHealth(150);

        player.setHealthLevel(activity.markerHeight);

        coinMeter = new Gauge(typeCoin, 0, 0, playerSize, activity.gridPixelWidth);
        healthMeter = new Gauge(typeGem, 0, 0, player.getMaxHealth(), activity.markerHeight);

        int i = 0;

        // Enemies are spawned only after the player exists, because spawnEnemy keeps them out of
        // the 3 by 3 block around the player's cell.
        for(i = 0; i < enemyCount; i++) {
            spawnEnemy();
        }
    }
}
