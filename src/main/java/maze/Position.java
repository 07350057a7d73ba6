/*
 * Immutable grid coordinate, built column first; only classes in this package can construct one.
 */
package maze;

public class Position {
    private int column;
    private int row;

    Position(int column, int row){
        this.column = column;
        this.row = row;
    }

    public int getColumn(){
        return column;
    }

    public int getRow(){
        return row;
    }
}
