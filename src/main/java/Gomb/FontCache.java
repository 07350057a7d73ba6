/*
 * Caches typefaces by asset path, so each path is read from the assets once and later calls return
 * the same Typeface object.
 */
package Gomb;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(String path, Context context) {
        Typeface typeface = fontCache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            } catch (Exception e) {
                // A path that fails is not cached, so every later call retries the asset and again
                // returns null.
                return null;
            }
            fontCache.put(path, typeface);
        }
        return typeface;
    }
}
