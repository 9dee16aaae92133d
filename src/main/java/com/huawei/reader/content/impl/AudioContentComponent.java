/*
 * Pairs each content-side service interface with its implementation class through the inherited
 * registerService, all within onRegisterServices. Every mapping there is unconditional except the
 * search service, which is added only when ListenSdkUtils.isListenSDK() is true, so other builds
 * get no ISearchService binding from this component. onCreate only defers to the base class, and
 * onActive runs the base behaviour before writing a log line.
 */
package com.huawei.reader.content.impl;

import com.huawei.reader.content.api.IAdvertJumpService;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.content.api.IAudioContentService;
import com.huawei.reader.content.api.IAudioPlayByJSService;
import com.huawei.reader.content.api.IBookChaptersService;
import com.huawei.reader.content.api.IBookColumnService;
import com.huawei.reader.content.api.IBookCommentsService;
import com.huawei.reader.content.api.IBookPlayService;
import com.huawei.reader.content.api.ICommentEditService;
import com.huawei.reader.content.api.ICommentReqService;
import com.huawei.reader.content.api.IContentLaunchService;
import com.huawei.reader.content.api.IContentPurchaseService;
import com.huawei.reader.content.api.IDownloadLogService;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.content.api.IRealNameVerifyService;
import com.huawei.reader.content.api.IUserBookRightService;
import com.huawei.reader.content.search.ISearchFragmentService;
import com.huawei.reader.content.search.ISearchService;

import unnamed.SearchFragmentServiceImpl;
import unnamed.RealNameVerifyServiceImpl;
import unnamed.UserBookRightServiceImpl;
import unnamed.AdvertJumpServiceImpl;
import unnamed.AudioBookDetailServiceImpl;
import unnamed.AudioContentServiceImpl;
import unnamed.BaseComponent;
import unnamed.AudioPlayByJSServiceImpl;
import unnamed.BookChaptersServiceImpl;
import unnamed.BookColumnServiceImpl;
import unnamed.BookCommentsServiceImpl;
import unnamed.BookPlayServiceImpl;
import unnamed.CommentEditServiceImpl;
import unnamed.CommentReqServiceImpl;
import unnamed.ContentLaunchServiceImpl;
import unnamed.ListenSdkUtils;
import unnamed.ContentPurchaseServiceImpl;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.DownloadLogServiceImpl;
import unnamed.SearchServiceImpl;
import unnamed.MainServiceImpl;

/**
 * 听书组件,初始化听书相关功能
 *
 */
public class AudioContentComponent extends BaseComponent {

    /**
     * Log tag used by onActive.
     */
    public static final String TAG = "Content_AudioContentComponent";

    /**
     * Each call binds one interface to one implementation class; the order of calls carries no
     * dependency visible here, so a new service can be added as another line anywhere in the list.
     */
    @Override
    public void onRegisterServices() {
        registerService(IAudioBookDetailService.class, AudioBookDetailServiceImpl.class);
        registerService(IMainService.class, MainServiceImpl.class);
        registerService(IBookChaptersService.class, BookChaptersServiceImpl.class);
        registerService(ICommentReqService.class, CommentReqServiceImpl.class);
        registerService(IBookCommentsService.class, BookCommentsServiceImpl.class);
        registerService(ICommentEditService.class, CommentEditServiceImpl.class);
        registerService(IDownloadLogService.class, DownloadLogServiceImpl.class);
        registerService(IUserBookRightService.class, UserBookRightServiceImpl.class);
        registerService(IAudioContentService.class, AudioContentServiceImpl.class);
        registerService(IBookColumnService.class, BookColumnServiceImpl.class);
        registerService(IRealNameVerifyService.class, RealNameVerifyServiceImpl.class);
        registerService(IContentLaunchService.class, ContentLaunchServiceImpl.class);
        registerService(IAdvertJumpService.class, AdvertJumpServiceImpl.class);
        registerService(IContentPurchaseService.class, ContentPurchaseServiceImpl.class);
        registerService(IBookPlayService.class, BookPlayServiceImpl.class);
        registerService(ISearchFragmentService.class, SearchFragmentServiceImpl.class);
        // The search service binding depends on the build flavour, while the search fragment
        // service above is registered either way.
        if (ListenSdkUtils.isListenSDK()) {
            registerService(ISearchService.class, SearchServiceImpl.class);
        }
        registerService(IAudioPlayByJSService.class, AudioPlayByJSServiceImpl.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onActive() {
        // The base class's activation runs first, so the log line marks the point after it has
        // finished.
        super.onActive();
        Logger.i(TAG, "onActive");

    }
}
