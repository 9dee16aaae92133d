/*
 * A FrameLayout that holds a reference to a BookBrowserFragment, passed in through setFragment,
 * and lays out its children the same way FrameLayout does.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdFrameLayout extends FrameLayout {

    /**
     * Null until setFragment is called.
     */
    private BookBrowserFragment browserFragment;

    public AdFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors chain into the three-argument one, so setup added there runs
     * however the view is created.
     */
    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFragment(BookBrowserFragment browserFragment){
        this.browserFragment = browserFragment;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
