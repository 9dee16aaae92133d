package com.torbedor.iReader.read.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.SerialEpubChapterItem;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.readAward.ReadAwardView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadCustomDistance;
import com.torbedor.iReader.ui.window.WindowReadFont;
import com.torbedor.iReader.ui.window.WindowReadHighlight;
import com.torbedor.iReader.voice.entity.Relation;

import java.io.File;
import java.util.List;
import org.json.JSONObject;

import unnamed.AdViewListener;
import unnamed.AudioPlayerController;
import unnamed.BaseBook;
import unnamed.BasicServiceManager;
import unnamed.BitmapUtil;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookImagePopup;
import unnamed.DictPlugin;
import unnamed.GuideConfig;
import unnamed.GuideManager;
import unnamed.IdeaDialog;
import unnamed.MagazinePanel;
import unnamed.PenStylusListener;
import unnamed.ReadDuration;
import unnamed.ReadLayoutConfig;
import unnamed.ReadTimeRecorder;
import unnamed.ReaderLinkHandler;
import unnamed.ReadingStyle;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.StyleSummary;
import unnamed.VideoPlayerView;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public static boolean contentChanged;
    public static final String DICT_DIR = "dict";
    public static final String DICT_FILE_NAME = "dict.utf8.xdb";
    public View rootView;
    public MagazinePanel magazinePanel;
    public VideoPlayerView videoPlayer;
    public boolean feeSuccess;
    public IAdView adView;
    public ReaderLinkHandler adHolder;
    public ReadTimeRecorder timeRecorder;
    public ReadDuration readDuration;
    public BookImagePopup bottomWindowControl;
    public boolean htmlFeeOrdered;
    public boolean isAutoScrolling;
    public String pendingText;
    public boolean isAdAdded;
    public AudioPlayerController audioPlayer;
    public IdeaDialog ideaDialog;
    public int pendingChapterId;
    public ViewHighLight highLightView;
    public Relation relation;
    public int lastChapterIndex;
    public AlertDialogController addShelfDialog;
    public CommonWindow commonWindow;
    public FrameLayout rootFrame;
    public boolean isAnimating;
    public Paint highlightPaint;
    public List<StrokePath> strokePaths;
    public AbsWindow currentWindow;
    public boolean hasLoaded;
    public DictPlugin dictPlugin;
    public int lastPageCount;
    public BaseBook bookProvider;
    public Rect visibleRect;
    public BookHighLight bookHighLight;
    public GuideManager guideManager;
    public Activity_BookBrowser_TXT activity;
    public View customTtsButton;
    public ReadAwardView readAwardView;
    public boolean isAwardShown;
    public AbsWindow subWindow;
    public String bookId2;
    public Configuration lastConfiguration;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public int surfaceWidth = -1;
    public MotionEvent lastMotionEvent = null;
    public MotionEvent lastTouchEvent = null;
    public String mSearchQuery = null;
    public Bitmap coverBitmap = null;

    private void showCustomDistanceWindow(StyleSummary summary) {
        if (GuideConfig.needShowGuide("guideOld19")) {
            Message message = Message.obtain();
            message.what = 910034;
            APP.sendMessage(message);
        }
        // The new window becomes currentWindow and is cleared again when it closes.
        WindowReadCustomDistance distanceWindow = new WindowReadCustomDistance(getActivity().getApplicationContext());
        currentWindow = distanceWindow;
        distanceWindow.isImmersive = isImmersiveMode();
        distanceWindow.setCustomSummary(summary);
        distanceWindow.setListenerSeek(new ListenerSeek() {
            @Override
            public void adjust(View view, int progress, int total) {
                // Every adjustment first switches style and layout to the custom summary, then
                // writes the one changed value, then refreshes the fee page; nothing is applied
                // when there is no custom summary.
                StyleSummary customSummary = distanceWindow.getCustomSummary();
                if (customSummary != null) {
                    BookBrowserFragment.this.configChanger.styleTo(customSummary.name);
                    BookBrowserFragment.this.configChanger.layoutTo(customSummary.name, 0, BookBrowserFragment.this.isFineBook());
                }
                if (distanceWindow.mDuanLine_SeekBar == view) {
                    // Spacing progress is in tenths, so progress 13 sets a section space of 1.3;
                    // the inverse of the scaling applied when the window opens.
                    BookBrowserFragment.this.configChanger.sectSpaceTo(progress / 10.0F);
                } else if (distanceWindow.mLineLine_SeekBar == view) {
                    BookBrowserFragment.this.configChanger.lineSpaceTo(progress / 10.0F);
                } else if (distanceWindow.mUDLine_SeekBar == view) {
                    // Top/bottom progress is in hundredths of an inch, so progress 25 becomes 0.25
                    // in before conversion to pixels.
                    int inToPixel = Util.inToPixel(BookBrowserFragment.this.getActivity().getApplicationContext(),
                            progress / 100.0F);
                    BookBrowserFragment.this.configChanger.paddingTBTo(inToPixel, BookBrowserFragment.this.isFineBook());
                } else if (distanceWindow.mLRLine_SeekBar == view) {
                    int inToPixel = Util.inToPixel(BookBrowserFragment.this.getActivity().getApplicationContext(),
                            progress / 100.0F);
                    BookBrowserFragment.this.configChanger.paddingLRTo(inToPixel, BookBrowserFragment.this.isFineBook());
                }
                // The font window is updated only when it is open and is a WindowReadFont, so its
                // selected style follows the custom one.
                AbsWindow window = BookBrowserFragment.controlForSeek(BookBrowserFragment.this).getWindow(900000001);
                if (window instanceof WindowReadFont) {
                    ((WindowReadFont) window).changeStyleSelected(customSummary);
                }
                BEvent.event("bkmu0605");
                BookBrowserFragment.this.refreshFeeHtml(-2);
            }

            @Override
            public void onSeek(View view, int progress, int total) {
            }
        });
        distanceWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onClosed(int status) {
                // Closing hides the navigation bar again and drops the currentWindow reference.
                SystemBarUtil.closeNavigationBar(BookBrowserFragment.this.getActivity());
                BookBrowserFragment.setCurrentWindow(BookBrowserFragment.this, null);
            }

            @Override
            public void onOpened(int status) {
            }
        });
        distanceWindow.setOnResetListener(new Runnable() {
            @Override
            public void run() {
                StyleSummary customSummary = distanceWindow.getCustomSummary();
                if (customSummary != null) {
                    BookBrowserFragment.this.configChanger.styleTo(customSummary.name);
                    // Reset takes the layout paired with the custom style from the font window,
                    // instead of reusing the style name as adjust does, and expects that window to
                    // be a WindowReadFont.
                    StyleSummary style2Layout = ((WindowReadFont) BookBrowserFragment.controlForReset(BookBrowserFragment.this)
                            .getWindow(900000001)).getStyle2Layout(customSummary.name);
                    BookBrowserFragment.this.configChanger.layoutTo(style2Layout.name, 0, BookBrowserFragment.this.isFineBook());
                    BookBrowserFragment.updatePageState(BookBrowserFragment.this);
                }
                EventMapData data = new EventMapData();
                data.page_type = "reading";
                data.page_name = "\u4e66\u7c4d\u9605\u8bfb\u9875";
                data.page_key = BookBrowserFragment.this.getBookId();
                data.cli_res_type = "recovery";
                data.block_type = "distance";
                data.block_name = "\u81ea\u5b9a\u4e49\u95f4\u8ddd";
                Util.clickEvent(data);
            }
        });
        mControl.show(900000002, distanceWindow);
        ReadingStyle style = ReadingStyle.load(ConfigMgr.getInstance().getReadConfig().mUseStyle);
        ReadLayoutConfig layout = ReadLayoutConfig.load(ConfigMgr.getInstance().getReadConfig().mUseLayout, 0);
        // Seek bars work in integers, so stored values are scaled up: padding in inches by 100 and
        // spacing by 10, rounded to nearest. A paddingTB of 0.25 shows as 25, a lineSpace of 1.3
        // as 13.
        int paddingTB = (int) Math.rint(layout.paddingTB * 100.0F);
        int paddingLR = (int) Math.rint(layout.paddingLR * 100.0F);
        int lineSpace = (int) Math.rint(style.lineSpace * 10.0F);
        int sectSpace = (int) Math.rint(style.sectSpace * 10.0F);
        // Each range runs from 0 to its maximum with step 1, in the same scaled units as the
        // current value passed last.
        distanceWindow.setLRDistance((int) (ReadLayoutConfig.MAX_PADDING_LR * 100.0F), 0, 1, paddingLR);
        distanceWindow.setUDDistance((int) (ReadLayoutConfig.MAX_PADDING_TB * 100.0F), 0, 1, paddingTB);
        distanceWindow.setLineDistance((int) (ReadingStyle.MAX_LINE_SPACE * 10.0F), 0, 1, lineSpace);
        distanceWindow.setDuanDistance((int) (ReadingStyle.MAX_SECT_SPACE * 10.0F), 0, 1, sectSpace);
        // Marked as initialised only after all four ranges and starting values are set.
        distanceWindow.setInited(true);
    }

    /**
     * These static accessors expose private state to code outside the fragment; several return the
     * same mControl.
     */
    public static WindowControl getControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static void dispatchChapterDownloadFinish(BookBrowserFragment fragment, int chapterIndex, int pageIndex, boolean finished) {
        fragment.notifyChapterDownloadFinish(chapterIndex, pageIndex, finished);
    }

    /**
     * Returns the value just assigned so the call can be used inline.
     */
    public static AbsWindow setSubWindow(BookBrowserFragment fragment, AbsWindow window) {
        fragment.subWindow = window;
        return window;
    }

    public static DictPlugin getDictPlugin(BookBrowserFragment fragment) {
        return fragment.dictPlugin;
    }

    public static void doExitReader(BookBrowserFragment fragment) {
        fragment.exitReader();
    }

    public static void runShowRefreshDelayed(BookBrowserFragment fragment) {
        fragment.showRefreshDelayed();
    }

    public static String getBookId2(BookBrowserFragment fragment) {
        return fragment.bookId2;
    }

    /**
     * Returns false and leaves the catalog untouched when there is no layout core, the book is not
     * EPUB, or the chapter list is null or empty.
     */
    private boolean buildCatalog() {
        if (layoutCore == null)
            return false;

        if (!isEpubBook()) {
            return false;
        } else {
            int len;
            int i;
            List chaps = bookProvider.getChapterList(false);
            if (chaps != null) {
                len = chaps.size();
                if (len <= 0) {
                    return false;
                } else {
                    // The old catalog is cleared before the start marker so chapters are never
                    // added twice across rebuilds.
                    layoutCore.clearCatalogList();
                    layoutCore.addCatalogStart(bookProvider.getChapterVs(),bookProvider.getChapterPvs());
                    for (i = 0; i < len; i++) {
                        ChapterItem chap = (ChapterItem) chaps.get(i);
                        // Only SerialEpubChapterItem entries reach the catalog; other or null
                        // items are skipped without ending the build.
                        if (chap != null && (chap instanceof SerialEpubChapterItem)) {
                            SerialEpubChapterItem chap2 = (SerialEpubChapterItem) chap;
                            layoutCore.addCatalogItem(chap2.mName, chap2.mWordCount, chap2
                                    .getChapIndex(),chap2.getEditVersion(),chap2.isDeleted());

                            // A null file list becomes "", which split turns into one empty entry
                            // rather than throwing.
                            if (chap2.mChapFiles == null) {
                                chap2.mChapFiles = "";
                            }

                            // Empty word or size strings are passed as null instead of an empty
                            // array.
                            layoutCore.addCatalogData(chap2.getChapIndex(), chap2.mLevel,chap2.mChapFiles.split(";"),
                                    TextUtils.isEmpty(chap2.mChapWords) ? null : parseIntArray(chap2.mChapWords.split(";")),
                                    TextUtils.isEmpty(chap2.mChapSizes) ? null : parseIntArray(chap2.mChapSizes.split(";")));
                        }
                    }

                    layoutCore.addCatalogOver();
                    // isAnimating is set only when the catalog was fully rebuilt.
                    isAnimating = true;
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Builds a diagnostic line for a rename; file names appear only in the "before" text, the
     * "after" text reports just the flags.
     */
    private String describeRename(String oldName, String newName, boolean before) {
        StringBuilder desc = new StringBuilder();
        desc.append(before?"Rename Before, ":"Rename After, ");

        File oldFile = new File(oldName);
        desc.append("fileZero=");
        if (before)
            desc.append(oldName);
        desc.append(", isHidden=");desc.append(oldFile.isHidden());
        desc.append(", exists=");desc.append(oldFile.exists());
        desc.append(", canRead=");desc.append(oldFile.canRead());
        desc.append(", canWrite=");desc.append(oldFile.canWrite());

        File newFile = new File(newName);
        // A full-width semicolon separates the old-file part from the new-file part.
        desc.append(" ； fileNew=");
        if (before)
            desc.append(newName);
        desc.append(", isHidden=");desc.append(newFile.isHidden());
        desc.append(", exists=");desc.append(newFile.exists());
        desc.append(", canRead=");desc.append(newFile.canRead());
        desc.append(", canWrite=");desc.append(newFile.canWrite());

        return desc.toString();
    }

    private void ensureTimeRecorder() {
        // Created once, only after the layout core exists; bookProvider must already be set. The
        // page range covers the current page's min and max percent in the chapter.
        if (timeRecorder == null && layoutCore != null) {
            int realChapter = bookProvider.getRealChapIndexNoFix0(layoutCore.getChapIndexCur());
            timeRecorder = new ReadTimeRecorder(9999,getBookID(), realChapter, 0, layoutCore.getPageMinPercentInChapter(), layoutCore.getPageMaxPercentInChapter());
        }
    }

    private final void setVisibleRect(int left, int top, int right, int bottom) {
        // One Rect is reused across calls; only its edges are overwritten.
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        visibleRect.left = left;
        visibleRect.top = top;
        visibleRect.right = right;
        visibleRect.bottom = bottom;
    }

    private void handleBasicServiceClick() {
        // With basic service on, TTS or the read-type dialog starts only after the user confirms
        // and the close broadcast is sent; cancelling does nothing.
        if (BasicServiceManager.isBasicServiceOn()) {
            BasicServiceManager.showDialog(getActivity(), () -> {
                Intent intent = new Intent("close_basic_service_mode");
                LocalBroadcastManager.getInstance(IreaderApplication.getInstance()).sendBroadcast(intent);
                if (shouldShowRelationGuide()) {
                    showReadTypeDialog();
                } else {
                    startTts();
                }
            }, () -> {
            });
        } else if (shouldShowRelationGuide()) {
            showReadTypeDialog();
        } else {
            startTts();
        }
    }

    private void setHighlightDictText(WindowReadHighlight item, String text) {
        // Word segmentation is checked on the text as given, before lowercasing.
        boolean claud = layoutCore.isStringParticiple(text);
        // The highlight item is left unchanged when neither search nor a dictionary is available.
        if (isSearchEnabled() || isDictInstalled()) {
            // Any failure while lowercasing keeps the original text.
            try {
                text = text.toLowerCase();
            } catch (Throwable e) {
            }

            boolean enable = SPHelperTemp.getInstance().getBoolean("dictionarySwitch", true);

            if (enable) {
                boolean match = false;
                if (dictPlugin != null && (dictPlugin.getPluginMeta() != null)) {
                    double pluginVer = dictPlugin.getPluginMeta().getVersion();
                    if (pluginVer < 4.0) {
                        match = false;
                    } else if (pluginVer == 4.0) {
                        match = true;
                    } else {
                        match = true;
                    }
                }
            }

            // A null engine is passed when no dictionary plugin is loaded.
            item.setDictText(text, dictPlugin != null ? dictPlugin.getDictEngine() : null, claud, false);
        }
    }

    public static WindowControl controlOf(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static String setPendingText(BookBrowserFragment fragment, String text) {
        fragment.pendingText = text;
        return text;
    }

    public static List setStrokePaths(BookBrowserFragment fragment, List paths) {
        fragment.strokePaths = paths;
        return paths;
    }

    public static WindowControl windowControlOf(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static FragmentPresenter getPresenter(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    public static View rootViewOf(BookBrowserFragment fragment) {
        return fragment.rootView;
    }

    public static ReadTimeRecorder timeRecorderOf(BookBrowserFragment fragment) {
        return fragment.timeRecorder;
    }

    private void loadAvatar(ImageView avatarView, String url) {
        // The default avatar shows first and stays if loading fails or the account has no avatar.
        avatarView.setImageResource(com.huawei.hwireader.R.drawable.idea_default_avatar);
        String usrHeadPicPath = PATH.getUsrHeadPicPath(url);
        // The view is tagged with the expected cache path so a late response for a different path
        // is ignored.
        avatarView.setTag(com.huawei.hwireader.R.id.bitmap_str_key, usrHeadPicPath);
        if (!StringUtil.isEmptyNull(Account.getInstance().getUserAvatar())) {
            VolleyLoader.getInstance().get(url, usrHeadPicPath, new ImageListener() {
                @Override
                public void onResponse(ImageContainer container, boolean immediate) {
                    // A recycled bitmap is never set, and neither is one whose cache key no longer
                    // matches the view's tag.
                    if (!BitmapUtil.isRecycle(container.mBitmap)
                            && container.mCacheKey.equals(avatarView.getTag(com.huawei.hwireader.R.id.bitmap_str_key))) {
                        avatarView.setImageBitmap(container.mBitmap);
                    }
                }

                @Override
                public void onErrorResponse(ErrorVolley error) {
                }
            });
        }
    }

    @TargetApi(11)
    private float getViewTranslation(View view, boolean horizontal) {
        return horizontal ? view.getTranslationX() : view.getTranslationY();
    }

    /**
     * 广告视图 刷新
     */
    private void refreshAdView() {
        // Healthy mode always removes the ad view, whatever the ad state.
        if (DBUtils.isHealthyMode()) {
            BookSHUtil.removeView((View) adView);
        } else if (adView != null && AdUtil.isLoadAdTransparentView(adView, getBookId(), getBookName(), isTokenExpireTime(), mPresenter.isPublishBook())) {
            AdUtil.loadAd(adView, getBookId(), getBookName(), null);
        } else {
            BookSHUtil.removeView((View) adView);
        }
    }

    private final void playAudio(final JNIMessageStrs msgObj, final Rect rect) {
        // A new controller is made on every call; dismissing its view clears the field.
        audioPlayer = new AudioPlayerController(getActivity(),rootFrame,bookProvider);
        audioPlayer.setonAudioViewStateChangeListener(new AudioPlayerController.AudioViewListener() {

            @Override
            public void onAudioViewShow() {
            }

            @Override
            public void onAudioViewDismiss() {
                BookBrowserFragment.setAudioPlayer(BookBrowserFragment.this, null);
            }
        });
        audioPlayer.playAudioAsync(msgObj.str1);
    }

    private boolean isLandscape() {
        // False until a configuration has been recorded.
        return lastConfiguration != null && lastConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void showGuide(String pageName){
        // The guide manager is created lazily, only when the guide still needs to be shown.
        if (!GuideConfig.needShowGuide("guideOld19", 1001))
            return;

        if (guideManager == null)
            guideManager = new GuideManager();
        guideManager.postShow(getActivity(),rootFrame,"guideOld19");
    }

    public static boolean isFeeSuccess(BookBrowserFragment fragment) {
        return fragment.feeSuccess;
    }

    public static WindowControl obtainControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static WindowControl fetchControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static VideoPlayerView getVideoPlayer(BookBrowserFragment fragment) {
        return fragment.videoPlayer;
    }

    public static FragmentPresenter presenterOf(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    public static void callApplyBackground(BookBrowserFragment fragment, View view) {
        fragment.applyBackground(view);
    }

    public static ReaderLinkHandler getAdHolder(BookBrowserFragment fragment) {
        return fragment.adHolder;
    }

    private void trackEnterReadPage() {
        if (!SensorsTracker.enabled) {
            return;
        }
        // Does nothing when tracking is off or there is no layout core; the catalog is marked
        // updated before the event is built.
        core core = layoutCore;
        if (core == null) {
            return;
        }
        core.setCatalogUpdated();
        if (bookProvider != null && bookProvider.getBookItem() != null) {
            try {
                JSONObject baseJsonObject = getBaseJsonObject();
                // is_first is 1 only when mBookID is 0 and the current real chapter index is 0.
                if (bookProvider.getBookItem().mBookID == 0 && bookProvider.getRealChapIndex(getChapterIndex2()) == 0) {
                    baseJsonObject.put("is_first", 1);
                } else {
                    baseJsonObject.put("is_first", 0);
                }
                baseJsonObject.put("book_id", bookId2);
                baseJsonObject.put("block", "none");
                baseJsonObject.put("position", "none");
                SensorsTracker.trackEvent(this, "enter_Read_Page", baseJsonObject);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    /**
     * Returns the first index whose entry equals str; a miss or a null argument also gives 0, so
     * it cannot be told apart from a match at index 0.
     */
    private int indexOfString(String str, String[] strs) {
        int index = 0;
        if (str != null && strs != null) {
            int len = strs.length;
            for (int i = 0; i < len; i++) {
                if (strs[i].equals(str)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void initHighlightPaint() {
        // Built once and reused; later calls keep the existing paint.
        if (highlightPaint == null) {
            highlightPaint = new Paint();
            highlightPaint.setColor(Color.parseColor("#000000"));
            highlightPaint.setAntiAlias(true);
        }
    }

    private final void keepScreenOn() {
        // A pending screen-off runnable is cancelled so the screen is not turned off right after
        // being forced on.
        setRenderFlag(true);
        activity.mForceScreenOn = true;
        if(getHandler() != null) {
            getHandler().removeCallbacks(activity.mOffScreenRunnable);
        }
        activity.setScreenOn();
    }

    private void readSearchQuery(Intent intent) {
        // mSearchQuery is left unchanged when there is no intent or no extras, and set to null
        // when the extras lack "searchQuery".
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        mSearchQuery = bundle.getString("searchQuery", null);
    }
}
