/*
 * Runnable that scrolls the highlight window's scroll view fully to one end with direction flag
 * 17, marks it as scrolled left and not right, then runs the left-scroll callback and its refresh,
 * in that order.
 */
package com.torbedor.iReader.ui.window;

public class WindowReadHighlight$12 implements Runnable {
    public final WindowReadHighlight this$0;

    public WindowReadHighlight$12(WindowReadHighlight highlight) {
        this.this$0 = highlight;
    }

    @Override
    public void run() {
        WindowReadHighlight.getScrollView(this.this$0).fullScroll(17);
        // Both flags are written so the left and right states never stay set together.
        WindowReadHighlight.setScrolledLeft(this.this$0, true);
        WindowReadHighlight.setScrolledRight(this.this$0, false);
        WindowReadHighlight.onScrolledLeft(this.this$0);
        WindowReadHighlight.refreshScrolledLeft(this.this$0);
    }
}
