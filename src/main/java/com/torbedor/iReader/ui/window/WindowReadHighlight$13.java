/*
 * Runnable that scrolls the highlight window's scroll view fully to the other end with direction
 * flag 66, marks it as scrolled right and not left, then runs the right-scroll callback and its
 * refresh.
 */
package com.torbedor.iReader.ui.window;

public class WindowReadHighlight$13 implements Runnable {
    public final WindowReadHighlight this$0;

    public WindowReadHighlight$13(WindowReadHighlight highlight) {
        this.this$0 = highlight;
    }

    @Override
    public void run() {
        WindowReadHighlight.getScrollView(this.this$0).fullScroll(66);
        WindowReadHighlight.setScrolledRight(this.this$0, true);
        // Clearing the left flag keeps the two scroll states from being set together.
        WindowReadHighlight.setScrolledLeft(this.this$0, false);
        WindowReadHighlight.onScrolledRight(this.this$0);
        WindowReadHighlight.refreshScrolledRight(this.this$0);
    }
}
