/*
 * Same flow as the banner font helper, but it reads the path from the first attribute of the
 * hintAttrs styleable. applyFont passes the path to setFont, which loads it through FontCache.
 */
package Gomb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HintFontStyle {
        public static void applyFont (final TextView widget, final Context context, final AttributeSet attrs) {
            // Custom font from XML
            TypedArray ta = context.obtainStyledAttributes(attrs, com.telmerel.R.styleable.hintAttrs);
            String fontPath = ta.getString(0);
            setFont(widget, fontPath, context);
            ta.recycle();
        }
        public static void setFont (TextView widget, String fontPath, Context context) {
            // A null path means the attribute was not set in XML, so the widget keeps its current
            // typeface.
            if (fontPath == null) return;
            Typeface typeface = FontCache.loadTypeface(fontPath, context);
            if (typeface != null) {
                widget.setTypeface(typeface);
            }
        }
    }
