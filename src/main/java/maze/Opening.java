package maze;

/**
 * An unreached cell and the direction code of its side toward a reached neighbor: the wall that
 * generation may clear to join the cell to the flooded part of the maze.
 */
public class Opening {

    private int column = 0;
    private int row = 0;
    private int direction = 0;

    public Opening(int column, int row, int direction){
        this.column = column;
        this.row = row;
        this.direction = direction;
    }

    public int getColumn(){
        return column;
    }

    public int getRow(){
        return row;
    }

    public int getDirection(){
        return direction;
    }
}
