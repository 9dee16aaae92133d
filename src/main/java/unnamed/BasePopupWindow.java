/*
 * Full-screen popup base whose constructors all route through initContent, which installs the
 * content view and forces non-focusable, non-outside-touchable, MATCH_PARENT sizing and a
 * translucent black backdrop.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    /**
     * Only read back by hasAnimation; nothing in this class acts on it.
     */
    public boolean isAnimation;

    public BasePopupWindow(View view) {
        super(view);
        initContent(view);
    }

    public BasePopupWindow(View view, int width, int height) {
        super(view, width, height);
        initContent(view);
    }

    public BasePopupWindow(View view, int width, int height, boolean focus) {
        super(view, width, height, focus);
        initContent(view);
    }

    public static View getLayout(Context context, int layoutId) {
        // Inflating with a null parent means the root view's layout_width and layout_height
        // attributes are not applied.
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutId, null);
    }

    /**
     * Runs after the superclass constructor, so it overrides any width, height or focus passed in;
     * a subclass overriding it changes all three constructors.
     */
    public void initContent(View view) {
        setContentView(view);
        setFocusable(false);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8c000000")));

    }

    @Override
    public void setTouchInterceptor(View.OnTouchListener l) {

        super.setTouchInterceptor(l);
    }

    public boolean hasAnimation() {
        return this.isAnimation;
    }

    public void setAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }
}
