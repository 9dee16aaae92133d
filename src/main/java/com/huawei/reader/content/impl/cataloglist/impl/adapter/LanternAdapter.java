/*
 * Shows a catalog block as one horizontally scrolling row of lantern items, each with a picture
 * and a name. The sub-adapter creates a HorizontalRecyclerView holding a LanternListAdapter and,
 * on each bind, hands it the BookItemFactory; the list adapter copies the items and works out the
 * item width from the current layout width. Item views report exposure through the factory's
 * visibility source, which is also told of every horizontal scroll. lastIsLantern, set through the
 * chained setter before the layout helper is built, halves the top padding when this block follows
 * another lantern block.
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
import com.huawei.reader.hrwidget.view.LanternView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.LinearSubLayout;
import unnamed.OverlayAttacher;
import unnamed.ResourceUtils;
import unnamed.ScreenLayoutUtils;
import unnamed.ScreenResizeAdapter;
import unnamed.SubLayout;

public class LanternAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeAdapter {
    public BookItemFactory dataSource;

    /**
     * Read only in onCreateLayoutHelper, so it takes effect only if it is set before the layout
     * helper is created.
     */
    public boolean lastIsLantern;

    public LanternAdapter(@NonNull BookItemFactory bookItemFactory) {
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
        // setData recomputes itemWidth on every call, so rebinding after a resize picks up the new
        // width.
        if (adapter instanceof LanternListAdapter) {
            ((LanternListAdapter) adapter).setData(this.dataSource);
        }
    }

    @NonNull
    public HorizontalRecyclerView createRecyclerView(@NonNull Context context) {
        HorizontalRecyclerView horizontalRecyclerView = new HorizontalRecyclerView(context);
        horizontalRecyclerView.setAdapter(new LanternListAdapter());
        horizontalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LanternAdapter.this.dataSource.getVisibilitySource().onParentScroll();
            }
        });
        return horizontalRecyclerView;
    }

    public static class LanternListAdapter extends RecyclerView.Adapter {
        public BookItemFactory dataSource;
        public List<BookItemData> items = new ArrayList();
        public int itemWidth;
        /**
         * Read from resources once, when the list adapter is built, and used as the outer margin
         * of the first and last items.
         */
        public int sidePadding = ResourceUtils.getDimensionPixelSize(R.dimen.content_lantern_padding_side);

        public void setData(BookItemFactory bookItemFactory) {
            this.dataSource = bookItemFactory;
            this.items.clear();
            this.items.addAll(this.dataSource.getItems());
            int layoutWidth = ScreenLayoutUtils.getLayoutWidth();
            // The width is always a fifth of the space. With exactly five items the row fills the
            // side-padded width, for example (1000 - 2*20)/5 = 192. Otherwise the edge padding is
            // taken off as well, for example (1000 - 40 - 32)/5 = 185 after truncation.
            if (this.items.size() == 5) {
                this.itemWidth = (layoutWidth - (this.sidePadding * 2)) / 5;
            } else {
                this.itemWidth = (layoutWidth - (this.sidePadding * 2) - ScreenLayoutUtils.getEdgePadding()) / 5;
            }
            notifyDataSetChanged();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.items.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            BookItemData bookItemData = this.items.get(i);
            LanternView lanternView = (LanternView) ((CommonViewHolder) viewHolder).getItemView();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lanternView.getLayoutParams();
            layoutParams.width = this.itemWidth;
            // A single item gets both the start and end margins, and middle items get neither.
            layoutParams.setMarginStart(i == 0 ? this.sidePadding : 0);
            layoutParams.setMarginEnd(i == getItemCount() - 1 ? this.sidePadding : 0);
            // The listener is retargeted on every bind because recycled holders change items.
            this.dataSource.getListener().setTarget(lanternView, this.dataSource.getSimpleColumn(), bookItemData);
            lanternView.fillData(bookItemData.getPicUrl(), bookItemData.getName());
        }

        @NonNull
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LanternItemView lanternItemView =
                new LanternItemView(viewGroup.getContext(), this.dataSource);
            // -2 is WRAP_CONTENT, and the width is set again on bind.
            lanternItemView.setLayoutParams(new RecyclerView.LayoutParams(this.itemWidth, -2));
            OverlayAttacher.watch(lanternItemView, this.dataSource.getVisibilitySource());
            return new CommonViewHolder(lanternItemView);
        }
    }

    /**
     * A lantern view that reports exposure with a fixed identification and with an event built
     * from the whole factory.
     */
    public static class LanternItemView extends LanternView implements OverlayAttacher.ExposureCallback {
        public BookItemFactory dataSource;

        public LanternItemView(Context context, @NonNull BookItemFactory bookItemFactory) {
            super(context);
            this.dataSource = bookItemFactory;
        }

        @Override
        public CharSequence onGetIdentification() {
            return LanternItemView.class.getSimpleName();
        }

        @Override
        public Object onGetV020Event() {
            BookItemFactory bookItemFactory = this.dataSource;
            // The event covers all of the factory's items, not just the one this view shows.
            return bookItemFactory.buildV020Event(bookItemFactory.getItems());
        }
    }

    @Override
    public SubLayout onCreateLayoutHelper() {
        LinearSubLayout layoutHelper = new LinearSubLayout();
        if (!this.lastIsLantern) {
            layoutHelper.setPaddingTop(ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_m));
        } else {
            // Uses half of reader_margin_m when the previous block is also a lantern block, so two
            // stacked rows sit closer together.
            layoutHelper.setPaddingTop(ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_m) / 2);
        }
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // Rebinding runs setData again, which recomputes itemWidth for the new layout width.
        notifyDataSetChanged();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public LanternAdapter setLastIsLantern(boolean lastIsLantern) {
        this.lastIsLantern = lastIsLantern;
        return this;
    }
}
