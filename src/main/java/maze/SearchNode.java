/*
 * Grid coordinate paired with its Manhattan distance to a target, computed once in the
 * constructor.
 */
package maze;

public class SearchNode {

    private int column = 0;
    private int row = 0;
    private int estimate = 0;

    public SearchNode(int x, int y, int targetX, int targetY){
        this.column = x;
        this.row = y;
        // Example: (1, 2) toward (4, 0) gives 3 + 2 = 5; setColumn and setRow leave this value
        // unchanged.
        estimate = Math.abs(targetX - x) + Math.abs(targetY - y);
    }

    public int getEstimate(){
        return estimate;
    }

    public int getColumn(){
        return column;
    }

    public int getRow(){
        return row;
    }

    public void setColumn(int col){
        this.column = col;
    }

    public void setRow(int row){
        this.row = row;
    }

}
