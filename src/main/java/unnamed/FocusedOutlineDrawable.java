/*
 * Outline drawable for API 26 and later whose focused state comes from the root view it was given,
 * not from the view passed to the parent; by default the root needs both window focus and view
 * focus, and setWindowFocusSensitive(false) drops the window check.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@TargetApi(26)
public class FocusedOutlineDrawable extends OutlineDrawableBase {

    public View targetView;
    public boolean windowFocusSensitive = true;

    public FocusedOutlineDrawable(@NonNull Context context, @Nullable Drawable drawable,
                                  @NonNull View root, @NonNull View targetView, boolean isHotspotEnable) {
        super(context, drawable, targetView, isHotspotEnable);
        // The field keeps the root argument, while the targetView argument goes only to the parent
        // constructor.
        this.targetView = root;
    }

    @Override
    public boolean isViewFocused() {
        return windowFocusSensitive
                ? (targetView.hasWindowFocus() && targetView.isFocused())
                : targetView.isFocused();
    }

    public void setWindowFocusSensitive(boolean windowFocusSensitive) {
        this.windowFocusSensitive = windowFocusSensitive;
    }

    public static final String TAG = "HwFocusedOutlineDrawable";
}
