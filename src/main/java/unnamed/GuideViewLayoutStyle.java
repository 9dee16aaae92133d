/*
 * Shows a guide view in a parent container over two layout passes, so that it first becomes
 * visible at its final position. After loadGuideView fills guideView, the parent is cleared and
 * the view is added as invisible. The first global-layout callback sets gravity and margins from
 * the GuideInfo. The second callback runs after the requested relayout, calls resetPosition and
 * makes the view visible. If the bean says not to show the guide, the view is set to GONE.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

public class GuideViewLayoutStyle extends GuideViewRenderer {

    private static final String TAG = "HRWidget_CommonLayoutStyle";

    public GuideViewLayoutStyle(@NonNull GuideInfo guideViewBean) {
        super(guideViewBean);
    }

    @Override
    public void showDecorationOnScreen(@NonNull final GuideContext decoration, @NonNull final ViewGroup parent) {
        loadGuideView(parent, decoration);
        if (guideView == null) {
            AppLog2.error5(TAG, "showDecorationOnScreen:decoView is null");
            return;
        }
        final GuideInfo guideInfo = guideViewBean;
        if (guideInfo == null) {
            AppLog2.error5(TAG, "showDecorationOnScreen:guideViewBean is null");
            return;
        }
        if (guideInfo.isShowGuideView()) {
            parent.removeAllViews();
            parent.addView(guideView);
            guideView.setVisibility(View.INVISIBLE);
            guideView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Global layout fires on every layout pass, so each listener removes
                            // itself first; this way it runs only once instead of reapplying
                            // margins on every pass.
                            guideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            final android.widget.FrameLayout.LayoutParams childParams =
                                    CastUtils.cast(guideView.getLayoutParams(), android.widget.FrameLayout.LayoutParams.class);
                            // Without FrameLayout parameters the method stops here and the view
                            // stays invisible.
                            if (childParams == null) {
                                AppLog2.error5(TAG, "onGlobalLayout:childParams is null");
                                return;
                            }
                            if (guideViewBean.getPositionType() == 0) {
                                childParams.gravity = Gravity.TOP;
                            } else {
                                childParams.gravity = Gravity.BOTTOM;
                            }
                            childParams.leftMargin = guideViewBean.getLeftMargin();
                            childParams.rightMargin = guideViewBean.getRightMargin();
                            if (guideViewBean.isBottomLineAsStandard()) {
                                // The measured height is known here because this code runs after
                                // layout. Subtracting it puts the view's bottom edge at the given
                                // margin: a margin of 300 and a height of 120 give 180.
                                childParams.topMargin = guideViewBean.getTopMargin() - guideView.getMeasuredHeight();
                            } else {
                                childParams.topMargin = guideViewBean.getTopMargin();
                            }
                            childParams.bottomMargin = guideViewBean.getBottomMargin();
                            guideView.requestLayout();
                            // Waits for the layout requested above, so that resetPosition sees the
                            // new margins before the view is shown.
                            guideView.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            guideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            resetPosition(parent);
                                            guideView.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    });
            return;
        }
        AppLog2.info3(TAG, "showDecorationOnScreen:isShowGuideView is false");
        guideView.setVisibility(View.GONE);
    }
}
