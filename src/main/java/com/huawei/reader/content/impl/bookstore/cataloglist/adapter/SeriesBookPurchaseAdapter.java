/*
 * Builds the bookstore card for a book series: a title row, a horizontally snapping row of the
 * series' books and a purchase button, all over a rounded background whose colour comes from the
 * series cover. The constructor stores the column data and item parameters and computes the
 * maximum item height. createView inflates the layout once and wires the inner horizontal adapter,
 * scroll reporting and the purchase click. bindView then applies margins, starts the background
 * load, fills the title and hands the items to the inner adapter. Tapping purchase runs the login
 * check first, and only its callback asks the purchase order service to open series purchase.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.ColumnTitleLayout;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IPurchaseOrderService;

import java.lang.ref.WeakReference;

import unnamed.ActivityWindowUtils;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.BaseView;
import unnamed.BookCoverCallback;
import unnamed.BookCoverUtils;
import unnamed.CastUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.CheckLoginHelper;
import unnamed.ColumnCard;
import unnamed.ColumnConfig;
import unnamed.ComponentManager;
import unnamed.ContentAdapterParams;
import unnamed.DataHolder2;
import unnamed.ImageLoadListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PassFlagManager;
import unnamed.PictureUtils;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import unnamed.RtlUtils;
import unnamed.ScreenResizeListener;
import unnamed.StringUtils;
import unnamed.TaggedClickHandler;
import unnamed.ThreadPoolUtil;
import unnamed.TouchListeners;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 选购系列书适配器
 */
