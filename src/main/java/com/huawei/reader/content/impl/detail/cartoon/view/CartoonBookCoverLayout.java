/*
 * Book cover layout for cartoon detail pages that keeps all base cover behaviour and only reports
 * a square aspect ratio to it.
 */
package com.huawei.reader.content.impl.detail.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.detail.base.view.BookCoverLayout;

/**
 * 漫画封面， 长宽比1:1
 */
public class CartoonBookCoverLayout extends BookCoverLayout {
    public CartoonBookCoverLayout(Context context) {
        super(context);
    }

    public CartoonBookCoverLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonBookCoverLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * aspect ratio of the cover
     *
     * @return value
     */
    @Override
    public float getAspectRatio() {
        // Returning 1.0 instead of the base ratio is the only change; every constructor above just
        // forwards to the base layout.
        return 1.0F;
    }
}
