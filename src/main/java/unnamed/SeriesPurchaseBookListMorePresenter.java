/*
 * Drives a paged list of books in a series together with a page background taken from a book
 * cover. loadData sends a request with the current series code, offset and page size.
 * BookListCallback converts the reply, advances pageOffset and tells the view whether this was the
 * first page, a later page or the last one. refreshBackground loads the chosen cover, and
 * CoverLoader turns it, or its absence, into a blurred, tinted background on a pool thread;
 * ImageLoadedTask then hands the result to the view on the main thread. onResume and onPause pair
 * the registration of the navigation-bar listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookCoverView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.event.GetSeriesBookListEvent;
import com.huawei.reader.http.response.GetSeriesBookListResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 连续包月更多图书列表页面逻辑类
 *
 */
public class SeriesPurchaseBookListMorePresenter extends BasePresenter3<BookshelfView>
        implements CatalogListView {
    /**
     * 连续包月编码
     */
    public String seriesCode;

    /**
     * 页码
     */
    public int pageOffset = 0;

    /**
     * 接口返回的数据条数
     */
    public int pageSize;

    /**
     * 后台配置的每页展示条数
     */
    public int configPageSize;

    /**
     * 导航栏监听者
     */
    public NaviBarListener naviBarListener;

    /**
     * 封面对应的图书信息
     */
    public AdDisplayConfig bookInfo;

    /**
     * 构造函数
     *
     * @param bookshelfView 目录view
     */
    public SeriesPurchaseBookListMorePresenter(@NonNull BookshelfView bookshelfView) {
        super(bookshelfView);
        int defaultNum = 20;
        // The configured per-page count arrives as a string, and 20 is passed as the parsing
        // fallback.
        int serialBatchPriceNum =
                NumberUtils.parseInt(ReaderCustomConfig.getInstance().getSerialBatchPriceNum(),
                        defaultNum);

        // Only 0 to 100 inclusive is accepted. For example, "50" gives 50, while "150" or "-1"
        // falls back to 20.
        if (serialBatchPriceNum >= 0 && serialBatchPriceNum <= 100) {
            configPageSize = serialBatchPriceNum;
        } else {
            configPageSize = defaultNum;
        }
        // pageSize starts equal to configPageSize and may later change through setPageSize, while
        // configPageSize stays fixed after construction.
        pageSize = configPageSize;
    }

    @Override
    public boolean isPictureReady() {
        PosterPicture picInfo = PictureUtils.getPosterPic(bookInfo, true, true);
        // Reports only whether a poster URL exists for the book last given to refreshBackground,
        // not whether the image has finished loading.
        return JavaLangUtils.isNotEmpty(picInfo.getPicUrl());
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void refreshBackground(AdDisplayConfig book, BookCoverView imageView) {
        // The book is kept so that isPictureReady later checks the same poster.
        bookInfo = book;
        PosterPicture picInfo = PictureUtils.getPosterPic(bookInfo, true, true);
        if (JavaLangUtils.isNotEmpty(picInfo.getPicUrl())) {
            // The CoverLoader is the load callback: its onSuccess or onFailure then schedules the
            // color work on the thread pool.
            ReaderImageLoader.loadImage(GlideProxy.makeGlideRequests(getView().getContext()), imageView, picInfo.getPicUrl(), new CoverLoader());
        } else {
            AppLog2.warn3("Content_SeriesPurchaseBookListMorePresenter", "book cover url is null");
            // With no URL, the default cover is shown and CoverLoader runs with its cover still
            // null.
            imageView.setImageResource(com.huawei.reader.listen.R.drawable.hrwidget_default_cover_vertical);
            // 没有封面图使用默认的颜色
            ThreadPoolUtil.submit(new CoverLoader());
        }

    }

    @Override
    public void loadData() {
        // When offline, the view gets networkError and no request is sent, so pageOffset stays
        // unchanged.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            getView().networkError();
            return;
        }

        GetSeriesBookListEvent getSeriesBookListEvent = new GetSeriesBookListEvent();
        getSeriesBookListEvent.setSeriesCode(seriesCode);
        getSeriesBookListEvent.setPageOffset(pageOffset);
        // Offset and size are read at call time, so calling setPageOffset(0) before refresh
        // restarts from the first page.
        getSeriesBookListEvent.setPageSize(pageSize);

        SeriesBookListRequest seriesBookListRequest =
                new SeriesBookListRequest(new BookListCallback());

        AppLog2.debug3("Content_SeriesPurchaseBookListMorePresenter", "loadData: offset = " + pageOffset + ", pageSize = " + pageSize);

        seriesBookListRequest.getSeriesBookList(getSeriesBookListEvent);
    }

    @Override
    public void onPause() {
        // Removes the listener that the latest onResume created. The null check covers onPause
        // arriving before any onResume.
        if (naviBarListener != null) {
            NavigationBarUtils.getInstance().removeListener(naviBarListener);
        }
    }

    @Override
    public void onResume() {
        // A fresh listener is created and registered on each resume, to be removed by the next
        // onPause.
        naviBarListener = new NaviBarListener();
        NavigationBarUtils.getInstance().addListener(naviBarListener);
    }

    @Override
    public void setPageOffset(int offset) {
        this.pageOffset = offset;
    }

    @Override
    public int getPageOffset() {
        return pageOffset;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int getConfigPageSize() {
        return configPageSize;
    }

    /**
     * 设置连续包月编码
     *
     * @param seriesCode code
     */
    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    /**
     * 请求回调
     *
     */
    public class BookListCallback
            implements InnerEventListener<GetSeriesBookListEvent, GetSeriesBookListResp> {
        public BookListCallback() {
        }

        @Override
        public void onComplete(GetSeriesBookListEvent request, GetSeriesBookListResp response) {
            // An empty reply calls loadFail without advancing pageOffset, so the next loadData
            // asks for the same page again.
            if (CollectionUtils.isEmpty(response.getBookList())) {
                getView().loadFail();
                return;
            }
            List<SimpleItem> simpleItemList = new ArrayList<>();
            for (BookBriefInfo bookBriefInfo : response.getBookList()) {
                // Null entries are skipped, and each converted item also receives the entry's alg
                // id.
                if (bookBriefInfo != null) {
                    SimpleItem simpleItem = BookItemConverter.contentSwitchSimpleItem(bookBriefInfo);
                    simpleItem.setAlgId(bookBriefInfo.getAlgId());
                    simpleItemList.add(simpleItem);
                }
            }

            // If every entry was null, the reply is treated like an empty one.
            if (CollectionUtils.isEmpty(simpleItemList)) {
                getView().loadFail();
                return;
            }
            // The offset advances only after a non-empty page, so it counts delivered pages.
            // Starting at 0, the first success makes it 1 and goes to refreshComplete; the second
            // makes it 2 and goes to loadSuccess.
            pageOffset++;
            if (pageOffset == 1) {
                getView().refreshComplete(simpleItemList);
            } else {
                getView().loadSuccess(simpleItemList);
            }

            // 无下一页数据时
            if (response.getHasNextPage() == 0) {
                // This check follows the delivery above, so the view receives the last items
                // before being told the list has ended.
                getView().noMoreData();
            }
        }

        @Override
        public void onError(GetSeriesBookListEvent event, String errCode, String errMsg) {
            AppLog2.error5("Content_SeriesPurchaseBookListMorePresenter",
                    "BookColumnCallBack.onError, ErrorCode:" + errCode + ", ErrorMsg:" + errMsg);
            // Errors leave pageOffset untouched, so a retry requests the same page.
            getView().loadFail();
        }
    }

    /**
     * 导航栏改变监听器
     *
     */
    public class NaviBarListener implements NavigationBarUtils.NavigationListener {
        public NaviBarListener() {
        }

        /**
         * Hide and show make the same call with the current multi-window state, so the view is not
         * told which of the two happened.
         */
        @Override
        public void onHide() {
            ((BookshelfView) getView())
                    .notifyNaviBarChange(MultiWindowUtils.isInMultiWindowMode());
        }

        @Override
        public void onShowUp() {
            ((BookshelfView) getView())
                    .notifyNaviBarChange(MultiWindowUtils.isInMultiWindowMode());
        }
    }

    /**
     * 在主线程把背景和颜色交给页面
     */
    public class ImageLoadedTask implements Runnable {
        public final Drawable drawable;

        public final int bgColor;

        public final int fontColor;

        public ImageLoadedTask(Drawable bitmap, int bgColor, int fontColor) {
            this.drawable = bitmap;
            this.bgColor = bgColor;
            this.fontColor = fontColor;
        }

        /**
         * The task is built on a pool thread but run through postToMain, so the view is touched
         * only on the main thread.
         */
        @Override
        public void run() {
            ((BookshelfView) getView()).loadImageSuccess(drawable, bgColor, fontColor);
        }
    }

    /**
     * 封面加载回调，在后台线程根据封面生成背景
     */
    public class CoverLoader implements ReaderImageUtils.BitmapCallback, Runnable {
        /**
         * Stays null until onSuccess stores a bitmap. run() uses whatever value is here when it
         * executes.
         */
        public Bitmap cover;

        public CoverLoader() {
        }

        @Override
        public void onFailure() {
            // Even after a failed load the background work still runs, so the page gets colors
            // instead of nothing.
            AppLog2.warn3("Content_SeriesPurchaseBookListMorePresenter", "load book cover fail");
            // 没有封面图使用默认的颜色
            ThreadPoolUtil.submit(this);
        }

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            AppLog2.info3("Content_SeriesPurchaseBookListMorePresenter", "load picture success");
            cover = bitmap;
            // Color extraction and blurring run on the thread pool, not on the thread that
            // delivered the bitmap.
            ThreadPoolUtil.submit(this);
        }

        @Override
        public void run() {
            // A null context ends the work, and no background is posted.
            Context ctx = getView().getContext();
            if (ctx == null) {
                AppLog2.error5("Content_SeriesPurchaseBookListMorePresenter", "load book cover fail: context is null");
                return;
            }
            // A dominant color of 0 takes both the background and the button-text colors from
            // resources. Any other value derives both colors from it.
            int dominant = ImageUtils.getDomainColor(cover);
            int bg = dominant == 0 ? ResUtils.getColor(ctx, com.huawei.reader.listen.R.color.audio_player_default_background_color)
                    : ColorUtils2.getBackgroundColor(dominant);
            int fontColor = dominant == 0 ? ResUtils.getColor(ctx, com.huawei.reader.listen.R.color.audio_player_default_button_text_color)
                    : ColorUtils2.getButtonTextColor(dominant);

            // 背景即是模糊+纯色渐变
            Drawable finalDrawable = new LayerDrawable(new Drawable[] {
                    new BitmapDrawable(ctx.getResources(), ViewUtils.blurBackground(cover,
                            ctx, 24.8F)),
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, ColorUtils2.getAlphaColor(bg)) });
            // The layered drawable stacks the cover, blurred with the 24.8 factor, under a
            // top-to-bottom gradient of the alpha-adjusted background color. It is handed over
            // together with both colors.
            ImageLoadedTask bitmapSuccessTask =
                    new ImageLoadedTask(finalDrawable, bg, fontColor);
            ThreadPoolUtil.postToMain(bitmapSuccessTask);
        }
    }
}
