/*
 * A RelativeLayout whose height-to-width ratio may exceed a fixed value; when it does, its first
 * child is laid out wider than the group and centred. The child's own height-to-width ratio then
 * comes close to that value, with the extra width reaching equally past both sides. Otherwise the
 * normal RelativeLayout layout applies.
 */
package com.vellelor.iReader.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 开屏广告，控制广告展示面积
 */
public class AdViewGroup extends RelativeLayout {
    public final float aspectRatio;

    public AdViewGroup(Context context) {
        super(context);
        aspectRatio = 1.3541666F;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The ratio below needs a nonzero width, so an unmeasured group uses the default layout.
        if (getMeasuredWidth() == 0) {
            super.onLayout(changed, l, t, r, b);
            return;
        }

        if (getChildCount() > 0) {
            View view = getChildAt(0);
            // Example: 1000 wide by 1500 high gives 1.5, which is above the ratio. 1500 /
            // 1.3541666 ≈ 1107.7, so insertion is 53 and the child spans -53 to 1053.
            float i = getMeasuredHeight() / (float) getMeasuredWidth();
            // 高宽比：宽屏值小，窄屏值大
            if (i > aspectRatio) {
                int insertion = (int) (((getMeasuredHeight() / aspectRatio) - getMeasuredWidth()) / 2);
                int relativeLeft = -insertion;
                int relativeRight = (r - l) + insertion;
                view.layout(relativeLeft, 0, relativeRight, b - t);
                return;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }


    public AdViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        aspectRatio = 1.3541666F;
    }

    public AdViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        aspectRatio = 1.3541666F;
    }

}
