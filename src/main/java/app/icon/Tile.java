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
    private Boolean wallNorth = false;
    private Boolean wallSouth = false;
    private Boolean wallEast = false;
    private Boolean wallWest = false;

    private int thickness = 0;

    /**
     *  Builds a square tile and renders it right away.
     *  A side gets a wall when its bit is not set in the wall code.
     *  @param pixelSize
     *  Width and height of the tile in pixels.
     *  @param verticalWallCode
     *  Bit set of the open sides.
     *  @param NSVLowByte
     *  1-based bit position of the north side.
     *  @param NSHHighByte
     *  1-based bit position of the south side.
     *  @param EWHLowByte
     *  1-based bit position of the east side.
     *  @param EWVHighByte
     *  1-based bit position of the west side.
     *  @param colorHex
     *  The color of the overlay
     *  @param docScaledBitmap
     *  Bitmap drawn inside the open sides.
     *  @param backgroundImage
     *  Bitmap drawn under everything and into the corners.
     *  @param wallThickness
     *  The size of the wall
     *  */
    public Tile(int pixelSize, int verticalWallCode, int NSVLowByte, int NSHHighByte, int EWHLowByte, int EWVHighByte, String colorHex, Bitmap docScaledBitmap, Bitmap backgroundImage, int wallThickness){
        this.size = pixelSize;
        this.colorHex = colorHex;
        overlayBitmap = docScaledBitmap;
        backgroundBitmap = backgroundImage;
        thickness = wallThickness;
        //determine N/S/E/W wall attribute
        if ((((int)Math.pow(2, NSVLowByte) >> 1 & verticalWallCode) != ((int)Math.pow(2, NSVLowByte) >> 1))){
            wallNorth = true;
        }
        if ((((int)Math.pow(2, NSHHighByte) >> 1 & verticalWallCode) != ((int)Math.pow(2, NSHHighByte) >> 1))){
            wallSouth = true;
        }
        if ((((int)Math.pow(2, EWHLowByte) >> 1 & verticalWallCode) != ((int)Math.pow(2, EWHLowByte) >> 1))){
            wallEast = true;
        }
        if ((((int)Math.pow(2, EWVHighByte) >> 1 & verticalWallCode) != ((int)Math.pow(2, EWVHighByte) >> 1))){
            wallWest = true;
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

        // An open north side pulls the right edge in and an open east side pushes the left edge
        // in. In the same way, open south raises the bottom and open west lowers the top. rightC
        // and bottomC hold the total shrink, so the width is mazeSize - rightC.
        int rightC = 0;
        if(wallNorth.equals(false)){
            rightC = rightC + insetColor;
        }

        int leftC = 0;
        if(wallEast.equals(false)){
            leftC = leftC + insetColor;
            rightC = rightC + insetColor;
        }

        int bottomC = 0;
        if(wallSouth.equals(false)){
            bottomC = bottomC + insetColor;
        }

        int topC = 0;
        if(wallWest.equals(false)){
            topC = topC + insetColor;
            bottomC = bottomC + insetColor;
        }

        //Draw black rectangle for the open areas.
        canvas.drawRect(leftC, topC, leftC + (mazeSize - rightC), topC + (mazeSize - bottomC), paint);

        //copy the overlay into the area left by the open sides
        int overlayBottom = mazeSize;
        int overlayRight = mazeSize;

        if(wallNorth.equals(false)){
            overlayRight = overlayRight - (insetColor + thickness);
        }

        int overlayLeft = 0;
        if(wallEast.equals(false)){
            overlayLeft = overlayLeft + (insetColor + thickness);
        }

        if(wallSouth.equals(false)){
            overlayBottom = overlayBottom - (insetColor + thickness);
        }

        int overlayTop = 0;
        if(wallWest.equals(false)){
            overlayTop = overlayTop + (insetColor + thickness);
        }
        // Source and destination rectangles are equal, so overlay pixels land at the same
        // coordinates without scaling.
        canvas.drawBitmap(overlayBitmap, new Rect(overlayLeft ,overlayTop,overlayRight,overlayBottom ),  new Rect(overlayLeft ,overlayTop,overlayRight,overlayBottom ), null);


        //paint black to the overlay corners.
        paint.setColor(Color.BLACK);
        // Each square sits where its two walled sides meet: north+west top-right, east+west
        // top-left, north+south bottom-right, south+east bottom-left. Right and bottom edges run
        // past the bitmap and are clipped by the canvas.
        int replacementColor = thickness * 10;

        if((wallNorth.equals(true)) && (wallWest.equals(true))){
            canvas.drawRect(mazeSize - replacementColor, 0, mazeSize - replacementColor + mazeSize, replacementColor, paint);
        }

        if((wallEast.equals(true)) && (wallWest.equals(true))){
            canvas.drawRect(0,0, replacementColor, replacementColor, paint);
        }
        if((wallNorth.equals(true)) && (wallSouth.equals(true))){
            canvas.drawRect(mazeSize - replacementColor,mazeSize - replacementColor, mazeSize + mazeSize - replacementColor, mazeSize  + mazeSize - replacementColor, paint);
        }
        if((wallSouth.equals(true)) && (wallEast.equals(true))){
            canvas.drawRect(0,mazeSize - replacementColor, replacementColor, mazeSize  + mazeSize - replacementColor, paint);
        }

        paint.setColor(Color.parseColor(this.colorHex));
        //restore the background in the corners
        replacementColor = thickness * 9;

        if((wallNorth.equals(true)) && (wallWest.equals(true))){
            canvas.drawBitmap(backgroundBitmap, new Rect(mazeSize - replacementColor, 0, mazeSize - replacementColor + mazeSize, replacementColor),  new Rect(mazeSize - replacementColor, 0, mazeSize - replacementColor + mazeSize, replacementColor ), null);
        }

        if((wallEast.equals(true)) && (wallWest.equals(true))){

            canvas.drawBitmap(backgroundBitmap, new Rect(0,0, replacementColor, replacementColor),  new Rect(0,0, replacementColor, replacementColor ), null);        }
        if((wallNorth.equals(true)) && (wallSouth.equals(true))){

            canvas.drawBitmap(backgroundBitmap, new Rect(mazeSize - replacementColor,mazeSize - replacementColor, mazeSize + mazeSize - replacementColor, mazeSize  + mazeSize - replacementColor),  new Rect(mazeSize - replacementColor,mazeSize - replacementColor, mazeSize + mazeSize - replacementColor, mazeSize  + mazeSize - replacementColor ), null);
        }
        if((wallSouth.equals(true)) && (wallEast.equals(true))){

            canvas.drawBitmap(backgroundBitmap, new Rect(0,mazeSize - replacementColor, replacementColor, mazeSize  + mazeSize - replacementColor),  new Rect(0,mazeSize - replacementColor, replacementColor, mazeSize  + mazeSize - replacementColor ), null);        }

        return bm;
    }
}
