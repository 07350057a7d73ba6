/*
 * Draws a dial into one bitmap. Tick lines are stroked around an ellipse in the given color, three
 * concentric discs are filled over their inner part, two white ovals are drawn, and a pair of
 * black dots is placed according to which of five mode values equals variant. The ticks must be
 * drawn first, because the discs painted afterward cover everything except their outer ends.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

public class DialIcon {

    public Bitmap bitmap;

    public int width = 0;
    public int height = 0;
    private int step = 0;
    private int startAngle = 0;
    private int unit = 0;
    public int variant = 0;

    private int modeB = 0;
    private int modeC = 0;
    private int modeA = 0;
    private int modeD = 0;
    private int modeE = 0;
    private Boolean enabled = false;
    private String color = "#ffffff";

    /**
     * The parameters come in the order B, C, A, D, E and are stored under the field with the
     * matching letter, so callers must pass them in that positional order.
     */
    public DialIcon(int width, int height, int step, int startAngle, int unit, int variant, int B, int C, int A, int D, int E, String color) {
        this.width = width;
        this.height = height;
        this.step = step;
        this.startAngle = startAngle;
        this.unit = unit;
        this.variant = variant;
        this.modeA = A;
        this.modeB = B;
        this.modeD = D;
        this.modeC = C;
        this.modeE = E;
        this.color = color;
        bitmap = draw();
    }

    public Bitmap draw() {
        // create bitmap object
        Bitmap uncroppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // initialize a new Canvas instance
        Canvas canvas = new Canvas(uncroppedBitmap);

        // initialize a new Paint instance to draw the Rectangle
        Paint paint = new Paint();

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // constructor fails for an invalid color.
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Style.STROKE);

        int angle = startAngle;
        int centerX = width / 2;
        int centerY = height / 2;
        // Ticks run from the outer ellipse, with radii centerX and centerY, inward to half of
        // those radii; a non-square bitmap gives elliptical rings.
        int innerRadiusY = height / 4;
        int innerRadiusX = width / 4;

        // Equivalent to angle <= startAngle + 359, covering one turn without repeating the start:
        // with startAngle 0 and step 30 it draws 12 ticks at 0 to 330; step must be positive for
        // the loop to end.
        while (!(angle > (360 + startAngle) - 1)) {

            // The cast truncates toward zero, and because screen y grows downward, increasing
            // angles move clockwise on screen.
            int x1 = centerX + (int) (Math.cos(Math.toRadians(angle)) * centerX);
            int y1 = centerY + (int) (Math.sin(Math.toRadians(angle)) * centerY);
            int x2 = centerX + (int) (Math.cos(Math.toRadians(angle)) * innerRadiusX);
            int y2 = centerY + (int) (Math.sin(Math.toRadians(angle)) * innerRadiusY);
            canvas.drawLine(x1, y1, x2, y2, paint);

            //increase the angle
            angle = angle + step;
        }

        // The disc radii depend only on width; with width 100 and unit 2 they are 46, 42 and 34,
        // so the main disc hides the ticks from radius 25 out to 46 and leaves only their outer 4
        // pixels visible.
        paint.setStyle(Style.FILL);
        // main
        canvas.drawCircle(width / 2, height / 2, (width / 2) - 2 * unit, paint);
        // olive
        paint.setColor(Color.parseColor("#808000"));
        canvas.drawCircle(width / 2, height / 2, (width / 2) - 4 * unit, paint);
        // dark khaki
        paint.setColor(Color.parseColor("#BDB76B"));
        canvas.drawCircle(width / 2, height / 2, (width / 2) - 8 * unit, paint);

        // hole
        paint.setColor(Color.WHITE);
        // cart
        canvas.drawOval(new RectF(new Rect(10 * unit, 17 * unit, width / 2 - 2 * unit, 23 * unit)), paint);
        // Each oval spans y 17*unit to 23*unit, inset 10*unit from the outer edges and 2*unit from
        // the centre line.
        canvas.drawOval(new RectF(new Rect(width / 2 + 2 * unit, 17 * unit, width - 10 * unit, 23 * unit)), paint);

        // color: black
        paint.setColor(Color.BLACK);
        // wheel
        if (variant == modeA) {
            // The first matching mode wins; modeA and modeB place dots 13*unit from an outer edge
            // and 5*unit from the centre, so the two pairs mirror each other.
            canvas.drawCircle(13 * unit, 20 * unit, 2 * unit, paint);
            canvas.drawCircle(width / 2 + 5 * unit,
                    20 * unit, 2 * unit, paint);
        } else if (variant == modeB) {
            canvas.drawCircle(width / 2 - 5 * unit, 20 * unit, 2 * unit, paint);
            canvas.drawCircle(width - 13 * unit, 20 * unit, 2 * unit, paint);
        } else if (variant == modeD) {
            // modeD, modeC and modeE share the x positions, the quarter points moved 4*unit
            // inward, and differ only in y: 19, 21 and 20 times unit.
            canvas.drawCircle(width / 4 + 4 * unit, 19 * unit, 2 * unit, paint);
            canvas.drawCircle(width * 3 / 4 - 4 * unit, 19 * unit, 2 * unit, paint);
        } else if (variant == modeC) {
            canvas.drawCircle(width / 4 + 4 * unit, 21 * unit, 2 * unit, paint);
            canvas.drawCircle(width * 3 / 4 - 4 * unit, 21 * unit, 2 * unit, paint);
        } else if (variant == modeE) {
            canvas.drawCircle(width / 4 + 4 * unit, 20 * unit, 2 * unit, paint);
            canvas.drawCircle(width * 3 / 4 - 4 * unit, 20 * unit, 2 * unit, paint);
        }

        return uncroppedBitmap;
    }
}
