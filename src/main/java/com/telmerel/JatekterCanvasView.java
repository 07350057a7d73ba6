/*
 * Draws an offscreen bitmap as this view's content. Other code draws into the public canvas, which
 * wraps the bitmap, then calls invalidate so onDraw copies the bitmap to the screen. Until
 * initBuffers runs, bitmap is null and onDraw draws nothing.
 */
package com.telmerel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class JatekterCanvasView extends View {
    public Bitmap bitmap;
    public Paint paint;
    public Canvas canvas;
    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    Context context;

    public JatekterCanvasView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Each call replaces bitmap, canvas and paint, so references to the old canvas no longer reach
     * the screen.
     */
    public void initBuffers(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.translate(0, 0);

        if(bitmap != null)
        {
            // The bitmap is drawn at its own size from the view's top-left corner.
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        canvas.restore();
    }
}
