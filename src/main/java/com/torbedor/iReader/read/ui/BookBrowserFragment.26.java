package com.torbedor.iReader.read.ui;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.MessageReqNote;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.core.serializedEpub.bean.ReadOrder;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.Proxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.voice.entity.ChapterEventParams;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AdViewListener;
import unnamed.BookController;
import unnamed.BookBrowserFeePresenter;
import unnamed.ChapterFooterBase;
import unnamed.ChapterNotePanel;
import unnamed.CloudRestoreCallback;
import unnamed.CloudSyncManager;
import unnamed.GuideManager;
import unnamed.HuaweiEventReporter;
import unnamed.NoteExportData;
import unnamed.PenStylusHelper;
import unnamed.ReaderLinkHandler;
import unnamed.SchemeUtil;
import unnamed.ScreenUtil;
import unnamed.StringUtil;
import unnamed.VideoPlayerView;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusHelper.StylusListener, PenAnnotationMenu.PenListener {

    public static final String KEY_PEN_BOOK = "pen_book";

    public ReaderLinkHandler adHolder;
    public IAdView adTopParagraphView;
    public IAdView adBottomParagraphView;
    public IAdView adInsertView;
    public boolean isMenuShown;
    public ReadMenu_Bar readMenuBar;
    public boolean autoBuyPending;
    public PenAnnotationMenu penAnnotationMenu;
    public IAdView footerAdView;
    public boolean guideShown;
    public BookView bookView;
    public IAdView wordLinkAdView;
    public VideoPlayerView videoPlayer;
    public boolean htmlFeeOrdered;
    public ChapterNotePanel bookmarkManager;
    public List<StrokePath> strokePaths;
    /**
     * Declared volatile so a change made on one thread is seen by others.
     */
    public volatile boolean isCloudRestoring;
    public int pendingChapterId;
    public BookController bookProvider;
    public GuideManager annotationPresenter;
    public ReadVipBottomLayout vipBottomLayout;
    public long lastPageTimeMillis;
    public View rootView;
    public long autoScrollStartTime;
    public boolean isAwardShown;
    public boolean highLighterShown;
    public SystemBarTintManager systemBarTint;
    public int bottomOffset;
    public Configuration lastConfiguration;
    public GalleryManager galleryManager;
    public boolean extraAdEnabled;
    public LayoutCore layoutCore;
    public IAdPosManager adPosManager;
    public IAdPosManager bottomAdPosManager;
    public boolean pendingFlag = false;
    public boolean isCoverEnabled = true;
    public boolean adEnabled = false;
    public int[] viewMargins = {0, 0, 0, 0};
    public boolean pageTurnEnabled = true;
    public boolean isFirstLoad = false;
    public ArrayList<ChapterEventParams> chapterEvents = new ArrayList<>();
    public int chapterId = -2;
    public int cachedChapIndex = -2;
    public boolean autoSaveEnabled = true;
    /**
     * Copy-on-write, so the list can be iterated while another thread changes it.
     */
    public CopyOnWriteArrayList<PenSdkAnnotation> penAnnotations = new CopyOnWriteArrayList<>();
    public int cachedSubPageIndex = -2;
    public boolean isAnnotationVisible = true;

    /**
     * Attaches the VIP bar at the bottom centre of rootView, using a narrower width on unfolded
     * foldables and on the pad.
     */
    private void addVipBottomLayout() {
        RelativeLayout layout = vipBottomLayout;
        // The bar is detached from any previous parent first, because Android's addView rejects a
        // child that already has a parent.
        if (layout != null && layout.getParent() != null) {
            ((ViewGroup) vipBottomLayout.getParent()).removeView(vipBottomLayout);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, vipBottomLayout.getRealHeight());
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int screenWidth = Util.getWidth(getActivity());
        // On an unfolded screen outside freeform mode, the bar is 71% of the width, so 2200 px
        // gives 1562 px.
        if (ScreenUtil.foldedScreenUnfolded() && !ScreenUtil.freeFormMode(getActivity())) {
            params.width = (int) (0.71 * screenWidth);
        } else if (HwPadHelper.isPad(getActivity()) && HwPadHelper.isHwPad() && !ScreenUtil.floatWindow(getActivity())) {
            // On the pad outside a float window, the width is 63.6% in landscape and 69.8% in
            // portrait. For 2560 px that is 1628 or 1786 px.
            params.width = (int) (HwPadHelper.isLand() ? 0.636 * screenWidth : 0.698 * screenWidth);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        ((ViewGroup) rootView).addView(vipBottomLayout, params);
    }

    /**
     * The reference is dropped even when the video is not playing, so a later call starts with no
     * player.
     */
    private void stopAndReleaseVideo() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlay()) {
                videoPlayer.stopVideo();
            }
        }
        videoPlayer = null;
    }

    public static void updatePenAnnotations(BookBrowserFragment bookBrowserFragment, List list, boolean z) {
        bookBrowserFragment.updateAnnotations(list, z);
    }

    public static void updatePageRange(BookBrowserFragment bookBrowserFragment, int i7, int i8, boolean z) {
        bookBrowserFragment.handleDrmToken(i7, i8, z);
    }

    public static void handleShareAction(BookBrowserFragment bookBrowserFragment, String str, String str2, String str3) {
        bookBrowserFragment.shareAction(str, str2, str3);
    }

    /**
     * Returns the value it assigns, so the call can be used inside an expression.
     */
    public static VideoPlayerView setVideoPlayer(BookBrowserFragment bookBrowserFragment, VideoPlayerView player) {
        bookBrowserFragment.videoPlayer = player;
        return player;
    }

    public static void applyChapterState(BookBrowserFragment bookBrowserFragment, int i7) {
        bookBrowserFragment.openNavigationBarDelayed(i7);
    }

    public static IAdPosManager getBottomAdPosManager(BookBrowserFragment bookBrowserFragment) {
        return bookBrowserFragment.bottomAdPosManager;
    }

    /**
     * Returns the value it assigns, so the call can be used inside an expression.
     */
    public static boolean setPageTurnEnabled(BookBrowserFragment bookBrowserFragment, boolean z) {
        bookBrowserFragment.pageTurnEnabled = z;
        return z;
    }

    public static WindowControl getWindowControl(BookBrowserFragment bookBrowserFragment) {
        return bookBrowserFragment.mControl;
    }

    /**
     * If the JSON cannot be built, book_info is an empty string. The cid field is added only when
     * a book provider exists.
     */
    private Bundle buildBookInfoBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("page_info", getSensorPageInfo().toString());
        String data = "";
        try {
            JSONObject jsonObject = getBaseJsonObject();
            if (bookProvider != null) {
                jsonObject.put("cid", bookProvider.getRealChapIndexNoFix0(getReadingChapIndex()));
            }
            data = jsonObject.toString();
        } catch (JSONException e) {
        }
        bundle.putString("book_info", data);
        return bundle;
    }

    /**
     * The highlighter is cleared first, even if the share stops because there is no network.
     */
    private void shareNote(String notePos, String noteSummary, int style) {
        clearHighLighter();
        int networkType = DeviceInfor.getNetTypeImmediately(APP.getAppContext());
        // A network type of -1 stops the share and shows a toast, so no request or statistics are
        // sent.
        if (networkType == -1) {
            APP.showToast(com.huawei.hwireader.R.string.share_note_network_disconnect_tips);
            return;
        }

        BookItem book = bookProvider.getBookItem();
        MessageReqNote reqNote = new MessageReqNote(getString(com.huawei.hwireader.R.string.share_note_remark), notePos, noteSummary, ShareUtil.getPosReading() , ShareUtil.getTypeNote(), "");
        reqNote.mShareStyle = "styleNote";
        reqNote.mBookName = book.mName;
        // A null or empty author is sent as an empty string.
        reqNote.mAuthor = StringUtil.isEmptyNull(book.mAuthor) ? "" : book.mAuthor;
        reqNote.isHideEdit = false;
        reqNote.mIconPath = PATH.getBookCoverPath(book.mFile);
        reqNote.mBookId = getBookId();
        reqNote.mChapterId = String.valueOf(getCurChapterItemId());
        reqNote.mImageURL = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + bookProvider.getBookItem().mBookID);
        reqNote.mNoteType = style;
        // A statistics failure is ignored, so the share still goes ahead.
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pos", ShareUtil.getPosReading());
            BEvent.event("share", jsonObject.toString());
        } catch (Exception e) {
        }

        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", String.valueOf(book.mBookID));
            // The remark flag is true only when the note has a summary.
            boolean noteEdit = !StringUtil.isEmptyNull(noteSummary);
            jsonObject.put("remark", noteEdit);
            reqNote.add(jsonObject.toString());
        } catch (Exception e) {
        }
        Share.getInstance().onShare(getActivity(), ShareEnum.NOTE, reqNote, new ShareStatus());
    }

    // Dispatches fee actions and page links clicked in the rendered chapter.
    private final void handleMessageStrs(JNIMessageStrs jniMessageStrs) {
        // Fee and link actions all need the book item, and the fallback links need adHolder, so
        // nothing is dispatched until all three are present.
        if (adHolder == null || bookProvider == null || bookProvider.getBookItem() == null) {
            return;
        }

        if (!TextUtils.isEmpty(jniMessageStrs.str1)) {
            int chapIndex = bookProvider.getCurrChapIndex();
            // In effect mode 3 the index comes from pendingChapterId rather than the provider's
            // current chapter, and every fee lookup below uses this choice.
            if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3) {
                chapIndex = pendingChapterId;
            }

            if ("fee_reload".equals(jniMessageStrs.str1)) {
                mPresenter.reloadFeeData(String.valueOf(bookProvider.getBookItem().mBookID), chapIndex);
                return;
            }

            // The presenter gets a 1-based chapter number; when it handles the action, the
            // specific cases below are skipped.
            if (mPresenter.feeAction(jniMessageStrs.str1, chapIndex + 1)) {
                return;
            }

            // Each purchase click is reported with a page and block description, after the order
            // is started.
            if ("chapter_order".equals(jniMessageStrs.str1)) {
                orderChapter(bookProvider.getBookItem().mBookID, chapIndex);

                Map<String, String> params = new HashMap<>();
                params.put("page_type", "reading");
                params.put("page_name", String.valueOf(bookProvider.getBookItem().mName));
                params.put("page_key", String.valueOf(bookProvider.getBookItem().mBookID));
                params.put("cli_res_type", "buy_chapter");
                params.put("cli_res_name", "购买本章");
                params.put("block_type", "inset_page");
                params.put("block_name", "章节插页");
                BEvent.clickEvent(params, true, null);
                return;
            }

            if ("batch_order".equals(jniMessageStrs.str1)) {
                onPackOrder(0);
                // Cleared after a batch order starts, so the chapter's fee state is set again
                // later.
                htmlFeeOrdered = false;

                Map<String, String> params = new HashMap<>();
                params.put("page_type", "reading");
                params.put("page_name", String.valueOf(bookProvider.getBookItem().mName));
                params.put("page_key", String.valueOf(bookProvider.getBookItem().mBookID));
                params.put("cli_res_type", "buy_batch");
                params.put("cli_res_name", "批量购买");
                params.put("block_type", "inset_page");
                params.put("block_name", "章节插页");
                BEvent.clickEvent(params, true, null);
                return;
            }

            if ("ad_button_href".equals(jniMessageStrs.str1)) {
                // ORDER_CACHE keys join the book id string with the 1-based chapter number, so
                // book 1234 with chapIndex 4 looks up "12345".
                if (BookBrowserFeePresenter.ORDER_CACHE != null && BookBrowserFeePresenter.ORDER_CACHE.size() > 0) {
                    ReadOrder order = BookBrowserFeePresenter.ORDER_CACHE.get(String.valueOf(bookProvider.getBookItem().mBookID) + (chapIndex + 1));
                    if (order != null && order.mFeePreInfo != null && order.mFeePreInfo.mAdInfo != null && !TextUtils.isEmpty(order.mFeePreInfo.mAdInfo.mUrl)) {
                        SchemeUtil.startURL(order.mFeePreInfo.mAdInfo.mUrl, "");
                    }
                }
                return;
            }

            // Matches any action that begins with this prefix. It opens the fee URL and records
            // the coupon event only when the cached order has one.
            if (jniMessageStrs.str1.startsWith("recharge_discount")) {
                if (BookBrowserFeePresenter.ORDER_CACHE != null && BookBrowserFeePresenter.ORDER_CACHE.size() > 0) {
                    ReadOrder order = BookBrowserFeePresenter.ORDER_CACHE.get(String.valueOf(bookProvider.getBookItem().mBookID) + (chapIndex + 1));
                    if (order != null && order.mFeePreInfo != null && !TextUtils.isEmpty(order.mFeePreInfo.mUrl)) {
                        SchemeUtil.startURL(order.mFeePreInfo.mUrl, "");
                        handleOffsetCouponEvent(true, order);
                    }
                }
                return;
            }

            if ("chap_footer_video://".endsWith(jniMessageStrs.str1)) {
                Callback callback = new Callback() {
                    @Override
                    public void onReply(Bundle result, Object... objects) {
                        if (isFinishing() || getActivity() == null || bookProvider == null || result == null) {
                            return;
                        }

                        // After a successful reward, the footer's last reward chapter is reset
                        // after a 1 s delay. If the overlay view is gone, the reset is skipped.
                        if (result.getBoolean("reward_video_success", false)) {
                            if (getOverlayView(BookBrowserFragment.this) != null) {
                                getOverlayView(BookBrowserFragment.this).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bookProvider instanceof ChapterFooterBase) {
                                            ((ChapterFooterBase) bookProvider).lastRewardChapIndex = Integer.MIN_VALUE;
                                        }
                                    }
                                }, 1000L);
                            }
                        }
                        // The chapter is reloaded whether or not the reward succeeded.
                        BookBrowserFragment.this.onJNIEventDownChapByCache(bookProvider.getCurrChapIndex());
                        // The patch reload and refresh run on the application handler. Exceptions
                        // there are dropped, so a failed redraw does not end the callback.
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && layoutCore != null) {
                                    try {
                                        layoutCore.reloadChapterPatchItem(false);
                                        refreshBookView();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }
                };

                // Without an ad proxy, the click does nothing.
                Proxy proxy = (BAdProxy) ProxyFactory.createProxy(BAdProxy.class);
                if (proxy != null) {
                    Bundle args = new Bundle();
                    args.putInt("reward_video_action", 100);
                    args.putString("reward_video_position", getRewardVideoPosition());
                    args.putString("reward_video_book_id", getBookId());
                    args.putString("reward_video_book_name", getBookName());
                    proxy.transact(args, callback);
                }
                return;
            }
        }

        // This is reached when str1 is empty or was not handled above. Each prefix goes to its own
        // handler, and anything else goes to adHolder.gotoLink.
        if (jniMessageStrs.str1.startsWith("iReaderChapAdv://")) {
            adHolder.doLinkChapAdvertise(getActivity(), jniMessageStrs.str1);
        } else if (jniMessageStrs.str1.startsWith("iReaderGiftSend://1") || jniMessageStrs.str1.startsWith("iReaderGiftSend://2")) {
            adHolder.sendGift(getActivity(), jniMessageStrs.str1, bookProvider.getBookItem().mBookID, bookProvider.getBookItem().mName, bookProvider.getCurrChapIndex());
        } else if (jniMessageStrs.str1.startsWith("iReaderDianZhan://")) {
            // Voting uses the 1-based chapter number. The patch item is reloaded and a page
            // refresh is scheduled so the footer shows the new state.
            if (bookProvider instanceof ChapterFooterBase && layoutCore != null) {
                int chapIndex = bookProvider.getCurrChapIndex() + 1;
                ((ChapterFooterBase) bookProvider).updateChapterVoted(chapIndex);
                layoutCore.reloadChapterPatchItem(false);
                scheduleRefreshPage();
            }
        } else if (jniMessageStrs.str1.startsWith("iReaderComment://")) {
            openBookForum();
        } else if (jniMessageStrs.str1.startsWith("iReaderAdInsertParagraph://Top")) {
            // If no top paragraph ad view exists, the click goes to the generic insert ad view.
            IAdView topView = adTopParagraphView;
            AdUtil.clickAd(topView == null ? adInsertView : topView, jniMessageStrs.str1);
        } else if (jniMessageStrs.str1.startsWith("iReaderAdInsertParagraph://Bottom")) {
            // If no bottom paragraph ad view exists, the click goes to the generic insert ad view.
            IAdView bottomView = adBottomParagraphView;
            AdUtil.clickAd(bottomView == null ? adInsertView : bottomView, jniMessageStrs.str1);
        } else if (jniMessageStrs.str1.startsWith("iReaderAdFooter://")) {
            AdUtil.clickAd(footerAdView, jniMessageStrs.str1);
        } else if (jniMessageStrs.str1.startsWith("iReaderAdWordLink://")) {
            // Word-link ads need a login. Without one, the login flow opens instead and the ad
            // click is not sent.
            if (PluginRely.isLoginSuccess() && layoutCore != null) {
                AdUtil.clickAd(wordLinkAdView, jniMessageStrs.str1, bookProvider.getRealChapIndex(getReadingChapIndex()), layoutCore.getChapSubPageIndexCur());
            } else {
                PluginRely.login(getActivity());
            }
        } else {
            adHolder.gotoLink(getActivity(), bookProvider, jniMessageStrs.str1);
            if (jniMessageStrs.str1.startsWith("iReaderAdVideo://")) {
            }
        }
    }

    /**
     * The system bars are restored 500 ms after a multi-window change, and only if a window is
     * showing when this is called.
     */
    private void restoreSystemBarAfterMultiWindow()
    {
        if (mControl != null && mControl.hasShowWindow())
        {
            getHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The delayed task checks the activity again, because it may have finished
                    // during the delay.
                    if (BookBrowserFragment.getDialogControl(BookBrowserFragment.this) != null && BookBrowserFragment.getToastControl(BookBrowserFragment.this).hasShowWindow() && getActivity() != null && !getActivity().isFinishing())
                    {
                        SystemBarUtil.openNavigationBar(getActivity());
                        BookBrowserFragment.getWindowControlAlt(BookBrowserFragment.this).resetByMultiWindow(BookBrowserFragment.isAnnotationReady(BookBrowserFragment.this));
                        if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar() && APP.isInMultiWindowBottom == false)
                        {
                            SystemBarUtil.setSystemBarEnabled(BookBrowserFragment.getSystemBarTintManager(BookBrowserFragment.this), true);
                            ((ActivityBase) getActivity()).showSystemStatusBar();
                        }
                        BookBrowserFragment.getControlForStatus(BookBrowserFragment.this).onMultiWindowModeChanged(APP.isInMultiWindowMode);
                    }
                }
            }, 500L);
        }
    }

    /**
     * If the view is missing or not yet measured, 100 x 100 is passed. Otherwise each dimension is
     * 100 less than the view, so 1080 x 2340 gives 980 x 2240.
     */
    private void turnToNextPage() {
        int screenWidth = 100;
        int screenHeight = 100;

        if (bookView == null || bookView.getWidth() == 0 || bookView.getHeight() == 0) {
            layoutCore.onNextPage(screenWidth, screenHeight);
        } else {
            screenWidth = bookView.getWidth() - 100;
            screenHeight = bookView.getHeight() - 100;
            layoutCore.onNextPage(screenWidth, screenHeight);
        }
    }

    public static ReadMenu_Bar getReadMenuBar(BookBrowserFragment bookBrowserFragment) {
        return bookBrowserFragment.readMenuBar;
    }

    public static boolean isNeedRefreshFlag(BookBrowserFragment bookBrowserFragment) {
        return bookBrowserFragment.isAwardShown;
    }

    public static WindowControl obtainWindowControl(BookBrowserFragment bookBrowserFragment) {
        return bookBrowserFragment.mControl;
    }

    public static void applyPageState(BookBrowserFragment bookBrowserFragment, int i7) {
        bookBrowserFragment.recordChapterEvent(i7);
    }

    public static boolean isVisibleFlag(BookBrowserFragment bookBrowserFragment) {
        return bookBrowserFragment.isCoverEnabled;
    }

    public static IAdPosManager getAdPosManager(BookBrowserFragment bookBrowserFragment) {
        return bookBrowserFragment.adPosManager;
    }

    public static PenAnnotationMenu getPenAnnotationMenu(BookBrowserFragment bookBrowserFragment) {
        return bookBrowserFragment.penAnnotationMenu;
    }

    public static GuideManager getAnnotationPresenter(BookBrowserFragment bookBrowserFragment) {
        return bookBrowserFragment.annotationPresenter;
    }

    /**
     * Restores the book's cloud bookmarks into layoutCore, then refreshes the highlighter on the
     * handler thread.
     */
    private void restoreCloudBookMarks() {
        CloudSyncManager.getInstance().tryCloudRestore(layoutCore, bookProvider.getBookItem().mID, new CloudRestoreCallback() {
            @Override
            public void onFinish(ArrayList exportDataList) {
                // The highlighter bookmarks are refreshed even when the restore returns nothing.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getHighLighter(BookBrowserFragment.this) != null && bookProvider != null) {
                            getHighLighter(BookBrowserFragment.this).setBookMarks(bookProvider.getBookMarkList());
                            if (layoutCore != null) {
                                layoutCore.onRefreshPage(false);
                            }
                        }
                    }
                });

                int resultCount;
                if (exportDataList == null) {
                    resultCount = 0;
                } else {
                    resultCount = exportDataList.size();
                }

                // Only the first entry of a non-empty result is used. Null and empty lists stop
                // here.
                if (layoutCore == null || bookProvider == null || resultCount <= 0) {
                    return;
                }
                BookBrowserFragment.setCloudRestoreData(BookBrowserFragment.this, (NoteExportData) exportDataList.get(0));
                BookBrowserFragment.setTtsPaused(BookBrowserFragment.this, false);
                if (getHandler() != null) {
                    getHandler().sendEmptyMessage(2006);
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });

    }

    /**
     * Reports the time since the last mark in whole minutes. A period of 150000 ms is sent as
     * speechtime 2.
     */
    private void reportReadingTime(String diffSource) {
        this.autoScrollStartTime = System.currentTimeMillis();
        long diff = this.autoScrollStartTime - this.lastPageTimeMillis;
        // If the clock did not move forward, nothing is reported, and lastPageTimeMillis keeps its
        // old value.
        if (diff <= 0) return;
        HashMap<String, String> params = buildStatParams(diffSource);
        params.put("openTime", Util.getTimeFormatStr(this.lastPageTimeMillis, "yyyy-MM-dd HH:mm:ss.SSS"));
        params.put("closeTime", Util.getTimeFormatStr(this.autoScrollStartTime, "yyyy-MM-dd HH:mm:ss.SSS"));
        // The mark moves forward only after a report is built, so the next period starts here.
        this.lastPageTimeMillis = this.autoScrollStartTime;
        params.put("speechtime", String.valueOf(diff / 60000));
        HuaweiEventReporter.onEvent(this, "V003", params);
        // Chapter events are cleared only after a report, because returning early keeps them.
        this.chapterEvents.clear();
    }

    /**
     * A bookId of 0 keeps the book's current id. The list is then fetched on a pool thread.
     */
    private final void loadChapterList(int bookId) {
        if (bookId != 0) {
            bookProvider.getBookItem().mBookID = bookId;
        }
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been torn down before the task runs, so the provider and
                // finishing state are checked again.
                if (bookProvider == null || isFinishing()) return;
                bookProvider.getChapterList(false);
            }
        });
    }

    /**
     * Only a playing video is resized.
     */
    private void resetVideoViewSize() {
        if (videoPlayer != null && videoPlayer.isPlay()) {
            videoPlayer.resetViewSize();
        }
    }
}
