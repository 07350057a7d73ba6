/*
 * Draws a dark-gray rounded frame containing a light-gray block, two mirrored gray arrowheads, and
 * a caption centred horizontally near the top, all into one bitmap built from the constructor.
 * Coordinates are fixed offsets times scale, and the right arrow reuses the left arrow's offsets
 * measured from the right edge.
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

public class TrapSetIcon {

    public Bitmap bitmap;

    private int width = 0;
    private int height = 0;
    private int scale = 0;

    public TrapSetIcon(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        bitmap = draw();
    }

    public Bitmap draw() {
        // create bitmap object
        Bitmap uncroppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // initialize a new Canvas instance
        Canvas canvas = new Canvas(uncroppedBitmap);

        // initialize a new Paint instance
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // frame
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Style.FILL);
        // The frame is inset 10*scale on every side, and the later shapes are inset 15*scale,
        // which leaves a 5*scale dark border.
        canvas.drawRoundRect(new RectF(new Rect(10 * scale, 10 * scale, width - 10 * scale, height - 10 * scale)), 3 * scale, 3 * scale, paint);

        // cart
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Style.FILL);
        canvas.drawRoundRect(new RectF(new Rect(15 * scale, 40 * scale, width - 15 * scale, height - 15 * scale)), 4 * scale, 4 * scale, paint);

        // Starting 3*scale below the rounded block's top, this square rectangle repaints the
        // block's lower corners, so only its top corners stay rounded.
        canvas.drawRect(new RectF(new Rect(15 * scale, 43 * scale, width - 15 * scale, height - 15 * scale)), paint);

        // left arrow
        paint.setColor(Color.GRAY);
        paint.setStyle(Style.FILL);
        Path path = new Path();
        path.reset();
        // With scale 2 the path spans y 52 to 78, which keeps the arrows just above the block
        // starting at y 80.
        path.moveTo(28 * scale, 26 * scale);
        path.lineTo(20 * scale, 32 * scale);
        path.lineTo(22 * scale, 39 * scale);
        path.lineTo(31 * scale, 39 * scale);
        path.lineTo(24 * scale, 32 * scale);
        canvas.drawPath(path, paint);
        // right arrow
        Path path2 = new Path();
        path2.reset();
        // Same offsets taken from the right edge: with width 200 and scale 2 the path starts at
        // (144, 52).
        path2.moveTo(width - 28 * scale, 26 * scale);
        path2.lineTo(width - 20 * scale, 32 * scale);
        path2.lineTo(width - 22 * scale, 39 * scale);
        path2.lineTo(width - 31 * scale, 39 * scale);
        path2.lineTo(width - 24 * scale, 32 * scale);
        canvas.drawPath(path2, paint);

        // text
        paint.setColor(Color.LTGRAY);
        // The size must be set before measureText, which measures at the paint's current text
        // size.
        paint.setTextSize(5 * scale);
        String text="TRAP SET";
        // Centring: with width 120 and a measured text width of 40 the text starts at x 40.
        int x = (int) ((width - paint.measureText(text)) / 2);
        // The y value is the text baseline, so the letters extend upward from 20*scale.
        canvas.drawText(text, x, 20 * scale, paint);

        return uncroppedBitmap;
    }

}
