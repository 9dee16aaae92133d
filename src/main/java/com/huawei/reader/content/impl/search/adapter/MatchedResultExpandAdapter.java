/*
 * Shows a centered text row that switches between expand and collapse labels. Each tap runs the
 * expand callback, flips the expanded flag and refreshes, so the label follows the new state. The
 * row shows only while needShow is true, and setNeedShow resets the state to collapsed.
 */
package com.huawei.reader.content.impl.search.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.listen.R;

import unnamed.DimenUtils;
import unnamed.ResUtils;
import unnamed.ResultCallback11;

public class MatchedResultExpandAdapter extends BaseSubAdapter.SimpleSubAdapter implements View.OnClickListener {
    public ResultCallback11<Void> expandCallback;

    public boolean needShow;
    public boolean expanded;

    public MatchedResultExpandAdapter(@NonNull ResultCallback11<Void> expandCallback) {
        this.expandCallback = expandCallback;
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createTextView(context);
    }

    @Override
    public void bindView(View view, int position) {
        // The cast holds because createView builds a TextView.
        bindText((TextView) view, position);
    }

    @NonNull
    public TextView createTextView(@NonNull Context context) {
        TextView tipTv = new TextView(context);
        tipTv.setGravity(Gravity.CENTER);
        tipTv.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b10_sub_title3));
        tipTv.setTextColor(ResUtils.getColor(R.color.reader_color_a3_secondary));
        tipTv.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT,
                ResUtils.getDimensionPixelSize(R.dimen.reader_margin_k)));
        // The adapter itself handles the clicks, so every row it creates shares its one expanded
        // flag.
        tipTv.setOnClickListener(this);
        return tipTv;
    }

    @Override
    public int getItemCount() {
        return needShow ? super.getItemCount() : 0;
    }

    public void bindText(TextView textView, int position) {
        // While expanded, the label offers to collapse; while collapsed, it offers to expand.
        textView.setText(expanded ? R.string.content_search_matching_local_un_expand
            : R.string.content_search_matching_local_expand);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before the flag flips, so it sees the state from before the tap.
        expandCallback.callback(null);
        expanded = !expanded;
        notifyDataSetChanged();
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
        // Resets to collapsed, so a newly shown row starts with the expand label.
        this.expanded = false;
        notifyDataSetChanged();
    }
}
