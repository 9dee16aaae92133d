/*
 * Builds the list of items the native layout core appends after a chapter: a circle-read closing
 * block, a vote block, a chapter ad, a gift block, a banner ad and a reward-video button. myRun
 * registers this object as the core's chapter-patch callback, and the core then asks
 * loadChapterFooter for each chapter. The vote, ad and gift managers are created lazily. They are
 * shared between the load and prefetch methods and the footer builder. Most entry points return
 * early for a fine book not from ebk or a zero book id. The banner and reward button also need
 * setFragment to have supplied the browser fragment.
 */
package unnamed;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchLoadCallback;
import com.torbedor.iReader.JNI.util.ScanTool;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds chapter-footer content on top of AbstractBookReader2; the core calls back through
 * JNIChapterPatchLoadCallback once myRun has registered it.
 */
public abstract class ChapterFooterBase extends AbstractBookReader2 implements JNIChapterPatchLoadCallback {
    public static final String CHAP_FOOTER_TAG = "ad_Book_ChapFooter";

    /**
     * Read once in the constructor; on a first install the reward button appears only when
     * isFreeModeShowAd is true.
     */
    public boolean firstInstall;
    /**
     * Starts at -1 so the first chapter that gets a gift item, including chapter 0, fires one
     * exposure event.
     */
    public int lastGiftExposeIndex = -1;
    /**
     * Index of the last chapter whose footer got a reward button; Integer.MIN_VALUE until one is
     * added.
     */
    public int lastRewardChapIndex = Integer.MIN_VALUE;
    /**
     * Created on first use by loadChapAdvsertise or loadChapterFooter; methods that only read it
     * return early while it is null.
     */
    public ChapterAdvManager chapAdvManager;
    public ChapVoteManager chapVoteManager;
    public ChapGiftManager chapGiftManager;
    public BookBrowserFragment bookBrowser;
    /* 章节目录文件数超过该值时删除 */
    public static final int MAX_CHAP_DIR_FILES = 15000;

    public ChapterFooterBase(String id) {
        super(id);
        firstInstall = Util.isFirstInstall();
    }

    /* 每周检查一次章节目录 */
    private void clearChapDirPeriodically() {
        // A missing key defaults to 0, so the very first run always counts as overdue and does the
        // check.
        long lastTime = SPHelper.getInstance().getLong("chap_dir_checked_time", 0);
        long currentTime = System.currentTimeMillis();
        // check every one week
        if (currentTime - lastTime > 1000L * 3600 * 24 * 7) {
            // The timestamp is stored before the scan, so a failed scan or delete is not retried
            // until the next week.
            SPHelper.getInstance().setLong("chap_dir_checked_time", currentTime);

            /* 如果文件数量大于15000，删除 */
            int fileCount = ScanTool.getFileCountInDir(PATH.getChapDir());
            // The count must be strictly above 15000, and then every file in the directory is
            // deleted, not just the excess.
            if (fileCount > MAX_CHAP_DIR_FILES) {
                ScanTool.delFilesInDir(PATH.getChapDir());
            }
        }
    }

    private boolean isFineBookNotFromEbk() {
        // A null bookProperty gives false, so callers go on as for an ordinary book.
        return bookProperty != null && bookProperty.isFineBookNotFromEbk;
    }

    private JNIChapterPatchItem buildCircleEndPatchItem() {
        // A missing or empty end text means no item, and the method returns null.
        String chapEndText = SPHelper.getInstance().getString("circle_read_chap_end_text", null);
        if (!TextUtils.isEmpty(chapEndText)) {
            // The raw HTML template is filled through TemplateRenderer with the href, imgsrc and
            // content values built below.
            InputStream inputStream = APP.getAppContext().getResources()
                    .openRawResource(R.raw.bbs_gateway);
            if (inputStream != null) {
                try {
                    String body = Util.readString(inputStream);
                    if (!TextUtils.isEmpty(body)) {
                        Map<String, String> valueMap = new HashMap<>();
                        String chapterCommentUrl = URL.URL_BOOK_BBS + bookItem.mBookID + "&pk=client_com_end";
                        String chapterCommentSchemeUrl = chapterCommentUrl.replace("http://", "iReaderStore://");
                        valueMap.put("href", chapterCommentSchemeUrl);
                        valueMap.put("imgsrc", PATH.getCoverDir() + "bookfeed.png");
                        valueMap.put("content", chapEndText);
                        byte[] bodyBytes = TemplateRenderer.render(body, valueMap).getBytes("utf-8");
                        if (bodyBytes == null) {
                            return null;
                        }
                        // Empty key strings; the rendered HTML bytes are the whole payload.
                        return new JNIChapterPatchItem("", "", bodyBytes);
                    }
                } catch (Throwable e) {
                }
            }
        }
        return null;
    }

