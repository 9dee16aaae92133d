/*
 * Provides the single localized heading row above the recommended-reading section. The title
 * string is read once from the application context when the adapter is built. The holder creates
 * its text view in code and only sets that string on bind.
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
import unnamed.FontUtils;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 推荐阅读标题适配器
 */
public class LrDetailColumnTitleAdapter extends
    ContentRecyclerViewAdapter<String, SingleLayoutHelper> {

    public LrDetailColumnTitleAdapter() {
        // Exactly one item: the heading text resolved here from the application context.
        addItem(ResUtils.getString(AppContext2.getContext(), R.string.overseas_hrcontent_light_read_recommend_reading));
    }

    @NonNull
    @Override
    public AbsItemHolder<String> createItemHolder(Context context, int viewType) {
        return new ColumnItemHolder(context);
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldParams, @NonNull ColumnData params) {
        // Only the side margins are set; the heading has no vertical margins of its own.
        getLayoutHelper().setMarginLeft(params.getEdgePadding());
        getLayoutHelper().setMarginRight(params.getEdgePadding());
        return true;
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public static class ColumnItemHolder extends AbsItemHolder<String> {

        public HwTextView titleView;

        public ColumnItemHolder(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public View createView(@NonNull ViewGroup parent) {
            titleView = new HwTextView(parent.getContext());
            titleView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b9_sub_title2));
            // E-ink builds use plain black text; others take the theme's primary color.
            if (AppSignatureChecker.isEinkVersion()) {
                titleView.setTextColor(Color.BLACK);
            } else {
                titleView.setTextColor(
                    ResUtils.getColor(parent.getContext(), R.color.reader_harmony_a2_primary));
            }
            // Bottom-start gravity together with the bottom padding below keeps the text resting a
            // fixed gap above the row's lower edge.
            titleView.setGravity(Gravity.START | Gravity.BOTTOM);
            titleView.setPadding(0, 0, 0,
                ResUtils.getDimensionPixelSize(parent.getContext(), R.dimen.reader_padding_m));
            // The row height is fixed to this dimension rather than wrapping the text, so every
            // heading row has the same height.
            int titleHeight = ResUtils.getDimensionPixelSize(parent.getContext(),
                R.dimen.hrwidget_sub_tab_img_menu_height);
            titleView.setLayoutParams(new RecyclerView.LayoutParams(-1, titleHeight));
            titleView.setSingleLine();
            FontUtils.setHwChineseMediumFonts(titleView);
            return titleView;
        }

        @Override
        public void fillData(String item, int position, @NonNull ColumnData screenParams) {
            // Guards against binding before createView has built the view.
            if (titleView != null) {
                titleView.setText(item);
            }
        }

    }
}
