/*
 * Lists book order groups that mix two row kinds: audiobook rows and book rows. getItemViewType
 * returns 2 for audiobook entries and 1 for all others, and onCreateViewHolder builds the matching
 * holder for each type. Both holders share OrderBaseViewHolder, so binding and recycling are
 * handled the same way for either kind. The list is replaced or appended through the setters,
 * which do not notify, so the caller must refresh afterwards. Book rows receive the weak listener
 * reference for their callbacks.
 */
package com.huawei.reader.user.impl.orderhistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.reader.hrwidget.view.CategoryPosterView;
import com.huawei.reader.http.bean.OrderGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.common.BaseUserAdapter;
import com.huawei.reader.user.impl.orderhistory.view.AudioBookViewHolder;
import com.huawei.reader.user.impl.orderhistory.view.BookViewHolder;
import com.huawei.reader.user.impl.orderhistory.view.OrderBaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PadLayoutUtils;
import unnamed.OrderHistoryContract;
import unnamed.StringUtils4;

/**
 * 订单记录--整本书列表adapter
 *
 */
public class BookOrderHistoryAdapter<T extends Context & LifecycleOwner> extends BaseUserAdapter<OrderBaseViewHolder<T>> {
    public List<OrderGroup> dataSource = new ArrayList<>();

    /**
     * Held weakly so that the adapter does not keep the listening view alive. Book holders receive
     * this reference itself and must dereference it and check for null when they use it.
     */
    public WeakReference<OrderHistoryContract.OrderHistoryView> listenerRef;

    public LayoutInflater inflater;

    public T context;

    public BookOrderHistoryAdapter(T context, OrderHistoryContract.OrderHistoryView listener) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listenerRef = new WeakReference<>(listener);
    }

    @NonNull
    @Override
    public OrderBaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Type 2 comes from getItemViewType for audiobook entries; any other value, including 1,
        // falls through to the book layout.
        if (viewType == 2) {
            itemView = inflater.inflate(R.layout.user_recycle_item_audiobook_order_history, parent, false);
            return new AudioBookViewHolder<>(itemView, context);
        }
        itemView = inflater.inflate(R.layout.user_recycle_item_book_order_history, parent, false);
        return new BookViewHolder<>(itemView, context, listenerRef);
    }

    @Override
    public int getItemViewType(int position) {
        // Looked up with a null check so that an absent element is classed as a book row and not
        // dereferenced.
        OrderGroup orderGroup = CollectionUtils.getListElement(dataSource, position);
        // The entry is audio if either field matches. For example, bookType "2" gives 2; bookType
        // "1" with category 2 also gives 2, because the category is turned into the string "2"
        // before the comparison.
        if(orderGroup != null && (StringUtils4.isEqual(orderGroup.getBookType(),
            "2") || StringUtils4.isEqual(String.valueOf(orderGroup.getCategory()),
            "2"))) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(OrderBaseViewHolder holder, int position) {
        PadLayoutUtils.updateListItemPaddingByScreen(isInMultiWindowModeInBase(), R.dimen.reader_padding_ms, holder.itemView);
        // bindData is declared on the shared base holder, so one call serves both row types.
        holder.bindData(dataSource.get(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull OrderBaseViewHolder<T> holder) {
        super.onViewRecycled(holder);
        // packagePoster lives on the base holder, so posters from both audiobook and book rows are
        // released.
        CategoryPosterView packagePoster = holder.packagePoster;
        if (packagePoster != null) {
            packagePoster.recycleImage();
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(dataSource);
    }

    /**
     * 设置列表数据
     *
     * @param orderGroups 列表数据
     */
    public void setDataSource(List<OrderGroup> orderGroups) {
        // Replaces the list; a null or empty argument clears all rows. The caller must notify the
        // RecyclerView afterwards.
        dataSource.clear();
        if (CollectionUtils.isNotEmpty(orderGroups)) {
            dataSource.addAll(orderGroups);
        }
    }

    /**
     * 分页数据接口
     *
     * @param orderGroups 分页数据
     */
    public void setDataSourceMore(List<OrderGroup> orderGroups) {
        // Appends one page; a null or empty page changes nothing.
        if (CollectionUtils.isNotEmpty(orderGroups)) {
            dataSource.addAll(orderGroups);
        }
    }

}
