/*
 * Shows a 200dp empty-result panel with a no-result image and a message that names the keyword
 * when one is set, themed for VIP mode. Visibility comes from the base flag.
 */
package com.huawei.reader.content.impl.search.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;

import unnamed.AppContext2;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.VipResources;

public class ResultEmptyDataAdapter extends BaseVisibleSubAdapter {
    public String keyword;

    private void applyTheme(EmptyLayoutView layoutView) {
        int vipUiMode = VipResources.getUiMode();
        // Theme colors are applied only when the VIP UI mode is nonzero; otherwise the view keeps
        // its defaults.
        if (vipUiMode != 0) {
            layoutView.setBackgroundResource(VipResources.getVipColorRes(R.color.content_page_foreground));
            layoutView.setFirstTextColor(ResUtils.getColor(AppContext2.getContext(),
                    VipResources.getVipColorRes(R.color.reader_empty_page_text_setting_title)));
        }
    }

    @NonNull
    @Override
    public String getSubViewKey(int position) {
        // Every position shares one key, the class name.
        return ResultEmptyDataAdapter.class.getName();
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createEmptyView(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindEmptyText((EmptyLayoutView) view, position);
    }

    @NonNull
    public EmptyLayoutView createEmptyView(@NonNull Context context) {
        EmptyLayoutView emptyLayoutView = new EmptyLayoutView(context);
        emptyLayoutView.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, ResUtils.dp2Px(context, 200f)));
        applyTheme(emptyLayoutView);
        // The panel starts with the generic no-data text, and bindEmptyText replaces it on each
        // bind.
        emptyLayoutView.showCustomLocalNoData(VipResources.getVipDrawableRes(R.drawable.content_search_no_result),
                R.string.content_search_result_no_data);
        return emptyLayoutView;
    }

    public void bindEmptyText(EmptyLayoutView emptyLayoutView, int position) {
        // An empty keyword gives the generic no-data text; otherwise the keyword fills the tip
        // template, so a keyword such as "abc" is inserted into that string.
        emptyLayoutView.setFirstText(StringUtils4.isEmpty(keyword) ? ResUtils.getString(AppContext2.getContext(),
            R.string.content_search_result_no_data) : ResUtils.getString(AppContext2.getContext(),
            R.string.bookshelf_import_search_empty_tips, new Object[]{keyword}));
    }

    public void setKeyword(String keyword) {
        // No refresh happens here, so the new keyword shows only after the next bind.
        this.keyword = keyword;
    }
}
