/*
 * Holds the state of one square of the maze grid: whether it is open, a visited mark, the number
 * of the path that owns it (stored as distance) and its colour. The colour getters read single
 * components of the Rgb it holds, and setColor replaces that Rgb with a new one.
 */
package maze2;

public class Cell {
    private boolean open = false;
    private boolean visited = false;
    private int distance = 0;
    private Rgb color = new Rgb(0, 0, 0);
    private Rgb spare = new Rgb(0, 0, 0);

    public Boolean getOpen(){
        return this.open;
    }

    public int getBlue() {
        return this.color.getBlue();
    }

    public int getGreen() {
        return this.color.getGreen();
    }

    public Boolean getVisited() {
        return this.visited;
    }

    public int getDistance(){
        return this.distance;
    }

    public int getRed() {
        return this.color.getRed();
    }

    // Opens the cell if it is neither visited nor already open
    public Boolean claim(Boolean claiming) {
        // Returns true only when this call opened the cell; a cell that is already open or visited
        // is left unchanged.
        Boolean claim_success = false;
        if(!this.visited && !this.open){
            this.open = true;
            claim_success = true;
        }
        return claim_success;
    }

    public void setColor(int r, int g, int b) {
        this.color = new Rgb(r, g, b);
    }

    public void setVisited(Boolean v){
        this.visited = v;
    }

    public void setDistance(int i){
        this.distance = i;
    }
}
