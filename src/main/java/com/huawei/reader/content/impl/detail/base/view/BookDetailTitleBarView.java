/*
 * Title bar that fades its title and an optional right-side play view as setScale changes, and can
 * take touch streams from its children. addRightPlayView inserts the play view before the last
 * child; setIntercept sets whether touches are taken, except over the left image view, or the
 * whole bar when there is none, where they always pass through.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;

import unnamed.AppContext2;
import unnamed.AnimUtils2;
import unnamed.ResourceUtils;

public class BookDetailTitleBarView extends TitleBarView {
    /**
     * Reused buffer for getLocationOnScreen so each intercepted event avoids an allocation.
     */
    public final int[] screenLocation = new int[2];

    public View rightPlayView;

    public boolean intercept;

    public BookDetailTitleBarView(Context context) {
        super(context);
    }

    public BookDetailTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookDetailTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only acts when TalkBack is on; otherwise the title's clickable state is left unchanged.
     */
    private void setTitleClickable(AppCompatTextView titleView, boolean scrollHide) {
        if (TalkBackUtils.isOpenTalkback(AppContext2.getContext())) {
            titleView.setClickable(scrollHide);
        }
    }

    /**
     * Alpha is 1 up to scale 1 and falls linearly to 0 at 2, e.g. 1.5 gives 0.5; exactly 2 also
     * makes it unclickable, and above 2 nothing changes, so the last values remain.
     */
    private void setRightPlayVisibility(float scale) {
        if (getRightPlayView() != null) {
            if (scale <= 1f) {
                getRightPlayView().setAlpha(1);
                getRightPlayView().setClickable(true);
            } else if (scale == 2f) {
                getRightPlayView().setAlpha(0);
                getRightPlayView().setClickable(false);
            } else if (scale < 2f) {
                getRightPlayView().setAlpha(2 - scale);
                getRightPlayView().setClickable(true);
            }
        }
    }

    public void addRightPlayView(View rightPlayView) {
        if (rightPlayView != null) {
            this.rightPlayView = rightPlayView;
            int hotArea = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_icon_hot_area_height);
            LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(hotArea, hotArea, 0f);
            shareParams.gravity = Gravity.CENTER_VERTICAL;
            rightPlayView.setLayoutParams(shareParams);
            int dp12 = ResourceUtils.dp2Px(getContext(), 12);
            rightPlayView.setPadding(dp12, dp12, dp12, dp12);
            rightPlayView.setBackgroundResource(com.huawei.reader.listen.R.drawable.hrwidget_hw_sub_tab_bg_selector);
            // Inserted at getChildCount() - 1, just before the current last child; a second call
            // adds another view and the field keeps only the newest.
            addView(rightPlayView, getChildCount() - 1);
        }
    }

    public View getRightPlayView() {
        return rightPlayView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Hit area is the left image view when present, otherwise the whole bar; the edges are
        // strict, so a touch exactly on one counts as outside.
        View clickView = getLeftImageView() != null ? getLeftImageView() : BookDetailTitleBarView.this;

        clickView.getLocationOnScreen(screenLocation);

        if ((event.getRawX() > screenLocation[0]) && (event.getRawX() < screenLocation[0] + clickView.getWidth()) && (event.getRawY() > screenLocation[1]
                && event.getRawY() < screenLocation[1] + clickView.getHeight())) {
            return false;
        }

        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * 缩放
     *
     * @param scale 缩放的比例
     */
    public void setScale(float scale) {
        if (scale < 0.8F) {
            // The fraction scale / 0.8 is capped at 1 by min, e.g. 0.4 gives 0.5, and passed to
            // AnimUtils2.lerp with ends 1 and 0.
            float value = AnimUtils2.lerp(1F, 0F, Math.min((scale / 0.8F), 1));
            getTitleView().setAlpha(value);
            setTitleClickable(getTitleView(), false);
        } else if (getTitleView().getAlpha() != 0F) {
            getTitleView().setAlpha(0F);
            setTitleClickable(getTitleView(), true);
        }
        // The play view follows its own range from 1 to 2, independent of the title branch above.
        setRightPlayVisibility(scale);
    }

}
