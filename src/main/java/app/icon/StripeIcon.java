/*
 * Draws a green rounded square with a plus-shaped pattern of count one-pixel rows centred inside
 * it. The middle third of the rows spans the full pattern width, and the others span only its
 * middle third. The bottom filled rows are painted in emptyColor, and the rest in fillColor, which
 * matches the background.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class StripeIcon {

    public Bitmap bitmap;

    private int count = 0;
    private int stripeLength = 0;
    private int filled = 0;

    private String emptyColor = "#ffffff";
    private String fillColor = "#00b000";
    public int size = 0;

    private int radiusScale = 0;

    ArrayList<Integer> offsets = new ArrayList<Integer>();

    public StripeIcon(int count, int filled, int size, int radiusScale) {
        this.count = count;
        this.filled = filled;
        // Integer division: count 30 gives 10, so rows 10 to 19 are full width; with count 31 the
        // last narrow group has 11 rows.
        this.stripeLength = count / 3;
        this.size = size;
        this.radiusScale = radiusScale;
        bitmap = draw();
    }

    public Bitmap draw() {
        // create bitmap object
        Bitmap uncroppedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        // initialize a new Canvas instance
        Canvas canvas = new Canvas(uncroppedBitmap);

        // initialize a new Paint instance to draw the Rectangle
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(fillColor));
        paint.setStyle(Style.FILL);
        canvas.drawRoundRect(new RectF(new Rect(0, 0, size, size)), 4 * radiusScale, 4 * radiusScale, paint);

        // Centres the count by count pattern in the square; size 40 with count 30 gives padding 5,
        // and a size smaller than count gives a negative padding.
        int padding = (size - count) / 2;

        for (int i = 0; i < count; i++) {
            // change paint color
            if (filled >= count - i) {
                paint.setColor(Color.parseColor(emptyColor));
            } else {
                paint.setColor(Color.parseColor(fillColor));
            }

            // middle third spans the full width, the other rows only the middle third
            if (i >= stripeLength && i < stripeLength * 2) {
                // The paint's stroke width is never set, so each line is drawn as a thin hairline,
                // one row per i.
                canvas.drawLine (padding, i + padding, count + padding, i + padding, paint);
            } else {
                canvas.drawLine (padding + stripeLength, i + padding, stripeLength * 2 + padding, i + padding, paint);
            }
        }

        return uncroppedBitmap;
    }

}