public class SeriesBookPurchaseAdapter extends BaseSubAdapter.SimpleSubAdapter<View>
        implements BaseView, ScreenResizeListener, ImageLoadListener {
    private static final String TAG = "Content_BDetail_SeriesBookPurchaseAdapter";

    /**
     * 默认是否禁止拦截触摸事件，true表示父view不拦截，特殊含义：false表示父view拦截
     */
    public boolean disallowInterceptor = false;

    /**
     * Source type passed to the inner adapter on every updateData call.
     */
    public final BookItemViewV.FromType sourceType = BookItemViewV.FromType.FROM_BOOKSTORE;

    /**
     * 检查登陆帮助类
     */
    public CheckLoginHelper<BookSeriesBriefInfo> loginChecker;

    /**
     * Column data that supplies the series brief info used for the background, the title and the
     * purchase.
     */
    public final ColumnCard columns;

    /**
     * Items, listener and visibility source shared with the inner adapter; the constructor writes
     * the maximum item height into it.
     */
    public final ContentAdapterParams bookListParams;

    /**
     * Passed to the title layout on each bind.
     */
    public final TaggedClickHandler<ColumnCard, ColumnConfig> columnDataProvider;

    /**
     * Assigned in createView and null before it, which is why the pause and resume handlers check
     * it.
     */
    public ColumnTitleLayout titleLayout;

    public HorizontalRecyclerView contentRecycler;

    /**
     * Scroll position and offset of the horizontal row, handed to setPositionAndOffset after each
     * data update.
     */
    public final DataHolder2<Integer> scrollPosition = new DataHolder2<>();

    public final DataHolder2<Integer> scrollOffset = new DataHolder2<>();

    /**
     * Used both for the maximum height calculation and in each inner updateData call.
     */
    public final boolean fixedHeight;

    /**
     * Receives the card margins and the cover-coloured background; null until createView.
     */
    public LinearLayout parentLayout;

    /**
     * Last page state seen; bindView replays it onto the title layout, because the title may be
     * bound after the pause or resume event arrived.
     */
    public boolean resumed;

    public SeriesBookPurchaseAdapter(ColumnCard columns,
            @NonNull TaggedClickHandler<ColumnCard, ColumnConfig> columnDataProvider, boolean fixedHeight,
            @NonNull ContentAdapterParams bookListParams) {
        this.columns = columns;
        this.columnDataProvider = columnDataProvider;
        this.fixedHeight = fixedHeight;
        this.bookListParams = bookListParams;
        // The maximum height is computed once, here, from the items present at construction.
        updateMaxHeight();
    }

    /**
     * 处理系列书选购的登录
     *
     * @param context 上下文
     */
    private void goToPurchase(Context context, View view) {
        Logger.i(TAG, "go to book serial purchase UI");
        // Without column data there is no series to buy, so the login check is never started.
        if (columns == null) {
            Logger.e(TAG, "onSafeClick: columns is null");
            return;
        }
        // The activity is found from the click context and held weakly. The purchase step runs
        // only through the checker's callback, and the checker exists only once createView has
        // run.
        loginChecker.checkLogin(columns.getBookSeriesBriefInfo(), new WeakReference<>(ActivityWindowUtils.findActivity(context)), bookSeriesBriefInfo -> purchaseSeries(bookSeriesBriefInfo));
    }

    private void purchaseSeries(BookSeriesBriefInfo bookSeriesBriefInfo) {
        // The service is looked up on each purchase; if none is registered, nothing happens.
        IPurchaseOrderService purchaseOrderService = ComponentManager.getService(IPurchaseOrderService.class);
        if (purchaseOrderService != null && columns.getBookSeriesBriefInfo() != null) {
            // Uses the series info held by the column, checked for null here, together with the
            // application context.
            purchaseOrderService.seriesBookPurchase(AppContext.getContext(), columns.getBookSeriesBriefInfo());
        }
    }

    private void updateMaxHeight() {
        if (bookListParams != null) {
            // Height derived from the fixed-height flag and the current items; it is stored in the
            // shared params for the item views.
            bookListParams.setMaxHeight(BookCoverUtils.getMaxHeight(this.fixedHeight, bookListParams.getItems(), true));
        }
    }

    private void updateLayoutMargins() {
        // The same edge padding is used on both sides so the card lines up with the catalog's
        // other cards.
        int padding = CatalogLayoutUtils.getEdgePadding();
        int marginTop = ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_m);
        int marginBottom = ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_m);
        int m8 = ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_padding_ms);

        if (parentLayout != null) {
            // If the parent's layout params are not margin params, the cast yields null and the
            // margins are skipped.
            ViewGroup.MarginLayoutParams layoutParams = CastUtils.cast(parentLayout.getLayoutParams(),
                    ViewGroup.MarginLayoutParams.class);
            if (layoutParams != null) {
                layoutParams.setMargins(padding, marginTop, padding, marginBottom);
                parentLayout.setLayoutParams(layoutParams);
            }
        }

        if (titleLayout != null) {
            // Title gets horizontal padding of reader_padding_ms, none on top and reader_padding_m
            // at the bottom.
            titleLayout.setPadding(m8, 0, m8,
                    ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_padding_m));
            View titleContent = titleLayout.findViewById(R.id.ll_content);
            ViewGroup.LayoutParams titleLayoutParams = titleContent.getLayoutParams();
            // The title content row is pinned to a fixed height taken from resources.
            titleLayoutParams.height = (int) ResUtils.getDimension(titleContent.getContext(),
                    R.dimen.content_series_title_arrow_height);
            titleContent.setLayoutParams(titleLayoutParams);
        }
    }

    private void loadBackground() {
        BookSeriesBriefInfo info = columns.getBookSeriesBriefInfo();
        if (info == null || parentLayout == null) {
            Logger.e(TAG, "loadBgColor: bookSeriesBriefInfo or content is null");
            return;
        }

        // Poster URL picked from the series picture.
        String bookCoverUrl = PictureUtils.getPosterPic(info.getPicture(), false, false).getPicUrl();
        if (StringUtils.isEmpty(bookCoverUrl)) {
            Logger.w(TAG, "loadBgColor, book cover url is null");
            // With no URL, the same callback is submitted to the thread pool instead of the image
            // loader, and the method returns.
            ThreadPoolUtil.submit(new BookCoverCallback(this));
            return;
        }

        // The callback is constructed with this adapter, which is its ImageLoadListener;
        // loadImageSuccess then applies the background.
        ReaderImageLoader.loadImage(parentLayout.getContext(), null, bookCoverUrl, new BookCoverCallback(this));
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        // Inflated with a null root, hence the InflateParams suppression; the outer layout
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.content_book_series_purchase, null);

        parentLayout = itemView.findViewById(R.id.content_series_parent_view);
        titleLayout = itemView.findViewById(R.id.content_series_purchase_title);
        contentRecycler = itemView.findViewById(R.id.content_series_purchase_content);
        contentRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the last gets the scroll gap on its trailing side, which is
                // the left side in RTL. With three items, items 0 and 1 get the gap and item 2
                // gets none.
                if (parent.getChildLayoutPosition(view) != (state.getItemCount() - 1)) {
                    if (RtlUtils.isDirectionRTL()) {
                        outRect.set(CatalogLayoutUtils.getHorizontalScrollGap(), 0, 0, 0);
                    } else {
                        outRect.set(0, 0, CatalogLayoutUtils.getHorizontalScrollGap(), 0);
                    }
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        // Spacing handed to the inner adapter.
        int gap = ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_padding_ms);

        BookGrid1Or2HorizontalAdapter.InnerAdapter innerAdapter = new BookGrid1Or2HorizontalAdapter.InnerAdapter(
                contentRecycler, gap, 0);
        innerAdapter.setSeriesBook(true);
        contentRecycler.setAdapter(innerAdapter);
        contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Every horizontal scroll is reported to the visibility source shared through
                // bookListParams.
                bookListParams.getVisibilitySource().onParentScroll();
            }
        });
        HorizontalSnapHelper horizontalSnapHelper = new HorizontalSnapHelper();
        horizontalSnapHelper.attachToRecyclerView(contentRecycler);

        // The flag is read only here, so it must be set before the view is created.
        if (disallowInterceptor) {
            contentRecycler.setDisallowInterceptorTouch(true);
        }

        TextView purchase = itemView.findViewById(R.id.content_series_purchase_button);
        // The purchase button is hidden when the pass flag is set.
        ViewUtils.setVisibility(purchase, !PassFlagManager.getInstance().isFlagPass());
        // A new checker is created per created view; the click handler below relies on it.
        loginChecker = new CheckLoginHelper<>();
        purchase.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        purchase.setOnClickListener(v -> {
            goToPurchase(context, v);
        });
        // Compound drawables are drawn using their bounds, so the arrow is given a square size
        // first. The relative end slot puts it after the text, on the right in LTR and on the left
        // in RTL.
        Drawable drawable = ResUtils.getDrawable(context, R.drawable.content_ic_arrow_right_red);
        int srcSize = ResUtils.getDimensionPixelSize(context, com.huawei.reader.hrcommon.R.dimen.reader_margin_ms);
        drawable.setBounds(0, 0, srcSize, srcSize);
        purchase.setCompoundDrawablesRelative(null, null, drawable, null);

        return itemView;
    }

    @Override
    public void bindView(View itemView, int viewType) {
        // Margins and background are redone on every bind because their resource values can differ
        // after a resize.
        updateLayoutMargins();
        loadBackground();

        titleLayout.fillData(null, columnDataProvider, columns);
        // Brings the freshly filled title into the current page state.
        if (resumed) {
            titleLayout.onPageResumed();
        } else {
            titleLayout.onPagePaused();
        }
        RecyclerView.Adapter<?> adapter = contentRecycler.getAdapter();
        if (adapter instanceof BookGrid1Or2HorizontalAdapter.InnerAdapter) {
            // When the params differ from those the inner adapter holds, the height is reset to
            // WRAP_CONTENT so the row is measured again for the new items.
            if (bookListParams != ((BookGrid1Or2HorizontalAdapter.InnerAdapter) adapter).getAdapterParams()) {
                contentRecycler.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ((BookGrid1Or2HorizontalAdapter.InnerAdapter) adapter).updateData(fixedHeight, bookListParams, sourceType);
            // Restores the row's scroll state after the data update.
            contentRecycler.setPositionAndOffset(scrollPosition, scrollOffset);
        }
    }

    @Override
    public void loadImageSuccess(Drawable drawable, Bitmap bitmap, int defaultColor, int darkColor) {
        if (parentLayout == null) {
            Logger.e(TAG, "loadImageSuccess: content is null");
            return;
        }
        // The corner radius comes from resources, and the dark colour reported by the image
        // callback is used as the fill.
        float corner = ResUtils.getDimension(parentLayout.getContext(), R.dimen.content_series_bg_radius);
        Drawable background = createBackground(corner, darkColor);
        parentLayout.setBackground(background);
    }

    /**
     * Returns a rounded rectangle filled with one solid colour.
     */
    public static Drawable createBackground(float cornerRadius, int backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(backgroundColor);
        return drawable;
    }

    @Override
    public void onPagePaused() {
        // The state is recorded even before the title exists, so a later bind can replay it.
        resumed = false;
        if (titleLayout != null) {
            titleLayout.onPagePaused();
        }
    }

    @Override
    public void onPageResumed() {
        resumed = true;
        if (titleLayout != null) {
            titleLayout.onPageResumed();
        }
    }

    @Override
    public void onScreenResize() {
        // Recomputes margins and background, then rebinds through notifyDataSetChanged.
        updateLayoutMargins();
        loadBackground();
        notifyDataSetChanged();
    }

    /**
     * 设置横向可滚动RecyclerView是否禁止父类拦截触摸事件（默认为false）
     *
     * @param disallowInterceptor 为true时，父view不拦截，为false时，父view拦截
     */
    public void setDisallowInterceptorTouch(boolean disallowInterceptor) {
        // Read only in createView, so a call made after the view exists does not change the
        // current recycler.
        this.disallowInterceptor = disallowInterceptor;
    }
}
