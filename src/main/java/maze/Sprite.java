package maze;

import java.util.ArrayList;
import java.util.Random;

/**
 * The player, a ghost or an item. Its pixel position is column * tileSize + offset on each axis.
 * A moving ghost keeps the cell it is leaving as column and row, with a signed offset toward the
 * next one, until the offset reaches a whole tile.
 */
public class Sprite {

    /**
     * Health lost per call to takeDamage; MazeGame calls it on every frame a ghost touches the
     * player.
     */
    static final int damage = 1;
    /**
     * Frames a rebound pause lasts, counted down by update.
     */
    static final int reboundTicks = 10;

    public int direction = 0;
    /**
     * value scaled to the image size by updateLevel; drawScene picks the item frame from it.
     */
    public int level = 0;
    public boolean caught = false;
    /**
     * health on the scale given to setHealthLevel; the health gauge frame comes from it.
     */
    public int healthLevel = 0;

    private int type = 0;
    private int column = 0;
    private int row = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private int tileSize = 0;
    private int speed = 0;

    private int value = 0;
    private int maxValue = 0;
    private int imageSize = 0;
    private int health = 0;
    private int maxHealth = 0;
    private int healthScale = 0;

    private int cellX = 0;
    private int cellY = 0;

    private int leftCode = 0;
    private int rightCode = 0;
    private int upCode = 0;
    private int downCode = 0;
    /**
     * Direction codes offered since the last pickDirection.
     */
    private ArrayList<Integer> options = new ArrayList<>();
    private int pauseTicks = 0;
    private SearchNode target;
    private Random random = new Random();

    /**
     * The target starts on the sprite's own cell, so it is never null.
     */
    public Sprite(int type, int column, int row, int offsetX, int offsetY, int tileSize, int speed){
        this.type = type;
        this.column = column;
        this.row = row;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.tileSize = tileSize;
        this.speed = speed;
        target = new SearchNode(column, row, column, row);
    }

    public int getType(){
        return type;
    }

    public int getColumn(){
        return column;
    }

    public int getRow(){
        return row;
    }

    public int getOffsetX(){
        return offsetX;
    }

    public int getOffsetY(){
        return offsetY;
    }

    public int getPixelX(){
        return column * tileSize + offsetX;
    }

    public int getPixelY(){
        return row * tileSize + offsetY;
    }

