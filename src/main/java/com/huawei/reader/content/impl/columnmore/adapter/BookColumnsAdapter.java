/*
 * Drives the rows of a column's "more" book list as a VLayout sub-adapter. It keeps its own copy
 * of the column's items and picks a row view from three things: the required flag, an optional
 * third-party head in row 0, and each item's cover orientation. Binding sets cover width, padding
 * and divider visibility per row and registers the row with the column's shared click listener.
 * The head row is instead cleared so it is not tracked. Layout comes from a helper injected
 * through setHelper or from a default linear helper, and the choice also changes the padding rules
 * used in binding.
 */
package com.huawei.reader.content.impl.columnmore.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BaseBookColumnMoreItem;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewH;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.RecommendBookItemView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.RequiredBookItemView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.ThirdBookItemHeadView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookCoverUtils;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.DimensionConstants;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.ResUtils;
import unnamed.SimpleItem;

public class BookColumnsAdapter extends BaseSubAdapter<CommonViewHolder<BaseBookColumnMoreItem>> {

    /**
     * 20 dp converted to pixels once, when the class loads.
     */
    public static final int bottomPadding = ResUtils.dp2Px(20f);

    /**
     * A new ArrayList filled from columnAdapter's items, so later changes to that source list are
     * not seen here.
     */
    public List<SimpleItem> items;
    public LayoutHelper layoutHelper;
    /**
     * True only through the three-argument constructor, which sets it after delegating.
     */
    public boolean hasThirdHead;
    public boolean required;

    public ContentAdapterParams columnAdapter;

    /**
     * 构造函数
     * @param columnAdapter 列属性
     * @param required 必读标记
     * @param hasThirdHead 第三方专辑头标记
     */
    public BookColumnsAdapter(@NonNull ContentAdapterParams columnAdapter, boolean required, boolean hasThirdHead) {
        this(columnAdapter, required);
        this.hasThirdHead = hasThirdHead;
    }

    /**
     * 构造函数
     * @param columnAdapter 列属性
     * @param required 必读标记
     */
    public BookColumnsAdapter(@NonNull ContentAdapterParams columnAdapter, boolean required) {
        items = new ArrayList<>();
        this.required = required;
        this.columnAdapter = columnAdapter;
        items.addAll(columnAdapter.getItems());
    }

    /**
     * 构造函数
     * @param columnAdapter 列属性
     */
    public BookColumnsAdapter(@NonNull ContentAdapterParams columnAdapter) {
        this(columnAdapter,false);
    }

    /**
     * 获取集合
     * @return 书籍集合
     */
    public List<SimpleItem> getData() {
        return items;
    }

    public void setHelper(LayoutHelper helper) {
        this.layoutHelper = helper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A helper given through setHelper takes precedence; otherwise a LinearLayoutHelper with
        // 20px-converted bottom padding is used.
        if (layoutHelper != null) {
            return layoutHelper;
        }
        MarginLayoutHelper helper = new LinearLayoutHelper();
        helper.setPaddingBottom(bottomPadding);
        return helper;
    }

    @NonNull
    @Override
    public String getSubViewKey(int position) {
        SimpleItem item = items.get(position);
        if (required) {
            // Required rows take priority over the head row. The key ends with the cover flag, and
            // a null item counts as vertical. For example, a horizontal-cover item gives
            // BookItemViewH's class name followed by "false".
            return RequiredBookItemView.class.getName() + (item == null || item.isVerticalCover(true));
        }
        if (hasThirdHead && position == 0) {
            return ThirdBookItemHeadView.class.getName();
        }
        return BookItemViewH.class.getName() + (item == null || item.isVerticalCover(true));
    }

    @NonNull
    @Override
    public CommonViewHolder<BaseBookColumnMoreItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        BaseBookColumnMoreItem bookChange;
        if (required) {
            bookChange = new RequiredBookItemView(parent.getContext());
        } else if (hasThirdHead && viewType == getViewType(ThirdBookItemHeadView.class.getName())) {
            bookChange = new ThirdBookItemHeadView(parent.getContext(), columnAdapter);
        } else {
            if (hasThirdHead) {
                // With a head present, all non-head rows use the recommend row view instead of
                // BookItemViewH.
                bookChange = new RecommendBookItemView(parent.getContext());
            } else {
                bookChange = new BookItemViewH(parent.getContext());
            }
        }
        // Views that set no layout params get full width and wrap-content height.
        if (bookChange.getLayoutParams() == null) {
            bookChange.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ExposureUtil.watch(bookChange, columnAdapter.getVisibilitySource());
        return new CommonViewHolder<>(bookChange);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder<BaseBookColumnMoreItem> holder, int position) {
        SimpleItem item = items.get(position);
        // Writes the index into the shared SimpleItem itself, so the item carries the index of its
        // latest bind.
        item.setPosition(position);

        BaseBookColumnMoreItem bookChange = holder.getItemView();
        bookChange.setTotalItem(items.size());

        // Cover width is 80% of the list cover width, truncated. For example, 101 px gives 80 px.
        int coverWidth = (int) (CatalogLayoutUtils.getListCoverWidth() * 0.8F);
        bookChange.setBookCoverWidth(coverWidth);
        BookCoverUtils.setCoverAspectRatio(bookChange, item);

        bookChange.fillData(columnAdapter, item);

        // DP_8 reaches the view for rows from index 2 in the custom-helper branch, and for rows from
        // index 1 without a helper.
        int topPadding = 0;
        if((layoutHelper == null && 0 != position) || (layoutHelper != null && 0 != position && 1 != position)){
            topPadding = DimensionConstants.DP_8;
        }
        // With an injected helper, row 1 hides its line and uses the reader_padding_ms side
        // padding. Without one, the catalog edge padding is used. The existing bottom padding is
        // kept in both cases.
        if (layoutHelper != null) {
            if (1 == position) {
                bookChange.setLineGoneOrInvisible(true);
            }
            int padding = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_ms);
            bookChange.setPadding(padding, topPadding, padding, bookChange.getPaddingBottom());
        } else {
            int padding = CatalogLayoutUtils.getEdgePadding();
            bookChange.setPadding(padding, topPadding, padding, bookChange.getPaddingBottom());
        }
        if (hasThirdHead && 1 == position) {
            bookChange.setLineGoneOrInvisible(true);
        }

        // Returning here leaves the head row unregistered with the click listener.
        if(hasThirdHead && 0 == position){
            //第三方专辑头清除tag，避免打点
            columnAdapter.getListener().clearTag(bookChange);
            return;
        }
        columnAdapter.getListener().setTarget(bookChange, columnAdapter.getSimpleColumn(), item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 添加数据
     * @param addItems 书籍集合
     */
    public void addItems(List<SimpleItem> addItems) {
        // Null or empty input is ignored without a refresh; clear always notifies.
        if (CollectionUtils.isNotEmpty(addItems)) {
            items.addAll(addItems);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
