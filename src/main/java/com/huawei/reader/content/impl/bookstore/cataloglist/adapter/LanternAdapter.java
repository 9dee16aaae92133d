/*
 * Shows a row of icon tiles as one horizontally scrolling strip that fills a single vlayout cell.
 * The outer adapter creates one HorizontalRecyclerView with a nested item adapter and a snap
 * helper. On each bind it pushes the current items into the nested adapter, then snaps and
 * restores the scroll position and offset kept in two holders that outlive the view. The nested
 * adapter sizes each tile to a fifth of the available width, pads only the outer ends, and sets
 * the click target, red dot, exposure watch and accessibility text for each tile. Scroll events
 * notify the shared visibility source so exposure is rechecked.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.hrwidget.view.LanternView;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.PushMsgUtils2;
import unnamed.ResUtils;
import unnamed.ScreenResizeListener;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 灯牌区adapter
 */
public class LanternAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeListener {

    /**
     * Together with scrollOffset, holds the strip's scroll state across rebinds; both are handed
     * to trySnap and setPositionAndOffset.
     */
    public DataHolder2<Integer> scrollPosition = new DataHolder2<>();

    public DataHolder2<Integer> scrollOffset = new DataHolder2<>();

    /**
     * Set through setLastIsLantern; when true, the top padding is halved.
     */
    public boolean lastIsLantern;

    public ContentAdapterParams adapterParams;

    public LanternAdapter(@NonNull ContentAdapterParams adapterParams) {
        this.adapterParams = adapterParams;
    }

    @NonNull
    @Override
    public String getSubViewKey(int position) {
        // Appends the tile view's class name so this strip's key differs from the plain base key.
        return super.getSubViewKey(position) + MyLanternView.class.getName();
    }

    @Override
    public void bindView(View view, int position) {
        bindScrollState((HorizontalRecyclerView) view, position);
    }

    public void bindScrollState(HorizontalRecyclerView view, int position) {
        RecyclerView.Adapter adapter = view.getAdapter();
        // A view whose adapter is not a LanternItemAdapter is left untouched.
        if (adapter instanceof LanternItemAdapter) {
            ((LanternItemAdapter) adapter).updateItems(adapterParams);
            // 尝试吸附对齐
            view.trySnap(scrollPosition, scrollOffset);
            // 恢复滚动位置
            view.setPositionAndOffset(scrollPosition, scrollOffset);
        }
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createRecyclerView(context);
    }

    @NonNull
    public HorizontalRecyclerView createRecyclerView(@NonNull Context context) {
        HorizontalRecyclerView recyclerView = new HorizontalRecyclerView(context);
        // The nested adapter starts with no items and no params; with a count of 0 it creates no
        // holders until the first bind calls updateItems.
        recyclerView.setAdapter(new LanternItemAdapter());
        // 滑动时通知曝光检测
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Every scroll step tells the visibility source to recheck which tiles are
                // exposed.
                adapterParams.getVisibilitySource().onParentScroll();
            }
        });
        // The snap helper aligns tiles after a fling; the saved state is also snapped on each
        // bind.
        new HorizontalSnapHelper().attachToRecyclerView(recyclerView);
        return recyclerView;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        // If reader_margin_l is 24 px, the top padding is 24, or 12 when the previous block is
        // also a lantern; odd values round down.
        int before = !lastIsLantern ? ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l) : ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l) / 2;
        layoutHelper.setPaddingTop(before);
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // Only rebinds; the tile width is recalculated in updateItems during that bind.
        notifyDataSetChanged();
    }

    public LanternAdapter setLastIsLantern(boolean lastIsLantern) {
        this.lastIsLantern = lastIsLantern;
        // Returns this so the setter can be chained after construction.
        return this;
    }

    public static class LanternItemAdapter extends RecyclerView.Adapter {

        /**
         * Padding added before the first tile and after the last.
         */
        public int sidePadding = ResUtils.getDimensionPixelSize(R.dimen.content_lantern_padding_side);

        public List<SimpleItem> items = new ArrayList<>();

        public ContentAdapterParams adapterParams;

        public int itemWidth;

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void updateItems(ContentAdapterParams adapterParams) {
            this.adapterParams = adapterParams;
            items.clear();
            // Items are copied into this adapter's own list, so it changes only when updateItems
            // runs.
            items.addAll(adapterParams.getItems());
            int width;
            // With exactly 5 items, the width loses only the two side paddings; with any other
            // count, the edge padding is also taken off.
            if (items.size() == 5) {
                width = adapterParams.getLayoutWidth() - sidePadding * 2;
            } else {
                width = adapterParams.getLayoutWidth() - sidePadding * 2 - CatalogLayoutUtils.getEdgePadding();
            }
            // With a layout width of 1080, sidePadding of 24 and edge padding of 16: 5 items give
            // (1080 - 48) / 5 = 206, and other counts give 1016 / 5 = 203 after integer division.
            itemWidth = width / 5;
            // Notifying after the width is computed makes rebound tiles pick up the new width.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SimpleItem item = items.get(position);
            MyLanternView itemView = (MyLanternView) ((CommonViewHolder) holder).getItemView();
            // The red dot depends on the column id and the item's advert id; an item without an
            // advert passes null.
            itemView.setRedDotVisibility(PushMsgUtils2.containAdvertPush(adapterParams.getSimpleColumn().getId(),
                    item.getAdvert() == null ? null : item.getAdvert().getAdvertId()));
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The width is reapplied on every bind, because itemWidth can change after a holder is
            // created.
            layoutParams.width = itemWidth;
            // Only the first tile gets the start padding and only the last the end padding; a
            // single tile gets both.
            layoutParams.setMarginStart(position == 0 ? sidePadding : 0);
            layoutParams.setMarginEnd(position == getItemCount() - 1 ? sidePadding : 0);
            adapterParams.getListener().setTarget(itemView, adapterParams.getSimpleColumn(), item);
            itemView.bindData(adapterParams, item);
            // Announces the name together with a 1-based position and the total, for example item
            // 2 of 5.
            itemView.setContentDescription(ResUtils.getString(AppContext.getContext(), R.string.overseas_screenreader_common_item_of_total,
                    item.getName(), position + 1, items.size()));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout rootView = new MyLanternView(parent.getContext());
            // The width given here is only initial; onBindViewHolder overwrites it.
            rootView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
            // 曝光
            ExposureUtil.watch(rootView, adapterParams.getVisibilitySource());
            return new CommonViewHolder<>(rootView);
        }
    }

    /**
     * Keeps the bound item and params so the exposure callbacks can identify and report the tile.
     */
    public static class MyLanternView extends LanternView implements ExposureUtil.ExposureSupport {
        public SimpleItem item;
        public ContentAdapterParams adapterParams;

        public MyLanternView(Context context) {
            super(context);
        }

        public void bindData(ContentAdapterParams adapterParams, SimpleItem item) {
            this.adapterParams = adapterParams;
            this.item = item;
            // The tile shows the item's picture URL and name.
            fillData(item.getPicUrl(), this.item.getName());
        }

        @Override
        public CharSequence onGetIdentification() {
            // Returns null before the first bind.
            return item == null ? null : item.getName();
        }

        @Override
        public void onExposure(ExposureUtil.ExposureRecord record) {
            // An exposure before the first bind is ignored, since there are no params to report
            // through.
            if (adapterParams != null) {
                adapterParams.reportExposure(record, item);
            }
        }
    }

}
