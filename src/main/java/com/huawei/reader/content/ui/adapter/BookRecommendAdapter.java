/*
 * Lays out recommendation columns as a linear vlayout section. Each row shows a column title and a
 * nested RecyclerView filled by a RecommendItemAdapter. setData keeps only non-null columns that
 * have content and does not notify the adapter. A row's view type is its column's template string
 * parsed as an int, and only types that RecommendHelper.checkTemplateType accepts get the real row
 * layout. Every bind creates a fresh item adapter and gives it the row position and the current
 * recommendFromType, so setRecommendFromType must be called before rows bind to take effect.
 */
package com.huawei.reader.content.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.bookdetail.BookRecommendLayout;
import com.huawei.reader.content.view.bookdetail.DisallowInterceptTouchWhenHorScrollRecyclerView;
import com.huawei.reader.http.bean.Column;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentDimens;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookRecommendAdapter extends DelegateAdapter.Adapter {
    public List<Column> columns = new ArrayList<>();

    public Context context;

    public BookRecommendLayout.RecommendFromType recommendFromType;

    public BookRecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * This is public and non-final, so a subclass can override it to supply a different item
     * adapter.
     */
    public RecommendItemAdapter createItemAdapter(Context context, Column column) {
        return new RecommendItemAdapter(context, column);
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A string that does not parse falls back to 0. For example, "3002" gives view type 3002.
        String type = columns.get(position).getTemplate();
        return StringUtils.stringToInt(type, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Column column = columns.get(position);
            String title = column.getColumnName();
            // Blank titles set empty text so a recycled row does not keep an old title.
            if (StringUtils.isNotBlank(title)) {
                TextViewUtils.setText(viewHolder.titleView, title);
            } else {
                TextViewUtils.setText(viewHolder.titleView, "");
            }
            RecommendItemAdapter adapter = createItemAdapter(context, column);
            adapter.setColumnPosition(position);
            adapter.setRecommendFromType(recommendFromType);
            // Nested scrolling is enabled only when the item adapter reports that it scrolls.
            viewHolder.contentView.setNestedScrollingEnabled(adapter.isScroller());
            viewHolder.contentView.setAdapter(adapter);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @SuppressLint("WrongConstant")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Unsupported view types get an empty placeholder view. onBindViewHolder skips it because
        // it is not a ViewHolder.
        if (RecommendHelper.checkTemplateType(viewType)) {
            RecyclerView.ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_detail_recycle_recommend_view, parent, false));
            LinearLayoutManager manager = new LinearLayoutManager(parent.getContext());
            // 模板3002纵向排列，其余横向排列
            manager.setOrientation(viewType == 3002 ? RecyclerView.VERTICAL : LinearLayoutManager.HORIZONTAL);
            ((ViewHolder) holder).contentView.setLayoutManager(manager);
            ((ViewHolder) holder).contentView.addItemDecoration(new RecyclerView.ItemDecoration() {
                // Each child gets ITEM_SPACING of space on its right edge. The decoration is added
                // only when the holder is created, so rebinding does not add more.
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, ContentDimens.ITEM_SPACING, 0);
                }
            });
            return holder;
        }
        Logger.w("Content_BookRecommendAdapter", "Type mismatch ");
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    /***
     * 设置数据
     * @param datas 列表实体
     */
    public void setData(List<Column> datas) {
        // The list is cleared first, so null or empty input leaves no columns. Columns that are
        // null or have empty content are dropped.
        columns.clear();
        if (ListUtils.isNotEmpty(datas)) {
            for (Column column : datas) {
                if (column != null && ListUtils.isNotEmpty(column.getContent())) {
                    columns.add(column);
                }
            }
        }
    }

    public void setRecommendFromType(BookRecommendLayout.RecommendFromType recommendFromType) {
        this.recommendFromType = recommendFromType;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public DisallowInterceptTouchWhenHorScrollRecyclerView contentView;

        /**
         * Looks up the title view and the nested list once per row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) ViewUtils.findViewById(itemView, R.id.content_recommend_tv_title);
            contentView = (DisallowInterceptTouchWhenHorScrollRecyclerView)
                ViewUtils.findViewById(itemView, R.id.content_recommend_rv_content);
        }

    }
}
