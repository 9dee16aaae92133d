package com.torbedor.iReader.ui.fragment.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that stacks the views of cover fragments: the top one can be dragged away with the back
 * gesture and is removed by back; clearTop leaves only the first.
 */
public abstract class FragmentContainer extends FrameLayout {

    public FragmentContainer(Context context) {
        super(context);
    }

    public FragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Removes every fragment view but the first. */
    public abstract void clearTop();

    /** Turns the back gesture on or off. */
    public abstract void enableGesture(boolean enable);

    /** Whether the top view may be dragged. */
    public abstract void setCanScroll(boolean canScroll);

    /** Duration in ms of the animation that moves the top view away. */
    public abstract int getScrollDuration();

    /** Takes back the top view; false when there is none to take back. */
    public abstract boolean onBackPress();
}
