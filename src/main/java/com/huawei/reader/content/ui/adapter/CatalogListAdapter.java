/*
 * Shows catalog names as a list with one selected row, drawn with accent text and a highlighted
 * background. During bind, each row stores its position as its view tag; one shared click listener
 * reads the tag and reports it to the OnItemClickListener. Clicking does not change the selection.
 * The caller must call setSelectedPosition, which redraws every row.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.CatalogBrief;

import java.util.List;

import unnamed.ListUtils;
import unnamed.OnItemClickListener;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 左侧目录列表适配器
 *
 */
public class CatalogListAdapter extends RecyclerView.Adapter<CatalogListAdapter.CatalogViewHolder> {
    public Context context;

    public List<CatalogBrief> catalogs;

    public OnItemClickListener listener;

    /**
     * Starts at the first row. A value outside the list highlights no row.
     */
    public int selectedPosition = 0;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This relies on onBindViewHolder having stored the position as the tag.
            int position = (int) v.getTag();

            if (CatalogListAdapter.this.listener != null) {
                CatalogListAdapter.this.listener.onItemClick(position);
            }
        }
    };

    public CatalogListAdapter(Context context, List<CatalogBrief> catalogs, @NonNull OnItemClickListener listener) {
        this.context = context;
        this.catalogs = catalogs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getListSize(this.catalogs);
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogViewHolder holder, int position) {
        // The tag is reset on each bind because recycled views move between positions.
        holder.itemView.setTag(position);

        CatalogBrief catalog = this.catalogs.get(position);

        holder.nameView.setText(catalog.getCatalogName());

        // Both branches set the text and background colors, so a recycled row loses an old
        // highlight.
        if (this.selectedPosition == position) {
            holder.nameView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
            holder.backgroundView.setBackgroundColor(ResourceUtils.getColor(R.color.content_left_nav_bar_select_bg));
        } else {
            holder.nameView.setTextColor(ResourceUtils.getColor(R.color.reader_b13_text_title));
            holder.backgroundView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        }
    }

    @NonNull
    @Override
    public CatalogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_recycle_item_catalog, parent, false);

        CatalogViewHolder catalogViewHolder = new CatalogViewHolder(view);

        // All rows share the single clickListener instance.
        catalogViewHolder.itemView.setOnClickListener(this.clickListener);

        return catalogViewHolder;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;

        // A full refresh repaints both the old and the new selected rows.
        this.notifyDataSetChanged();
    }

    public class CatalogViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;

        public TextView nameView;

        public CatalogViewHolder(View itemView) {
            super(itemView);

            // The row's root view carries the selection background.
            this.backgroundView = itemView;

            this.nameView = (TextView) ViewUtils.findViewById(itemView, R.id.tvCatalogName);
        }
    }
}
