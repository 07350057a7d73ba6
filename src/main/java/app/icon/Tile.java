package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Renders one square maze tile into renderedBitmap. Every inset is a multiple of the wall
 * thickness, so a thickness of 0 makes the black area and the overlay cover the whole tile and
 * leaves the corner squares empty.
 */
public class Tile{
    /**
     * Set once by the constructor; call render() again for later field changes to show.
     */
    public Bitmap renderedBitmap;
    public Bitmap overlayBitmap;
    public Bitmap backgroundBitmap;
    private int size = 0;
    //color string handed to Color.parseColor
    private String colorHex;
    /**
     * Boxed flags start as false, so the equals() calls in render() never meet null.
     */
    private Boolean openRight = false;
    private Boolean openDown = false;
    private Boolean openLeft = false;
    private Boolean openUp = false;

    private int thickness = 0;

    /**
     *  Builds a square tile and renders it right away.
     *  A side gets a wall when its bit is set in blockedSides.
     *  @param pixelSize
     *  Width and height of the tile in pixels.
     *  @param blockedSides
     *  Bit set of the sides that cannot be crossed.
     *  @param rightCode
     *  1-based bit position of the right side.
     *  @param downCode
     *  1-based bit position of the bottom side.
     *  @param leftCode
     *  1-based bit position of the left side.
     *  @param upCode
     *  1-based bit position of the top side.
     *  @param colorHex
     *  The color of the overlay
     *  @param overlayImage
     *  Bitmap drawn inside the open sides.
     *  @param backgroundImage
     *  Bitmap drawn under everything and into the corners.
     *  @param wallThickness
     *  The size of the wall
     *  */
    public Tile(int pixelSize, int blockedSides, int rightCode, int downCode, int leftCode, int upCode, String colorHex, Bitmap overlayImage, Bitmap backgroundImage, int wallThickness){
        this.size = pixelSize;
        this.colorHex = colorHex;
        overlayBitmap = overlayImage;
        backgroundBitmap = backgroundImage;
        thickness = wallThickness;
        //determine which sides are open
        if ((((int)Math.pow(2, rightCode) >> 1 & blockedSides) != ((int)Math.pow(2, rightCode) >> 1))){
            openRight = true;
        }
        if ((((int)Math.pow(2, downCode) >> 1 & blockedSides) != ((int)Math.pow(2, downCode) >> 1))){
            openDown = true;
        }
        if ((((int)Math.pow(2, leftCode) >> 1 & blockedSides) != ((int)Math.pow(2, leftCode) >> 1))){
            openLeft = true;
        }
        if ((((int)Math.pow(2, upCode) >> 1 & blockedSides) != ((int)Math.pow(2, upCode) >> 1))){
            openUp = true;
        }

        // Runs last because render() reads every field set above. An unparseable colorHex makes
        // Color.parseColor throw here.
        renderedBitmap = render();
    }

