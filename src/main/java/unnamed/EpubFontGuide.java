/*
 * Shows a guide overlay that animates a font icon, built from the guide_epub_font layout. Building
 * it inflates the view, places the icon and records the guide_epub_font flag in SPHelperTemp.
 * showAnim scales and fades the icon in, starts an endless wobble 100 ms later, and schedules
 * message 1 to dismiss after 3000 ms. A touch on the attached root view also dismisses. dismiss
 * sets the dismissed flag, cancels the pending message, animates the icon out over 200 ms and then
 * removes the root view through BookSHUtil.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.tools.Util;

public class EpubFontGuide {
    public View rootView;
    public View fontIcon;
    public Handler dismissHandler;
    /**
     * Set by dismiss. It stops a second dismiss from a touch and keeps the wobble from starting
     * after the guide has closed.
     */
    public boolean dismissed;

    public EpubFontGuide(Context context, boolean isNightMode) {
        initViews(context, isNightMode);

    }

    private void initViews(Context context, boolean isNightMode) {
        rootView = BasePopupWindow.getLayout(context, R.layout.guide_epub_font);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch while the view is attached closes the guide. Returning
                // false leaves the event unconsumed.
                if (getRootView().getParent()!=null && !dismissed) {
                    dismiss();
                }
                return false;
            }
        });
        fontIcon = rootView.findViewById(R.id.iv_epub_font);
        RelativeLayout.LayoutParams iconLayout = (RelativeLayout.LayoutParams)fontIcon.getLayoutParams();
        // In night mode the status bar height is added to the 9 dp offset. For example, a 72 px
        // status bar plus 27 px for 9 dp at density 3 gives 99 px.
        iconLayout.topMargin = isNightMode?(Util.getStatusBarHeight() + Util.dipToPixel2(IreaderApplication.getInstance(), 9 )):Util.dipToPixel2(IreaderApplication.getInstance(), 9);
        // The flag is written as soon as the guide is built, before showAnim runs.
        SPHelperTemp.getInstance().setBoolean("guide_epub_font", true);
        // any message posted to this handler closes the guide
        dismissHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismiss();
            }
        };
    }

    private boolean isAttached() {
        return rootView.getParent() != null;
    }

    public void dismiss(){
        dismissed = true;
        // Cancels the 3000 ms auto-dismiss so the handler cannot call dismiss a second time.
        dismissHandler.removeMessages(1);
        // Stops the entrance or wobble animation so the closing animation starts from the icon's
        // current state.
        fontIcon.clearAnimation();
        // Shrinks toward the icon's right edge at its vertical middle, mirroring the pivot that
        // showAnim grows from.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(200L);
        fontIcon.startAnimation(set);
        // remove the guide once the closing animation has finished
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BookSHUtil.removeView(getRootView());
            }
        }, 200L);
    }

    public View getRootView(){
        return rootView;
    }

    public void showAnim() {
        // Grows from the icon's right edge at its vertical middle, with pivot fractions 1 and 0.5
        // of its own size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        AlphaAnimation alphaAnimation =  new AlphaAnimation(0, 1);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setDuration(300L);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Waits 100 ms after the 300 ms entrance before starting the wobble.
                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the wobble if the guide was closed or removed during the delay.
                        if (isAttached() && !dismissed) {
                            // endless small horizontal wobble of the icon
                            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.02f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                            // Each swing moves the icon left by 2% of its width in 400 ms and then
                            // back, repeating until dismiss clears the animation.
                            anim.setDuration(400L);
                            anim.setRepeatMode(Animation.REVERSE);
                            anim.setRepeatCount(Animation.INFINITE);
                            fontIcon.startAnimation(anim);
                        }

                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fontIcon.startAnimation(set);
        // The timer starts together with the 300 ms entrance, so the icon stays fully shown for
        // about 2.7 s before auto-dismissing.
        dismissHandler.sendEmptyMessageDelayed(1, 3000);
    }


}
