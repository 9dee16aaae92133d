/*
 * Hooks the content module into a component lifecycle. On activation it runs content
 * initialization and then registers a recommendation listener. On the quit-app event it writes the
 * daily advert counter to storage. During service registration it pairs each content interface
 * with its implementing class. Every override calls the base component's version first, so base
 * behaviour and registrations come before the additions made here.
 */
package com.huawei.reader.content.impl;

import com.huawei.reader.common.content.impl.BaseContentComponent;
import com.huawei.reader.content.api.IAdvertJumpService;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.content.api.IAudioContentService;
import com.huawei.reader.content.api.IAudioPlayByJSService;
import com.huawei.reader.content.api.IBatchDownloadService;
import com.huawei.reader.content.api.IBookChaptersService;
import com.huawei.reader.content.api.IBookColumnService;
import com.huawei.reader.content.api.IBookCommentsService;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.api.IBookInfoService;
import com.huawei.reader.content.api.ICatalogCommonService;
import com.huawei.reader.content.api.ICommentEditService;
import com.huawei.reader.content.api.ICommentReqService;
import com.huawei.reader.content.api.IContentLaunchService;
import com.huawei.reader.content.api.IContentPurchaseService;
import com.huawei.reader.content.api.IDownloadLogService;
import com.huawei.reader.content.api.IEBookDetailService;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.content.api.IOPColumnsService;
import com.huawei.reader.content.api.IPromotionService;
import com.huawei.reader.content.api.IReaderContentService;
import com.huawei.reader.content.api.IRealNameService;
import com.huawei.reader.content.api.ISearchQueryService;
import com.huawei.reader.content.api.IShortCutService;
import com.huawei.reader.content.api.ISpeechService;
import com.huawei.reader.content.api.IThirdBookWishService;
import com.huawei.reader.content.api.IUnsupportedCountryService;
import com.huawei.reader.content.api.IUserBookRightService;
import com.huawei.reader.content.search.ISearchFragmentService;
import com.huawei.reader.hrcontent.base.IHrContentBridgeService;

import java.util.Map;

import unnamed.AdvertDailyCounter;
import unnamed.AdvertJumpServiceImpl;
import unnamed.AppLog2;
import unnamed.AudioBookDetailServiceImpl;
import unnamed.AudioContentServiceImpl;
import unnamed.AudioPlayByJsService;
import unnamed.BatchDownloadServiceImpl;
import unnamed.BookColumnServiceImpl;
import unnamed.BookCommentsLauncher;
import unnamed.BookDetailLauncher;
import unnamed.BookDownloadLogicServiceImpl;
import unnamed.BookInfoServiceImpl;
import unnamed.BookshelfUtil;
import unnamed.ChapterServiceImpl;
import unnamed.CatalogCommonServiceImpl;
import unnamed.CommentEditServiceImpl;
import unnamed.CommentReqServiceImpl;
import unnamed.ContentInitializer;
import unnamed.ContentLaunchServiceImpl;
import unnamed.DownloadLogServiceImpl;
import unnamed.HrContentServiceImpl;
import unnamed.MainServiceImpl;
import unnamed.PersonalizedRecmdListener;
import unnamed.PromotionServiceImpl;
import unnamed.PurchaseOrderHandler;
import unnamed.ReaderContentServiceImpl;
import unnamed.RealNameServiceImpl;
import unnamed.SearchFragmentServiceImpl;
import unnamed.SearchQueryServiceImpl;
import unnamed.ShortCutServiceImpl;
import unnamed.SpeechPlayerService;
import unnamed.ThirdBookWishServiceImpl;
import unnamed.UserBookRightService;
import unnamed.VipBookListColumnsService;

/**
 * ContentComponent
 *
 */
public class BaseContentComponent2 extends BaseContentComponent {
    /**
     * Log tag shared by both log calls in this class; it separates these entries from the base
     * component's.
     */
    public static final String TAG = "Content_BaseContentComponent2";

