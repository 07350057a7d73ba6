/*
 * Draws a colored body with a three-segment rounded bar along its bottom, two white oval holes,
 * and a pair of black dots whose placement depends on which of four slot values equals variant.
 * The body is painted into a shorter temporary bitmap and copied 4*scale down into the full-size
 * result, so its lower rounded corners are clipped away. The bar is then drawn over the body's
 * lower edge, the holes follow, and the dots go last so they sit on top of the holes.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

public class CartIcon {

    public int width = 0;
    public int height = 0;
    public int scale = 0;
    public int variant = 0;
    public Bitmap bitmap;

    private int slotA = 0;
    private int slotB = 0;
    private int slotC = 0;
    private int slotD = 0;
    private String color;

    /**
     * Arguments A to D are stored in slotA to slotD; assignment order does not matter since draw
     * runs only after all of them are set.
     */
    public CartIcon(int width, int height, int scale, int variant, int A, int B, int C, int D, String color) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.variant = variant;
        this.slotC = C;
        this.slotA = A;
        this.slotD = D;
        this.slotB = B;
        this.color = color;
        bitmap = draw();
    }

    public Bitmap draw() {
        // create bitmap object
        Bitmap cartBitmap = Bitmap.createBitmap(width, height - 15 * scale, Bitmap.Config.ARGB_8888);

        Canvas canvasTemp = new Canvas(cartBitmap);

        Paint paint2 = new Paint();
        paint2.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so an
        // invalid color makes the constructor fail.
        paint2.setColor(Color.parseColor(color));
        paint2.setStyle(Style.FILL);
        int cornerRadius = 15 * scale;
        // The rectangle reaches the full height, but cartBitmap is only height - 15*scale tall, so
        // the bottom rounded corners fall outside and only the top corners appear round.
        canvasTemp.drawRoundRect(new RectF(new Rect(0, 0, width, height)), cornerRadius, cornerRadius, paint2);

        // create bitmap object
        Bitmap uncroppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // initialize a new Canvas instance
        Canvas canvas = new Canvas(uncroppedBitmap);

        // Shifting down by 4*scale places the body at rows 4*scale to height - 11*scale; with
        // scale 1 and height 40 that is 4 to 29.
        canvas.drawBitmap(cartBitmap, 0, 4 * scale, null);

        // initialize a new Paint instance to draw the Rectangle

        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.parseColor(color));
        paint.setStyle(Style.FILL);

        // cart
        canvas.drawRoundRect(new RectF(new Rect(0, 4 * scale + height - 23 * scale, width / 3, 4 * scale + height - 23 * scale + 15 * scale)), 8 * scale, 8 * scale, paint);
        // Each segment spans height - 19*scale to height - 4*scale, overlapping the body's bottom;
        // with width 100 integer division gives x ranges 0-33, 33-66 and 66-100, the last
        // absorbing the remainder.
        canvas.drawRoundRect(new RectF(new Rect(width / 3, 4 * scale + height - 23 * scale, width * 2 / 3, 4 * scale + height - 23 * scale + 15 * scale)), 8 * scale, 8 * scale, paint);
        canvas.drawRoundRect(new RectF(new Rect(width * 2 / 3, 4 * scale + height - 23 * scale, width, 4 * scale + height - 23 * scale + 15 * scale)), 8 * scale, 8 * scale, paint);

        // hole
        paint.setColor(Color.WHITE);
        // Both holes span y 17*scale to 23*scale and leave a 2*scale margin at the outer edges and
        // on each side of the centre line.
        canvas.drawOval(new RectF(new Rect(2 * scale, 17 * scale, width / 2 - 2 * scale, 23 * scale)), paint);
        canvas.drawOval(new RectF(new Rect(width / 2 + 2 * scale, 17 * scale, width - 2 * scale, 23 * scale)), paint);

        // color: black
        paint.setColor(Color.BLACK);
        // wheel
        if (variant == slotC) {
            // The chain stops at the first matching slot, so if two slots hold the same value the
            // later branch is never reached; a variant matching no slot draws no dots.
            canvas.drawCircle(5 * scale, 20 * scale, 2 * scale, paint);
            canvas.drawCircle(width / 2 + 5 * scale,
                    20 * scale, 2 * scale, paint);
        } else if (variant == slotA) {
            canvas.drawCircle(width / 2 - 5 * scale, 20 * scale, 2 * scale, paint);
            canvas.drawCircle(width - 5 * scale, 20 * scale, 2 * scale, paint);
        } else if (variant == slotD) {
            // slotD and slotB both place dots at the quarter points of the width, at y 19*scale
            // versus 21*scale, one above and one below the hole centre at 20*scale.
            canvas.drawCircle(width / 4, 19 * scale, 2 * scale, paint);
            canvas.drawCircle(width * 3 / 4, 19 * scale, 2 * scale, paint);
        } else if (variant == slotB) {
            canvas.drawCircle(width / 4, 21 * scale, 2 * scale, paint);
            canvas.drawCircle(width * 3 / 4, 21 * scale, 2 * scale, paint);
        }

        return uncroppedBitmap;
    }
}
