package maze2;

/**
 * One colour as red, green and blue parts, each 0 to 255. Fixed at construction.
 */
public class Rgb {
    private int red = 0;
    private int green = 0;
    private int blue = 0;

    public Rgb(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return this.red;
    }

    public int getGreen() {
        return this.green;
    }

    public int getBlue() {
        return this.blue;
    }
}
