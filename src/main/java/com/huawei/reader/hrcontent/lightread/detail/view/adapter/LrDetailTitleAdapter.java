/*
 * Shows a detail page's content title as a single-row list section. The constructor adds the title
 * as the only item, and TitleItemHolder builds a styled text view for it. On each screen change,
 * the side margins follow the column edge padding and a fixed top margin is applied.
 */
package com.huawei.reader.hrcontent.lightread.detail.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.AppSignatureChecker;
import unnamed.ColumnData;
import unnamed.ContentBean;
import unnamed.DimenUtils;
import unnamed.FontUtils;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class LrDetailTitleAdapter extends ContentRecyclerViewAdapter<String, LinearLayoutHelper> {
    public LrDetailTitleAdapter(@NonNull ContentBean item) {
        // The adapter holds exactly one row, and createItemHolder returns a TitleItemHolder for
        // every view type.
        addItem(item.getContentTitle());
    }

    @NonNull
    @Override
    public AbsItemHolder<String> createItemHolder(Context context, int viewType) {
        return new TitleItemHolder(context);
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumnData, @NonNull ColumnData newColumnData) {
        getLayoutHelper().setMarginLeft(newColumnData.getEdgePadding());
        getLayoutHelper().setMarginRight(newColumnData.getEdgePadding());
        // The top margin comes from reader_padding_m, resolved through the new column data's
        // context on each change.
        getLayoutHelper().setMarginTop(ResUtils.getDimensionPixelSize(newColumnData.getContext(), R.dimen.reader_padding_m));
        return true;
    }

    @Override
    public LinearLayoutHelper createLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public static class TitleItemHolder extends AbsItemHolder<String> {
        public TextView titleView;

        public TitleItemHolder(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            titleView = new HwTextView(parent.getContext());
            titleView.setTextSize(DimenUtils.getXmlDef(R.dimen.hrcontent_light_detail_title_font_size));
            // E-ink builds use plain black instead of the theme's primary text color.
            if (AppSignatureChecker.isEinkVersion()) {
                titleView.setTextColor(Color.BLACK);
            } else {
                titleView.setTextColor(ResUtils.getColor(parent.getContext(), R.color.reader_harmony_a2_primary));
            }
            titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The medium Chinese font is applied after size and color are set, and it sets only
            // the typeface.
            FontUtils.setHwChineseMediumFonts(titleView);
            return titleView;
        }

        @Override
        public void fillData(String title, int position, @NonNull ColumnData columnData) {
            // Guards against fillData running before createView has made the text view.
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }
}
