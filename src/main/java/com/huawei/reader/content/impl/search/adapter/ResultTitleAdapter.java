/*
 * Shows one section title as a text view with resource-based size and color, 20dp top and 11dp
 * bottom padding, and a medium Chinese font. It is laid out in a single-item helper padded by the
 * catalog edge padding. The text comes from the resource id given to the constructor, and
 * visibility from the base flag.
 */
package com.huawei.reader.content.impl.search.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.CatalogLayoutUtils;
import unnamed.DimenUtils;
import unnamed.FontUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import unnamed.VipResources;

public class ResultTitleAdapter extends BaseVisibleSubAdapter {
    public final int titleRes;

    public ResultTitleAdapter(int titleRes) {
        this.titleRes = titleRes;
    }

    @NonNull
    @Override
    public String getSubViewKey(int position) {
        // Every position returns the same key, the class name.
        return ResultTitleAdapter.class.getName();
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createTitleView(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindTitle((TextView) view, position);
    }

    @NonNull
    public TextView createTitleView(@NonNull Context context) {
        TextView titleTv = new HwTextView(context);
        // This starting text is replaced by titleRes in bindTitle, so the title shown is the one
        // passed to the constructor.
        titleTv.setText(R.string.content_search_result_data_title);
        titleTv.setTextSize(DimenUtils.getXmlDef(R.dimen.search_text_size));
        // The color resource is resolved through VipResources.getVipColorRes before it is looked
        // up.
        titleTv.setTextColor(ResUtils.getColor(context, VipResources.getVipColorRes(R.color.reader_color_a2_primary)));
        titleTv.setPadding(0, ResUtils.dp2Px(context, 20.0F), 0, ResUtils.dp2Px(context, 11.0F));
        titleTv.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        FontUtils.setHwChineseMediumFonts(titleTv);
        return titleTv;
    }

    public void bindTitle(TextView titleTv, int position) {
        titleTv.setText(titleRes);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int itemPaddingLeft = CatalogLayoutUtils.getEdgePadding();
        // Left and right take the same edge padding.
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setPaddingLeft(itemPaddingLeft);
        layoutHelper.setPaddingRight(itemPaddingLeft);
        return layoutHelper;
    }
}
