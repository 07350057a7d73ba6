/*
 * Immutable holder for four integer edges, set once in the order left, top, right and bottom and
 * read back through getters; no order between the values is checked.
 */
package maze;

public class CellRect {

    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;

    public CellRect(int left, int top, int right, int bottom){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getRight(){
        return right;
    }

    public int getBottom(){
        return bottom;
    }

    public int getLeft(){
        return left;
    }

    public int getTop(){
        return top;
    }
}