    /**
     * 判断福利模式免广状态
     */
    private boolean isFreeModeShowAd() {
        return FreeModeController.getInstance().isFreeModeAndShowAd();
    }

    /**
     * 清理章尾广告的缓存目录
     */
    public void checkToClearChapAdvDir() {
        if (isFineBookNotFromEbk()) return;
        if (chapAdvManager == null) return;
        chapAdvManager.checkToClearDir();
    }

    @Override
    public int getCurrChapIndex() {
        // With no layout core every caller sees chapter 0.
        if (layoutCore == null) return 0;
        int chapIndex = super.getCurrChapIndex();
        // 书籍类型5和24需转换为目录索引
        if (layoutCore.getBookInfo() != null && (layoutCore.getBookInfo().mBookType == 5 || layoutCore.getBookInfo().mBookType == 24)) {
            chapIndex = layoutCore.getChapterCatalogIndex(chapIndex);
            if (chapIndex < 0) {
                return 0;
            }
        }
        return chapIndex;
    }

    public int getLikeBitmapHeight() {
        if (chapVoteManager != null) {
            return chapVoteManager.getLikeBitmapHeight();
        }
        return 0;
    }

    public boolean isGiftSwitchOn() {
        return chapGiftManager != null && chapGiftManager.isGiftSwitchOn();
    }

    public boolean isShowLike() {
        if (chapVoteManager != null) {
            return chapVoteManager.isShowLike();
        }
        return false;
    }

    /**
     * 加载章节广告
     */
    public void loadChapAdvsertise() {
        if (bookProperty == null) return;
        // Assumes bookItem is set whenever bookProperty is.
        if (bookItem.mBookID == 0) return;
        if (isFineBookNotFromEbk()) return;
        if (chapAdvManager == null) {
            chapAdvManager = new ChapterAdvManager(String.valueOf(bookItem.mBookID));
        }
        // Cache is loaded and the core set before the prefetch call, which depends on both.
        chapAdvManager.loadCache();
        chapAdvManager.setCore(layoutCore);
        int chapIndex = getCurrChapIndex();
        // The managers take one-based chapter numbers, so zero-based index 4 is passed as 5, as
        // loadChapterFooter does.
        chapAdvManager.check2LoadNextChapAdv(chapIndex + 1);
    }

    public void loadChapGift(boolean isAutoScroll, GiftResponse.ReceivedGift receivedGift) {
        if (bookProperty == null) return;
        if (bookItem.mBookID == 0) return;
        if (isFineBookNotFromEbk()) return;
        if (chapGiftManager == null) {
            chapGiftManager = new ChapGiftManager(String.valueOf(bookItem.mBookID));
        }
        // Unlike the vote and ad paths, no chapter index is passed; the gift manager decides which
        // chapter to load.
        chapGiftManager.check2LoadNextChapGift(isAutoScroll, receivedGift);
    }

    public void loadChapVote() {
        if (bookProperty == null) return;
        if (bookItem.mBookID == 0) return;
        if (isFineBookNotFromEbk()) return;
        if (chapVoteManager == null) {
            chapVoteManager = new ChapVoteManager(String.valueOf(bookItem.mBookID));
        }
        int chapIndex = getCurrChapIndex();
        // One-based, like the ad path.
        chapVoteManager.requestChapVoteOnCurrentChapter(chapIndex + 1);
    }

