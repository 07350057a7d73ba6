/*
 * Holds one palette position, fixed by the constructor.
 */
package maze2;

public class PaletteIndex {
    private int index = 0;
    public PaletteIndex(int i){
        this.index = i;
    }
    public int getIndex() {
        return this.index;
    }
}
