/*
 * Applies a custom typeface to a TextView. applyFont reads the first attribute of the bannerAttrs
 * styleable as an asset path and hands it to setFont, which loads it through FontCache and leaves
 * the widget unchanged when the path is null or loading fails.
 */
package Gomb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BannerFontStyle {
    public static void applyFont (final TextView widget, final Context context, final AttributeSet attrs) {
        // Custom font from XML
        TypedArray ta = context.obtainStyledAttributes(attrs, com.telmerel.R.styleable.bannerAttrs);
        String fontPath = ta.getString(0);
        setFont(widget, fontPath, context);
        // Recycled only after setFont has used the path, and the array must not be read after this
        // call.
        ta.recycle();
    }
    public static void setFont (TextView widget, String fontPath, Context context) {
        if (fontPath == null) return;
        Typeface typeface = FontCache.loadTypeface(fontPath, context);
        if (typeface != null) {
            widget.setTypeface(typeface);
        }
    }
}
