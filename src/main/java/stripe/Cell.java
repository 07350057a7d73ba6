/*
 * Holds the colour of one square of the stripe grid; the getters read single components of the Rgb
 * it holds, and setColor replaces that Rgb with a new one.
 */
package stripe;

public class Cell {
    private boolean open = false;
    private boolean visited = false;
    private int distance = 0;
    private Rgb color = new Rgb(0, 0, 0);
    private Rgb spare = new Rgb(0, 0, 0);

    public int getBlue() {
        return this.color.getBlue();
    }

    public int getGreen() {
        return this.color.getGreen();
    }

    public int getRed() {
        return this.color.getRed();
    }

    public void setColor(int r, int g, int b) {
        this.color = new Rgb(r, g, b);
    }
}
