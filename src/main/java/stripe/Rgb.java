package stripe;

/**
 * The colour of maze2.Rgb under the name the stripe classes use.
 */
public class Rgb extends maze2.Rgb {
    public Rgb(int red, int green, int blue) {
        super(red, green, blue);
    }
}
