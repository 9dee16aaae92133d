/*
 * Shows a popup and then starts a frame animation in it: each show override calls the superclass
 * first and then startAnimation, which, when the inherited isAnimation flag is set, finds the
 * ImageView with animationImageId inside anchorView and starts its AnimationDrawable background.
 * In that case setAnimationImage must be called before showing.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.torbedor.iReader.tools.LOG;

/**
 * 动画PopupWindow
 */
public class AnimPopupWindow extends BasePopupWindow {
    /**
     * The animated ImageView is looked up in this view, not in the anchor later passed to
     * showAsDropDown.
     */
    public View anchorView;
    public int animationImageId;
    public int pendingId;

    public AnimPopupWindow(View anchorView) {
        super(anchorView);
        this.anchorView = anchorView;
    }

    public AnimPopupWindow(View anchorView, int width, int height) {
        super(anchorView, width, height);
        this.anchorView = anchorView;
    }

    public AnimPopupWindow(View anchorView, int width, int height, boolean focusable) {
        super(anchorView, width, height, focusable);
        this.anchorView = anchorView;
    }

    /**
     * 开始动画
     */
    private void startAnimation() {

        // isAnimation is inherited. When it is false, no view lookup happens, so animationImageId may
        // be left unset.
        if (!isAnimation) {
            return;
        }
        final ImageView image = (ImageView) anchorView.findViewById(animationImageId);
        // The image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        final AnimationDrawable animation = (AnimationDrawable) image.getBackground();
        // Starting is posted to the view's queue so it runs later on the view's thread rather than
        // inside the show call.
        image.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * 设置动画资源ID
     *
     * @param resId ImageView ID
     */
    public void setAnimationImage(int resId) {
        animationImageId = resId;
    }

    @Override
    public void setTouchInterceptor(View.OnTouchListener l) {
        super.setTouchInterceptor(l);
    }

    /**
     * 以下重写都在打开PopupWindow后开始做动画
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        startAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        startAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Unlike the drop-down variants, failures from showing or from the animation lookup are
        // logged here instead of thrown.
        try {
            super.showAtLocation(parent, gravity, x, y);
            startAnimation();
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