    /**
     * Draws in layers, each covering the last: background, black open area, overlay, black corner
     * squares, then background restored inside those squares. Returns a new size-by-size bitmap on
     * every call.
     */
    public Bitmap render(){
        int mazeSize = size;
        Bitmap bm = Bitmap.createBitmap(mazeSize, mazeSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Drawn at 0,0 without scaling, so any area the background does not reach stays
        // transparent.
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);

        //the same paint is reused for every rectangle.
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(0);
        // With thickness 2 this is 18 px.
        int insetColor = thickness * 9;

        // A walled right side pulls the right edge in and a walled left side pushes the left edge
        // in. In the same way, a walled bottom raises the bottom and a walled top lowers the top.
        // rightC and bottomC hold the total shrink, so the width is mazeSize - rightC.
        int rightC = 0;
        if(openRight.equals(false)){
            rightC = rightC + insetColor;
        }

        int leftC = 0;
        if(openLeft.equals(false)){
            leftC = leftC + insetColor;
            rightC = rightC + insetColor;
        }

        int bottomC = 0;
        if(openDown.equals(false)){
            bottomC = bottomC + insetColor;
        }

        int topC = 0;
        if(openUp.equals(false)){
            topC = topC + insetColor;
            bottomC = bottomC + insetColor;
        }

        //Draw black rectangle for the open areas.
        canvas.drawRect(leftC, topC, leftC + (mazeSize - rightC), topC + (mazeSize - bottomC), paint);

        //copy the overlay into the area left by the walled sides
        int overlayBottom = mazeSize;
        int overlayRight = mazeSize;

        if(openRight.equals(false)){
            overlayRight = overlayRight - (insetColor + thickness);
        }

        int overlayLeft = 0;
        if(openLeft.equals(false)){
            overlayLeft = overlayLeft + (insetColor + thickness);
        }

        if(openDown.equals(false)){
            overlayBottom = overlayBottom - (insetColor + thickness);
        }

        int overlayTop = 0;
        if(openUp.equals(false)){
            overlayTop = overlayTop + (insetColor + thickness);
        }
        // Source and destination rectangles are equal, so overlay pixels land at the same
        // coordinates without scaling.
        canvas.drawBitmap(overlayBitmap, new Rect(overlayLeft ,overlayTop,overlayRight,overlayBottom ),  new Rect(overlayLeft ,overlayTop,overlayRight,overlayBottom ), null);


        //paint black to the overlay corners.
        paint.setColor(Color.BLACK);
        // Each square sits where two open sides meet: right+up top-right, left+up top-left,
        // right+down bottom-right, down+left bottom-left. Right and bottom edges run past the
        // bitmap and are clipped by the canvas.
        int replacementColor = thickness * 10;

        if((openRight.equals(true)) && (openUp.equals(true))){
            canvas.drawRect(mazeSize - replacementColor, 0, mazeSize - replacementColor + mazeSize, replacementColor, paint);
        }

        if((openLeft.equals(true)) && (openUp.equals(true))){
            canvas.drawRect(0,0, replacementColor, replacementColor, paint);
        }
        if((openRight.equals(true)) && (openDown.equals(true))){
            canvas.drawRect(mazeSize - replacementColor,mazeSize - replacementColor, mazeSize + mazeSize - replacementColor, mazeSize  + mazeSize - replacementColor, paint);
        }
        if((openDown.equals(true)) && (openLeft.equals(true))){
            canvas.drawRect(0,mazeSize - replacementColor, replacementColor, mazeSize  + mazeSize - replacementColor, paint);
        }

        paint.setColor(Color.parseColor(this.colorHex));
        //restore the background in the corners
        replacementColor = thickness * 9;

        if((openRight.equals(true)) && (openUp.equals(true))){
            canvas.drawBitmap(backgroundBitmap, new Rect(mazeSize - replacementColor, 0, mazeSize - replacementColor + mazeSize, replacementColor),  new Rect(mazeSize - replacementColor, 0, mazeSize - replacementColor + mazeSize, replacementColor ), null);
        }

        if((openLeft.equals(true)) && (openUp.equals(true))){

            canvas.drawBitmap(backgroundBitmap, new Rect(0,0, replacementColor, replacementColor),  new Rect(0,0, replacementColor, replacementColor ), null);        }
        if((openRight.equals(true)) && (openDown.equals(true))){

            canvas.drawBitmap(backgroundBitmap, new Rect(mazeSize - replacementColor,mazeSize - replacementColor, mazeSize + mazeSize - replacementColor, mazeSize  + mazeSize - replacementColor),  new Rect(mazeSize - replacementColor,mazeSize - replacementColor, mazeSize + mazeSize - replacementColor, mazeSize  + mazeSize - replacementColor ), null);
        }
        if((openDown.equals(true)) && (openLeft.equals(true))){

            canvas.drawBitmap(backgroundBitmap, new Rect(0,mazeSize - replacementColor, replacementColor, mazeSize  + mazeSize - replacementColor),  new Rect(0,mazeSize - replacementColor, replacementColor, mazeSize  + mazeSize - replacementColor ), null);        }

        return bm;
    }
}
