package Gomb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontStyleK {
    /**
     * The first attribute of bannerAttrs is read as an asset font path; the TypedArray is recycled
     * afterwards.
     */
    public static void applyFont (final TextView widget, final Context context, final AttributeSet attrs) {
        // Custom font from XML
        TypedArray ta = context.obtainStyledAttributes(attrs, com.telmerel.R.styleable.bannerAttrs);
        String fontFromXMLForegin = ta.getString(0);
        setFont(widget, fontFromXMLForegin, context);
        ta.recycle();
    }
    public static void setFont (TextView widget, String fontFromXMLForegin, Context context) {
        // A missing attribute or an unloadable path leaves the typeface unchanged.
        if (fontFromXMLForegin == null) return;
        Typeface typeface = null;
        typeface = FontCache.loadTypeface(fontFromXMLForegin, context);
        if (typeface != null) {
            widget.setTypeface(typeface);
        }
    }
}
