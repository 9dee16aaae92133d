/*
 * Shows a four-column grid with fixed spacing and stretched columns that reports the height of all
 * its rows instead of scrolling.
 */
package com.torbedor.iReader.ui.view.booklibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import unnamed.ViewConstants;

public class MoreChannelGridView extends GridView {
    public MoreChannelGridView(final Context context) {
        super(context);
        configure();
    }

    private void configure() {
        setNumColumns(4);
        setHorizontalSpacing(ViewConstants.PADDING_LARGE_PX);
        setVerticalSpacing(ViewConstants.PADDING_SMALL_PX);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setHapticFeedbackEnabled(false);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The height limit is the largest size a MeasureSpec can hold, because its top two bits
        // store the mode. Under AT_MOST, GridView then measures every row and sizes itself to fit
        // them all.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

    public MoreChannelGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public MoreChannelGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }
}