    @Override
    public List<JNIChapterPatchItem> loadChapterFooter(int chapterIndex) {
        LOG.D(CHAP_FOOTER_TAG, "loadChapterFooter: chapterIndex: " + chapterIndex + " -- currentChapterIndex: " + getCurrChapIndex());
        List<JNIChapterPatchItem> list = new ArrayList<>();
        try {
            // 圈读书籍的章尾结语
            if (!(this instanceof ScrollBookReader)) {
                JNIChapterPatchItem circleEndItem = buildCircleEndPatchItem();
                if (circleEndItem != null) {
                    list.add(circleEndItem);
                }
            }
            // The vote, ad and gift blocks need a non-zero book id and are skipped in vertical
            // composing.
            if (bookProperty != null && bookProperty.getBookId() != 0 && !LocalBookChecker.isVerticalComposing()) {
                // chapter vote, 章节数从1开始计算
                if (chapVoteManager == null) {
                    chapVoteManager = new ChapVoteManager(String.valueOf(bookItem.mBookID));
                }
                JNIChapterPatchItem itemVote = chapVoteManager.loadJNIChapterPatchItem(chapterIndex + 1);
                if (itemVote != null) {
                    // The same flag is set on the chapter-end banner item below.
                    itemVote.forbidSelfPage = true;
                    list.add(itemVote);
                }

                // 章节广告, 章节数从1开始计算
                if (chapAdvManager == null) {
                    chapAdvManager = new ChapterAdvManager(String.valueOf(bookItem.mBookID));
                }
                JNIChapterPatchItem itemAdv = chapAdvManager.loadJNIChapterPatchItem(chapterIndex + 1);
                if (itemAdv != null) list.add(itemAdv);

                // 送礼区，在章尾广告之后加入
                if (!isFineBookNotFromEbk()) {
                    if (chapGiftManager == null) {
                        chapGiftManager = new ChapGiftManager(String.valueOf(bookItem.mBookID));
                    }
                    // The gift manager gets the zero-based index, unlike the vote and ad managers
                    // just above.
                    JNIChapterPatchItem item = chapGiftManager.loadJNIChapterPatchItem(chapterIndex);
                    if (item != null) {
                        list.add(item);
                        // The event fires once for each change of chapter, so repeated loads of
                        // one chapter report once, but going back and forth between two chapters
                        // reports each time.
                        if (lastGiftExposeIndex != chapterIndex) {
                            lastGiftExposeIndex = chapterIndex;
                            GiftEventTracker.exposeSendGift(bookItem.mBookID, bookItem.mName);
                        }
                    }
                }
            }
            // 章尾广告，仅在当前章节附近、竖屏、非滚动模式(3)下插入
            boolean isVisibleChapter = Math.abs(chapterIndex - getCurrChapIndex()) <= 1;
            if (bookBrowser != null && layoutCore != null && layoutCore.isBookOpened() && !layoutCore.mIsAutoScrolling
                    && MultiWindowUtil.isScreenPortraitLayout() && !isFinalVerticalLayout()
                    && ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3 && isVisibleChapter) {
                boolean isFineBook = bookBrowser.isFineBook();
                boolean isTokenExpireTime = bookBrowser.isTokenExpireTime();
                boolean rejectAD = bookBrowser.isRejectADSettingsClose();
                // AdUtil decides from position, fine-book, token and settings state; a null bundle
                // or an ad id of 0 means no banner.
                Bundle bundle = AdUtil.needShowChapterEndAd(bookBrowser.chapterEndAdPosManager, bookItem.mBookID, chapterIndex,
                        getCurrChapIndex(), layoutCore.getPositionPercent(), isFineBook, isTokenExpireTime, rejectAD,
                        FreeModeController.getInstance().getBookChangesNew(bookBrowser.getBookId()));
                if (bundle != null) {
                    int adId = bundle.getInt("param_ad_id", 0);
                    if (adId != 0) {
                        int bannerHeight = bundle.getInt("chapter_end_ad_height", 0);
                        JNIAdItem adItem = new JNIAdItem();
                        adItem.adType = JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_CHAPTER_END.value;
                        // Full display width; a height of 0 from the bundle falls back to 300.
                        adItem.adRect = new RectF(0, 0, PluginRely.getDisplayWidth(), bannerHeight == 0 ? 300 : bannerHeight);
                        adItem.adForbidSelfPage = true;
                        adItem.adId = adId;
                        // The core turns the ad item into a patch item so it sits in the same list
                        // as the other blocks.
                        list.add(core.convertAdItemToChapterPatchItem(adItem));
                    }
                }
            }

            // 章尾激励按钮, 首次安装时仅在福利模式下展示
            try {
                // After a first install the button needs a free mode that shows ads; otherwise
                // only the checks below apply.
                if ((!firstInstall || isFreeModeShowAd()) && bookBrowser != null) {
                    // A missing property gives book id 0, which is later passed as the guest flag.
                    int bookId = (bookProperty == null) ? 0 : bookProperty.getBookId();
                    int chapCount = 0;
                    if (bookBrowser.bookProvider != null) {
                        chapCount = bookBrowser.bookProvider.getChapterCount();
                    }
                    JNIChapterPatchItem rewardItem = null;
                    boolean isBookEffectModeScroll = ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3;
                    // Free mode without ads shows no button; the state is only logged.
                    if (!isFreeModeShowAd() && FreeModeController.getInstance().isCurrentFreeMode()) {
                        LOG.E(CHAP_FOOTER_TAG, "获取章尾激励视频html失败");
                        LOG.E(CHAP_FOOTER_TAG, "章尾激励视频_isCurrentFreeMode : " + FreeModeController.getInstance().isCurrentFreeMode());
                        LOG.E(CHAP_FOOTER_TAG, "章尾激励视频_mProperty is null : " + (bookProperty == null));
                        LOG.E(CHAP_FOOTER_TAG, "章尾激励视频_mProperty.getBookId : " + bookId);
                    } else if (!DBUtils.isHealthyMode()//激励视频青少年模式下不展示
                            && !LocalBookChecker.isVerticalComposing()
                            && !isBookEffectModeScroll//滚动模式下不展示
                            && ((bookBrowser.layoutCore != null && !bookBrowser.layoutCore.mIsAutoScrolling))) {//自动滚动时不展示
                        String bookName = (bookProperty == null) ? "" : bookProperty.getBookName();
                        // The current background and font colors are passed into the button HTML.
                        int bgColor = bookBrowser.configChanger.getRenderConfig().getBgColor();
                        int fontColor = bookBrowser.configChanger.getRenderConfig().getFontColor();
                        String rewardVideoPosition = bookBrowser.getRewardVideoPosition();
                        boolean isGuest = (bookId == 0);
                        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
                        if (proxy != null) {
                            String refactorHtml = proxy.getRewardViewButtonHtml(bookId, bookName, chapterIndex, rewardVideoPosition, isGuest,
                                    isFineBook(), chapCount, bgColor, fontColor);

                            // A null or empty HTML string leaves rewardItem null, so nothing is
                            // added.
                            if (!StringUtil.isEmptyNull(refactorHtml)) {
                                rewardItem = new JNIChapterPatchItem("", "", refactorHtml.getBytes("utf-8"));
                            } else {
                                LOG.E(CHAP_FOOTER_TAG, "激励视频_html is null");
                            }
                        } else {
                            LOG.E(CHAP_FOOTER_TAG, "激励视频_proxy is null");
                        }

                        if (rewardItem != null) {
                            // Recorded only when an item is actually added.
                            lastRewardChapIndex = chapterIndex;
                            list.add(rewardItem);
                        }
                    } else {
                        LOG.E(CHAP_FOOTER_TAG, "激励视频_isVerticalComposing ：" + LocalBookChecker.isVerticalComposing());
                        LOG.E(CHAP_FOOTER_TAG, "激励视频_isBookEffectScrollMode ：" + isBookEffectModeScroll);
                    }
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        } catch (Throwable e) {
            // Any failure stops further blocks, but the method still returns what was collected.
            LOG.e(e);
        }

        // Never null; may be empty.
        return list;
    }

    @Override
    public JNIAdItem[] loadChapterFooterAdItem(int chapterIndex) {
        // Always null; the chapter-end banner comes through loadChapterFooter as a converted patch
        // item.
        return null;
    }

    @Override
    public synchronized int myRun() {
        // 书籍尚未打开时设置章节补丁加载回调
        if (layoutCore != null && !layoutCore.isBookOpened()) {
            layoutCore.setChapterPatchLoadCallback(this);
        }

        int ret = super.myRun();
        // Runs on every myRun but does real work at most once a week.
        clearChapDirPeriodically();
        // The cover path is filled only if it is unset and the expected cover file exists on disk.
        if (bookItem.mCoverPath == null) {
            String coverFile = PATH.getCoverPathName(bookItem.mFile);
            if (new File(coverFile).exists()) {
                bookItem.mCoverPath = coverFile;
            }
        }
        return ret;
    }

    /**
     * 保存章节广告数据
     */
    public void saveChapAdvMap() {
        if (isFineBookNotFromEbk()) return;
        if (chapAdvManager == null) return;
        chapAdvManager.saveChapAdvMap();
    }

    public void setFragment(BookBrowserFragment bookFragment) {
        this.bookBrowser = bookFragment;
    }

    /**
     * 提前拉取下一章的点亮数
     * 或 提前拉取章节广告信息
     */
    public void tryLoadNextChapFoot() {
        if (isFineBookNotFromEbk()) return;
        String bookId = String.valueOf(bookItem.mBookID);
        // Both prefetches below pass the one-based current chapter, and neither runs for a manager
        // that has not been created yet.
        if (TextUtils.isEmpty(bookId)) return;
        if (chapVoteManager != null) {
            chapVoteManager.check2LoadNextVoteCount(getCurrChapIndex() + 1);
        }
        if (chapAdvManager != null) {
            chapAdvManager.check2LoadNextChapAdv(getCurrChapIndex() + 1);
        }
    }

    public void updateChapterVoted(int index) {
        if (isFineBookNotFromEbk()) return;
        if (chapVoteManager == null) return;
        chapVoteManager.updateChapterVoted(index);
    }

    public void updateShowTimes(String adId) {
        if (isFineBookNotFromEbk()) return;
        if (chapAdvManager == null) return;
        // Any exception from the manager is swallowed, so recording a show count never fails the
        // caller.
        try {
            chapAdvManager.updateShowTimes(adId);
        } catch (Exception e) {
        }
    }
}
