/*
 * Draws a dark-gray slot, an optional colored bar along its bottom, and a light-gray stroked frame
 * whose top lies above the bitmap, so only the sides, the bottom and its rounded corners show. The
 * bitmap is padded beyond width and height, and totalWidth exposes its full width to callers.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

public class SlotFrameIcon {

    public Bitmap bitmap;

    private int width = 0;
    private int height = 0;
    private int barHeight = 0;
    private int padding = 0;

    public int totalWidth = 0;

    private String barColor = "#ffffff";

    public SlotFrameIcon(int width, int height, int barHeight, int padding, String barColor) {
        this.width = width;
        this.height = height;
        this.barHeight = barHeight;
        this.padding = padding;
        // Computed before draw, which uses it for the bitmap width; with width 100 and padding 5
        // it is 120, and the slot spans x 5 to 110.
        this.totalWidth = width + padding * 4;
        this.barColor = barColor;
        bitmap = draw();
    }

    public Bitmap draw() {
        // create bitmap object
        Bitmap uncroppedBitmap = Bitmap.createBitmap(totalWidth, height + padding * 2, Bitmap.Config.ARGB_8888);

        // initialize a new Canvas instance
        Canvas canvas = new Canvas(uncroppedBitmap);

        // initialize a new Paint instance to draw the Rectangle
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // frame
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Style.FILL);
        canvas.drawRect(padding, 0, width + padding * 2, height, paint);

        // A bar height of zero or less skips the bar, so barColor is never parsed in that case.
        if (barHeight > 0) {
            paint.setColor(Color.parseColor(barColor));
            canvas.drawRect(padding, height - barHeight, width + padding * 2, height, paint);
        }

        paint.setColor(Color.LTGRAY);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(padding);
        // The top at -5*padding puts the top edge and top corners outside the bitmap; the stroke
        // width equals padding and is centred on the edges.
        canvas.drawRoundRect(new RectF(new Rect(padding, -5 * padding, width + padding * 2, height + padding / 2)), 2 * padding, 2 * padding, paint);

        return uncroppedBitmap;
    }
}
