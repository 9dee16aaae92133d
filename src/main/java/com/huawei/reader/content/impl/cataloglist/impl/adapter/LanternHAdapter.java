/*
 * Shows a catalog block as one horizontally scrolling row of LanternViewH items, sized so that
 * three fit across the side-padded layout width. The sub-adapter builds a HorizontalRecyclerView
 * holding a LanternHListAdapter and, on each bind, hands it the BookItemFactory. Its items are
 * copied, and its visibility source watches every created view and is told of each horizontal
 * scroll. A chained lastIsLantern setter, called before the layout helper is built, halves the
 * block's top padding when it follows another lantern block.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.common.adapter.CommonViewHolder;
import com.huawei.reader.content.impl.cataloglist.impl.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.cataloglist.impl.view.LanternViewH;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.LinearSubLayout;
import unnamed.OverlayAttacher;
import unnamed.ResourceUtils;
import unnamed.ScreenLayoutUtils;
import unnamed.SubLayout;

public class LanternHAdapter extends BaseSubAdapter.SimpleSubAdapter {
    public BookItemFactory dataSource;

    /**
     * Read only in onCreateLayoutHelper, so it must be set before the layout helper is created.
     */
    public boolean lastIsLantern;

    public LanternHAdapter(@NonNull BookItemFactory bookItemFactory) {
        this.dataSource = bookItemFactory;
    }

    @NonNull
    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter.SimpleSubAdapter
    public View createItemView(@NonNull Context context) {
        return createRecyclerView(context);
    }

    @Override // com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter.SimpleSubAdapter
    public void bindItemView(View view, int i) {
        bindRows((HorizontalRecyclerView) view, i);
    }

    public void bindRows(HorizontalRecyclerView horizontalRecyclerView, int i) {
        RecyclerView.Adapter adapter = horizontalRecyclerView.getAdapter();
        // Views built by createRecyclerView pass the check, and setData copies the items and
        // recomputes itemWidth.
        if (adapter instanceof LanternHListAdapter) {
            ((LanternHListAdapter) adapter).setData(this.dataSource);
        }
    }

    @NonNull
    public HorizontalRecyclerView createRecyclerView(@NonNull Context context) {
        HorizontalRecyclerView horizontalRecyclerView = new HorizontalRecyclerView(context);
        horizontalRecyclerView.setAdapter(new LanternHListAdapter());
        // Any horizontal scroll notifies the shared visibility source.
        horizontalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LanternHAdapter.this.dataSource.getVisibilitySource().onParentScroll();
            }
        });
        return horizontalRecyclerView;
    }

    public static class LanternHListAdapter extends RecyclerView.Adapter {
        public BookItemFactory dataSource;
        public List<BookItemData> items = new ArrayList();
        public int itemWidth;
        /**
         * Loaded once when the list adapter is created, and used as the outer margin of the row's
         * first and last items.
         */
        public int sidePadding = ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_xl);

        public void setData(BookItemFactory bookItemFactory) {
            this.dataSource = bookItemFactory;
            this.items.clear();
            this.items.addAll(bookItemFactory.getItems());
            // Integer division truncates, so a layout width of 1000 and padding of 24 give (1000 -
            // 48)/3 = 317. The width does not depend on the item count, so rows with more than
            // three items scroll.
            this.itemWidth = (ScreenLayoutUtils.getLayoutWidth() - (this.sidePadding * 2)) / 3;
            notifyDataSetChanged();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.items.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            BookItemData bookItemData = this.items.get(i);
            LanternViewH lanternViewH = (LanternViewH) ((CommonViewHolder) viewHolder).getItemView();
            // The width is set again on every bind, so a holder picks up the current itemWidth.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lanternViewH.getLayoutParams();
            layoutParams.width = this.itemWidth;
            // Only the first item has a start margin and only the last has an end margin, so a
            // single item gets both.
            layoutParams.setMarginStart(i == 0 ? this.sidePadding : 0);
            layoutParams.setMarginEnd(i == getItemCount() - 1 ? this.sidePadding : 0);
            // Retargeted on every bind because recycled holders change items.
            this.dataSource.getListener().setTarget(lanternViewH, this.dataSource.getSimpleColumn(), bookItemData);
            lanternViewH.fillData(this.dataSource, bookItemData);
        }

        @NonNull
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LanternViewH lanternViewH =
                new LanternViewH(viewGroup.getContext());
            // -2 is WRAP_CONTENT. Holders are created only after setData has filled items, so
            // itemWidth and dataSource are already set here.
            lanternViewH.setLayoutParams(new RecyclerView.LayoutParams(this.itemWidth, -2));
            OverlayAttacher.watch(lanternViewH, this.dataSource.getVisibilitySource());
            return new CommonViewHolder(lanternViewH);
        }
    }

    @Override
    public SubLayout onCreateLayoutHelper() {
        LinearSubLayout layoutHelper = new LinearSubLayout();
        if (!this.lastIsLantern) {
            layoutHelper.setPaddingTop(ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_m));
        } else {
            // Uses half of reader_margin_m when the previous block is also a lantern block.
            layoutHelper.setPaddingTop(ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_m) / 2);
        }
        return layoutHelper;
    }

    public LanternHAdapter setLastIsLantern(boolean lastIsLantern) {
        this.lastIsLantern = lastIsLantern;
        return this;
    }
}