    @Override
    public void onActive() {
        // The base activation runs before content initialization, so anything the base sets up is
        // already in place when ContentInitializer.init runs.
        super.onActive();
        AppLog2.info3(TAG, "onActive");
        // Initialization is called before the listener registration, so the listener is added only
        // after content setup has returned.
        ContentInitializer.init();
        PersonalizedRecmdListener.register();
    }

    @Override
    public void onEvent(String eventName, Map<String, Object> eventInfo) {
        // The base handler sees every event first; this class adds handling for just one event
        // name and ignores the rest.
        super.onEvent(eventName, eventInfo);
        AppLog2.info3(TAG, "onEvent");
        // The literal is placed on the left of equals, so a null event name simply fails the match
        // instead of throwing.
        if ("xc_quit_app".equals(eventName)) {
            // Saving the advert daily counter on quit keeps the day's counts in storage beyond the
            // current process.
            AdvertDailyCounter.getInstance().saveToSp();
        }
    }

    @Override
    public void onRegisterServices() {
        // Base registrations come first; a later pair below for the same interface would follow
        // them.
        super.onRegisterServices();
        // Each call binds an interface to the class that serves it. Implementation class names do
        // not always mirror the interface; for example, the purchase service maps to
        // PurchaseOrderHandler and the unsupported-country service to BookshelfUtil.
        registerService(IAudioBookDetailService.class, AudioBookDetailServiceImpl.class);
        registerService(IMainService.class, MainServiceImpl.class);
        registerService(IBookChaptersService.class, ChapterServiceImpl.class);
        registerService(ICommentReqService.class, CommentReqServiceImpl.class);
        registerService(IBookCommentsService.class, BookCommentsLauncher.class);
        registerService(ICommentEditService.class, CommentEditServiceImpl.class);
        registerService(IDownloadLogService.class, DownloadLogServiceImpl.class);
        registerService(IUserBookRightService.class, UserBookRightService.class);
        registerService(IAudioContentService.class, AudioContentServiceImpl.class);
        registerService(IBookColumnService.class, BookColumnServiceImpl.class);
        registerService(IContentLaunchService.class, ContentLaunchServiceImpl.class);
        registerService(IAdvertJumpService.class, AdvertJumpServiceImpl.class);
        registerService(IContentPurchaseService.class, PurchaseOrderHandler.class);
        registerService(IBookInfoService.class, BookInfoServiceImpl.class);
        registerService(IBookDownloadLogicService.class, BookDownloadLogicServiceImpl.class);
        registerService(IUnsupportedCountryService.class, BookshelfUtil.class);
        registerService(IShortCutService.class, ShortCutServiceImpl.class);
        registerService(IEBookDetailService.class, BookDetailLauncher.class);
        registerService(IBatchDownloadService.class, BatchDownloadServiceImpl.class);
        registerService(IPromotionService.class, PromotionServiceImpl.class);
        // The speech interface is served by SpeechPlayerService. ISpeechPlayerLogicService is not
        // among the interfaces paired in this method.
        registerService(ISpeechService.class, SpeechPlayerService.class);
        registerService(ISearchFragmentService.class, SearchFragmentServiceImpl.class);
        registerService(IAudioPlayByJSService.class, AudioPlayByJsService.class);
        registerService(ICatalogCommonService.class, CatalogCommonServiceImpl.class);
        registerService(IOPColumnsService.class, VipBookListColumnsService.class);
        registerService(IReaderContentService.class, ReaderContentServiceImpl.class);
        registerService(IHrContentBridgeService.class, HrContentServiceImpl.class);
        registerService(ISearchQueryService.class, SearchQueryServiceImpl.class);
        registerService(IThirdBookWishService.class, ThirdBookWishServiceImpl.class);
        registerService(IRealNameService.class, RealNameServiceImpl.class);
    }
}
