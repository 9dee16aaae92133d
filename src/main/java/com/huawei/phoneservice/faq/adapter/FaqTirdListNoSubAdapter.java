/*
 * List adapter that shows the product category name of each classification, one per row, and hides
 * the divider under the last row. Inflated rows are reused through a ViewHolder kept in the row's
 * tag.
 */
package com.huawei.phoneservice.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneservice.faq.R;
import com.huawei.phoneservice.faq.base.util.FaqTahitiUtils;
import com.huawei.phoneservice.faq.common.webapi.response.FaqClassification;
import com.huawei.phoneservice.faq.widget.FaqItemRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FaqTirdListNoSubAdapter extends BaseAdapter {

    public List<FaqClassification.Classification> classifications = new ArrayList<>();

    public Context context;


    public FaqTirdListNoSubAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in the
     * rows.
     */
    public void setClassifications(List<FaqClassification.Classification> classifications) {
        this.classifications = classifications;
    }

    @Override
    public int getCount() {
        return classifications.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        return classifications != null && position >= 0 && position < classifications.size() ? classifications.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is none to reuse, and its child views are cached
        // so rebinding needs no further lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.faq_sdk_adapter_faq_secondary_list_item, parent, false);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.dividerView = convertView.findViewById(R.id.divider_view);
            viewHolder.itemLayout = (FaqItemRelativeLayout) convertView.findViewById(R.id.item_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The margins are applied on every bind, from dimension resources.
        FaqTahitiUtils.setMargins(viewHolder.itemLayout, context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start)
                , context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_end));
        // With three items, positions 0 and 1 show the divider and position 2 hides it.
        viewHolder.dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        viewHolder.nameText.setText(classifications.get(position).getProductCategoryName());
        return convertView;
    }

    /**
     * Holds the child views of one row, stored as the row's tag.
     */
    public static class ViewHolder {
        public FaqItemRelativeLayout itemLayout;
        public TextView nameText;
        public View dividerView;
    }
}
