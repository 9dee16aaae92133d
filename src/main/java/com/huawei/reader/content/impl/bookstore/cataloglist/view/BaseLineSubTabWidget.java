/*
 * Sub-tab widget that, after each normal measure pass, makes every TextView tab in its content row
 * bottom-aligned and horizontally centered. Each tab gets bottomPadding as its bottom padding
 * while its other paddings stay. setBottomPadding changes that value and requests a layout so that
 * the next measure applies it.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.hrwidget.view.SwipeBackHwSubTabWidget;

import unnamed.AppLog2;
import unnamed.ResUtils;

/**
 * 子Tab文字底部对齐且底部间距可调的Tab控件
 */
public class BaseLineSubTabWidget extends SwipeBackHwSubTabWidget {
    private static final String TAG = "Content_BaseLineSubTabWidget";
    /**
     * The default bottom gap is 16dp, converted to pixels.
     */
    public int bottomPadding = ResUtils.dp2Px(16.0F);

    public BaseLineSubTabWidget(Context context) {
        super(context);
    }

    public BaseLineSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLineSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LinearLayout linearLayout = getSubTabContentView();
        // With no content row yet, it logs and leaves the tabs as the parent measured them.
        if (linearLayout == null) {
            AppLog2.e(TAG, "setSubTabViewPaddingBottom , subTabContentView is null");
            return;
        }
        TextView view;
        for (int i = 0, size = linearLayout.getChildCount(); i < size; i++) {
            // Children that are not TextViews are skipped unchanged.
            if (linearLayout.getChildAt(i) instanceof TextView) {
                view = (TextView) linearLayout.getChildAt(i);
                view.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);
            }
        }
    }

    /**
     * 设置TextView的BottomPadding
     *
     * @param padding subTab的TextView的BottomPadding
     */
    public void setBottomPadding(int padding) {
        // An equal value returns early, so no extra layout pass is requested.
        if (bottomPadding == padding) {
            AppLog2.w(TAG, "setBottomPadding , don't need set");
            return;
        }
        bottomPadding = padding;
        requestLayout();
    }
}
