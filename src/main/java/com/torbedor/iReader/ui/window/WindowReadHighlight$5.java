/*
 * One-shot global-layout listener that waits for the highlight window's layout pass and then hands
 * the captured selection points and screen bounds to WindowReadHighlight$5$1 for sizing and
 * placement. It acts only while a show or an update is pending, and unregisters itself before
 * posting the work, so each pending request is placed once.
 */
package com.torbedor.iReader.ui.window;

import android.view.ViewTreeObserver;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.read.Core.Class.TwoPointF;

public class WindowReadHighlight$5 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WindowReadHighlight this$0;
    public final ViewTreeObserver val$observer;
    public final int val$rightEdge;
    public final int val$margin;
    public final int val$viewBottom;
    public final TwoPointF val$points;
    public final int val$offset;
    public final boolean val$animate;

    public WindowReadHighlight$5(WindowReadHighlight highlight, ViewTreeObserver observer, int rightEdge, int margin, int viewBottom, TwoPointF points, int offset, boolean animate) {
        this.this$0 = highlight;
        this.val$observer = observer;
        this.val$rightEdge = rightEdge;
        this.val$margin = margin;
        this.val$viewBottom = viewBottom;
        this.val$points = points;
        this.val$offset = offset;
        this.val$animate = animate;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes with nothing pending are ignored and the listener stays registered for a
        // later pass.
        if((WindowReadHighlight.isPendingShow(this.this$0) || WindowReadHighlight.isPendingUpdate(this.this$0))) {
            // Removing the listener first keeps later layout passes, including those caused by the
            // resize in the posted task, from starting placement again.
            this.val$observer.removeGlobalOnLayoutListener(this);
            // Posting with zero delay moves the placement to the next handler message, after the
            // current layout pass has finished.
            IreaderApplication.getInstance().getHandler().postDelayed(new WindowReadHighlight$5$1(this), 0L);
        }
    }
}
