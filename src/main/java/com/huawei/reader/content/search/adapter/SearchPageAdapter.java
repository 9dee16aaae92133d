/*
 * Shows the normal search page as one row per page section, each with a title, an action button
 * and a flow of keyword tags. Sections are stored by their type, so putting a section of an
 * existing type replaces it and the whole list is redrawn. Each row's holder keeps its current
 * section in a field. The keyword adapter and both click handlers read that field when they run,
 * so taps report the section type that was bound most recently.
 */
package com.huawei.reader.content.search.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.search.view.ExFlowLayout;
import com.huawei.reader.content.search.view.ExFlowViewGroup;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

import unnamed.KeywordAdapter;
import unnamed.KeywordItem;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PageItem;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.e1;

/**
 * 普通搜索页面数据Adapter
 */
public class SearchPageAdapter extends DelegateAdapter.Adapter<SearchPageAdapter.PageViewHolder> {
    private static final String TAG = "Content_SearchPageAdapter";

    private Listener listener;

    /**
     * Keyed by section type. SparseArray keeps its keys sorted, so adapter positions follow
     * ascending type order. The 2 is only the initial capacity.
     */
    private SparseArray<PageItem> pages = new SparseArray<>(2);

    public SearchPageAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /**
     * Returns the adapter's own array. Edits made through it are not followed by a refresh, unlike
     * putValues.
     */
    public SparseArray<PageItem> getValues() {
        return this.pages;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new e1();
    }

    public void putValues(PageItem pageItem) {
        if (pageItem == null) {
            Logger.e(TAG, "putValues error : pageItem is null");
            return;
        }
        // A section with a type already present overwrites the old one. For example, putting type
        // 1 and then type 0 places type 0 at position 0 and type 1 at position 1.
        this.pages.put(pageItem.getType(), pageItem);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        // valueAt indexes by sorted-key order, which matches how getItemCount counts the entries.
        holder.setData(pages.valueAt(position));
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.content_search_page_item, parent, false);
        // Every holder receives the listener this adapter was built with.
        return new PageViewHolder(view, listener);
    }

    /**
     * 关健词标签监听回调
     */
    public interface Listener {
        /**
         * 关键词标签点击事件
         *
         * @param item 关键词item
         * @param type 区域类型
         */
        void onItemClick(KeywordItem item, int type);

        /**
         * 操作按钮点击
         *
         * @param type 区域类型
         */
        void onActionClick(int type);
    }

    /**
     * 普通搜索页item类型的viewholder
     */

    public class PageViewHolder extends RecyclerView.ViewHolder {
        private HwTextView actionView;

        private HwTextView titleView;

        private TextView emptyView;

        private ExFlowLayout flowLayout;

        // 点击监听器
        private Listener listener;

        // 当前数据项
        private PageItem data;

        // 关键词流式布局的适配器
        private KeywordAdapter<KeywordItem> keywordAdapter;

        public PageViewHolder(View itemView, Listener listener) {
            super(itemView);

            this.actionView = ViewUtils.findViewById(itemView, R.id.tv_search_action);
            this.titleView = ViewUtils.findViewById(itemView, R.id.tv_search_title);
            this.flowLayout = ViewUtils.findViewById(itemView, R.id.ex_search_list);
            this.emptyView = ViewUtils.findViewById(itemView, R.id.search_page_no_data);
            this.listener = listener;
            // getView reads the holder's data field when it runs, so data must be assigned before
            // setDataList triggers a layout.
            this.keywordAdapter = new KeywordAdapter<KeywordItem>() {
                @Override
                public View getView(ExFlowViewGroup parent, int position) {
                    View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.content_search_page_keyword, flowLayout, false);
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        KeywordItem item = data.getItem(position);
                        // A missing item still yields a tag view, with empty text.
                        textView.setText(item == null ? "" : item.getTitle());
                        // A color of -1 means no custom color, so the text color from the keyword
                        // layout stays in place.
                        if (item != null && item.getColor() != -1) {
                            textView.setTextColor(item.getColor());
                        }
                    }
                    return view;
                }
            };
            this.flowLayout.setAdapter(keywordAdapter);
            bindListeners();
        }

        private void bindListeners() {
            this.flowLayout.setOnItemClickListener(new ExFlowLayout.OnItemClickListener() {
                @Override
                public boolean onItemClick(View v, int position, ExFlowLayout parent) {
                    // Taps that arrive before the first successful setData, or with no listener,
                    // are ignored.
                    if (listener != null && data != null) {
                        // The keyword is looked up by the tapped position in the current section's
                        // values, and the section type is passed with it.
                        List<KeywordItem> items = data.getValues();
                        listener.onItemClick(ListUtils.getListElement(items, position), data.getType());
                    }
                    return true;
                }
            });

            this.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null) {
                        listener.onActionClick(data.getType());
                    }
                }
            });
        }

        /**
         * A null section is logged and the previous binding is kept, including the data the click
         * handlers use.
         */
        public void setData(PageItem pageItem) {
            if (pageItem == null) {
                Logger.e(TAG, "setData error pageItem is null");
                return;
            }
            // Assigned first because the keyword adapter's getView and the click handlers read
            // this field.
            this.data = pageItem;
            List<KeywordItem> values = pageItem.getValues();
            // A null or empty keyword list hides the flow layout and shows the no-data view
            // instead.
            if (ListUtils.isEmpty(values)) {
                emptyView.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                keywordAdapter.setDataList(values);
                flowLayout.setVisibility(View.VISIBLE);
            }

            if (data.isShowActionButton()) {
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
            }
            // The line limit, title and action text are reapplied on every bind because holders
            // are reused across section types.
            flowLayout.setMaxLines(pageItem.getMaxLines());
            titleView.setText(pageItem.getTitleResId());
            actionView.setText(pageItem.getActionResId());
        }
    }
}
