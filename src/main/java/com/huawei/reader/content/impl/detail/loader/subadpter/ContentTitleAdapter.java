/*
 * Shows one section title as a single-row block in a vlayout list. The holder builds a full-width
 * HwTextView in code, with a sub-title text size, start alignment, primary color and medium
 * Chinese font. Each bind sets the text. When screen parameters change, side margins follow the
 * column edge padding, with an l margin above and an m margin below.
 */
package com.huawei.reader.content.impl.detail.loader.subadpter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ColumnData;
import unnamed.DimenUtils;
import unnamed.FontUtils;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;

public class ContentTitleAdapter extends ContentRecyclerViewAdapter<CharSequence, LayoutHelper> {

    /**
     * The given text is the adapter's only item.
     */
    public ContentTitleAdapter(CharSequence data) {
        addItem(data);
    }

    @NonNull
    @Override
    public AbsItemHolder<CharSequence> createItemHolder(Context context, int viewType) {
        return new TitleHolder(context);
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return createLinearLayoutHelper();
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumnData, @NonNull ColumnData newestColumnData) {
        // The cast depends on createLayoutHelper returning a LinearLayoutHelper.
        LinearLayoutHelper helper = (LinearLayoutHelper) getLayoutHelper();
        helper.setMarginLeft(newestColumnData.getEdgePadding());
        helper.setMarginRight(newestColumnData.getEdgePadding());
        helper.setMarginTop(
                ResUtils.getDimensionPixelSize(newestColumnData.getContext(), R.dimen.reader_margin_l));
        helper.setMarginBottom(
                ResUtils.getDimensionPixelSize(newestColumnData.getContext(), R.dimen.reader_margin_m));
        return true;
    }

    public LinearLayoutHelper createLinearLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public static class TitleHolder extends AbsItemHolder<CharSequence> {

        public TextView titleView;

        public TitleHolder(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            titleView = new HwTextView(parent.getContext());
            // TextView.setTextSize(float) reads its value in sp.
            titleView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b9_sub_title2));
            // Gravity and text alignment both use start so the title sits on the leading side in
            // right-to-left locales too.
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            titleView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            titleView.setTextColor(
                    ResUtils.getColor(parent.getContext(), R.color.reader_harmony_a2_primary));
            // RecyclerView.LayoutParams are used because the view is a direct child of the
            // RecyclerView, and the full width lets start alignment span the row.
            ViewGroup.LayoutParams params =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(params);
            FontUtils.setHwChineseMediumFonts(titleView);
            return titleView;
        }

        @Override
        public void fillData(CharSequence data, int position, @NonNull ColumnData columnData) {
            // Guards a bind that comes before createView has made the view.
            if (null != titleView) {
                titleView.setText(data);
            }
        }
    }
}
