/*
 * Draws a square pattern of horizontal lines and vertical marks into the public bitmap field.
 * generate turns the two colour strings into components and rebuilds the grid. fillBase paints
 * every cell in the start colour, paintStripes overwrites the lines and marks in the end colour,
 * and render draws one pixel per cell, then scales.
 */
package stripe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Random;

public class StripeView extends AppCompatImageView {
    Context context;
    public Bitmap bitmap;
    Random random;
    private Rgb startColor;
    private Rgb endColor;
    private int size = 0;
    private int scale = 0;
    /**
     * Every row whose index is a multiple of this is painted fully in the end colour; it is used
     * with %, so it must be nonzero.
     */
    private int stripeHeight = 0;
    /**
     * Spacing of the vertical marks within a row; also used with %, so it must be nonzero.
     */
    private int period = 0;
    final int dxMin = -1;
    final int dxMax = 1;
    final int dyMin = -1;
    final int dyMax = 1;
    ArrayList<ArrayList<Cell>> grid = new ArrayList<ArrayList<Cell>>();
    ArrayList<Rgb> palette = new ArrayList<Rgb>();
    ArrayList<?> paths  = new ArrayList<>();
    ArrayList<?> extras = new ArrayList<>();

    public StripeView(Context context) {
        super(context);
        this.context = context;
    }

    // Paints horizontal lines and staggered vertical marks in the end color
    private void paintStripes(){
        Boolean newEdge = false;
        // The offset flips between 0 and period / 2 after each row holding a horizontal line. With
        // stripeHeight 4 and period 6, rows 1 to 3 mark x = 3, 9 and so on, and rows 5 to 7 mark x
        // = 0, 6, 12.
        int offset = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if ((x + offset) % period == 0) {
                    grid.get(y).get(x).setColor(endColor.getRed(), endColor.getGreen(), endColor.getBlue());
                }
                if (y % stripeHeight == 0){
                    newEdge = true;
                    grid.get(y).get(x).setColor(endColor.getRed(), endColor.getGreen(), endColor.getBlue());
                }
            }
            if (newEdge) {
                newEdge = false;
                if(offset <= 0) {
                    offset = period / 2;
                } else {
                    offset = 0;
                }
            }
        }
    }

    private void fillBase(){
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                grid.get(y).get(x).setColor(startColor.getRed(), startColor.getGreen(), startColor.getBlue());
            }
        }
    }

    private Bitmap render(){
        // One pixel per cell. Scaling does not filter.
        Bitmap bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        for (int y = 0; y < this.size; y++) {
            for (int x = 0; x < this.size; x++) {
                paint.setColor(Color.rgb(grid.get(y).get(x).getRed(), grid.get(y).get(x).getGreen(),grid.get(y).get(x).getBlue()));
                canvas.drawPoint(x, y, paint);
            }
        }

        // With scale 1 the one-pixel image is kept; otherwise each cell becomes a scale by scale
        // block with hard edges.
        if(this.scale != 1){
            bitmap = Bitmap.createScaledBitmap(bitmap, this.size * this.scale, this.size * this.scale, false);
        }
        return bitmap;
    }

    public void generate(int baseSize, int stripeH, int per, String colorS, String colorE, int scaling) {
        this.random = new Random();
        this.size = baseSize;
        this.stripeHeight = stripeH;
        this.period = per;
        this.scale = scaling;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The shifts
        // below take red, green and blue from the packed int and drop alpha, so "#FF8000" gives
        // 255, 128 and 0.
        int baseHex = Color.parseColor(colorS);
        int endHex = Color.parseColor(colorE);
        startColor = new Rgb((baseHex>>16)&0xFF, (baseHex>>8)&0xFF, baseHex&0xFF);
        endColor = new Rgb((endHex>>16)&0xFF, (endHex>>8)&0xFF, endHex&0xFF);

        // Fill the grid with Cell objects, in place of an earlier call's
        this.grid.clear();
        for (int y = 0; y < this.size; y++) {
            ArrayList<Cell> row = new ArrayList<Cell>();
            for (int x = 0; x < baseSize; x++) {
                row.add(x, new Cell());
            }
            this.grid.add(y, row);
        }

        // fillBase must run first: paintStripes writes only the end-colour cells and leaves every
        // other cell as fillBase set it.
        fillBase();
        paintStripes();
        this.bitmap = render();
    }

}
