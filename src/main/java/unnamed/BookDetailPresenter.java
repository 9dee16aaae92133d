/*
 * Presents a book detail page: it holds the loaded detail response, passes the book to the shelf,
 * favorite, order and download helpers, and reports each outcome back to the view. A loaded
 * response goes into the wrapper, and the helpers are handed the book before the view is told and
 * shelf and favorite status are checked. Share links, wearable pushes, feedback and book-right
 * refreshes are driven by view calls or by listeners. Those listeners are an account listener,
 * which is registered through register() and removed in release(), and a one-shot connectivity
 * receiver. The share URL state in shareParams is shared between the prefetch and the share panel,
 * and countryCode is compared on each account change.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.common.share.IShareService;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.FeedbackInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookDetailPageEvent;
import com.huawei.reader.http.event.GetShareUrlEvent;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.event.PushContentEvent;
import com.huawei.reader.http.response.GetBookDetailPageResp;
import com.huawei.reader.http.response.GetShareUrlResp;
import com.huawei.reader.http.response.PushContentResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IUserService;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.lang.ref.WeakReference;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.network.NetworkStartup;

public class BookDetailPresenter extends BasePresenter3<BookDetailView2> {

    private static final String TAG = "Content_BDetail_BaseBookDetailPresenter";

    @NonNull
    public BookDetailPageWrapper bookDetailPageWrapper = new BookDetailPageWrapper();

    /**
     * Taken once when the presenter is built; isCountryUnchanged overwrites it when the account
     * country differs, so each change is seen only once.
     */
    public String countryCode = CountryManager.getInstance().getCountryCode();

    /**
     * Holds the last share URL result and short URL. refreshShareUrl fills it in ahead of time,
     * and openSharePanel reuses it while its result is GET_SHARE_SUCCESS.
     */
    public ShareInfo2 shareParams = new ShareInfo2();

    @NonNull
    public BookOrderHelper orderHelper = new BookOrderHelper();

    @NonNull
    public BookDownloadHelper downloadHelper = new BookDownloadHelper();

    /**
     * Null unless the bookshelf feature toggle is on, so every use is guarded by a null check.
     */
    @Nullable
    public BookshelfHelper bookShelfHelper;

    /**
     * Null unless the collect feature toggle is on; it is created in the constructor together with
     * its listener.
     */
    @Nullable
    public BookFavoriteHelper collectHelper;

    public AccountListener accountListener;

    /**
     * 监听网络变化的广播接收者
     */
    public SafeBroadcastReceiver netReceiver;

    public BookDetailPresenter(@NonNull BookDetailView2 bookDetailView) {
        super(bookDetailView);
        if (FeatureToggles.enableBookShelf()) {
            bookShelfHelper = new BookshelfHelper();
        }
        if (FeatureToggles.enableCollect()) {
            // Collect results go straight to the view. A login request is only started when the
            // view context is an Activity; otherwise the request is dropped without notice.
            collectHelper = new BookFavoriteHelper(new CollectListener() {
                @Override
                public void onCollect(boolean isCollect, int errorCode) {
                    getView().onCollect(isCollect, errorCode);
                }

                @Override
                public void onLogin() {
                    if (getView().getContext() instanceof Activity) {
                        LoginRequest request = new LoginRequest.LoginRequestBuilder()
                                .setActivity((Activity) getView().getContext()).build();
                        LoginManager3.getInstance().login(request, null);
                    }
                }
            });
        }
    }

    @NonNull
    public BookDetailPageWrapper getBookDetailPageWrapper() {
        return bookDetailPageWrapper;
    }

    public BookInfo getBookInfo() {
        return bookDetailPageWrapper.getBookDetail();
    }

    /**
     * 注册监听用户账号变化信息
     */
    public void register() {
        accountListener = new AccountListener();
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, accountListener);
        // The same listener is registered both for login notifications and for the account-change
        // topic, so it can receive either kind of event.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN,
                accountListener);
    }

    /**
     * Undoes what the presenter set up: it releases the order and collect helpers, drops any
     * pending network receiver, and unregisters the account listener from both sources if
     * register() was called.
     */
    public void release() {
        orderHelper.release();
        if (collectHelper != null) {
            collectHelper.release();
        }
        unregisterNetReceiver();
        if (accountListener != null) {
            DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(accountListener);
            LoginNotifierManager.getInstance().unregister(accountListener);
        }
    }

    /**
     * After the detail page is shown while offline, a receiver waits for the connection to return
     * so that book rights can be fetched again.
     */
    public void onLoadBookDetailPage(@NonNull GetBookDetailPageResp bookDetailPageResp) {
        bookDetailPageWrapper.attachBookDetailPageResp(bookDetailPageResp);
        notifyLoadCompleted();
        if (!NetworkStartup.isNetworkConn() && getBookInfo() != null) {
            registerNetReceiver(getBookInfo().getBookId());
        }
    }

    private void notifyLoadCompleted() {
        BookInfo mBookInfo = getBookInfo();
        if (mBookInfo == null) {
            Logger.e(TAG, "loadAllDataCompleted, bookInfo is null");
            return;
        }
        Logger.i(TAG, "loadAllDataCompleted, mBookInfo " + getBookInfo().getOnOffShelf() + ", "
                + "mBookInfo.getPayType() " + getBookInfo().getPayType());
        // The helpers get the book before the status checks below. isInBookShelf receives no book
        // argument, so it can only check the book it was last given here.
        if (bookShelfHelper != null) {
            bookShelfHelper.setBookInfo(mBookInfo);
        }

        if (collectHelper != null) {
            collectHelper.setBookInfo(mBookInfo);
        }

        getView().onComplete(bookDetailPageWrapper);
        checkBookShelfStatus();
        checkFavoriteStatus();
    }

    /**
     * Builds the share payload from the book and from shareParams, so the short URL must be stored
     * before this is called. For example, a book type of "2" picks the sound share type and passes
     * true for the poster lookup; any other type leaves the share book type null.
     */
    private ShareInfo buildShareContent(BookInfo bookInfo) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(bookInfo.getBookName());
        shareInfo.setDescription(bookInfo.getBookDes());
        boolean isListen = StringUtils.isEqual(bookInfo.getBookType(), "2");
        shareInfo.setImageUrl(PictureUtils.getPosterPic(bookInfo.getPicture(), isListen, true).getPicUrl());
        shareInfo.setUrl(shareParams.getShareUrl());
        shareInfo.setShareContentId(bookInfo.getBookId());
        shareInfo.setShareContentType(ShareContentType.SHARE_BOOK);
        shareInfo.setShareBookType(isListen ? ShareBookType.SHARE_SOUND : null);
        shareInfo.setBookFileType(bookInfo.getBookFileType());

        // Authors are only set when the result is not blank, so a book with no authors shares
        // without that field.
        String artistName = ArtistInfoUtils.getAuthorsByBookType(bookInfo);
        if (StringUtils.isNotBlank(artistName)) {
            shareInfo.setAuthors(artistName);
        }

        shareInfo.setShareDeepLink(ShareUtils.getDetailDeepLink(bookInfo.getBookId()));
        return shareInfo;
    }

    public void deleteBookshelf() {
        if (bookShelfHelper != null) {
            bookShelfHelper.deleteBookshelf();
        }
    }

    public void doCollect() {
        if (collectHelper != null) {
            collectHelper.collect(getBookInfo(), true);
        }
    }

    public ShareInfo2 getShareParams() {
        return shareParams;
    }

    /**
     * Opens the share panel, fetching a short URL first when none has been obtained yet. A missing
     * share service, a missing cached URL while offline, or no loaded book each stop here with the
     * same toast.
     */
    public void openSharePanel() {
        IShareService iShareService = ServiceLoader.getService(IShareService.class);
        if (iShareService == null) {
            ToastUtils.toastShortMsg(R.string.overseas_reader_common_share_failed_unsupport);
            Logger.e(TAG, "openSharePanel iShareService is null");
            return;
        }

        if (ShareInfo2.ShareResult.GET_SHARE_SUCCESS != getShareParams().getShareResult()
                && !NetworkStartup.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.overseas_reader_common_share_failed_unsupport);
            Logger.e(TAG, "openSharePanel ShareResult is fail, NetworkStartup.isNetworkConn() is false");
            return;
        }

        BookInfo bookInfo = getBookInfo();
        if (bookInfo == null) {
            ToastUtils.toastShortMsg(R.string.overseas_reader_common_share_failed_unsupport);
            Logger.e(TAG, "openSharePanel bookInfo is null");
            return;
        }

        // If no URL is cached, a progress dialog covers the request. The panel opens only once a
        // non-blank short URL has arrived and been stored; a blank URL or an error marks the
        // result GET_SHARE_ERROR, so the next call tries again.
        if (ShareInfo2.ShareResult.GET_SHARE_SUCCESS != getShareParams().getShareResult()) {
            getView().showProgressDialog(true, BaseBookLoader.BookDetailAction.OPEN_SHARE);
            ShareUrlRequest shareUrlRequest = new ShareUrlRequest(new RequestCallback<GetShareUrlEvent, GetShareUrlResp>() {
                @Override
                public void onComplete(GetShareUrlEvent getShareUrlEvent, GetShareUrlResp getShareUrlResp) {

                    getView().showProgressDialog(false, BaseBookLoader.BookDetailAction.OPEN_SHARE);
                    if (StringUtils.isBlank(getShareUrlResp.getShareShortUrl())) {
                        shareParams.setShareResult(ShareInfo2.ShareResult.GET_SHARE_ERROR);
                        ToastUtils.toastShortMsg(R.string.overseas_reader_common_share_failed_unsupport);
                        return;
                    }

                    shareParams.setShareResult(ShareInfo2.ShareResult.GET_SHARE_SUCCESS);
                    shareParams.setShareUrl(getShareUrlResp.getShareShortUrl());
                    iShareService.openShareActivity(getView().getContext(), buildShareContent(bookInfo));
                }

                @Override
                public void onError(GetShareUrlEvent getShareUrlEvent, String errorCode, String msg) {
                    Logger.e(TAG, "openSharePanel, get share url onError, ErrorCode: " + errorCode
                            + "; ErrorMsg: " + msg);
                    getView().showProgressDialog(false, BaseBookLoader.BookDetailAction.OPEN_SHARE);
                    shareParams.setShareResult(ShareInfo2.ShareResult.GET_SHARE_ERROR);
                    ToastUtils.toastShortMsg(R.string.overseas_reader_common_share_failed_unsupport);
                }
            });
            GetShareUrlEvent shareUrlEvent = new GetShareUrlEvent(getBookInfo().getBookId());
            shareUrlRequest.getShareUrl(shareUrlEvent);
            // Returning here keeps the panel from opening twice; the callback above opens it when
            // the request succeeds.
            return;
        }
        Logger.i(TAG, "openSharePanel to share");
        iShareService.openShareActivity(getView().getContext(), buildShareContent(bookInfo));
    }

    /**
     * Fetches the share URL in the background with no UI, so a later openSharePanel can open at
     * once, even offline. A blank URL counts as an error.
     */
    public void refreshShareUrl() {
        if (getBookInfo() == null) {
            Logger.e(TAG, "getShareUrl, bookinfo is null return");
            return;
        }

        ShareUrlRequest shareUrlRequest = new ShareUrlRequest(new RequestCallback<GetShareUrlEvent, GetShareUrlResp>() {
            @Override
            public void onComplete(GetShareUrlEvent getShareUrlEvent, GetShareUrlResp getShareUrlResp) {
                if (StringUtils.isBlank(getShareUrlResp.getShareShortUrl())) {
                    shareParams.setShareResult(ShareInfo2.ShareResult.GET_SHARE_ERROR);
                    return;
                }
                shareParams.setShareResult(ShareInfo2.ShareResult.GET_SHARE_SUCCESS);
                shareParams.setShareUrl(getShareUrlResp.getShareShortUrl());
            }

            @Override
            public void onError(GetShareUrlEvent getShareUrlEvent, String errorCode, String msg) {
                Logger.e(TAG, "get share url onError, ErrorCode: " + errorCode + "; ErrorMsg: " + msg);
                shareParams.setShareResult(ShareInfo2.ShareResult.GET_SHARE_ERROR);
            }
        });

        GetShareUrlEvent shareUrlEvent = new GetShareUrlEvent(getBookInfo().getBookId());
        shareUrlRequest.getShareUrl(shareUrlEvent);
    }

    /**
     * Needs a network connection and an Activity context. The activity is passed as a weak
     * reference, and the purchase result comes back through BookRightListener2 to applyBookRight.
     */
    public void doOrder(boolean isDismissDialog) {
        Logger.i(TAG, "doOrder");
        if (!NetworkStartup.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            Logger.w(TAG, "doOrder network not connect");
            return;
        }
        if (getView().getContext() instanceof Activity) {
            orderHelper.order(getBookInfo(), new WeakReference<>((Activity) getView().getContext()),
                    isDismissDialog, new BookRightListener2(this));
        }
    }

    /**
     * 获取当前账号下的穿戴设备信息
     */
    public void getWearInfo() {
        // Both outcomes reach the view: an SDK error is reported as a null device.
        ListenSdkUtils.getWearsInfo(new BookStatusCallback<WearsDevice>() {
            @Override
            public void onError(ListenSDKException error) {
                getView().onGetWearInfo(null);
            }

            @Override
            public void onSuccess(WearsDevice data) {
                getView().onGetWearInfo(data);
            }
        });
    }

    /**
     * The pushing indicator is shown before the request starts. startTime is passed along so
     * postDelayedPushResult can keep the indicator up for at least about a second.
     */
    public void push2Wear(String packageName, String waterMarkText, String posterImageSize) {
        if (getBookInfo() == null) {
            Logger.e(TAG, "push2Wear bookInfo is null");
            return;
        }
        if (!NetworkStartup.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            Logger.w(TAG, "push2Wear network not connect");
            return;
        }
        long startTime = System.currentTimeMillis();
        getView().showPushing();
        pushRequest(startTime, packageName, waterMarkText, posterImageSize);
    }

    private void pushToWearResult(boolean isSuccess) {
        getView().hidePushing();
        getView().onPush2WearResult(isSuccess);
    }

    /**
     * Registers only when no receiver is pending, so repeated calls share one receiver.
     */
    private void registerNetReceiver(String bookId) {
        if (netReceiver == null) {
            netReceiver = new SafeBroadcastReceiver() {
                @Override
                public void onReceiveMsg(Context context, Intent intent) {
                    String action = intent == null ? null : intent.getAction();
                    // On the first broadcast that reports a live connection, the receiver reloads
                    // the page if no book was loaded, or else refreshes rights. It then
                    // unregisters itself, so it acts once.
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && NetworkStartup.isNetworkConn()) {
                        if (DeviceUtils.isWearGuardApp()) {
                            getWearInfo();
                        }
                        if (getBookInfo() == null) {
                            getView().reloadBookInfo();
                        } else {
                            refreshBookRight();
                        }
                        unregisterNetReceiver();
                    }
                }
            };
            NetworkReceiverUtil.registerNetStateReceiver(netReceiver);
        }
    }

    private void unregisterNetReceiver() {
        if (netReceiver != null) {
            NetworkReceiverUtil.unregisterReceiver(netReceiver);
            // Cleared so that a later registerNetReceiver can create and register a fresh
            // receiver.
            netReceiver = null;
        }
    }

    /**
     * Only books of type "1" are batch-downloaded, marked as a purchased download and keeping the
     * book's whole-ePub flag. Any other type, a null book or a missing download service does
     * nothing.
     */
    public void batchDownloadChaptersAfterRightChanged(BookBriefInfo mBookInfo) {
        IBookDownloadLogicService downloadLogicService = ServiceLoader.getService(IBookDownloadLogicService.class);
        if (downloadLogicService == null || mBookInfo == null
                || !StringUtils.isEqual(mBookInfo.getBookType(), "1")) {
            return;
        }
        Logger.i(TAG, "batchDownloadChaptersAfterRightChanged, start download. ");
        BookDownloadRequest downloadParams =
                new BookDownloadRequest(mBookInfo.getBookId(), V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
        downloadParams.setPurchasedDownload(true);
        downloadParams.setWholeEPub(mBookInfo.isWholeEPub());
        downloadLogicService.batchDownloadChapters(downloadParams);
    }

    /**
     * Offline, the book is added without a chapter. Online on a phone or pad, the default chapter
     * is authorized first, and success adds it with netStatus true, which allows an automatic
     * download. Any other device adds without a chapter.
     */
    public void addToBookshelf(String defaultPlayChapterId, ChapterInfo defaultPlayChapterInfo,
                               boolean isFromPlayer) {
        if (getBookInfo() == null) {
            Logger.e(TAG, "addToBookShelf ," + "mBookInfo is null");
            return;
        }
        // 未联网时直接加入书架，不添加播放章节
        if (!NetworkStartup.isNetworkConn()) {
            addBookToShelfNoChapter(false, isFromPlayer);
            return;
        }
        if (bookShelfHelper == null) {
            return;
        }
        // 手机平板版本需要先授权
        if (DeviceUtils.isPhonePadVersion()) {
            bookShelfHelper.authorize(defaultPlayChapterId, new AuthorizeCallback() {
                @Override
                public void onSuccess() {
                    addBookToShelf(defaultPlayChapterInfo, true, isFromPlayer);
                }

                @Override
                public void onFailed(int errorCode) {
                    // Any failed authorization clears the player's helper when it holds this book.
                    // Error code 5 still adds the book without a chapter, while other codes are
                    // reported to the view as a failed add.
                    clearPlayHelperIfMatch(getBookInfo(), isFromPlayer);
                    if (errorCode == 5) {
                        addBookToShelfNoChapter(false, isFromPlayer);
                    } else {
                        getView().onAddToBookshelf(false, errorCode);
                    }
                }
            });
        } else {
            addBookToShelfNoChapter(false, isFromPlayer);
        }
    }

    private void handleBookshelfStatus(BookshelfEntity shelf) {
        getView().onIsInBookshelf(shelf != null);
    }

    /**
     * The shelf lookup reports a non-null entry as "in bookshelf" and a null one as not.
     */
    public void checkBookShelfStatus() {
        if (bookShelfHelper != null) {
            bookShelfHelper.isInBookShelf(this::handleBookshelfStatus);
        }
    }

    public void checkFavoriteStatus() {
        if (collectHelper != null) {
            collectHelper.checkFavor(getBookInfo());
        }
    }

    /**
     * On an error page no detail is loaded, so the shelf helper gets a BookInfo holding only the
     * id, which is enough for the shelf status check. Only the "no_net" error waits for the
     * connection to return.
     */
    public void beforeShowError(String bookId, String errorCode) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(bookId);
        if (bookShelfHelper != null) {
            bookShelfHelper.setBookInfo(bookInfo);
            checkBookShelfStatus();
        }
        if ("no_net".equals(errorCode)) {
            registerNetReceiver(bookId);
        }
    }

    /**
     * Clears the shared reader helper only when the add came from the player and the helper's book
     * id equals this book's id.
     */
    private void clearPlayHelperIfMatch(BookInfo bookInfo, boolean isFromPlayer) {
        ReaderHelper readerHelper = ReaderHelper.getHelper();
        if (isFromPlayer && bookInfo != null
                && StringUtils.isEqual(readerHelper.getBookId(), bookInfo.getBookId())) {
            readerHelper.clear();
        }
    }

    /**
     * Both callers pass false, so books added through this path never trigger the automatic
     * download in onShelfAddResult.
     */
    private void addBookToShelfNoChapter(boolean isDownload, final boolean isFromPlayer) {
        addBookToShelf(null, isDownload, isFromPlayer);
    }

    private void addBookToShelf(ChapterInfo chapterInfo, boolean netStatus, final boolean isFromPlayer) {
        if (bookShelfHelper != null) {
            bookShelfHelper.addToBookShelf((isSuccess, errorCode) ->
                            onShelfAddResult(isFromPlayer, netStatus, chapterInfo, isSuccess, errorCode),
                    true, V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
        }
    }

    /**
     * The book is read again when the result arrives, so a refresh that happened meanwhile is seen
     * here. The player helper is cleared before the view is notified.
     */
    private void onShelfAddResult(boolean isFromPlayer, boolean netStatus, ChapterInfo chapterInfo,
                                  boolean isSuccess, int errorCode) {
        BookInfo bookInfo = getBookInfo();
        clearPlayHelperIfMatch(bookInfo, isFromPlayer);
        getView().onAddToBookshelf(isSuccess, errorCode);
        if (shouldAutoDownload(bookInfo, netStatus)) {
            downloadHelper.download(bookInfo, chapterInfo, (FragmentActivity) getView().getContext(), null);
        }
    }

    /**
     * Downloads only after an online add, outside kid mode, with a loaded book and a
     * FragmentActivity context. For a type "1" book it also needs the add-to-shelf auto-download
     * setting to be off; other types skip that check.
     */
    private boolean shouldAutoDownload(BookInfo bookInfo, boolean netStatus) {
        return netStatus && !KidModeUtils.isKidMode(KidModeUtils.getChildrenLock(bookInfo))
                && bookInfo != null
                && (!StringUtils.isEqual(bookInfo.getBookType(), "1")
                || !ReaderCustomConfig.getInstance().isAddBookShelfAutoDownload())
                && getView().getContext() instanceof FragmentActivity;
    }

    /**
     * A successful push also records the book and posts a reset of the push count on the event
     * bus; an error only logs and reports failure. Both paths go through the delayed result.
     */
    private void pushRequest(long startTime, String packageName, String waterMarkText, String posterImageSize) {
        PushContentReq pushContentRequest =
                new PushContentReq(new RequestCallback<PushContentEvent, PushContentResp>() {
                    @Override
                    public void onComplete(PushContentEvent pushContentEvent, PushContentResp pushContentResp) {
                        postDelayedPushResult(startTime, true);
                        pushBookRecord(waterMarkText, packageName);
                        // 成功推送一次内容到穿戴后重置推送计数
                        EventMessage eventMessage = new EventMessage().setAction("reset_push_count_event_bus")
                                .putExtra("reset_push_count_key", 1);
                        EventBus2.getInstance().getPublisher().post(eventMessage);
                    }

                    @Override
                    public void onError(PushContentEvent pushContentEvent, String errorCode, String msg) {
                        Logger.e(TAG, "pushRequest onError ErrorCode:" + errorCode + ", ErrorMsg:" + msg);
                        postDelayedPushResult(startTime, false);
                    }
                });

        PushContentEvent pushContentEvent = new PushContentEvent();
        pushContentEvent.setBookId(getBookInfo().getBookId());
        pushContentEvent.setBookName(getBookInfo().getBookName());
        pushContentEvent.setUserId(packageName);
        pushContentEvent.setSenderName(posterImageSize);

        pushContentRequest.pushReqAsync(pushContentEvent);
    }

    /**
     * Keeps the pushing indicator up for a little while. For example, a reply after 300 ms is
     * posted with a 1000 ms delay, so the result appears at about 1.3 s, while a reply after 1500
     * ms is posted at once.
     */
    private void postDelayedPushResult(long startTime, boolean isSuccess) {
        long pushResultDelay = 1000L;
        if (System.currentTimeMillis() - startTime > 1000L) {
            pushResultDelay = 0;
        }
        ThreadUtils.postToMainDelayed(() -> pushToWearResult(isSuccess), pushResultDelay);
    }

    /**
     * Records the book only when a book is loaded and both texts are not blank.
     */
    private void pushBookRecord(String waterMarkText, String posterImageSize) {
        if (getBookInfo() != null && StringUtils.isNotBlank(waterMarkText)
                && StringUtils.isNotBlank(posterImageSize)) {
            BookRecordPusher.push(getBookInfo().getBookId(), getBookInfo().getBookName(),
                    waterMarkText, posterImageSize);
        }
    }

    /**
     * A null callback is rejected here, so RightDisplayCallback can call its callback without a
     * check.
     */
    public void loadRightDisplayInfo(ResultCallback11<AllVipRights> resultCallback) {
        if (resultCallback == null) {
            Logger.e(TAG, "loadRightDisplayInfo, callback is null.");
            return;
        }
        ReaderInterfaceCacheUtil.getRightDisplayInfos(new RightDisplayCallback(resultCallback));
    }

    public void openFeedbackPanel() {
        IUserService iUserService = ServiceLoader.getService(IUserService.class);
        if (iUserService == null) {
            Logger.e(TAG, "openFeedbackPanel, iUserService == null return");
            return;
        }

        BookBriefInfo bookInfo = getBookInfo();
        if (bookInfo == null) {
            ToastUtils.toastShortMsg(R.string.overseas_reader_common_share_failed_unsupport);
            Logger.e(TAG, "openFeedbackPanel bookInfo is null");
            return;
        }
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.setBookId(bookInfo.getBookId());
        feedbackInfo.setBookName(bookInfo.getBookName());
        feedbackInfo.setSpId(bookInfo.getSpId());

        if (getView().getContext() instanceof Activity) {
            iUserService.launchUserFeedbackActivity((Activity) getView().getContext(), feedbackInfo, 0);
        }
    }

    /**
     * Returns false and stores the new country when the account's country differs from
     * countryCode. A blank account country falls back to the device's issue country on phone or
     * pad versions and to "CN" on others.
     */
    private boolean isCountryUnchanged() {
        String countryCodeByGrs = LoginManager3.getInstance().getAccountInfo().getCountry();

        if (StringUtils.isBlank(countryCodeByGrs)) {
            if (DeviceUtils.isPhonePadVersion()) {
                countryCodeByGrs = GrsApp.getInstance().getIssueCountryCode(AppContext.getContext());
            } else {
                countryCodeByGrs = "CN";
            }
        }

        if (!StringUtils.isEqual(countryCode, countryCodeByGrs)) {
            Logger.i(TAG, "AccountLoginCallBack loginComplete, countryCode changes");
            countryCode = countryCodeByGrs;
            return false;
        }
        return true;
    }

    /**
     * Fetches the detail page from the network again and passes the whole wrapper to
     * onBookRightUpdate. An error is only logged, so the view keeps its old data.
     */
    public void refreshBookRight() {
        Logger.i(TAG, "refreshBookInfo");

        BookInfo bookInfo = getBookInfo();
        if (bookInfo == null) {
            Logger.e(TAG, "refreshBookInfo, bookInfo is null");
            return;
        }
        BookDetailPageHelper.startToGetNetWorkBookDetailPage(bookInfo.getBookId(),
                new BookDetailPageHelper.BookDetailCallback() {
                    @Override
                    public void onSuccess(GetBookDetailPageEvent event, GetBookDetailPageResp resp) {
                        bookDetailPageWrapper.attachBookDetailPageResp(resp);
                        getView().onBookRightUpdate(bookDetailPageWrapper);
                    }

                    @Override
                    public void onError(String errCode) {
                        Logger.e(TAG, "refreshBookInfo, errCode:" + errCode);
                    }
                });
    }

    /**
     * Turns the request result into the caller's callback. An error is delivered as a null result,
     * so the caller must handle null.
     */
    public static class RightDisplayCallback implements RequestCallback4<AllVipRights> {
        public ResultCallback11<AllVipRights> callback;

        public RightDisplayCallback(ResultCallback11<AllVipRights> resultCallback) {
            callback = resultCallback;
        }

        @Override
        public void onComplete(AllVipRights result) {
            callback.callback(result);
        }

        @Override
        public void onError(String errorMsg) {
            Logger.e(TAG, "LoadRightDisplayCallback onError : " + errorMsg);
            callback.callback(null);
        }
    }

    /**
     * 账号信息变化回调逻辑
     */
    public class AccountListener implements LoginCompleteCallback, LogoutRefreshCallback {
        @Override
        public void loginComplete(LoginResponse loginResult) {
            onRefresh();
        }

        @Override
        public void onLogout() {
            onRefresh();
        }

        /**
         * Login and logout both arrive here. Rights are refreshed only when the account country is
         * unchanged; the country check runs first because it also updates the stored country.
         */
        @Override
        public void onRefresh() {
            if (isCountryUnchanged()) {
                refreshBookRight();
            }
            if (DeviceUtils.isWearGuardApp()) {
                getWearInfo();
            }
        }
    }

    /**
     * The order's book right answer, passed on to the presenter that started the order.
     */
    public static class BookRightListener2 implements PurchaseCallback {
        public final BookDetailPresenter presenter;

        public BookRightListener2(BookDetailPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight, String errCode) {
            presenter.applyBookRight(event, userBookRight, errCode);
        }
    }

    /**
     * Only error code "0" stores the new right, updates the purchased flag and tells the view. Any
     * other code is only logged, leaving the page unchanged.
     */
    private void applyBookRight(GetUserBookRightEvent event, UserBookRight userBookRight, String errCode) {
        if (StringUtils.isEqual(errCode, "0")) {
            bookDetailPageWrapper.setUserBookRight(userBookRight);
            bookDetailPageWrapper.updateBookPurchased();
            getView().onBookRightUpdate(bookDetailPageWrapper);
        } else {
            Logger.w(TAG, "doOrder ,failed resultCode:" + errCode);
        }
    }
}
