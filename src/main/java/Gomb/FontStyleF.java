package Gomb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontStyleF {
        /**
         * The first attribute of hintAttrs is read as an asset font path; the TypedArray is
         * recycled once the font is applied.
         */
        public static void applyFont (final TextView widget, final Context context, final AttributeSet attrs) {
            // Custom font from XML
            TypedArray ta = context.obtainStyledAttributes(attrs, com.telmerel.R.styleable.hintAttrs);
            String fontFromXMLForegin = ta.getString(0);
            setFont(widget, fontFromXMLForegin, context);
            ta.recycle();
        }
        public static void setFont (TextView widget, String fontFromXMLForegin, Context context) {
            // A missing attribute or an unloadable path leaves the widget's current typeface
            // unchanged.
            if (fontFromXMLForegin == null) return;
            Typeface typeface = null;
            typeface = FontCache.loadTypeface(fontFromXMLForegin, context);
            if (typeface != null) {
                widget.setTypeface(typeface);
            }
        }
    }
