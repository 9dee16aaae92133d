/*
 * Auto-playing banner carousel: a horizontally sliding MySideSlipRecyclerView fills the frame, and
 * an IndicatorView sits bottom-centered over it. fillData stores the column and PPS listener
 * first, because setBannerData, item creation, binding and the scroll listener all read column.
 * Each scroll moves the indicator and notifies the column's visibility source, which also watches
 * every created page for exposure. Auto play is allowed only after setPagePaused(false) and only
 * if the screen reader was off when the layout was built. Detaching from the window stops
 * playback.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.MyPagerSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BannerAdapter;
import com.huawei.reader.content.impl.common.view.AutoPlaySideSlipRecyclerView;
import com.huawei.reader.hrwidget.view.IndicatorView;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AccessibilityUtils;
import unnamed.AppContext2;
import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;
import unnamed.ResUtils;
import unnamed.SimpleItem;

public class BannerLayout extends FrameLayout {

    /** 内部的实现 */
    public MySideSlipRecyclerView recyclerView;

    /** 指示器 */
    public IndicatorView indicator;

    /** 是否处于暂停状态（比如从新的页面返回，就需要触发更新内部轮播） */
    public boolean pagePaused = true;

    /** 是否关闭了读屏 */
    public boolean screenReaderDisabled = !AccessibilityUtils.isScreenReaderEnabled();

    /** 所在的栏目 */
    public ContentAdapterParams column;

    /** PPS广告的回调 */
    public BannerAdapter.PpsClickListener pageListener;

    /**
     * 构造函数
     * @param context 上下文
     */
    public BannerLayout(@NonNull Context context) {
        super(context);

        // 轮播列表与父布局大小一致
        recyclerView = new MySideSlipRecyclerView(context);
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // indicator
        LayoutParams indicatorParam =
            new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        indicatorParam.bottomMargin = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_ms);
        indicator = new IndicatorView(context);
        addView(indicator, indicatorParam);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                refreshIndicator();
                // Relies on fillData having set column before any scroll happens.
                column.getVisibilitySource().onParentScroll();
            }
        });
    }

    private void refreshIndicator() {
        if (indicator.getVisibility() == VISIBLE) {
            // Uses the first fully visible page. Mid-swipe, when no page is fully visible, it
            // falls back to the first partly visible one, and with neither it leaves the indicator
            // unchanged.
            int firstCompletelyItemPosition = recyclerView.getLayoutManager().findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyItemPosition == -1) {
                firstCompletelyItemPosition = recyclerView.getLayoutManager().findFirstVisibleItemPosition();
            }
            if (firstCompletelyItemPosition == -1) {
                return;
            }

            // Adapter positions can run past the real item count, and the modulo maps them back to
            // a dot; with 4 banners, position 9 selects dot 1.
            indicator.setCurrent(firstCompletelyItemPosition % recyclerView.getRealSize());
        }
    }

    /**
     * 刷新填充轮播的内容信息
     * @param column 所在的栏目
     * @param sdkData 需要展示的数据
     * @param ratio 宽高比
     * @param listener PPS广告的回调监听事件
     */
    public void fillData(@NonNull ContentAdapterParams column, @NonNull List<SimpleItem> sdkData, float ratio,
        BannerAdapter.PpsClickListener listener) {
        this.column = column;
        this.pageListener = listener;
        this.recyclerView.setBannerData(sdkData, ratio);
        // Dots appear only on phone-type screens with at least two banners. A single banner or a
        // wider screen hides them.
        if (CatalogLayoutUtils.isScreenPhone() && sdkData.size() > 1) {
            indicator.setVisibility(VISIBLE);
            indicator.setTotal(sdkData.size());
        } else {
            indicator.setVisibility(GONE);
        }
    }

    public class MySideSlipRecyclerView extends AutoPlaySideSlipRecyclerView<SimpleItem> {
        public float aspectRatio;

        public MySideSlipRecyclerView(Context context) {
            super(context);
        }

        @Override
        public int getAutoPlayDelay(int realPosition) {
            SimpleItem item = getItem(realPosition);
            if (item != null) {
                Advert advertInfo = item.getAdvert();
                if (advertInfo != null && advertInfo.getTime() != 0) {
                    return advertInfo.getTime();
                }
            }
            return 3000;
        }

        @Override
        public void bindItemView(@NonNull View itemView, SimpleItem simpleItem, int position) {
            if (itemView instanceof BannerItemView) {
                ((BannerItemView) itemView).fillData(column, simpleItem, aspectRatio);
                // Only regular banners are registered as targets with the column's listener; PPS
                // items receive pageListener through their own fillData instead.
                column.getListener().setTarget(itemView, column.getSimpleColumn(), simpleItem);
            } else if (itemView instanceof PPSBannerItemView) {
                ((PPSBannerItemView) itemView).fillData(column, simpleItem, aspectRatio, pageListener);
            }

            // The description is built from the name, the 1-based position and the real item
            // count; position 1 of 5 banners passes 2 and 5.
            itemView.setContentDescription(ResUtils.getString(AppContext2.getContext(),R.string.overseas_screenreader_common_item_of_total, simpleItem.getName(), position + 1, getRealSize()));
        }

        public void setBannerData(List<SimpleItem> bannerList, float ratio) {
            aspectRatio = ratio;
            // The ratio is stored before the base fillData so that binds it triggers already use
            // the new ratio. The item width comes from the column for the current page count.
            super.fillData(bannerList, true, column.getItemWidth(getShowPageCount()));
        }

        @Override
        public void attachSnapHelper() {
            new MyPagerSnapHelper().attachToRecyclerView(this);
        }

        @Override
        public boolean isEdgePaddingEnabled() {
            return false;
        }

        @Override
        public int getItemType(int position) {

            SimpleItem item = getItem(position);

            if (item == null) {
                return super.getItemType(position);
            }

            // View type 1 means a PPS advert and 0 anything else; createItemView must keep the
            // same numbering.
            return item.isPPSAdvert() ? 1 : 0;
        }

        @Override
        public boolean canAutoPlay() {
            return !pagePaused && screenReaderDisabled;
        }

        @Override
        public int getShowPageCount() {
            // Screen type 2 shows 3 pages at once, type 1 shows 2, and any other type shows 1.
            // This count also sets the item width in setBannerData.
            int screenType = CatalogLayoutUtils.getScreenType();
            if(screenType == 2){
                return 3;
            }else if(screenType == 1){
                return 2;
            }else {
                return 1;
            }
        }

        @Override
        public @NonNull View createItemView(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 1) {
                itemView = new PPSBannerItemView(parent.getContext());
            } else {
                itemView = new BannerItemView(parent.getContext());
            }
            itemView.setLayoutParams(
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Every created page is watched through the column's visibility source, which the
            // scroll listener notifies on each scroll.
            ExposureUtil.watch(itemView, column.getVisibilitySource());
            return itemView;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pagePaused flag is left as it was; only setPagePaused(false) calls startPlay in this
        // class.
        recyclerView.stopPlay();
    }

    /**
     * 设置指示器的总数量
     * @param total 指示器的总数量
     */
    public void setIndicatorCount(int total) {
        // Replaces the dot count set in fillData without changing visibility. The layout request
        // lets the dot row resize.
        indicator.setTotal(total);
        indicator.requestLayout();
    }

    /**
     * 设置页面的状态，可见与不可见
     * @param paused not true，表示内层应该开始轮播；否则表示内层应该停止轮播
     */
    public void setPagePaused(boolean paused) {
        // canAutoPlay reads this flag, so it is updated before play is stopped or started.
        this.pagePaused = paused;
        if (paused) {
            recyclerView.stopPlay();
        } else {
            recyclerView.startPlay();
        }
    }
}
