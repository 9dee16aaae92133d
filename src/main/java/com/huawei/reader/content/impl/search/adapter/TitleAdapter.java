/*
 * Supplies a single section-header row for a RecyclerView built from sub-adapters: a divider strip
 * above a bottom-aligned title, stacked in a vertical LinearLayout. createView builds the row and
 * keeps the divider and text as fields. bindView fills them from the title and showLine fields.
 * getItemCount drops the row entirely when show is false or the title is empty. Each setter stores
 * its value and calls notifyDataSetChanged so the change is redrawn.
 */
package com.huawei.reader.content.impl.search.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.listen.R;

import unnamed.CatalogLayoutUtils;
import unnamed.DimenUtils;
import unnamed.FontUtils;
import unnamed.ResUtils;
import unnamed.StringUtils4;

/**
 * recycleView标题分段Adapter
 */
public class TitleAdapter extends BaseSubAdapter.SimpleSubAdapter<View> {
    /**
     * Assigned by createView and reused by bindView; only one header view is tracked, so a later
     * createView replaces these references.
     */
    public TextView titleView;

    public View divider;

    public String title;

    /**
     * When false, getItemCount returns 0 and the header disappears whatever the title is.
     */
    public boolean show = true;

    public boolean showLine = true;

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        divider = new View(context);
        divider.setBackgroundResource(R.color.reader_color_a7_subheader_divider);
        divider.setLayoutParams(
            new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResUtils.getDimensionPixelSize(R.dimen.reader_margin_m)));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.START | Gravity.BOTTOM);
        titleView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b12_body2));
        titleView.setTextColor(ResUtils.getColor(R.color.reader_harmony_a3_secondary));
        // Horizontal padding is the catalog edge padding, except that screen type 2 switches to
        // the reader_padding_ms dimension.
        int margin = CatalogLayoutUtils.getEdgePadding();
        if (CatalogLayoutUtils.getScreenType() == 2){
            margin = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_ms);
        }
        titleView.setPadding(margin, ResUtils.getDimensionPixelSize(R.dimen.reader_padding_m), margin, ResUtils.getDimensionPixelSize(R.dimen.reader_padding_m));
        titleView.setTextAlignment(5);
        FontUtils.setHwChineseMediumFonts(titleView);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.BOTTOM);
        linearLayout.addView(divider);
        linearLayout.addView(titleView);
        linearLayout.setLayoutParams(
            new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResUtils.getDimensionPixelSize(R.dimen.reader_margin_k)));

        return linearLayout;
    }

    @Override
    public void bindView(View view, int position) {
        // bindView ignores its view argument and writes to the stored fields, so createView must
        // have run first; before that both null checks skip the update.
        if (titleView != null) {
            titleView.setText(title);
        }
        if (divider != null) {
            divider.setVisibility(showLine ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: show true with a null or empty title gives 0 rows; show true with a non-empty
        // title defers to the base class count.
        return show && !StringUtils4.isEmpty(title) ? super.getItemCount() : 0;
    }

    public void setShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        notifyDataSetChanged();
    }

    /**
     * 设置标题
     * 
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }
}
