// Stand-in for the HwUIKit class HwWidgetSafeInsets: keeps a view's content clear of the display
// cutout by adding the window's cutout insets to the view's own padding.
package com.huawei.uikit.hwwidgetsafeinsets.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class HwWidgetSafeInsets {
    private final View view;

    private final Rect originPadding = new Rect();

    private final Rect safeInsets = new Rect();

    private boolean dealTop = true;

    private boolean dealRadius;

    public HwWidgetSafeInsets(View view) {
        this.view = view;
        originPadding.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    /** No cutout attributes are defined for these widgets, so there is nothing to read. */
    public void parseHwDisplayCutout(Context context, AttributeSet attrs) {
    }

    public void setDealTop(boolean dealTop) {
        this.dealTop = dealTop;
    }

    public void setDealRaduis(boolean dealRadius) {
        this.dealRadius = dealRadius;
    }

    public boolean isDealRaduis() {
        return dealRadius;
    }

    public void updateOriginPadding(int left, int top, int right, int bottom) {
        originPadding.set(left, top, right, bottom);
    }

    public void updateWindowInsets(WindowInsets insets) {
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            safeInsets.setEmpty();
        } else {
            safeInsets.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(),
                cutout.getSafeInsetBottom());
        }
    }

    public void applyDisplaySafeInsets(boolean apply) {
        if (!apply) {
            view.setPadding(originPadding.left, originPadding.top, originPadding.right, originPadding.bottom);
            return;
        }
        view.setPadding(originPadding.left + safeInsets.left, originPadding.top + (dealTop ? safeInsets.top : 0),
            originPadding.right + safeInsets.right, originPadding.bottom);
    }
}
