/*
 * Adds a single row holding a localized source-attribution caption, resolved once from the
 * application context. The holder builds a small, single-line, end-aligned text view in code. The
 * adapter gives the row side margins from the screen edge padding and a bottom margin from a
 * dimension resource.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.AppContext2;
import unnamed.AppSignatureChecker;
import unnamed.ColumnData;
import unnamed.DimenUtils;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 版权声明
 */
public class LrDetailCopyRightAdapter extends ContentRecyclerViewAdapter<String, SingleLayoutHelper> {

    public LrDetailCopyRightAdapter() {
        // The single item is this fixed string; nothing else is added.
        addItem(ResUtils.getString(AppContext2.getContext(), R.string.overseas_hrcontent_light_read_provide_by_flipboard));
    }

    @NonNull
    @Override
    public AbsItemHolder<String> createItemHolder(Context context, int viewType) {
        return new CopyRightItemHolder(context);
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldParams, @NonNull ColumnData params) {
        getLayoutHelper().setMarginLeft(params.getEdgePadding());
        getLayoutHelper().setMarginRight(params.getEdgePadding());
        // Only a bottom margin is added here; no top margin is set for this row.
        getLayoutHelper().setMarginBottom(
                ResUtils.getDimensionPixelSize(params.getContext(), R.dimen.reader_margin_m));
        return true;
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public static class CopyRightItemHolder extends AbsItemHolder<String> {

        public HwTextView copyRightView;

        public CopyRightItemHolder(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public View createView(@NonNull ViewGroup parent) {
            copyRightView = new HwTextView(parent.getContext());
            copyRightView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b14_caption1));
            // E-ink builds get black text; others use the theme's tertiary color for a muted
            // caption.
            if (AppSignatureChecker.isEinkVersion()) {
                copyRightView.setTextColor(Color.BLACK);
            } else {
                copyRightView.setTextColor(
                        ResUtils.getColor(parent.getContext(), R.color.reader_harmony_a4_tertiary));
            }
            // Full width with wrap-content height, which lets END gravity push the text to the
            // trailing edge.
            copyRightView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            copyRightView.setSingleLine();
            copyRightView.setGravity(Gravity.END);
            return copyRightView;
        }

        @Override
        public void fillData(String item, int position, @NonNull ColumnData screenParams) {
            // No-op when createView has not built the view yet.
            if (copyRightView != null) {
                copyRightView.setText(item);
            }
        }

    }
}
