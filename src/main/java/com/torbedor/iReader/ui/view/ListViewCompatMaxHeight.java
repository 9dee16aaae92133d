/*
 * Caps the ListView's measured height at a dimension read from its XML attributes, with a separate
 * cap in multi-window mode. The cap is read once at construction, and 0 means no cap.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.plugin.PluginRely;

/**
 * 可通过属性限制最大高度的ListView，多窗口模式下使用单独的最大高度
 * 
 */
public class ListViewCompatMaxHeight extends ListView {

    public static final String TAG = "ListViewCompatMaxHeight";

    public int mMaxHeight;

    public ListViewCompatMaxHeight(Context context) {
        this(context, null);
    }

    public ListViewCompatMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewCompatMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListViewCompatMaxHeight);

                // The attribute at index 1 holds the multi-window cap and index 0 the normal one;
                // an absent attribute gives 0.
                if (PluginRely.isInMultiWindowMode()) {
                    mMaxHeight = typedArray.getDimensionPixelSize(1, 0);
                } else {
                    mMaxHeight = typedArray.getDimensionPixelSize(0, 0);
                }

            } catch (Exception e) {

            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only the size is lowered and the mode is kept: AT_MOST 1200 with a cap of 800 becomes
        // AT_MOST 800, while a cap above the offered size changes nothing.
        if (mMaxHeight > 0 && (mMaxHeight < height)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, heightMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
