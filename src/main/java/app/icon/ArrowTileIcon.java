/*
 * Renders a light-gray tile with two mirrored gray arrowheads above it into one ARGB bitmap, built
 * once from the constructor and exposed through the public bitmap field. Every coordinate is a
 * fixed offset multiplied by scale. The right arrow is the left arrow reflected by measuring each
 * x from the right edge, so both stay symmetric for any width.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class ArrowTileIcon {

    public Bitmap bitmap;

    private int width = 0;
    private int height = 0;
    private int scale = 0;

    public ArrowTileIcon(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        // draw reads width, height and scale, so it must run after they are assigned; with their
        // zero defaults, createBitmap would reject the size.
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
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Style.FILL);
        // The rounded rectangle rounds all four corners; the square rectangle drawn next starts
        // 5*scale lower and repaints the bottom corners square, so only the top corners stay
        // rounded.
        canvas.drawRoundRect(new RectF(new Rect(10 * scale, 45 * scale, width - 10 * scale, height - 10 * scale)), 4 * scale, 4 * scale, paint);

        canvas.drawRect(new RectF(new Rect(10 * scale, 50 * scale, width - 10 * scale, height - 10 * scale)), paint);

        paint.setColor(Color.GRAY);
        paint.setStyle(Style.FILL);
        // left arrow
        Path path = new Path();
        path.reset();
        // The fill closes the five points back to the start; with scale 2 the path starts at (44,
        // 54) and its lowest edge lies at y 86, just above the tile top at y 90.
        path.moveTo(22 * scale, 27 * scale);
        path.lineTo(12 * scale, 33 * scale);
        path.lineTo(17 * scale, 43 * scale);
        path.lineTo(27 * scale, 43 * scale);
        path.lineTo(17 * scale, 33 * scale);
        canvas.drawPath(path, paint);
        // right arrow
        Path path2 = new Path();
        path2.reset();
        // Same offsets as the left arrow, taken from the right edge: with width 200 and scale 2
        // the start point is (156, 54).
        path2.moveTo(width - 22 * scale, 27 * scale);
        path2.lineTo(width - 12 * scale, 33 * scale);
        path2.lineTo(width - 17 * scale, 43 * scale);
        path2.lineTo(width - 27 * scale, 43 * scale);
        path2.lineTo(width - 17 * scale, 33 * scale);
        canvas.drawPath(path2, paint);

        return uncroppedBitmap;
    }

}
