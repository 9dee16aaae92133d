/*
 * Builds the list of extra blocks the native reader places after a chapter: a community gateway
 * block, a like item, a chapter ad, a gift item, and then either a reward-video button or a
 * text-link ad, each held as HTML bytes in a JNIChapterPatchItem. myRun registers this object as
 * the core's chapter patch callback, and the core then calls loadChapterFooter with a chapter
 * index. The vote, ad and gift managers are created lazily, one of each per instance, keyed by the
 * book id. The load and tryLoad methods ask them to fetch data ahead of time, and
 * loadChapterFooter reads what they hold. Books whose property sets isFineBookNotFromEbk skip the
 * loading and upkeep methods and the gift item.
 */
package com.torbedor.iReader.read.Book;

import android.text.TextUtils;

import booktools.BookUtil;
import chapadv.ChapAdvManager;
import chapgift.ChapGiftEvents;
import chapgift.ChapGiftManager;
import chapgift.ChapGiftStat;
import chapvote.ChapVoteManager;
import com.torbedor.component.health.DBUtils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchLoadCallback;
import com.torbedor.iReader.JNI.util.ScanTool;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.free.FreeModeManager;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import unnamed.StringUtil;
import com.torbedor.iReader.tools.HtmlTemplate;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Book_ChapFooter extends BookChapterBase implements JNIChapterPatchLoadCallback {

    public static final String TAG = "ad_Book_ChapFooter";
    /**
     * Once the chapter cache directory holds more files than this, fixChapPath empties it.
     */
    private static final int MAX_CHAP_COUNT = 15000;


    /**
     * Chapter for which the gift show was last reported, so repeated footer builds for the same
     * chapter report only once.
     */
    private int mLastEventChapterIndex = -1;
    private BookBrowserFragment mBookBrowserFragment;
    /** 记录上次显示激励视频html的章节index */
    public int lastShowRewardVideoChapIndex = Integer.MIN_VALUE;
    private ChapAdvManager mChapAdvManager;
    private ChapGiftManager mChapGiftManager;
    private ChapVoteManager mChapVoteManager;
    /**
     * Read once at construction. When true, the reward-video and text-link section runs only if
     * needShowAd() returns true.
     */
    private boolean mIsFirst = false;

    protected Book_ChapFooter(String bookKey) {
        super(bookKey);
        mIsFirst = Util.isFirstInstall();
    }

    public void setFragment(BookBrowserFragment bookBrowserFragment) {
        this.mBookBrowserFragment = bookBrowserFragment;
    }

    @Override
    public int getCurrChapIndex() {
        // Without a core there is no position, so chapter 0 is returned.
        if (mCore == null) {
            return 0;
        }
        int chapterIndex = super.getCurrChapIndex();
        // For book types 5 and 24, the base index is mapped through the core's catalog. A negative
        // mapped value is clamped to 0, so callers never get a negative index.
        if (mCore.getBookInfo() != null
                && (mCore.getBookInfo().mBookType == 5
                || mCore.getBookInfo().mBookType == 24)) {
            chapterIndex = mCore.getChapterCatalogIndex(chapterIndex);
            if (chapterIndex < 0) {
                chapterIndex = 0;
            }
        }

        return chapterIndex;
    }

    // 载入本章之后广告
    public void loadChapAdvsertise() {
        if (mProperty == null) {
            return;
        }

        if (mBookItem.mBookID == 0) {// 没有关联书籍时不显示
            return;
        }

        if (isSkipChapterFooter()) {
            return;
        }

        if (mChapAdvManager == null) {
            mChapAdvManager = new ChapAdvManager(mBookItem.mBookID + "");
        }
        // The ad is requested under getCurrChapIndex() + 1. loadChapterFooter reads the ad item
        // under currOldChap + 1, so both sides use the same offset for a chapter.
        mChapAdvManager.prepare();
        mChapAdvManager.setCore(mCore);
        // 下一章
        mChapAdvManager.requestChapAdv(getCurrChapIndex() + 1);
    }

    // 载入本章之后礼物
    public void loadChapGift(boolean isLazyTask, ChapGiftEvents.ChapGiftCallback callBack) {
        if (mProperty == null) {
            return;
        }

        if (mBookItem.mBookID == 0) {// 没有关联书籍时不显示
            return;
        }

        if (isSkipChapterFooter()) {
            return;
        }

        if (mChapGiftManager == null) {
            mChapGiftManager = new ChapGiftManager(mBookItem.mBookID + "");
        }
        // The lazy flag and callback are passed through unchanged; how they are used is up to the
        // gift manager.
        mChapGiftManager.loadChapGift(isLazyTask, callBack);
    }

    public void loadChapVote() {
        if (mProperty == null) {
            return;
        }

        if (mBookItem.mBookID == 0) {// 没有关联书籍时不显示
            return;
        }

        if (isSkipChapterFooter()) {
            return;
        }
        if (mChapVoteManager == null) {
            mChapVoteManager = new ChapVoteManager(mBookItem.mBookID + "");
        }
        // Uses the same +1 offset that loadChapterFooter uses when reading the like item.
        mChapVoteManager.loadChapVote(getCurrChapIndex() + 1);

    }

    @Override
    protected int myRun() {
        // Must come before super.myRun() so that footer requests made while the base class opens
        // the book reach this object.
        mCore.setChapterPatchLoadCallback(this);

        int result = super.myRun();

        // Runs on every open, but fixChapPath itself acts at most once per week.
        fixChapPath();
        // The cover path is filled only when missing and only if a cover file already exists on
        // disk at the derived path.
        if (mBookItem.mCoverPath == null) {
            String coverPath = PATH.getCoverPathName(mBookItem.mFile);
            File file = new File(coverPath);
            if (file.exists())
                mBookItem.mCoverPath = coverPath;
        }
        return result;
    }

    /**
     * 加载bbs结章入口
     */
    private JNIChapterPatchItem loadBBSGatewayChapterPatchItem() {
        // The gateway block is built only when this preference holds non-empty text. That text
        // becomes the template's content value.
        String text = SPHelper.getInstance().getString("circle_read_chap_end_text", null);
        if (!TextUtils.isEmpty(text)) {
            InputStream is = APP.getAppContext().getResources().openRawResource(R.raw.bbs_gateway);
            if (is != null) {
                try {
                    String temp = Util.readString(is);
                    if (!TextUtils.isEmpty(temp)) {
                        HashMap<String, String> bbsGatewayTemplateMap = new HashMap<String, String>();
                        bbsGatewayTemplateMap.put("href", (URL.URL_BOOK_BBS + mBookItem.mBookID + "&pk=client_com_end")
                                .replace("http://", "iReaderStore://"));
                        bbsGatewayTemplateMap.put("imgsrc", PATH.getCoverDir() + "bookfeed.png");
                        bbsGatewayTemplateMap.put("content", text);
                        byte[] buffer = HtmlTemplate.render(temp, bbsGatewayTemplateMap).getBytes("utf-8");
                        if (buffer == null) return null;
                        return new JNIChapterPatchItem("", "", buffer);
                    }
                } catch (Throwable e) {
                }
            }
        }
        // Returned when the text or template is empty or when reading or rendering threw; the
        // caller then adds no gateway item.
        return null;
    }

    @Override
    public List<JNIChapterPatchItem> loadChapterFooter(int currOldChap) {
        // Items appear in the order they are added: gateway, like, ad, gift, then a reward video
        // or a text link.
        List<JNIChapterPatchItem> chapterPatchList = new ArrayList<JNIChapterPatchItem>();
        try {
            // ChapFooterVariant instances never get the gateway block.
            if (!(this instanceof ChapFooterVariant)) {
                JNIChapterPatchItem chapterPatchItemBBS = loadBBSGatewayChapterPatchItem();
                if (chapterPatchItemBBS != null)
                    chapterPatchList.add(chapterPatchItemBBS);
            }

            // Like, ad and gift items need a non-zero book id in the property and horizontal
            // layout.
            if (mProperty != null && mProperty.getBookId() != 0 && !BookUtil.isVerticalComposing()) {// 有关联书籍时显示

                // 点赞
                if (mChapVoteManager == null) {
                    mChapVoteManager = new ChapVoteManager(mBookItem.mBookID + "");
                }
                // Like and ad items are read under currOldChap + 1, while the gift item below uses
                // currOldChap itself.
                JNIChapterPatchItem likeItem = mChapVoteManager.getChapterPatchItem(currOldChap + 1);
                if (likeItem != null) {
                    likeItem.forbidSelfPage = true;
                    chapterPatchList.add(likeItem);
                }

                // 章节广告
                if (mChapAdvManager == null) {
                    mChapAdvManager = new ChapAdvManager(mBookItem.mBookID + "");
                }
                JNIChapterPatchItem ADitem = mChapAdvManager.getChapterPatchItem(currOldChap + 1);
                if (ADitem != null) {
                    chapterPatchList.add(ADitem);
                }

                // 章尾礼物
                if (!isSkipChapterFooter()) {
                    if (mChapGiftManager == null) {
                        mChapGiftManager = new ChapGiftManager(mBookItem.mBookID + "");
                    }
                    JNIChapterPatchItem giftPatchItem = mChapGiftManager.getChapterPatchItem(currOldChap);
                    if (giftPatchItem != null) {
                        chapterPatchList.add(giftPatchItem);
                        // Example: two builds for chapter 4 report once, and a later build for
                        // chapter 5 reports again.
                        if (mLastEventChapterIndex != currOldChap) {
                            mLastEventChapterIndex = currOldChap;
                            ChapGiftStat.reportShow(mBookItem.mBookID, mBookItem.mName);
                        }
                    }
                }
            }

            // This inner catch keeps the items gathered above if the ad section fails. The outer
            // catch still returns whatever the list holds.
            try {
                // Runs for installs that are not first-time, or whenever needShowAd() is true, and
                // only after setFragment supplied a fragment.
                if ((!mIsFirst || needShowAd()) && mBookBrowserFragment != null) {
                    int bookId = 0;
                    if (mProperty != null) {
                        bookId = mProperty.getBookId();
                    }
                    int chapterCount = 0;
                    if (mBookBrowserFragment.mBook != null) {
                        chapterCount = mBookBrowserFragment.mBook.getChapterCount();
                    }

                    //插入激励视频广告
                    JNIChapterPatchItem rewardVideoItem = null;
                    boolean isBookEffectScrollMode = false;
                    // Effect mode 3 marks scroll mode, which blocks both the reward video and the
                    // text link.
                    if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3) {
                        isBookEffectScrollMode = true;
                    }

                    // In free mode without a need to show ads, no reward video is built and only
                    // diagnostics are logged.
                    if (!needShowAd() && FreeModeManager.getInstance().isCurrentFreeMode()) {
                        LOG.E(TAG, "获取章尾激励视频html失败");
                        LOG.E(TAG, "章尾激励视频_isCurrentFreeMode : " + FreeModeManager.getInstance().isCurrentFreeMode());
                        LOG.E(TAG, "章尾激励视频_mProperty is null : " + (mProperty == null));
                        LOG.E(TAG, "章尾激励视频_mProperty.getBookId : " + bookId);

                    } else if (!DBUtils.isHealthyMode() && !BookUtil.isVerticalComposing() && !isBookEffectScrollMode && !mBookBrowserFragment.mReadView.mIsAutoScrolling) {
                        String bookName = "";
                        if (mProperty != null) {
                            bookName = mProperty.getBookName();
                        }
                        int bgColor = mBookBrowserFragment.mRenderer.getRenderConfig().getBgColor();
                        int fontColor = mBookBrowserFragment.mRenderer.getRenderConfig().getFontColor();
                        String chapterNumName = mBookBrowserFragment.getChapterNumName();
                        // isRead is true only when no book id is known, i.e. bookId stayed 0.
                        boolean isRead = bookId == 0;
                        // If no proxy is available, no reward item is added and the text-link path
                        // below is tried instead.
                        BAdProxy bAdProxy = ProxyFactory.createProxy(BAdProxy.class);
                        if (bAdProxy != null) {
                            String html = bAdProxy.getRewardViewButtonHtml(bookId, bookName, currOldChap, chapterNumName, isRead, isFineBook(), chapterCount, bgColor, fontColor);
                            if (!StringUtil.isEmpty(html)) {
                                rewardVideoItem = new JNIChapterPatchItem("", "", html.getBytes("utf-8"));
                            } else {
                                LOG.E(TAG, "激励视频_html is null");
                            }
                        } else {
                            LOG.E(TAG, "激励视频_proxy is null");
                        }
                    } else {
                        LOG.E(TAG, "激励视频_isVerticalComposing ：" + BookUtil.isVerticalComposing());
                        LOG.E(TAG, "激励视频_isBookEffectScrollMode ：" + isBookEffectScrollMode);
                    }

                    if (rewardVideoItem != null) {
                        // Remembering the chapter stops a later build for the same chapter from
                        // adding a text link. Example: a reward shown at chapter 7 leaves
                        // lastShowRewardVideoChapIndex at 7, so a rebuild of chapter 7 without a
                        // reward item still adds no text link.
                        lastShowRewardVideoChapIndex = currOldChap;
                        chapterPatchList.add(rewardVideoItem);
                    }

                    //插入文字链
                    if (rewardVideoItem == null && lastShowRewardVideoChapIndex != currOldChap && !isFineBook() && !BookUtil.isVerticalComposing() && !isBookEffectScrollMode
                            && !mBookBrowserFragment.mReadView.mIsAutoScrolling) {
                        String html = null;
                        IAdView iAdView = mBookBrowserFragment.getAdView();
                        // AdUtil decides from the fragment's interval and show count. The fragment
                        // is told onAdFooterShow when HTML is produced and onAdFooterHide when the
                        // check fails.
                        if (iAdView != null && AdUtil.isShowAdFooter(iAdView, currOldChap, mBookBrowserFragment.getAdFooterInterval(), mBookBrowserFragment.getAdFooterShowCount())) {
                            html = AdUtil.getAdFooterHtml(iAdView, currOldChap);
                            if (!TextUtils.isEmpty(html)) {
                                mBookBrowserFragment.onAdFooterShow(currOldChap);
                                LOG.E(TAG, "文字链_html is not null ");
                                JNIChapterPatchItem bbsGatewayItem = new JNIChapterPatchItem("", "", html.getBytes("utf-8"));
                                chapterPatchList.add(bbsGatewayItem);
                            } else {
                                LOG.E(TAG, "文字链_html is null ");
                            }
                        } else {
                            mBookBrowserFragment.onAdFooterHide();
                            LOG.E(TAG, "文字链_adView ==null : " + (iAdView == null));
                            // isShowAdFooter is called again here only to log its result.
                            LOG.E(TAG, "文字链_isShowAdFooter : " + AdUtil.isShowAdFooter(iAdView, currOldChap, mBookBrowserFragment.getAdFooterInterval(), mBookBrowserFragment.getAdFooterShowCount()));
                        }
                    } else {
                        LOG.E(TAG, "文字链_rewardVideoItem ==null : " + (rewardVideoItem == null));
                        LOG.E(TAG, "文字链_lastShowRewardVideoChapIndex != chapterIndex : " + (lastShowRewardVideoChapIndex != currOldChap));
                        LOG.E(TAG, "文字链_lisFineBook : " + isFineBook());
                        LOG.E(TAG, "文字链_BookUtil.isVerticalComposing() : " + BookUtil.isVerticalComposing());
                        LOG.E(TAG, "文字链_isBookEffectScrollMode : " + isBookEffectScrollMode);
                    }
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        // Never null; it may be empty when nothing applies or the first step failed.
        return chapterPatchList;
    }

    private void fixChapPath() {
        long lastTime = SPHelper.getInstance().getLong("chap_dir_checked_time", 0L);// 返回上次清理时间
        long tempTime = System.currentTimeMillis();// 当前时间
        // 604800000 ms is 7 × 24 × 3600 × 1000, one week. With lastTime at its default 0, the
        // first run always passes.
        if (tempTime - lastTime > 604800000L) {// 时间相隔一星期时清理
            // The timestamp is saved before counting, so the directory is scanned at most once a
            // week however the check ends.
            SPHelper.getInstance().setLong("chap_dir_checked_time", tempTime);
            // The whole chapter directory is cleared only when it holds more than 15000 files;
            // exactly 15000 is kept.
            if (ScanTool.getFileCountInDir(PATH.getChapDir()) > MAX_CHAP_COUNT) {
                ScanTool.delFilesInDir(PATH.getChapDir());
            }
        }
    }

    public void checkToClearChapAdvDir() {
        // Each upkeep method below does nothing for skipped books or before its manager exists.
        if (isSkipChapterFooter()) return;

        if (mChapAdvManager == null) {
            return;
        }
        mChapAdvManager.clearChapAdvDir();
    }

    public void saveChapAdvMap() {
        if (isSkipChapterFooter()) return;

        if (mChapAdvManager == null) {
            return;
        }
        mChapAdvManager.saveChapAdvMap();
    }

    public void updateChapterVoted(int currOldChap) {
        if (isSkipChapterFooter()) return;

        if (mChapVoteManager == null) {
            return;
        }
        mChapVoteManager.updateChapterVoted(currOldChap);
    }

    public void tryLoadNextChapFoot() {
        if (isSkipChapterFooter()) return;

        if (TextUtils.isEmpty(mBookItem.mBookID + "")) {
            return;
        }
        if (mChapVoteManager != null) {
            // Only managers already created by an earlier load are refreshed; none are created
            // here.
            mChapVoteManager.preloadChapVote(getCurrChapIndex() + 1);
        }
        if (mChapAdvManager != null) {
            mChapAdvManager.requestChapAdv(getCurrChapIndex() + 1);
        }
    }

    public void updateShowTimes(String imageUrl) {
        if (isSkipChapterFooter()) return;

        if (mChapAdvManager == null) {
            return;
        }
        // Any exception from the ad manager is swallowed, so updating show counts never interrupts
        // the caller.
        try {
            mChapAdvManager.updateShowTimes(imageUrl);
        } catch (Exception e) {
        }
    }

    private boolean isSkipChapterFooter() {
        // With no property loaded nothing is skipped; only an explicit isFineBookNotFromEbk flag
        // skips.
        return (mProperty != null && mProperty.isFineBookNotFromEbk);
    }

    public boolean isGiftSwitchOn() {
        // False until a gift load or footer build has created the gift manager.
        return mChapGiftManager != null && mChapGiftManager.isGiftSwitchOn();
    }

    private boolean needShowAd() {
        return FreeModeManager.getInstance().needShowAd();
    }

    public boolean isShowLike() {
        if (mChapVoteManager != null) {
            // False when no vote manager has been created yet.
            return mChapVoteManager.isShowLike();
        }
        return false;
    }

    public int getLikeBitmapHeight() {
        // Height is 0 when no vote manager exists, so callers can reserve no space.
        if (mChapVoteManager != null) {
            return mChapVoteManager.getLikeBitmapHeight();
        }
        return 0;
    }
}
