/*
 * Builds an icon from a light-gray rounded outline with part of its right side removed, plus a
 * right-pointing arrow drawn over it. drawWheel renders the outline and a black shade bitmap, then
 * combines them in maskWith so that only the outline pixels under the shade remain. The shade
 * covers a top band, a bottom band and the left half, so the outline's right edge between the two
 * bands disappears. The arrow is drawn last onto the result. All intermediate bitmaps are width by
 * height and drawn at the origin, so they line up pixel for pixel.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class MaskedWheelIcon {

    public Bitmap bitmap;

    private int width = 0;
    private int height = 0;
    private int scale = 0;

    public MaskedWheelIcon(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        // drawWheel needs width, height and scale, so it runs only after they are assigned.
        bitmap = drawWheel();
    }

    // keeps only the parts of bitmap where bitmapMask is opaque
    private Bitmap maskWith(Bitmap bitmap, Bitmap bitmapMask) {
        // The result is sized from the fields rather than from the input bitmaps, which relies on
        // both inputs being width by height.
        Bitmap result = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the destination, here the outline drawn first, only where the source mask
        // is opaque; drawing the two bitmaps in the other order would keep the shade instead.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(bitmapMask, 0, 0, paint);
        paint.setXfermode(null);

        return result;
    }

    private Bitmap drawOutline() {
        // create bitmap object
        Bitmap uncroppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // initialize a new Canvas instance
        Canvas canvas = new Canvas(uncroppedBitmap);

        // initialize a new Paint instance to draw the Rectangle
        Paint paint = new Paint();
        // x serves as both the inset and the corner radius; the stroke is centred on the path, so
        // it extends 2*scale to either side of it.
        int x = 12 * scale;
        int strokeWidth = 4 * scale;
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // relative frame
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(new RectF(new Rect(x, x, width - x, height - x)), x, x, paint);

        return uncroppedBitmap;
    }

    private Bitmap drawShade() {
        // create bitmap object
        Bitmap uncroppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // initialize a new Canvas instance
        Canvas canvas = new Canvas(uncroppedBitmap);

        // initialize a new Paint instance to draw the Rectangle
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Style.FILL);
        // With scale 1 the outline's top stroke covers rows 10 to 14 and the band covers rows 0 to
        // 18, so each band fully covers one horizontal edge of the outline.
        int frame = 18 * scale;
        paint.setColor(Color.BLACK);
        // top shade
        canvas.drawRect(0, 0, width, frame, paint);
        // bottom shade
        canvas.drawRect(0, height - frame, width, height, paint);
        // left half shade
        canvas.drawRect(0, 0, width / 2, height, paint);

        return uncroppedBitmap;
    }

    public Bitmap drawWheel() {
        // create bitmap object
        Bitmap uncroppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // initialize a new Paint instance to draw the Rectangle
        Paint paint = new Paint();

        // The outline is the destination and the shade is the mask, matching maskWith's parameter
        // order.
        Bitmap maskedBitmap = maskWith(drawOutline(), drawShade());
        Canvas canvas = new Canvas(uncroppedBitmap);
        canvas.drawBitmap(maskedBitmap, 0, 0, null);

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // arrow
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(4 * scale);
        // The shaft runs at mid-height from 24*scale to the tip at width - 16*scale.
        canvas.drawLine(24 * scale, height / 2, width - 16 * scale,
                height / 2, paint);
        // The two barbs start at the tip, offset by scale up and down, and run 10*scale back
        // toward the left, rising and falling by about 10*scale; with width 100 and scale 1 they
        // end at x 74.
        canvas.drawLine(width - 16 * scale, height / 2 + scale,
                width - 26 * scale, height / 2 - 10 * scale, paint);
        canvas.drawLine(width - 16 * scale, height / 2 - scale,
                width - 26 * scale, height / 2 + 10 * scale, paint);

        return uncroppedBitmap;
    }

}
