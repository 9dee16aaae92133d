/*
 * Shows a strip of horizontal lantern tiles as one horizontally scrolling list that fills a single
 * vlayout cell. The outer adapter creates the HorizontalRecyclerView with a nested item adapter
 * and a snap helper, then on each bind refreshes the nested items and snaps and restores the saved
 * scroll position and offset. Tiles keep their own measured width, are separated by a fixed end
 * margin, and have a side padding at the outer ends given by the caller. Scroll events notify the
 * shared visibility source so exposure is rechecked.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.LanternViewH;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.adapter.CommonViewHolder;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.DataHolder2;
import unnamed.ExposureUtil;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.PushMsgUtils2;
import unnamed.ResUtils;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 横版灯牌adapter
 */
public class LanternHAdapter extends BaseSubAdapter.SimpleSubAdapter {

    /**
     * Together with scrollOffset, keeps the strip's scroll state across rebinds, passed to trySnap
     * and setPositionAndOffset.
     */
    public DataHolder2<Integer> scrollPosition = new DataHolder2<>();

    public DataHolder2<Integer> scrollOffset = new DataHolder2<>();

    /**
     * Side padding given by the caller and copied into each nested adapter when it is created.
     */
    public int sidePadding;

    /**
     * When true, the top padding is halved.
     */
    public boolean lastIsLantern;

    public ContentAdapterParams adapterParams;

    public LanternHAdapter(@NonNull ContentAdapterParams adapterParams, int sidePadding) {
        this.sidePadding = sidePadding;
        this.adapterParams = adapterParams;
    }

    @NonNull
    @Override
    public String getSubViewKey(int position) {
        // Appends the tile view's class name so this strip's key differs from the plain base key.
        return super.getSubViewKey(position) + LanternViewH.class.getName();
    }

    @Override
    public void bindView(View view, int position) {
        bindScrollState((HorizontalRecyclerView) view, position);
    }

    public void bindScrollState(HorizontalRecyclerView view, int position) {
        RecyclerView.Adapter adapter = view.getAdapter();
        // A view whose adapter is not a LanternHItemAdapter is left untouched.
        if (adapter instanceof LanternHItemAdapter) {
            // 刷新集合值
            ((LanternHItemAdapter) adapter).updateItems(adapterParams);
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
        // The padding is copied as an int, so changing this.sidePadding later does not reach
        // recycler views that already exist.
        recyclerView.setAdapter(new LanternHItemAdapter(sidePadding));
        // 滑动时通知曝光检测
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Every scroll step tells the visibility source to recheck which tiles are
                // exposed.
                adapterParams.getVisibilitySource().onParentScroll();
            }
        });
        // The snap helper aligns tiles after a fling.
        new HorizontalSnapHelper().attachToRecyclerView(recyclerView);
        return recyclerView;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        // If reader_margin_m is 16 px, the top padding is 16, or 8 when the previous block is also
        // a lantern.
        int before = !lastIsLantern ? ResUtils.getDimensionPixelSize(R.dimen.reader_margin_m) : ResUtils.getDimensionPixelSize(R.dimen.reader_margin_m) / 2;
        layoutHelper.setPaddingTop(before);
        return layoutHelper;
    }

    public LanternHAdapter setLastIsLantern(boolean lastIsLantern) {
        this.lastIsLantern = lastIsLantern;
        // Returns this so the setter can be chained after construction.
        return this;
    }

    public static class LanternHItemAdapter extends RecyclerView.Adapter {
        /**
         * Gap placed after every tile except the last, as an end margin.
         */
        public int itemSpacing = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l);

        public List<SimpleItem> items = new ArrayList<>();

        public int sidePadding;

        public ContentAdapterParams adapterParams;

        /**
         * The nested adapter has no params until updateItems runs; with zero items it creates no
         * holders before then.
         */
        public LanternHItemAdapter(int sidePadding) {
            this.sidePadding = sidePadding;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void updateItems(ContentAdapterParams adapterParams) {
            this.adapterParams = adapterParams;
            items.clear();
            // Items are copied into this adapter's own list, so it changes only on updateItems.
            items.addAll(adapterParams.getItems());
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SimpleItem item = items.get(position);
            LanternViewH itemView = (LanternViewH) ((CommonViewHolder) holder).getItemView();
            // The red dot depends on the column id and the item's advert id; an item without an
            // advert passes null.
            itemView.setRedDotVisibility(PushMsgUtils2.containAdvertPush(adapterParams.getSimpleColumn().getId(),
                    item.getAdvert() == null ? null : item.getAdvert().getAdvertId()));
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // For 3 tiles the margins are: tile 0 gets sidePadding then itemSpacing, tile 1 gets 0
            // then itemSpacing, and tile 2 gets 0 then sidePadding; a single tile gets sidePadding
            // on both sides.
            layoutParams.setMarginStart(position == 0 ? sidePadding : 0);
            layoutParams.setMarginEnd(position == getItemCount() - 1 ? sidePadding : itemSpacing);
            adapterParams.getListener().setTarget(itemView, adapterParams.getSimpleColumn(), item);
            // Filled after the click target is set.
            itemView.fillData(adapterParams, item);
            // Announces the name together with a 1-based position and the total.
            itemView.setContentDescription(ResUtils.getString(AppContext.getContext(), R.string.overseas_screenreader_common_item_of_total,
                    item.getName(), position + 1, items.size()));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RelativeLayout rootView = new LanternViewH(parent.getContext());
            // Both sizes wrap content, so each tile's width comes from the view itself, unlike the
            // fixed-width tiles of the other lantern strip.
            rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // 曝光
            ExposureUtil.watch(rootView, adapterParams.getVisibilitySource());
            return new CommonViewHolder<>(rootView);
        }
    }

}
