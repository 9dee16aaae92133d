/*
 * Wraps a caller-supplied body view in a window, placed at a fixed margin and size within a
 * RelativeLayout. The body must be set before build or contains is called. The window scales and
 * fades in from a pivot set by the caller, and fades out on close. A click listener given before
 * build is attached to the body view rather than to the window.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

public class WindowSite extends AbsWindow {
    public View bodyView;
    public OnClickListener clickListener;
    public float pivotX, pivotY;
    public int marginLeft, marginTop, width, height;

    public WindowSite(Context context, int marginLeft, int marginTop, int width, int height) {
        super(context);
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.width = width;
        this.height = height;
    }

    public WindowSite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowSite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a Rect from the body's left, top, right and bottom, then truncates x and y to int, so
     * 10.9 is tested as 10.
     */
    @Override
    public boolean contains(float x, float y) {
        Rect rect = new Rect(bodyView.getLeft(), bodyView.getTop(), bodyView.getRight(), bodyView.getBottom());
        return rect.contains((int) x, (int) y);
    }

    public void setBodyView(View v) {
        this.bodyView = v;
    }

    /**
     * Gives the body an explicit size and left and top margins from the constructor values, then
     * adds it to the root.
     */
    @Override
    public void build(int curOrientation) {
        super.build(curOrientation);
        enableAnimation();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;
        bodyView.setLayoutParams(lp);
        addRoot(bodyView);

        // The stored listener is attached only here, so a listener set after build never reaches
        // the body.
        if (clickListener != null) {
            bodyView.setOnClickListener(clickListener);
        }
    }

    /**
     * Stores the listener for build to use instead of registering it on the window itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onCloseAnimation() {
        // Fades the body from full opacity to 10% over 300 ms, slowing toward the end.
        AlphaAnimation closeAnimation = new AlphaAnimation(1.0f, 0.1f);
        closeAnimation.setInterpolator(new DecelerateInterpolator());
        closeAnimation.setDuration(300);
        onCloseAnimation(bodyView, closeAnimation);
    }

    @Override
    public void onEnterAnimation() {
        // Grows the body from 0 to 105% of its size. Both pivot coordinates are fractions of the
        // body's own size, taken from the values passed to setWindowPivotY.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.05f, 0.0f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, pivotY, ScaleAnimation.RELATIVE_TO_SELF, pivotX);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        // The 200 ms duration set on the group applies to both the fade from 50% opacity and the
        // scale.
        set.setDuration(200);
        onOpenAnimation(bodyView, set);
    }

    public void setWindowPivotY(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
}
