package maze;

import java.util.ArrayList;

/**
 * One square of the maze. A side flag true means a wall toward an existing neighbor and false
 * means no wall there, so isOpenRight() true reads "wall on the right". A side facing the grid
 * edge has no neighbor and is never passable, whatever its flag says.
 */
public class Cell {

    private Boolean wallRight = false;
    private Boolean wallLeft = false;
    private Boolean wallDown = false;
    private Boolean wallUp = false;

    private Boolean rightNeighbor = false;
    private Boolean leftNeighbor = false;
    private Boolean downNeighbor = false;
    private Boolean upNeighbor = false;

    private int rightCode = 0;
    private int downCode = 0;
    private int leftCode = 0;
    private int upCode = 0;

    private Boolean visited = false;
    private Boolean corner = false;
    private int id = 0;

    /**
     * Each flag is true exactly where a neighbor exists, so a new cell is walled on every inner
     * side; the flags are kept as the neighbor set too. column and row are not kept, since the
     * grid index already gives them.
     */
    public Cell(Boolean right, Boolean left, Boolean down, Boolean up, int column, int row, int rightCode, int downCode, int leftCode, int upCode){
        this.wallRight = right;
        this.wallLeft = left;
        this.wallDown = down;
        this.wallUp = up;
        this.rightNeighbor = right;
        this.leftNeighbor = left;
        this.downNeighbor = down;
        this.upNeighbor = up;
        this.rightCode = rightCode;
        this.downCode = downCode;
        this.leftCode = leftCode;
        this.upCode = upCode;
    }

    public Boolean isOpenRight(){
        return wallRight;
    }

    public Boolean isOpenLeft(){
        return wallLeft;
    }

    public Boolean isOpenUp(){
        return wallUp;
    }

    public Boolean isOpenDown(){
        return wallDown;
    }

    public void setOpenRight(Boolean wall){
        wallRight = wall;
    }

    public void setOpenLeft(Boolean wall){
        wallLeft = wall;
    }

    public void setOpenUp(Boolean wall){
        wallUp = wall;
    }

    public void setOpenDown(Boolean wall){
        wallDown = wall;
    }

    /**
     * Sets the flag of the side with this direction code; an unknown code changes nothing.
     */
    public void setOpen(int code, Boolean wall){
        if (code == rightCode){
            wallRight = wall;
        }else if (code == downCode){
            wallDown = wall;
        }else if (code == leftCode){
            wallLeft = wall;
        }else if (code == upCode){
            wallUp = wall;
        }
    }

    /**
     * Codes of the sides whose flag is true (walls). A new list on every call, in the order
     * right, down, left, up.
     */
    public ArrayList<Integer> getOpenDirections(){
        return codes(wallRight, wallDown, wallLeft, wallUp);
    }

    /**
     * Codes of the sides that have a neighbor, as a new list.
     */
    public ArrayList<Integer> getNeighborDirections(){
        return codes(rightNeighbor, downNeighbor, leftNeighbor, upNeighbor);
    }

    /**
     * Codes of the sides a walker can cross: a neighbor and no wall. Never a side off the grid.
     */
    public ArrayList<Integer> getPassableDirections(){
        return codes(passableRight(), passableDown(), passableLeft(), passableUp());
    }

    public Boolean hasRightNeighbor(){
        return rightNeighbor;
    }

    public Boolean hasLeftNeighbor(){
        return leftNeighbor;
    }

    public Boolean hasUpNeighbor(){
        return upNeighbor;
    }

    public Boolean hasDownNeighbor(){
        return downNeighbor;
    }

    /**
     * Same flag as isOpenLeft(), by the name MazeGame uses.
     */
    public Boolean hasLeftWall(){
        return wallLeft;
    }

    public Boolean hasRightWall(){
        return wallRight;
    }

    public Boolean hasTopWall(){
        return wallUp;
    }

    public Boolean hasBottomWall(){
        return wallDown;
    }

    /**
     * Same fact as hasLeftNeighbor(), by the name MazeGame uses.
     */
    public Boolean hasLeftCell(){
        return leftNeighbor;
    }

    public Boolean hasRightCell(){
        return rightNeighbor;
    }

    public Boolean hasTopCell(){
        return upNeighbor;
    }

    public Boolean hasBottomCell(){
        return downNeighbor;
    }

    public Boolean isVisited(){
        return visited;
    }

    public void setVisited(Boolean visited){
        this.visited = visited;
    }

    public int getId(){
        return id;
    }

    public void setId(int id){
        this.id = id;
    }

    /**
     * Marks a cell passable on a horizontal and on a vertical side, where a walker can turn.
     */
    public void setCorner(Boolean corner){
        this.corner = corner;
    }

    /**
     * The mark set by setCorner, by the name MazeGame uses.
     */
    public Boolean isJunction(){
        return corner;
    }

    /**
     * Tile index 0 to 15: bit 1 << (code - 1) for each side the player cannot cross, a wall or
     * the grid edge, where Tile draws its wall band. With codes right 1, down 2, left 3, up 4 a
     * cell passable only to the right and up gives 2 + 4 = 6.
     */
    public int getImageIndex(){
        int index = 0;
        for (int code : codes(!passableRight(), !passableDown(), !passableLeft(), !passableUp())){
            index = index | (1 << (code - 1));
        }
        return index;
    }

    /**
     * True when the cell has at least one passable side.
     */
    public Boolean isOpen(){
        return passableRight() || passableDown() || passableLeft() || passableUp();
    }

    private Boolean passableRight(){
        return rightNeighbor && !wallRight;
    }

    private Boolean passableDown(){
        return downNeighbor && !wallDown;
    }

    private Boolean passableLeft(){
        return leftNeighbor && !wallLeft;
    }

    private Boolean passableUp(){
        return upNeighbor && !wallUp;
    }

    private ArrayList<Integer> codes(Boolean right, Boolean down, Boolean left, Boolean up){
        ArrayList<Integer> list = new ArrayList<>();
        if (right){
            list.add(rightCode);
        }
        if (down){
            list.add(downCode);
        }
        if (left){
            list.add(leftCode);
        }
        if (up){
            list.add(upCode);
        }
        return list;
    }
}