    public void setPosition(int column, int row, int offsetX, int offsetY){
        this.column = column;
        this.row = row;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * True when the point is less than half a tile from the sprite's pixel position on both axes.
     */
    public boolean touches(int px, int py){
        int half = tileSize / 2;
        return Math.abs(px - getPixelX()) < half && Math.abs(py - getPixelY()) < half;
    }

    public int getValue(){
        return value;
    }

    public void setValue(int value){
        this.value = value;
    }

    public int getMaxValue(){
        return maxValue;
    }

    public void setMaxValue(int maxValue){
        this.maxValue = maxValue;
    }

    public void setImageSize(int imageSize){
        this.imageSize = imageSize;
    }

    /**
     * level = value * imageSize / maxValue, or 0 while maxValue is 0.
     */
    public void updateLevel(){
        if (maxValue > 0){
            level = value * imageSize / maxValue;
        }else{
            level = 0;
        }
    }

    /**
     * One coin less, never below 0.
     */
    public void spendValue(){
        if (value > 0){
            value--;
        }
    }

    public int getHealth(){
        return health;
    }

    public void setHealth(int health){
        this.health = health;
        updateHealthLevel();
    }

    public int getMaxHealth(){
        return maxHealth;
    }

    public void setMaxHealth(int maxHealth){
        this.maxHealth = maxHealth;
        updateHealthLevel();
    }

    /**
     * Sets the scale of healthLevel: full health gives healthLevel = scale.
     */
    public void setHealthLevel(int scale){
        healthScale = scale;
        updateHealthLevel();
    }

    /**
     * Health goes down by damage, never below 0, and healthLevel follows.
     */
    public void takeDamage(){
        health = Math.max(0, health - damage);
        updateHealthLevel();
    }

    private void updateHealthLevel(){
        if (maxHealth > 0){
            healthLevel = health * healthScale / maxHealth;
        }else{
            healthLevel = 0;
        }
    }

    /**
     * Stores the cell the sprite stands mostly on, read by getCellX and getCellY: half a tile or
     * more past a cell counts as the next one.
     */
    public void updateCell(){
        cellX = Math.floorDiv(getPixelX() + tileSize / 2, tileSize);
        cellY = Math.floorDiv(getPixelY() + tileSize / 2, tileSize);
    }

    public int getCellX(){
        return cellX;
    }

    public int getCellY(){
        return cellY;
    }

    public SearchNode getTarget(){
        return target;
    }

    public void setTarget(SearchNode target){
        this.target = target;
    }

    /**
     * Starts a pause of reboundTicks frames; a paused ghost is not moved by MazeGame.
     */
    public void rebound(){
        pauseTicks = reboundTicks;
    }

    public Boolean isPaused(){
        return pauseTicks > 0;
    }

    /**
     * Called once a frame: counts a running pause down.
     */
    public void update(){
        if (pauseTicks > 0){
            pauseTicks--;
        }
    }

    /**
     * The direction codes used by advance, pickDirection and the add option calls.
     */
    public void setDirections(int left, int right, int up, int down){
        leftCode = left;
        rightCode = right;
        upCode = up;
        downCode = down;
    }

    public void addLeftOption(){
        addOption(leftCode);
    }

    public void addRightOption(){
        addOption(rightCode);
    }

    public void addUpOption(){
        addOption(upCode);
    }

    public void addDownOption(){
        addOption(downCode);
    }

    private void addOption(int code){
        if (!options.contains(code)){
            options.add(code);
        }
    }

    /**
     * Picks among the options the one whose next cell is nearest (Manhattan) to the target, a
     * random one of those on a tie. Going back the way it came is picked only when it is the
     * only option. Clears the options, stores and returns the direction; with no options the
     * current direction is kept.
     */
    public int pickDirection(){
        if (options.size() > 0){
            ArrayList<Integer> allowed = new ArrayList<>();
            for (int option : options){
                if (!isReverse(option)){
                    allowed.add(option);
                }
            }
            if (allowed.size() == 0){
                allowed = options;
            }

            ArrayList<Integer> nearest = new ArrayList<>();
            int best = -1;
            for (int option : allowed){
                int distance = Math.abs(target.getColumn() - (column + unitX(option))) + Math.abs(target.getRow() - (row + unitY(option)));
                if (best < 0 || distance < best){
                    best = distance;
                    nearest.clear();
                }
                if (distance == best){
                    nearest.add(option);
                }
            }

            direction = nearest.get(random.nextInt(nearest.size()));
            options = new ArrayList<>();
        }
        return direction;
    }

    /**
     * Moves speed pixels along direction. An offset that reaches a whole tile is carried into
     * column or row, so moving left the offset goes 0, -speed, ... and at -tileSize the column
     * drops by one and the offset is 0 again.
     */
    public void advance(){
        offsetX = offsetX + unitX(direction) * speed;
        offsetY = offsetY + unitY(direction) * speed;

        if (offsetX >= tileSize){
            column++;
            offsetX = offsetX - tileSize;
        }else if (offsetX <= -tileSize){
            column--;
            offsetX = offsetX + tileSize;
        }

        if (offsetY >= tileSize){
            row++;
            offsetY = offsetY - tileSize;
        }else if (offsetY <= -tileSize){
            row--;
            offsetY = offsetY + tileSize;
        }
    }

    private Boolean isReverse(int code){
        return direction != 0 && unitX(code) == -unitX(direction) && unitY(code) == -unitY(direction);
    }

    /**
     * Column step of a direction code: 1 right, -1 left, 0 otherwise (also 0 for code 0).
     */
    private int unitX(int code){
        if (code == 0){
            return 0;
        }else if (code == rightCode){
            return 1;
        }else if (code == leftCode){
            return -1;
        }
        return 0;
    }

    private int unitY(int code){
        if (code == 0){
            return 0;
        }else if (code == downCode){
            return 1;
        }else if (code == upCode){
            return -1;
        }
        return 0;
    }
}
