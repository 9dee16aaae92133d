package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * Context theme wrapper helper
 */
public class ContextThemeUtils {
    public static final float SCALE_LARGE = 1.75f;

    public static final float SCALE_MEDIUM = 2.0f;

    public static final float SCALE_HUGE = 3.2f;

    /**
     * Wrap context
     *
     * @param rawContext  context
     * @param attrId      attr id to get theme value
     * @param wrapRawId   theme id
     */
    public static Context wrapContext(@NonNull Context rawContext, @AttrRes int attrId,
                                      @StyleRes int wrapRawId) {
        TypedValue value = new TypedValue();
        // resolveAttribute returns true when the current theme defines attrId; resolveRefs is
        // false, so a reference is not followed.
        if (rawContext.getTheme().resolveAttribute(attrId, value, false)) {
            return rawContext;
        } else {
            // Otherwise the context is wrapped in the style wrapRawId.
            return new ContextThemeWrapper(rawContext, wrapRawId);
        }
    }
}
