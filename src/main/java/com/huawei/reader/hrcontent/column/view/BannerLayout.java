/*
 * Hosts a horizontally paging list of banner elements, with a page indicator at the bottom center.
 * fillData takes the visibility source from the first element, passes the data to the inner list,
 * and shows the indicator only for screen type 0 with more than one item. A scroll listener moves
 * the indicator to the first fully visible position, or else the first visible one, and forwards
 * every scroll to the visibility source. Auto-play needs both the page to be visible, as set by
 * onPageVisibleChanged, and no screen reader.
 */
package com.huawei.reader.hrcontent.column.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.base.view.AutoPlaySideSlipRecyclerView;
import com.huawei.reader.hrwidget.view.IndicatorView;
import com.huawei.reader.http.bean.Advert;

import unnamed.AccessibilityUtils;
import unnamed.AppContext2;
import unnamed.BannerData;
import unnamed.BannerElement;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ExposureUtil;
import unnamed.PageVisibleListener;
import unnamed.ResUtils;

/**
 * Banner 布局
 *
 **/
public class BannerLayout extends FrameLayout implements PageVisibleListener {
    /**
     * Checked once at construction, so a screen reader turned on later does not stop auto-play in
     * this layout.
     */
    public final boolean autoPlayEnabled = !AccessibilityUtils.isScreenReaderEnabled();

    public final MySideSlipRecyclerView recyclerView;

    public final IndicatorView indicatorView;

    public boolean pageVisible;

    public ExposureUtil.VisibilitySource visibilitySource;

    public BannerLayout(@NonNull Context context) {
        super(context);

        recyclerView = new MySideSlipRecyclerView(context);
        // The list fills the layout in both directions, and the indicator is added afterwards so
        // it draws on top.
        addView(recyclerView, -1, -1);

        LayoutParams indicatorLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        indicatorLayoutParams.bottomMargin = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_ms);
        indicatorView = new IndicatorView(context);
        addView(indicatorView, indicatorLayoutParams);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The indicator is updated only while it is shown, which means screen type 0 with
                // at least two items.
                if (indicatorView.getVisibility() == VISIBLE) {
                    int currentPosition = BannerLayout.this.recyclerView.getLayoutManager()
                            .findFirstCompletelyVisibleItemPosition();

                    // 若首项未完全可见，则记录首个可见的位置
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        currentPosition = BannerLayout.this.recyclerView.getLayoutManager()
                                .findFirstVisibleItemPosition();
                    }

