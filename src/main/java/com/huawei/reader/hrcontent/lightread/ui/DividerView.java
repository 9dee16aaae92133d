/*
 * Hairline divider view whose height is always measured as exactly 1px, and which each layout pass
 * narrows by dividerInset on both sides. The colour and inset depend on
 * AppSignatureChecker.isEinkVersion(), and that case leaves the inset at zero.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import unnamed.AppSignatureChecker;
import unnamed.ResUtils;

public class DividerView extends View {
    public int dividerInset;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(
                AppSignatureChecker.isEinkVersion() ? R.color.black_100_opacity : R.color.reader_harmony_a8_list_divider);
        if (!AppSignatureChecker.isEinkVersion()) {
            dividerInset = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_l);
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Insetting here rather than in onMeasure keeps the width the parent measured but shrinks
        // the laid-out bounds by dividerInset at each end.
        super.layout(l + dividerInset, t, r - dividerInset, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY));
    }
}
