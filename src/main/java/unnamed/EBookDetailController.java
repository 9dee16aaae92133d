/*
 * Runs the e-book and cartoon detail page on top of BaseBookLoader. It picks the layout and views
 * by template type, and it reacts to page data and chapter lists. When the page data arrives,
 * onComplete stores the page wrapper and decides whether trial preview applies. It then requests
 * either the first 20 chapters or only the first one. The chapter response may start a silent
 * pre-download of a free first chapter, and in preview mode it is handed on to the wrapper. A
 * two-step guide highlights the bookshelf and start-read buttons, and its "next" step opens the
 * book through the download service. The fields guideBuilder, readerGuideShown, trialPreview and
 * pageWrapper are shared between these paths.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.OpenNeededExtraBookInfo;
import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.detail.base.behavior.BookCoverBehavior;
import com.huawei.reader.content.impl.detail.base.view.BaseDetailBottomView;
import com.huawei.reader.content.impl.detail.base.view.BaseDetailTopView;
import com.huawei.reader.content.impl.detail.base.view.BookDetailBottomSheetLayout;
import com.huawei.reader.content.impl.detail.base.view.BookDetailTitleBarView;
import com.huawei.reader.content.impl.detail.base.view.OpenVipView;
import com.huawei.reader.content.impl.detail.ebook.view.EBookDetailBottomView;
import com.huawei.reader.content.impl.detail.ebook.view.EBookDetailTopView;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class EBookDetailController extends BaseBookLoader<BaseDetailTopView, BaseDetailBottomView>
{
    /**
     * Rebuilt on every loadDataContent call and null before the first one, which is why
     * dismissGuide checks it.
     */
    public GuideViewHelper guideBuilder;

    /**
     * Recomputed in onComplete. It sets the chapter request size (20 or 1) and whether chapter
     * results are passed on to the page wrapper.
     */
    public boolean trialPreview = false;

    /**
     * Set to true after the guide is shown and cleared by skip or next. refreshGuide rebuilds the
     * guide only while this is true, and the open request passes it as setStartReaderGuide.
     */
    public boolean readerGuideShown = false;

    /**
     * Holds the last wrapper passed to onComplete, which may be null.
     */
    public BookDetailPageWrapper pageWrapper;

    public EBookDetailController(@NonNull ActivityHost activity,
        @NonNull BookBriefInfo.TemplateType currentTemplate)
    {
        super(activity, currentTemplate);
    }

    /**
     * Builds the arrow and text layout that point at the start-read button. For a null view it
     * returns a GuideInfo whose setters were never called. In left-to-right layouts the arrow
     * starts 67% across the button's top edge and ends at its right edge, 32dp higher. Example at
     * density 3 with x=100, width=300, top=1500: startX=301, endX=400, endY=1404.
     */
    private GuideInfo getPreviewGuideBean(View preview)
    {
        GuideInfo guideInfo = new GuideInfo();
        if (preview == null)
        {
            Logger.e("Content_BDetail_EBookDetailActivity", "getPreviewGuideViewBeanRectF, preview == null");
            return guideInfo;
        }
        guideInfo.setShowGuideView(true);
        guideInfo.setShowDashArrow(true);
        guideInfo.setCircledRadius(ResUtils.dp2Px(getContext(), 20.0F));
        int[] location = new int[2];
        // With multi-window support the position is taken relative to the window, otherwise
        // relative to the screen. Later margins subtract this position from the display metrics.
        if (MultiWindowUtils.isSupportHwMultiWindow())
        {
            preview.getLocationInWindow(location);
        }
        else
        {
            preview.getLocationOnScreen(location);
        }
        RectF previewRectF = new RectF(location[0], location[1], location[0] + preview.getWidth(),
            location[1] + preview.getHeight());
        guideInfo.setGuideDes(ResUtils.getString(getContext(), R.string.overseas_content_bookstore_guide_try_read));
        int margin = ResUtils.dp2Px(getContext(), 24.0F);
        // Right-to-left mirror: the arrow starts one third across the button and ends at its left
        // edge, and the text is anchored by a left margin with position type 2.
        if (RtlUtils.isDirectionRTL())
        {
            guideInfo.setStartX((int) (previewRectF.left + (previewRectF.right - previewRectF.left) * 0.33f));
            guideInfo.setEndX(location[0]);
            // 靠近屏幕边缘时缩小边距
            if (guideInfo.getEndX() <= ResUtils.dp2Px(getContext(), 32.0F))
            {
                // The default 24dp gap shrinks to 6dp when the arrow end lies within 32dp of the
                // left screen edge.
                margin = ResUtils.dp2Px(getContext(), 6.0F);
            }
            // The left margin is the end x minus the gap. Example: endX=300, gap=72px gives 228.
            guideInfo.setLeftMargin(guideInfo.getEndX() - margin);
            guideInfo.setTextPositionType(2);
        }
        else
        {
            // 新手引导起始点
            guideInfo.setStartX((int) (previewRectF.left + (previewRectF.right - previewRectF.left) * 0.67f));
            // 新手引导结束点
            guideInfo.setEndX(location[0] + preview.getWidth());
            // 靠近屏幕边缘时缩小边距
            if (ScreenUtils.getDisplayMetricsWidth() - guideInfo.getEndX() <= ResUtils.dp2Px(getContext(), 32.0F))
            {
                // The same 24dp-to-6dp shrink applies when the arrow end lies within 32dp of the
                // right screen edge.
                margin = ResUtils.dp2Px(getContext(), 6.0F);
            }
            // The right margin is the space from the arrow end to the screen's right edge, less
            // the gap. Example: a 1080px display, endX=400 and gap=72 give 608.
            guideInfo.setRightMargin(ScreenUtils.getDisplayMetricsWidth() - guideInfo.getEndX() - margin);
            guideInfo.setTextPositionType(3);
        }
        guideInfo.setStartY((int) previewRectF.top);
        guideInfo.setEndY((int) (previewRectF.top - ResUtils.dp2Px(getContext(), 32.0F)));

        guideInfo.setControlX(guideInfo.getStartX());
        guideInfo.setControlSecX(guideInfo.getEndX());
        // The first control point sits above the start x at 79% of the rise, and the second sits
        // above the end x at 21% of it. Example: startY=1500, endY=1404, rise 96 gives
        // controlY=1425 and controlSecY=1480 after int truncation.
        guideInfo.setControlY(
            guideInfo.getStartY() - (int) ((guideInfo.getStartY() - guideInfo.getEndY()) * 0.79F));
        guideInfo.setControlSecY(
            guideInfo.getStartY() - (int) ((guideInfo.getStartY() - guideInfo.getEndY()) * 0.21F));
        guideInfo.setRotateDegrees(180.0F);
        guideInfo.setPositionType(1);
        guideInfo.setBottomLineAsStandard(true);
        // Distance from the screen bottom to the arrow end. It is used together with
        // setBottomLineAsStandard(true).
        guideInfo.setBottomMargin(ScreenUtils.getDisplayMetricsHeight() - guideInfo.getEndY());

        return guideInfo;
    }

    /**
     * Builds the guide for the add-to-bookshelf button. The arrow starts at the centre of the
     * view's top edge and ends straight above it, 96dp higher. For a null view it returns a
     * GuideInfo whose setters were never called.
     */
    private GuideInfo getBookShelfGuideBean(View view)
    {
        GuideInfo guideInfo = new GuideInfo();
        if (view == null)
        {
            Logger.e("Content_BDetail_EBookDetailActivity", "getBookShelfGuideViewBeanRectF, view == null return");
            return guideInfo;
        }
        guideInfo.setShowGuideView(true);
        int[] location = new int[2];
        if (MultiWindowUtils.isSupportHwMultiWindow())
        {
            view.getLocationInWindow(location);
        }
        else
        {
            view.getLocationOnScreen(location);
        }
        RectF rectF = new RectF(location[0], location[1], location[0] + view.getWidth(),
            location[1] + view.getHeight());
        guideInfo.setGuideDes(ResUtils.getString(getContext(), R.string.overseas_content_bookstore_guide_add_bookshelf));

        // Text anchoring is mirrored by direction. Right-to-left uses a 16dp right margin with
        // type 3, and left-to-right uses a 16dp left margin with type 2, the opposite of the
        // start-read guide.
        if (RtlUtils.isDirectionRTL())
        {
            guideInfo.setRightMargin(ResUtils.dp2Px(getContext(), 16.0F));
            guideInfo.setTextPositionType(3);
        }
        else
        {
            guideInfo.setLeftMargin(ResUtils.dp2Px(getContext(), 16.0F));
            guideInfo.setTextPositionType(2);
        }
        guideInfo.setStartX((int) (rectF.left + (rectF.right - rectF.left) * 0.5f));
        guideInfo.setStartY((int) rectF.top);
        guideInfo.setEndX(guideInfo.getStartX());
        guideInfo.setEndY((int) (rectF.top - ResUtils.dp2Px(getContext(), 96.0F)));
        // Example at density 3 with x=0, width=200, top=1500: startX=100, endY=1212 and
        // yDelta=288, so both control y values are (int)1404.96=1404 and controlSecX=100-192=-92.
        int yDelta = guideInfo.getStartY() - guideInfo.getEndY();
        guideInfo.setControlX(guideInfo.getStartX());
        guideInfo.setControlY((int) (guideInfo.getStartY() - yDelta * 0.33f));
        guideInfo.setControlSecX(guideInfo.getStartX() - ResUtils.dp2Px(getContext(), 64.0F));
        guideInfo.setControlSecY((int) (guideInfo.getStartY() - yDelta * 0.33f));
        guideInfo.setShowDashArrow(true);
        // Rotation differs from the start-read guide's 180 degrees, which matches this arrow's
        // different curve.
        guideInfo.setRotateDegrees(225.0F);
        guideInfo.setTriangleOffsetX(6.0F);
        guideInfo.setTriangleOffsetY(14.0F);
        guideInfo.setPositionType(1);
        guideInfo.setBottomLineAsStandard(true);
        guideInfo.setBottomMargin(ScreenUtils.getDisplayMetricsHeight() - guideInfo.getEndY());
        return guideInfo;
    }

    /**
     * Returns one finger hint. Its left margin is half the display width plus 28 raw pixels, not
     * dp, so a 1080px width gives 568.
     */
    private List<FingerConfig> getFingerGuideList()
    {
        FingerConfig finger2 = new FingerConfig();
        finger2.setFingerType(FingerType.FINGERS_SELECT_SLANT);
        finger2.setFingerTopMargin(ResUtils.dp2Px(getContext(), 8.0F));
        finger2.setFingerLeftMargin((int) (0.5f * ScreenUtils.getDisplayWidth()) + 28);

        List<FingerConfig> list = new ArrayList<>();
        list.add(finger2);
        return list;
    }

    /**
     * Handles the chapter list request. Every successful list first goes through loadChaptersInfo
     * for the pre-download check, whatever the preview state. Only in trial preview is the result
     * then given to the wrapper.
     */
    public class MyBaseHttpClientCallback implements InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>
    {
        @Override
        public void onComplete(GetBookChaptersEvent bookChaptersEvent, GetBookChaptersResp bookChaptersResp)
        {
            Logger.i("Content_BDetail_EBookDetailActivity", "MyBaseHttpClientCallback onComplete " +
                "load chapter info ok");
            loadChaptersInfo(bookChaptersResp.getChapters());
            if (!isPreviewChapter(EBookDetailController.this))
            {
                Logger.i("Content_BDetail_EBookDetailActivity", "onComplete: not preview chapter");
                return;
            }

            if (getPageWrapper(EBookDetailController.this) == null
                || getPageWrapper(EBookDetailController.this).getPreviewChaptersCallback() == null)
            {
                Logger.i("Content_BDetail_EBookDetailActivity",
                    "MyBaseHttpClientCallback, onComplete: PreviewChaptersCallback is null");
                // No preview callback is registered on the wrapper yet, so the chapter list is
                // stored on the wrapper instead of being delivered.
                getPageWrapper(EBookDetailController.this).setPreviewChapterInfoList(bookChaptersResp.getChapters());
                return;
            }

            // Passes the original event and response unchanged to the wrapper's callback.
            getPageWrapper(EBookDetailController.this).getPreviewChaptersCallback()
                .onComplete(bookChaptersEvent, bookChaptersResp);
        }

        /**
         * Failures skip loadChaptersInfo. They are passed on only in preview mode and only when
         * the wrapper has a callback; otherwise they are only logged.
         */
        @Override
        public void onError(GetBookChaptersEvent bookChaptersEvent, String errorCode, String msg)
        {
            Logger.e("Content_BDetail_EBookDetailActivity", "MyBaseHttpClientCallback " +
                "onError load fist chapter error: " + msg);
            if (!isPreviewChapter(EBookDetailController.this))
            {
                Logger.i("Content_BDetail_EBookDetailActivity", "onComplete: not preview chapter");
                return;
            }

            if (getPageWrapper(EBookDetailController.this) == null
                || getPageWrapper(EBookDetailController.this).getPreviewChaptersCallback() == null)
            {
                return;
            }
            getPageWrapper(EBookDetailController.this).getPreviewChaptersCallback()
                .onError(bookChaptersEvent, errorCode, msg);
        }
    }

    /**
     * Static accessors for instance state, used by the inner chapter callback and the anonymous
     * guide listener.
     */
    public static GuideViewHelper getGuideBuilder(EBookDetailController eBookDetailController)
    {
        return eBookDetailController.guideBuilder;
    }

    /**
     * Stores the flag and returns the same value it was given.
     */
    public static boolean setReaderGuideShown(EBookDetailController eBookDetailController, boolean isReaderGuideShown)
    {
        eBookDetailController.readerGuideShown = isReaderGuideShown;
        return isReaderGuideShown;
    }

    public static boolean isPreviewChapter(EBookDetailController eBookDetailController)
    {
        return eBookDetailController.trialPreview;
    }

    public static BookDetailPageWrapper getPageWrapper(EBookDetailController eBookDetailController)
    {
        return eBookDetailController.pageWrapper;
    }

    @Override
    public OpenVipView createVipView()
    {
        return findContentViewById(R.id.open_vip_view);
    }

    @Override
    public BookCoverBehavior createCoverBehavior()
    {
        return new BookCoverBehavior();
    }

    /**
     * After the base adjustment, the peek height becomes the sheet height minus the top scroll
     * height, e.g. 2000-600=1400. It is skipped while the behavior or layout is null.
     */
    @Override
    public void refreshBottomSheetOffset()
    {
        super.refreshBottomSheetOffset();
        if (bottomSheetBehavior != null && bottomSheetLayout != null)
        {
            bottomSheetBehavior.setPeekHeight(bottomSheetLayout.getHeight() - getTopScrollHeight());
        }
    }

    /**
     * Cartoon templates use their own top view id, and every other template falls back to the
     * e-book top view.
     */
    public EBookDetailTopView getEBookTopView()
    {
        return findContentViewById(
            getTemplate() == BookBriefInfo.TemplateType.CARTOON_DETAIL ? R.id.cartoon_detail_top_view
                : R.id.ebook_detail_top_view);
    }

    public EBookDetailBottomView getEBookBottomView()
    {
        return findContentViewById(R.id.content_detail_bottom_view);
    }

    /**
     * Chooses the content layout by template. onCreate applies it, and the view lookups in this
     * class search that content.
     */
    public int getLayoutId()
    {
        if (getTemplate() == BookBriefInfo.TemplateType.CARTOON_DETAIL)
        {
            return R.layout.content_activity_cartoon_detail;
        }
        else
        {
            return R.layout.content_activity_ebook_detail;
        }
    }

    /**
     * Only OPEN_READ is handled: it cancels the pending open of the current book through the
     * download service. Other actions are ignored, and a missing book or service is only logged.
     */
    @Override
    public void onDialogAction(BookDetailAction action)
    {
        if (action == BookDetailAction.OPEN_READ)
        {
            if (null == presenter.getBookInfo())
            {
                Logger.e("Content_BDetail_EBookDetailActivity", "cancelProgressDialog failed, bookInfo is null");
                return;
            }
            IBookDownloadLogicService iBookDownloadLogicService =
                ComponentManager.getService(IBookDownloadLogicService.class);
            if (null != iBookDownloadLogicService)
            {
                iBookDownloadLogicService.cancelOpen(presenter.getBookInfo().getBookId());
            }
            else
            {
                Logger.e("Content_BDetail_EBookDetailActivity",
                    "cancelProgressDialog failed, iBookDownloadLogicService is null");
            }
        }
    }

    @Override
    public BaseDetailBottomView createBottomView()
    {
        return getEBookBottomView();
    }

    @Override
    public BaseDetailTopView createTopView()
    {
        return getEBookTopView();
    }

    @Override
    public void onComplete(BookDetailPageWrapper pageWrapper)
    {
        // The wrapper and preview flag are assigned before super.onComplete runs. The chapter
        // request that follows reads trialPreview.
        this.pageWrapper = pageWrapper;
        // Trial preview needs all of these: a phone or pad build, a non-null book detail, trial
        // flag 1 and book file type 2.
        trialPreview = AppSignatureChecker.isPhonePadVersion()
            && pageWrapper != null
            && pageWrapper.getBookDetail() != null
            && pageWrapper.getBookDetail().getTrialFlag() == 1
            && pageWrapper.getBookDetail().getBookFileType() == 2;
        super.onComplete(pageWrapper);
        // Both the chapter request and the poster preload dereference book info, so they are
        // skipped when it is null.
        if (presenter.getBookInfo() == null)
        {
            Logger.e("Content_BDetail_EBookDetailActivity", "onComplete bookInfo is null");
            return;
        }
        requestPreviewChapters();
        preloadPosterImage();
    }

    /**
     * Relies on onComplete having checked that book info is non-null.
     */
    private void preloadPosterImage()
    {
        // 图片预加载
        AdDisplayConfig picture = presenter.getBookInfo().getPicture();
        ReaderImageLoader.preDownloadImage(PictureUtils.getPosterUrl(picture, false, true, false));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the guide 400 ms after the change, so its arrows are recomputed from the views'
        // new positions.
        ThreadPoolUtil.postToMainDelayed(this::refreshGuide, 400L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent)
    {
        super.onCreate(savedInstanceState, intent);
        // Swaps in the template layout after the base creation step, before any
        // findContentViewById lookup that needs these ids.
        getLoaderFunction().replaceContentView(getLayoutId());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes any open guide so it does not outlive the page.
        dismissGuide();
    }

    /**
     * Asks for chapters from offset 0 in ascending order: 20 in trial preview, otherwise only the
     * first one. The reply goes to MyBaseHttpClientCallback.
     */
    private void requestPreviewChapters()
    {
        GetBookChaptersEvent bookChaptersEvent = new GetBookChaptersEvent();
        bookChaptersEvent.setBookId(presenter.getBookInfo().getBookId());
        bookChaptersEvent.setSpId(presenter.getBookInfo().getSpId());
        bookChaptersEvent.setOffset(0);
        bookChaptersEvent.setCount(trialPreview ? 20 : 1);
        bookChaptersEvent.setSort("asc");
        ChapterLoader2.getSpecifiedChapters(bookChaptersEvent, new MyBaseHttpClientCallback());
    }

    /**
     * Acts only while the guide is showing: it closes the old guide and builds a new one, which
     * reads the positions again.
     */
    private void refreshGuide()
    {
        if (readerGuideShown)
        {
            dismissGuide();
            loadDataContent();
        }
    }

    /**
     * Builds a new guide each call. It highlights the bookshelf and start-read views of the bottom
     * view and adds a 280dp operation area with next/skip buttons and the finger hint. It then
     * shows everything and marks the guide as shown.
     */
    @Override
    public void loadDataContent()
    {
        EBookDetailBottomView bottomView = getEBookBottomView();
        View bookShelfView = ViewUtils.findViewById(bottomView, R.id.rl_book_shelf);
        View startReadView = ViewUtils.findViewById(bottomView, R.id.tv_center);

        guideBuilder = new GuideViewHelper(getActivity())
            .addHighlightView(bookShelfView, HighlightShape.RECTANGLE,
                new GuideViewLayoutStyle(getBookShelfGuideBean(bookShelfView)))
            .addHighlightView(startReadView, HighlightShape.RECTANGLE,
                new GuideViewLayoutStyle(getPreviewGuideBean(startReadView)))
            .setBgColor(GuideColors.BACKGROUND_COLOR)
            .addOperationView(ResUtils.dp2Px(getContext(), 280.0F), OperationBtnType.BTN_NEXT_SKIP,
                getFingerGuideList())
            .setOperationListener(new NewUserGuideHelper.EmptyGuideListener()
            {
                @Override
                public void skip()
                {
                    // Skip closes the guide, clears the shown flag and stops the detail guide,
                    // without opening the book.
                    getGuideBuilder(EBookDetailController.this).dismiss();
                    setReaderGuideShown(EBookDetailController.this, false);
                    canStartDetailGuide = false;
                }

                @Override
                public void next()
                {
                    // Runs before the shown flag is cleared, so the open request it builds carries
                    // setStartReaderGuide(true).
                    EBookDetailController.this.showKidModeDenied();
                    setReaderGuideShown(EBookDetailController.this, false);
                    GuideFlagManager.getInstance().setGuideFlag(2);
                    getGuideBuilder(EBookDetailController.this).dismiss();
                    canStartDetailGuide = false;
                }
            });
        guideBuilder.showAll();
        readerGuideShown = true;
    }

    /**
     * Safe to call before any guide was built.
     */
    private void dismissGuide()
    {
        if (guideBuilder != null)
        {
            guideBuilder.dismiss();
        }
    }

    @Override
    public BookDetailBottomSheetLayout createBottomSheetLayout()
    {
        return findContentViewById(R.id.sub_tab_view_pager);
    }

    @Override
    public ViewGroup createContainerView()
    {
        return findContentViewById(R.id.parent_view);
    }

    @Override
    public String getPageId()
    {
        return "3";
    }

    @Override
    public BookDetailTitleBarView createTitleBarView()
    {
        return findContentViewById(R.id.content_detail_title_view);
    }

    /**
     * After the base handling, pre-downloads the first chapter only when it is free (pay type 0),
     * book info and the download service exist, the file type is 1 or 5, and BookDownloadHelper
     * allows it. Type 1 goes to the reader download and type 5 to the cartoon download.
     */
    @Override
    public void loadChaptersInfo(List<ChapterInfo> mChapters)
    {
        super.loadChaptersInfo(mChapters);
        if (chapterInfo == null || chapterInfo.getChapterPayType() != 0
            || presenter.getBookInfo() == null)
        {
            Logger.w("Content_BDetail_EBookDetailActivity", "loadChaptersInfo, mFirstChapter == null "
                + "or is not free or bookInfo is null. ");
            return;
        }

        IBookDownloadLogicService iBookDownloadLogicService =
            ComponentManager.getService(IBookDownloadLogicService.class);
        if (iBookDownloadLogicService == null)
        {
            Logger.w("Content_BDetail_EBookDetailActivity",
                "loadChaptersInfo. IBookDownloadLogicService is null.Can't preload first chapter");
            return;
        }
        BookInfo bookInfo = presenter.getBookInfo();
        int bookFileType = bookInfo.getBookFileType();
        // Any file type other than 1 or 5, including trial type 2, gets no pre-download here.
        if (bookFileType != 1 && bookFileType != 5)
        {
            Logger.i("Content_BDetail_EBookDetailActivity", "loadChaptersInfo, not need to pre download. ");
            return;
        }

        boolean isStartDownload = BookDownloadHelper.isStartDownload(bookInfo, chapterInfo);
        Logger.i("Content_BDetail_EBookDetailActivity", "loadChaptersInfo isStartDownload:" + isStartDownload);
        if (!isStartDownload)
        {
            Logger.i("Content_BDetail_EBookDetailActivity", "loadChaptersInfo not need preview content");
            return;
        }
        if (bookFileType == 1)
        {
            startReaderDownload(iBookDownloadLogicService, bookInfo);
        }
        else
        {
            startCartoonDownload(iBookDownloadLogicService, bookInfo);
        }
    }

    /**
     * Sends a silent pre-download open request for the first chapter. It ignores the saved
     * position and shows no hint, purchase prompt or network toast. The single-EPUB flag chooses
     * between the single-chapter and old download URL types, and no callback is passed.
     */
    private void startReaderDownload(IBookDownloadLogicService iBookDownloadLogicService, BookInfo bookInfo)
    {
        int bookFileType = bookInfo.getBookFileType();
        BookOpenRequest bookOpenRequest = new BookOpenRequest();
        bookOpenRequest.setBookId(bookInfo.getBookId());
        bookOpenRequest.setIgnorePosition(true);
        bookOpenRequest.setChapterId(chapterInfo.getChapterId());
        bookOpenRequest.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
        bookOpenRequest.setSingleEpub((bookInfo.isSingleEpub() ? GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER
                : GetPlayInfoEvent.DownloadUrlType.OLD_FORMAT).getDownloadUrlType());
        bookOpenRequest.setBookFileType(bookFileType);
        bookOpenRequest.setInReader(true);
        bookOpenRequest.setStartRead(true);
        bookOpenRequest.setNeedHint(false);
        bookOpenRequest.setBookShelfActive(false);
        bookOpenRequest.setNeedPurchase(false);
        bookOpenRequest.setNeedNetToast(false);
        bookOpenRequest.setPreDownload(true);
        // The size limit is 5 MiB, that is 5 * 1024 * 1024 = 5,242,880 bytes, as a long.
        bookOpenRequest.setCheckFileSize(5 * 1024 * 1024L);
        bookOpenRequest.setDownloadFromType(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
        bookOpenRequest.setCategoryType(bookInfo.getCategoryType());
        iBookDownloadLogicService.readFirstDownload(getContext(), bookOpenRequest, null);
    }

    private void startCartoonDownload(IBookDownloadLogicService iBookDownloadLogicService, BookInfo bookInfo)
    {
        ChapterInfo chapterInfoForDown = new ChapterInfo();
        chapterInfoForDown.setChapterId(chapterInfo.getChapterId());
        chapterInfoForDown.setChapterName(chapterInfo.getChapterName());
        chapterInfoForDown.setChapterSerial(chapterInfo.getChapterSerial());
        chapterInfoForDown.setChapterPayType(chapterInfo.getChapterPayType());
        chapterInfoForDown.setBookId(chapterInfo.getBookId());

        // The cartoon chapter download is tagged with the READER_BROWSER entry point and has
        // hints, preload and single-EPUB turned off.
        BookDownloadRequest bookDownloadRequest =
                new BookDownloadRequest(bookInfo.getBookId(), V011AndV016EventBase.EntryPoint.READER_BROWSER, null);
        bookDownloadRequest.setChapterInfo(chapterInfo);
        bookDownloadRequest.setNeedHint(false);
        bookDownloadRequest.setPreLoad(false);
        bookDownloadRequest.setSingleEpub(false);

        iBookDownloadLogicService.downloadChapterInReader(bookDownloadRequest);
    }

    /**
     * Opens the current book through the download service, filling the request from book info. A
     * missing book info or missing service only logs and returns. It is called from the guide's
     * next action.
     */
    @Override
    public void showKidModeDenied()
    {
        Logger.d("Content_BDetail_EBookDetailActivity",
            "ReadTime delay analysis, read button click:" + TimeSyncUtils.getInstance().getCurrentTime());
        if (null == presenter.getBookInfo())
        {
            Logger.e("Content_BDetail_EBookDetailActivity", "goToDetailActivity failed, bookInfo is null");
            return;
        }
        IBookDownloadLogicService iBookDownloadLogicService =
            ComponentManager.getService(IBookDownloadLogicService.class);
        if (null == iBookDownloadLogicService)
        {
            Logger.e("Content_BDetail_EBookDetailActivity",
                "goToDetailActivity failed, iBookDownloadLogicService is null");
            return;
        }
        BookOpenRequest bookOpenRequest = new BookOpenRequest();
        bookOpenRequest.setBookId(presenter.getBookInfo().getBookId());
        bookOpenRequest.setSingleEpub(presenter.getBookInfo().getSingleEpub());
        // A TTS flag of exactly 0 maps to INTEGER_DEFAULT_U. A null or any other value maps to
        // INTEGER_DEFAULT_ONE.
        bookOpenRequest.setTtsFlag(
            presenter.getBookInfo().getTtsFlag() != null && presenter.getBookInfo().getTtsFlag() == 0
                ? BookshelfConstants.INTEGER_DEFAULT_U
                : BookshelfConstants.INTEGER_DEFAULT_ONE);
        bookOpenRequest.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
        AdDisplayConfig picture = presenter.getBookInfo().getPicture();

        bookOpenRequest.setBookFileType(presenter.getBookInfo().getBookFileType());
        // The cover is sent as the picture serialised to JSON, or as an empty string when there is
        // no picture.
        bookOpenRequest.setCoverUrl(picture == null ? "" : JsonUtil.toJson(picture));
        bookOpenRequest.setChildrenLock(presenter.getBookInfo().getChildrenLock());
        bookOpenRequest.setStartReaderGuide(readerGuideShown);
        bookOpenRequest.setDownloadFromType(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
        bookOpenRequest.setCategoryType(presenter.getBookInfo().getCategoryType());
        bookOpenRequest.setFormatQuality(presenter.getBookInfo().getFormatQuality());
        bookOpenRequest.setSum(presenter.getBookInfo().getSum());
        bookOpenRequest.setBookName(presenter.getBookInfo().getBookName());
        bookOpenRequest.setLanguage(presenter.getBookInfo().getAudioLanguage());
        bookOpenRequest
            .setOpenNeededExtraBookInfoJson(JsonUtil.toJson(OpenNeededExtraBookInfo.buildFromBookInfo(presenter.getBookInfo())));
        // A search query is attached only when one is available.
        SearchQuery searchQuery = getSearchQuery2();
        if (searchQuery != null)
        {
            bookOpenRequest.setSearchQuery(JsonUtil.toJson(searchQuery));
        }
        OpenBookParam openBookParam = new OpenBookParam();
        openBookParam.setShowDetail("2");
        bookOpenRequest.setParam(openBookParam);
        // Every callback except onStartOpen calls showProgressDialog(false, OPEN_READ).
        iBookDownloadLogicService.openBook(getContext(), bookOpenRequest, new OrderCallback()
        {
            @Override
            public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo)
            {
                showProgressDialog(false, BookDetailAction.OPEN_READ);
            }

            @Override
            public void onSuccess(Bundle data)
            {
                showProgressDialog(false, BookDetailAction.OPEN_READ);
            }

            @Override
            public void onError(String errCode)
            {
                showProgressDialog(false, BookDetailAction.OPEN_READ);
            }

            @Override
            public void onComplete()
            {
                showProgressDialog(false, BookDetailAction.OPEN_READ);
            }

            @Override
            public void onStartOpen()
            {
            }
        });
    }
}
