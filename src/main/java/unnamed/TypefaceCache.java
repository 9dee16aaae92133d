/*
 * Loads typefaces from app assets by path and keeps them in a static map, so each name is created
 * once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {

    public static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String typefaceName, Context context) {
        Typeface typeface = typefaceCache.get(typefaceName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
            } catch (Exception e) {
                // A failed load returns null and is not cached, so the next call tries again.
                return null;
            }
            typefaceCache.put(typefaceName, typeface);
        }
        return typeface;
    }
}
