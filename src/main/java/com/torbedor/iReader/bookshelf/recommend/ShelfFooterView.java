/*
 * An abstract RelativeLayout base for bookshelf footer views: it passes the three standard view
 * constructors through and requires subclasses to refresh themselves in notifyDataSetChange.
 */
package com.torbedor.iReader.bookshelf.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public abstract class ShelfFooterView extends RelativeLayout {
    public ShelfFooterView(Context context) {
        super(context);
    }

    public ShelfFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShelfFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void notifyDataSetChange();
}
