/*
 * Sizes and places the highlight pop-up once its views are laid out, using values captured by the
 * layout listener. It first works out the pop height, capping the content area at 140dp, then
 * narrows the width to fit the right edge. Next it picks below, above or centred on the selection,
 * then centres the pop horizontally on the selection and clamps it between screen margins. Finally
 * it moves the indicator, updates the layout and shows the pop with the chosen mode, but only when
 * a show target exists.
 */
package com.torbedor.iReader.ui.window;

import android.widget.LinearLayout;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.Util;

public class WindowReadHighlight$5$1 implements Runnable {
    public final WindowReadHighlight$5 this$1;

    public WindowReadHighlight$5$1(WindowReadHighlight$5 listener) {
        this.this$1 = listener;
    }

    @Override
    public void run() {
        // The 81dp is a base height that the content, header, footer and extra height are added to
        // below; the same 81dp appears again in minHeight.
        WindowReadHighlight.setPopHeight(this.this$1.this$0, Util.dipToPixel(APP.getAppContext(), 81));
        int maxContentHeight = Util.dipToPixel(this.this$1.this$0.getContext(), 140);
        int extraHeight = WindowReadHighlight.getExtraHeight(this.this$1.this$0);
        // Content taller than 140dp is clipped: its container is fixed to 140dp, so the pop height
        // grows by exactly that cap instead of the full content height.
        if(WindowReadHighlight.getContentView(this.this$1.this$0).getHeight() > maxContentHeight) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowReadHighlight.getPopWidth(this.this$1.this$0), maxContentHeight);
            params.height = maxContentHeight;
            WindowReadHighlight.getContentContainer(this.this$1.this$0).setLayoutParams(params);
            WindowReadHighlight.getContentContainer(this.this$1.this$0).invalidate();
            WindowReadHighlight.setPopHeight(this.this$1.this$0, WindowReadHighlight.getPopHeight(this.this$1.this$0) + extraHeight + maxContentHeight + WindowReadHighlight.getHeaderView(this.this$1.this$0).getHeight() + WindowReadHighlight.getFooterView(this.this$1.this$0).getHeight());
        } else {
            int bodyHeight = 0;
            // Visibility 0 is View.VISIBLE; a hidden container adds no body height, so the pop
            // height becomes only the base plus extraHeight.
            if(WindowReadHighlight.getContentContainer(this.this$1.this$0).getVisibility() == 0) {
                bodyHeight = WindowReadHighlight.getContentView(this.this$1.this$0).getHeight() + WindowReadHighlight.getHeaderView(this.this$1.this$0).getHeight() + WindowReadHighlight.getFooterView(this.this$1.this$0).getHeight();
                WindowReadHighlight.getContentContainer(this.this$1.this$0).setLayoutParams(new LinearLayout.LayoutParams(WindowReadHighlight.getPopWidth(this.this$1.this$0), WindowReadHighlight.getContentView(this.this$1.this$0).getHeight()));
                WindowReadHighlight.getContentContainer(this.this$1.this$0).invalidate();
            }
            WindowReadHighlight.setPopHeight(this.this$1.this$0, WindowReadHighlight.getPopHeight(this.this$1.this$0) + extraHeight + bodyHeight);
        }
        // A pop wider than the right edge is shrunk to the right edge minus the margin, so that
        // both edges fit on screen.
        WindowReadHighlight.setPopWidth(this.this$1.this$0, WindowReadHighlight.getPopWidth(this.this$1.this$0) > this.this$1.val$rightEdge ? this.this$1.val$rightEdge - this.this$1.val$margin : WindowReadHighlight.getPopWidth(this.this$1.this$0));
        // minHeight is the height the pop would have with capped content, used as a floor so
        // placement reserves room even when the current content is short.
        int minHeight = extraHeight + maxContentHeight + WindowReadHighlight.getHeaderView(this.this$1.this$0).getHeight() + Util.dipToPixel(APP.getAppContext(), 81) + WindowReadHighlight.getFooterView(this.this$1.this$0).getHeight();
        // Below is preferred: e.g. viewBottom 2000, mPoint2.y 1200, popHeight 500, minHeight 600
        // gives 800 > 600, so the top is 1200 plus offset and the mode is 1.
        if(this.this$1.val$viewBottom - this.this$1.val$points.mPoint2.y > (float)Math.max(WindowReadHighlight.getPopHeight(this.this$1.this$0), minHeight)) {
            WindowReadHighlight.setPopTop(this.this$1.this$0, (int)(this.this$1.val$points.mPoint2.y + (float)this.this$1.val$offset));
            WindowReadHighlight.setShowMode(this.this$1.this$0, 1);
        } else if(this.this$1.val$points.mPoint1.y > (float)Math.max(WindowReadHighlight.getPopHeight(this.this$1.this$0), minHeight)) {
            WindowReadHighlight.setPopTop(this.this$1.this$0, (int)(this.this$1.val$points.mPoint1.y - (float)WindowReadHighlight.getPopHeight(this.this$1.this$0) - (float)this.this$1.val$offset));
            WindowReadHighlight.setShowMode(this.this$1.this$0, 0);
        } else {
            // When neither side fits, the pop is centred vertically in the view (mode 2); this can
            // go negative when the pop is taller than the view, which the next check handles.
            WindowReadHighlight.setPopTop(this.this$1.this$0, (this.this$1.val$viewBottom - WindowReadHighlight.getPopHeight(this.this$1.this$0)) / 2);
            WindowReadHighlight.setShowMode(this.this$1.this$0, 2);
        }
        // A top at or above zero is pushed down to 10dp, or to the screen-shape padding if that is
        // larger and the screen needs top padding.
        if(WindowReadHighlight.getPopTop(this.this$1.this$0) <= 0) {
            int topPadding = Util.dipToPixel2(this.this$1.this$0.getContext(), 10);
            WindowReadHighlight.setPopTop(this.this$1.this$0, (!DiffShapeScreenUtil.isNeedTopPadding()) ? topPadding : Math.max(topPadding, DiffShapeScreenUtil.mDefaultPadding));
        }
        float left = this.this$1.val$points.mPoint1.x;
        // The centre is the midpoint of the two selection points' x values, e.g. 100 and 300 give
        // 200, so a 400-wide pop starts at 0.
        float center = left + (this.this$1.val$points.mPoint2.x - left) / 2f;
        WindowReadHighlight.setPopLeft(this.this$1.this$0, (int)(center - WindowReadHighlight.getPopWidth(this.this$1.this$0) / 2));
        // The left bound is 5dp plus the first screen-shape padding, and the right bound mirrors
        // it from the right edge; a start of 0 in the example above is raised to minLeft.
        int minLeft = Util.dipToPixel(this.this$1.this$0.getContext(), 5) + DiffShapeScreenUtil.getPaddingArray()[0];
        int maxLeft = this.this$1.val$rightEdge - WindowReadHighlight.getPopWidth(this.this$1.this$0) - Util.dipToPixel(this.this$1.this$0.getContext(), 5) - DiffShapeScreenUtil.getPaddingArray()[0];
        if(WindowReadHighlight.getPopLeft(this.this$1.this$0) < minLeft) {
            WindowReadHighlight.setPopLeft(this.this$1.this$0, minLeft);
        } else if(WindowReadHighlight.getPopLeft(this.this$1.this$0) > maxLeft) {
            WindowReadHighlight.setPopLeft(this.this$1.this$0, maxLeft);
        }
        // The indicator gets the final clamped left so it lines up with the pop as drawn.
        WindowReadHighlight.getIndicatorView(this.this$1.this$0).setParamsLeft(WindowReadHighlight.getPopLeft(this.this$1.this$0));
        WindowReadHighlight.updatePopLayout(this.this$1.this$0);
        if(WindowReadHighlight.getShowTarget(this.this$1.this$0) != null) {
            WindowReadHighlight.showWithAnimation(this.this$1.this$0, this.this$1.val$animate, WindowReadHighlight.getShowMode(this.this$1.this$0));
        }
    }
}