                    // 若当前位置有效，则进行设置
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        // The position is taken modulo the real item count; for example, position
                        // 5 with 3 real items selects dot 2.
                        indicatorView.setCurrent(currentPosition % BannerLayout.this.recyclerView.getRealSize());
                    }
                }

                // Scrolls are forwarded even while the indicator is hidden, so exposure tracking
                // still sees the movement.
                if (visibilitySource != null) {
                    visibilitySource.onParentScroll();
                }
            }
        });
    }

    /**
     * 将指定数据填充到当前 Layout 中
     *
     * @param bannerData 指定数据
     */
    public void fillData(@NonNull BannerData bannerData) {
        // Only the first element supplies the visibility source. An empty list keeps any source
        // set before.
        BannerElement firstBannerElement = CollectionUtils.getListElement(bannerData.getList(), 0);
        if (firstBannerElement != null) {
            visibilitySource = firstBannerElement.getColumnParams().getVisibilitySource();
        }

        recyclerView.fillSideSlipData(bannerData);

        // A single banner, or any screen type other than 0, hides the indicator.
        if (bannerData.getScreenType() == 0
                && bannerData.getList().size() > 1) {
            indicatorView.setVisibility(VISIBLE);
            indicatorView.setTotal(bannerData.getList().size());
        } else {
            indicatorView.setVisibility(GONE);
        }
    }

    @Override
    public void onPageVisibleChanged(boolean pageVisible) {
        // Stored so that canAutoPlay can consult it whenever the list decides whether to play.
        this.pageVisible = pageVisible;

        if (pageVisible) {
            recyclerView.startPlay();
        } else {
            recyclerView.stopPlay();
        }
    }

    /**
     * The inner paging list: it chooses each item's view type, binds items, and supplies the play
     * delay and auto-play condition to its base class.
     */
    public class MySideSlipRecyclerView extends AutoPlaySideSlipRecyclerView<BannerElement> {
        public MyPagerSnapHelper pagerSnapHelper;

        public BannerData sideSlipData;

        public float aspectRatio;

        public MySideSlipRecyclerView(Context context) {
            super(context);
        }

        @Override
        public boolean isLoopEnabled() {
            return false;
        }

        @Override
        public int getShowPageCount() {
            return sideSlipData == null ? 0 : sideSlipData.getShowPageCount();
        }

        @Override
        public int getItemViewType2(int position) {
            BannerElement sideSlipElement = getItem(position);

            if (sideSlipElement == null) {
                return super.getItemViewType2(position);
            } else {
                if (sideSlipElement.isPPSAdvert()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        @NonNull
        @Override
        public View onCreateItemView(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            // Type 1 builds the ad-capable view, and every other type builds the plain banner
            // view.
            if (viewType == 1) {
                itemView = new BannerItemViewPPS(parent.getContext());
            } else {
                itemView = new BannerItemView(parent.getContext());
            }
            itemView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            return itemView;
        }

        @Override
        public void attachSnapHelper() {
            // The snap helper is created here, so fillSideSlipData can pass it padding and gap
            // only after this has run.
            pagerSnapHelper = new MyPagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(MySideSlipRecyclerView.this);
        }

        @Override
        public int getPlayDelay(int position) {
            BannerElement bannerElement = getItem(position);

            Advert advert = bannerElement == null
                    ? null : bannerElement.getContentWrapper().getAdvert();

            // A missing advert or an advert time of 0 falls back to 3000. An advert time of 5000,
            // for example, is used as is.
            return advert == null || advert.getTime() == 0 ? 3000 : advert.getTime();
        }

        @Override
        public boolean canAutoPlay() {
            return pageVisible && autoPlayEnabled;
        }

        @Override
        public void onBindItemView(@NonNull View itemView, BannerElement bannerElement, int position) {
            // 曝光监听
            ExposureUtil.watch(itemView, bannerElement.getColumnParams().getVisibilitySource());
            // Plain items get their click target from the column's click handler, while PPS items
            // handle clicks through their ad listener.
            if (itemView instanceof BannerItemView) {
                BannerItemView bannerItemView = (BannerItemView) itemView;
                bannerItemView.fillData(bannerElement, aspectRatio);

                bannerElement.getColumnParams().getItemClickHandler().setTarget(
                        bannerItemView,
                        bannerElement.getColumnParams().getColumnWrapper(),
                        bannerElement.getContentWrapper());
            } else if (itemView instanceof BannerItemViewPPS) {
                BannerItemViewPPS bannerItemViewPPS = ((BannerItemViewPPS) itemView);
                bannerItemViewPPS.fillData(bannerElement, aspectRatio);
            }
            // The description is built from the element name, its 1-based position and the real
            // item count; for example, position 2 of 5 passes 3 and 5.
            itemView.setContentDescription(ResUtils.getString(AppContext2.getContext(),
                    R.string.overseas_screenreader_common_item_of_total,
                    bannerElement.getName(), position + 1, getRealSize()));
        }

        public void fillSideSlipData(BannerData bannerData) {
            sideSlipData = bannerData;

            // The ratio is stored before the base fillData, so items bound from that call use the
            // new ratio.
            aspectRatio = bannerData.getAspectRatio();

            // Padding and gap reach the snap helper only once it exists.
            if (pagerSnapHelper != null) {
                pagerSnapHelper.setEdgePaddingAndGapH(bannerData.getEdgePadding(), bannerData.getGapH());
            }

            super.fillData(bannerData.getList(),
                    true,
                    bannerData.getItemWidth(),
                    bannerData.getEdgePadding(),
                    bannerData.getGapH());
        }
    }
}
