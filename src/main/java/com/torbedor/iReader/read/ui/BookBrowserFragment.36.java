package com.torbedor.iReader.read.ui;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.module.idriver.ad.AdIdSpec;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.LifecycleAdItem;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;
import com.torbedor.iReader.ui.view.bookCityWindow.WindowWebView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AdSettingsHelper;
import unnamed.AdViewListener;
import unnamed.AudioInfo;
import unnamed.AudioPlayerController;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.BookImagePopup;
import unnamed.BookUpdatePopup;
import unnamed.ClubPlayerController;
import unnamed.EpubBookReader;
import unnamed.FeeManager;
import unnamed.FormCardHelper;
import unnamed.IdeaDialog;
import unnamed.JsBridgeWindowManager;
import unnamed.NoteManager;
import unnamed.PenStylusListener;
import unnamed.ReadingPendantManager;
import unnamed.TtsManager;
import unnamed.VideoPlayerView;

/**
 * Reading screen that answers the layout core's callbacks for ads, fee pages, idea counts and page
 * events, and routes keys to its open windows and players.
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements
        GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener,
        PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public AudioInfo audioAdItem; //底部播放广告器
    public boolean pendingRefresh;
    public TtsManager ttsController;
    public BookUpdatePopup bookUpdater;
    public View.OnKeyListener keyListener;
    public ReadMenu_Bar readMenuBar;
    public AbsWindow currentWindow;
    public boolean bottomViewOffsetEnabled;
    public int bottomViewOffset;
    public VideoPlayerView videoPlayer;
    public NoteManager ideaManager;
    //底部弹窗
    public BookImagePopup bottomWindowControl;
    public boolean htmlFeeOrdered;
    public AudioPlayerController audioPlayer;
    public IdeaDialog ideaDialog;
    public CommonWindow commonWindow;
    public WindowWebView webWindow;
    /**
     * Consumed and cleared by onLoadPagePatchAdItem on the next page patch.
     */
    public volatile boolean isCloudRestoring; // 云端回滚标志
    public BookController bookProvider;
    public ReadingPendantManager adController;
    public String pageKey;
    //系统状态栏染色
    public SystemBarTintManager systemBarTint;
    public GalleryManager galleryManager;
    public boolean adEnabled3;//标志,是否走广告逻辑
    public LayoutCore layoutCore;
    public IAdPosManager adPosManager;
    public ConfigChanger configChanger;
    public IAdPosManager adPosManager2;
    public IAdPosManager adPosManager3;
    public volatile boolean chapterLoading;
    public volatile boolean isDestroyed;
    public HashMap<String, PenSdkAnnotation> annotationMap = new HashMap<>();
    public Map<String, Long> annotationIdMap = new HashMap<>();
    public int bookmarkCount = 0;
    /**
     * Last chapter index seen by onLoadPagePatchHtml, used to count chapter changes in
     * bookmarkCount.
     */
    public int defaultOffset = -10;
    /**
     * currentSelectedPage, lastPageIndex and lastPage start at sentinels so the first page patch
     * posts 20002.
     */
    public int currentSelectedPage = -1;
    public int lastPageIndex = -2;
    public int lastPage = -2;

    @Override
    public void onEpubFontSwitchRefresh(boolean useSystemFont) {
        if (layoutCore != null) {
            if (bookProvider instanceof EpubBookReader && bookProvider.isFineBook()) {
                layoutCore.setIsMainTextUseSystemFont(useSystemFont);
            } else {
                layoutCore.setIsMainTextUseSystemFont(useSystemFont);
            }
        }

        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "font";
        eventMapData.cli_res_type = "font_change";
        HashMap map = new HashMap();
        // Logs the switch as "open" when the system font is used, "close" otherwise.
        map.put("type", useSystemFont ? "open" : "close");
        eventMapData.ext = map;
        Util.clickEvent(eventMapData);
    }

    @Override
    public void onDrawPageAdItem(PageView parentBrowser, JNIAdItem adItem) {
        if (adItem != null) {
            // 章间广告
            if (adItem.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value) {
                View adView = null;
                boolean isVideo;
                if (AdIdSpec.getAdType(adItem.adId) == 50331648) {
                    adView = AdUtil.getAdView(adPosManager2, getActivity(), adItem.adId, null);
                    isVideo = AdUtil.isVideoAd(adPosManager2, getActivity(), adItem.adId);
                } else if (AdIdSpec.getAdType(adItem.adId) == 33554432 || AdIdSpec.getAdType(adItem.adId) == 201326592) {
                    // The ad is given the next catalog index (current + 1) and that chapter's
                    // name.
                    int chapIndex = bookProvider.getChapterCatalogIndex() + 1;
                    String chapName = getChapterNameByCatalogIndex(chapIndex);
                    LOG.E("JTY", "章节名称：" + chapName);
                    Bundle bundle = new Bundle();
                    bundle.putInt("chapter_index", chapIndex);
                    bundle.putString("chapter_name", chapName);
                    adView = AdUtil.getAdView(adPosManager, getActivity(), adItem.adId, bundle);
                    isVideo = AdUtil.isVideoAd(adPosManager, getActivity(), adItem.adId);
                } else if (AdIdSpec.getAdType(adItem.adId) == 67108864) {
                    // 该类型广告不在书内展示
                    isVideo = false;
                } else {
                    adView = AdUtil.getAdView(adPosManager, getActivity(), adItem.adId, null);
                    isVideo = AdUtil.isVideoAd(adPosManager, getActivity(), adItem.adId);
                }

                // A null view returns before addView and before the placeholder is hidden. The
                // 67108864 branch never sets a view, so that type always returns here.
                if (adView == null) {
                    return;
                }

                if (ConfigMgr.getInstance().getReadConfig().mEnableRealBook && configChanger != null) {
                    FrameLayout.LayoutParams layoutParams = null;
                    if (adView.getLayoutParams() != null) {
                        layoutParams = new FrameLayout.LayoutParams(adView.getLayoutParams());
                    } else {
                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    // In real-book mode the right margin equals the book side width, so the ad is
                    // not drawn over the side.
                    layoutParams.rightMargin = configChanger.getBookSideWidth();
                    adView.setLayoutParams(layoutParams);
                } else {
                    if (adView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams lpTemp = (FrameLayout.LayoutParams) adView.getLayoutParams();
                        // Outside real-book mode any right margin is reset to 0, so the ad spans
                        // the full width.
                        if (lpTemp.rightMargin != 0) {
                            lpTemp.rightMargin = 0;
                        }
                        adView.setLayoutParams(lpTemp);
                    }
                }

                parentBrowser.addView(adView);
                hideAnnouncementPlaceHolder();

                // The video bitmap callback is registered only for video ads when mBookEffectMode
                // is 1.
                if (isVideo && ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 1) {
                    parentBrowser.setAdPageVideoBitmapCallback(adPageVideoBitmapCallback);
                }

            } else if (adItem.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_PAGE_END.value) {
                View view = detachAudioLayout();
                if (view == null) {
                    return;
                }

                // The cast assumes the detached audio layout already carries
                // FrameLayout.LayoutParams.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (ConfigMgr.getInstance().getReadConfig().mEnableRealBook && configChanger != null) {
                    // 20dp of right margin, widened by the book side width in real-book mode.
                    lp.rightMargin = Util.dipToPixel2(20) + configChanger.getBookSideWidth();
                } else {
                    lp.rightMargin = Util.dipToPixel2(20);
                }
                view.setLayoutParams(lp);

                parentBrowser.addView(view);

                // pendingRefresh makes the show event fire once. It stays blocked until the flag
                // is cleared again.
                if (audioAdItem != null && !pendingRefresh) {
                    pendingRefresh = true;
                    mPresenter.showAudioLayoutEvent(getCurBookId(), getBookName(), audioAdItem.audioId);
                }
            } else if (adItem.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_CHAPTER_END.value) {
                LOG.D("ad_Book_ChapFooter", "onDrawPageAdItem: 添加章尾广告: " + adItem.adRect);
                if (layoutCore == null) {
                    return;
                }
                float[] adSize = new float[4];
                // The rect is packed as left, top, right, bottom under "ad_size".
                adSize[0] = adItem.adRect.left;
                adSize[1] = adItem.adRect.top;
                adSize[2] = adItem.adRect.right;
                adSize[3] = adItem.adRect.bottom;
                Bundle bundle = new Bundle();
                bundle.putFloatArray("ad_size", adSize);
                if (bookProvider != null) {
                    bundle.putInt("chapter_index", bookProvider.getCurrChapIndex());
                }
                View adView = AdUtil.getAdView(adPosManager3, getActivity(), adItem.adId, bundle);
                if (adView == null) {
                    return;
                }
                FrameLayout.LayoutParams lpTemp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The float top is truncated to whole pixels for the margin.
                lpTemp.topMargin = (int) adItem.adRect.top;
                lpTemp.gravity = Gravity.CENTER_HORIZONTAL;
                parentBrowser.addView(adView, lpTemp);
            }
        }
    }

    public void onGlobalLayoutChanged(View content) {
        if (content == null || content.findViewById(android.R.id.content) == null) {
            return;
        }
        if (null != currentWindow && null != currentWindow.getBottomView() && bottomViewOffsetEnabled) {
            if (bottomViewOffset == 0) {
                // The gap between the window bottom and its bottom view is measured once and kept.
                // A measured gap of 0 is measured again on the next layout.
                bottomViewOffset = currentWindow.getBottom() - currentWindow.getBottomView().getBottom();
            }

            int top = currentWindow.getBottomView().getBottom();
            // Moves the bottom view so its bottom sits at the window bottom minus the stored gap.
            // Example: window bottom 1000 and view bottom 900 give a gap of 100. If the window
            // bottom later becomes 800, flag = 700 - 900 = -200, so the view moves up 200.
            int h = currentWindow.getBottom() - bottomViewOffset;
            int flag = h - top;
            currentWindow.getBottomView().offsetTopAndBottom(flag);
        }
    }

    public final void onJNIEventDownChapByCache(int chapIndex) {
        bookProvider.downLoadChapByCache(this, chapIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a play state of 3, keys are not consumed here or passed to the base class.
        if (ClubPlayerController.getInstance().getPlayState() == 3) {
            return false;
        }
        // Handlers are tried in a fixed order: gallery, bottom popup, video, playing audio, web
        // history, common window, update popup. The first one that consumes the key ends the
        // event.
        if (galleryManager != null && galleryManager.onKeyDown(keyCode, event)) {
            return true;
        }
        //底部弹窗对于按键返回的处理
        if (bottomWindowControl != null && bottomWindowControl.onKeyDown(keyCode, event)) {
            return true;
        }
        if (videoPlayer != null && videoPlayer.onKeyDown(keyCode, event)) {
            return true;
        }
        if (audioPlayer != null && audioPlayer.isPlaying() && audioPlayer.onKeyDown(keyCode, event)) {
            return true;
        }
        // 网页可以回退
        if (webWindow != null && webWindow.canGoBack()) {
            webWindow.goBack();
            return true;
        }
        if (commonWindow != null && commonWindow.isShown()) {
            JsBridgeWindowManager.getInstance().dismissWindow(4, commonWindow);
            return true;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (bookUpdater != null && bookUpdater.isShow()) {
                bookUpdater.dismiss();
                return true;
            }
        }
        if (KeyEvent.KEYCODE_HOME == keyCode && DeviceInfor.isHarmonyOS()) {
            if (bookProvider != null) {
                BookItem bookItem = bookProvider.getBookItem();
                // Progress is (real chapter index + 1) / chapter count. Example: real index 4 of
                // 10 chapters gives 0.5. With no chapters it is 0 rather than a division by zero.
                bookItem.totalPercent = bookProvider.getChapterCount() > 0 ? (bookProvider.getRealChapIndex(getChapterIndex2()) + 1) * 1.0f / bookProvider.getChapterCount() : 0;
                FormCardHelper.getInstance().updateFACard(bookItem, 2);
            }
        }
        if (keyListener != null && AdUtil.getVoiceKeyNeedTurn(adPosManager)) {
            boolean result = keyListener.onKey(null, keyCode, event);
            if (result) {
                // Delayed init is scheduled only when the key listener consumed the key.
                scheduleDelayedInit();
                return result;
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            // Search opens only when no other window is showing.
            if (!mControl.hasShowWindow()) {
                showSearchUI();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors onKeyDown: video first, then the key listener when the volume-key turn setting
        // is on.
        if (videoPlayer != null && videoPlayer.onKeyUp(keyCode, event)) {
            return true;
        }

        if (keyListener != null && AdUtil.getVoiceKeyNeedTurn(adPosManager)) {
            boolean result = keyListener.onKey(null, keyCode, event);
            if (result)
                return result;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public JNIHtmlItem onLoadFeeHtml(int chapterIndex) {
        LOG.D("BookBrowserFragment", "是否自动购买" + FeeManager.isAutoOrder(bookProvider.getBookItem().mBookID));
        // A fee page is built for any chapter while the switch is on (default true), otherwise
        // only for the current chapter.
        if (SPHelper.getInstance().getBoolean("readFeePageSwitch", true)
                || bookProvider.getCurrChapIndex() == chapterIndex) {
            // Each check below returns null, so no fee page is shown for these cases.
            if (!isChapterBook()) {
                return null;
            }
            if (bookProvider.isFineBook()) {
                return null;
            }
            if (!((EpubBookReader) bookProvider).needDownloadChap(chapterIndex)) {
                return null;
            }
            if (FeeManager.isAutoOrder(bookProvider.getBookItem().mBookID)) {
                LOG.D("BookBrowserFragment", "onLoadFeeHtml");
                return null;
            }
            if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3) {
                return null;
            }
            // The last argument tells the presenter whether this is the chapter being read.
            return mPresenter.getFeeHtml(String.valueOf(bookProvider.getBookItem().mBookID), chapterIndex, chapterIndex == bookProvider.getCurrChapIndex());
        }
        return null;
    }

    @Override
    public String onLoadInformationIdeaCountEvent(int currentChapIndex, float currentChapOffset, int chapIndex, float chapOffset) {
        try {
            // For another chapter, offset 1 counts ideas through the end of the current chapter.
            if (currentChapIndex != chapIndex) {
                chapOffset = 1f;
            }
            // The index passed is one higher than the incoming chapter index. Any exception yields
            // "0".
            return String.valueOf(ideaManager.getPercentIdeaNum(currentChapIndex + 1, currentChapOffset, chapOffset));
        } catch (Exception e) {
            LOG.e(e);
        }
        return "0";
    }

    @Override
    public JNIAdItem onLoadPageAdItem(int currentChapIndex, int curPageIndex, int curPageIndexInChapter, int totalPageCount, RectF curPageAdRect, RectF curPageOriRect, int itemType, boolean isCrossPage) {

        // 尾页
        if (JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_PAGE_END.value == itemType
                && isAutoBookAvailable()
                && curPageIndexInChapter == 0
                && currentChapIndex == 0
                && curPageIndex == -1) {

            JNIAdItem adItem = new JNIAdItem();
            adItem.adType = itemType;
            return adItem;
        }

        return null;
    }

    @Override
    public JNIAdItem[] onLoadPagePatchAdItem(final int currentChapIndex, int curPageIndex,
                                             final int totalPageCount, int curPageIndexInChapter,
                                             boolean isCrossPage, boolean isNextPage) {
        // The flag is cleared before 20003 is posted, so one restore sends the message only once,
        // even across later page patches.
        if (isCloudRestoring) {
            isCloudRestoring = false;
            getHandler().sendEmptyMessage(20003);
        }
        // Runs before the reject-ad check, so page-patch handling still happens when ads are
        // hidden.
        handlePagePatch(curPageIndex, totalPageCount);
        boolean hide = AdSettingsHelper.getInstance().isRejectADSettingsClose(ttsController, layoutCore);
        if (hide) {
            return null;
        }
        // The progress update is posted to the UI thread. It uses the final chapter index and page
        // count captured from this call.
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BookBrowserFragment.isMenuFlipping(BookBrowserFragment.this)) {
                    BookBrowserFragment.updateProgress(BookBrowserFragment.this, currentChapIndex, totalPageCount);
                }
            }
        });
        //广告位逻辑判断
        if (adPosManager != null) {
            if (shouldHideAds()) {
                return null;
            }
            // No positions are requested while a chapter is loading or after the fragment is
            // marked destroyed.
            if (adEnabled3 && !chapterLoading && !isDestroyed) {
                List<Integer> adPosList = AdUtil.adPosNeedShowAd(adPosManager, buildBookInfoBundle(),
                        getBookId(),
                        curPageIndex,
                        totalPageCount,
                        curPageIndexInChapter,
                        isCrossPage,
                        isNextPage,
                        isTokenExpireTime(),
                        getCurChapterName(),
                        hide);
                if (adPosList != null && adPosList.size() > 0) {
                    // One item per position returned, each a LifecycleAdItem typed as
                    // between-page. onDrawPageAdItem then takes its between-page branch, and
                    // onPageEventChange can call onShow on it.
                    JNIAdItem[] adItems = new JNIAdItem[adPosList.size()];
                    for (int i = 0; i < adPosList.size(); i++) {
                        JNIAdItem adItem = new LifecycleAdItem();
                        adItem.adId = adPosList.get(i); // 广告id
                        adItem.adType = JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value; // 章间广告
                        adItems[i] = adItem;
                    }
                    return adItems;
                }
            }
        }
        return null;
    }

    @Override
    public JNIHtmlItem onLoadPagePatchHtml(int currentChapIndex, int curPageIndex, boolean isCrossPage, boolean isNextPage) {
        // defaultOffset holds the last chapter index seen here. Starting at -10, the first call
        // counts unless that chapter index is also -10. After that, bookmarkCount grows by one for
        // each chapter change.
        if (defaultOffset != currentChapIndex) {
            bookmarkCount++;
            defaultOffset = currentChapIndex;
        }
        LOG.E("pen_book", "BookBrowserFragment # onLoadPagePatchHtml() " + " chapterIndex: " + currentChapIndex + ", pageIndex; " + curPageIndex + ", isChapterLastPage; " + isCrossPage + ", isNextFlip; " + isNextPage);
        int realChapIndex = bookProvider.getRealChapIndexNoFix0(currentChapIndex);

        LOG.D("onLoadPagePatchHtml", "realCIndex: " + realChapIndex + "   oldChapterIndex: " + currentSelectedPage + "  ,oldPageIndex:  " + lastPageIndex);
        LOG.D("onLoadPagePatchHtml", "chapterIndex: " + currentChapIndex + "   pageIndex: " + curPageIndex);
        LOG.D("onLoadPagePatchHtml", "chapterIndex: " + currentChapIndex + ", pageIndex; " + curPageIndex + ", isChapterLastPage; " + isCrossPage + ", isNextFlip; " + isNextPage);
        // Posts 20002 when the real chapter changes, the page changes within the same real
        // chapter, or the raw chapter index differs from the previous call. The -2 starting values
        // make the first call post unless all three indexes happen to be -2.
        if (currentSelectedPage != realChapIndex
                || (currentSelectedPage == realChapIndex && lastPageIndex != curPageIndex)
                || lastPage != currentChapIndex) {
            Message message = new Message();
            message.what = 20002;
            message.arg1 = currentChapIndex;
            message.arg2 = curPageIndex;
            getHandler().sendMessage(message);
            currentSelectedPage = realChapIndex;
            lastPageIndex = curPageIndex;
        }
        // lastPage is updated on every call, but currentSelectedPage and lastPageIndex only change
        // when a message is sent.
        lastPage = currentChapIndex;
        return null;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiScreen) {
        super.onMultiWindowModeChanged(isInMultiScreen);
        setSystemBarVisible(false);
        // The navigation bar is opened in multi-window mode and closed otherwise. Video and the
        // bottom popup are stopped first, then the system bar is restored.
        if (isInMultiScreen) {
            SystemBarUtil.openNavigationBar(getActivity());
        } else {
            SystemBarUtil.closeNavigationBar(getActivity());
        }

        if (videoPlayer != null && videoPlayer.isPlay()) {
            videoPlayer.stopVideo();
        }

        if (bottomWindowControl != null && bottomWindowControl.isShow()) {
            bottomWindowControl.dismiss();
        }
        restoreSystemBarAfterMultiWindow();

        if (adController != null) {
            adController.onCustomMultiWindowChanged(isInMultiScreen);
        }

        if (ideaDialog != null && ideaDialog.isShowing()) {
            ideaDialog.onMultiWindowModeChanged(isInMultiScreen);
        }

        if (readMenuBar != null) {
            // Without pen SDK support the pen entry is hidden after the mode change.
            if (!DeviceInfor.isSupportPenSdk()) {
                readMenuBar.setPenVisibility(View.GONE);
            }
        }
        if (null != systemBarTint) {
            systemBarTint.setStatusBarTintEnabled(false);
        }
    }

    public void onPackOrder(int buyType) {
        // A net type of -1 stops the order with a network error toast.
        if (Device.getNetType() == -1) {
            APP.showToast(com.huawei.hwireader.R.string.tip_net_error);
            return;
        }
        Intent intent = new Intent(getActivity(), ActivityFee.class);
        intent.putExtra("start_from", 1);
        int bookId = layoutCore.getBookProperty().getBookId();
        String feeUrl;
        if (!isChapterBook()) {
            // Scans forward from the chapter after the current position. It stops at the first
            // chapter that is missing in the layout core and has no file on disk. If none is
            // found, chapIndex ends at the chapter count.
            int chapIndex = core.getPositionChapIndex(layoutCore.getPosition()) + 1;
            String chapDir = PATH.getChapDir();
            if (!new File(chapDir).exists()) {
                APP.showToast(APP.getString(com.huawei.hwireader.R.string.pack_accept_fail));
                return;
            }
            // 找到第一个缺失且未下载的章节
            for (; bookProvider.getChapterCount() > chapIndex; chapIndex++) {
                String chapPathName = PATH.getChapPathName(bookId, chapIndex);
                LOG.I("LOG", "bookID:" + bookId + " chapID:" + chapIndex);
                if (layoutCore.isMissingChap(chapIndex) && !new File(chapPathName).exists()) {
                    break;
                }
            }
            // cid is one-based here, i.e. chapIndex + 1.
            feeUrl = URL.URL_PACKORDER + "&bid=" + bookId + "&cid=" + (chapIndex + 1) + "&pk=client_bkOrder&pca=ReadMenu&vBuy="
                    + buyType;
        } else {
            int chapIndex = bookProvider.getCurrChapIndex() + 1;
            if (layoutCore.isHtmlFeePageCur()) {
                chapIndex = bookProvider.getCurrChapIndex() + 1;
            }
            // 跳过无需下载的章节
            for (; bookProvider.getChapterCount() > chapIndex && !((EpubBookReader) bookProvider).needDownloadChap(chapIndex - 1); chapIndex++) {
            }
            // Set before the fee screen opens, so the result handling can tell an html fee order
            // happened.
            htmlFeeOrdered = true;
            feeUrl = URL.URL_PACKORDER + "&bid=" + bookId + "&cid=" + chapIndex + "&pk=client_bkOrder&pca=ReadMenu&vBuy=" + buyType;
        }
        JsBridgeWindowManager.getInstance().setIJSReOrderCallbk(reOrderCallback);
        intent.putExtra("feeUrl", feeUrl);
        // Request code 4096 identifies this fee screen's result.
        startActivityForResult(intent, 4096);
        Util.overridePendingTransition(getActivity(), 0, 0);
        Map<String, String> map = new HashMap<>();
        map.put("page_type", "reading");
        map.put("page_key", pageKey);
        map.put("cli_res_type", "buy");
        BEvent.clickEvent(map, true, null);
    }

    @Override
    public void onPageEventChange(int eventType, int chapIndex, int pageIndex, int adIndex, int flag) {
        // Only show events with adIndex -1 notify every lifecycle ad on the current page. Other
        // events are ignored.
        if (eventType == JNIEventCallback.EventType.EventTypeShow.value && adIndex == -1 && layoutCore.getCurtPageAdList() != null
                && layoutCore.getCurtPageAdList().length > 0) {
            for (JNIAdItem adItem : layoutCore.getCurtPageAdList()) {
                if (adItem instanceof LifecycleAdItem) {
                    ((LifecycleAdItem) adItem).onShow();
                }
            }
        }
    }
}
