package com.torbedor.iReader.read.ui;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import unnamed.NoteRecord;
import unnamed.AdViewListener;
import unnamed.TmpBookPreferences;
import unnamed.PlayStateListener;
import unnamed.CloudBookHelper;
import unnamed.ReadingPendantManager;
import unnamed.BookBrowserFeePresenter;
import unnamed.TtsManager;
import unnamed.ReadDuration;
import unnamed.PenStylusListener;
import unnamed.BookController;
import unnamed.AdChargeManager;
import unnamed.ChapterFooterBase;
import unnamed.VideoPlayerView;
import unnamed.GiftResponse;
import unnamed.ReadTimeRecorder;
import unnamed.NoteManager;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public TtsManager ttsController;
    public boolean isAdShowing;
    public int chapterVersion;
    public FrameLayout contentFrame;
    public IAdView adView;
    public boolean pageIndicatorVisible;
    public View.OnKeyListener keyListener;
    public String bookPath;
    public IAdView adBottomParagraphView;
    public ReadDuration adReadDuration;
    public boolean newPageIndicatorVisible;
    public JNIDividePageCallback dividePageCallback;
    public int adPosition;
    public IAdView adTopParagraphView;
    public ReadDuration chapterReadDuration;
    public boolean audioGuideShown;
    public String chapterKey;
    public GestureDetector gestureDetector;
    public ReadTimeRecorder bookFeeInfo;
    public VideoPlayerView videoPlayer;
    public NoteManager ideaManager;
    public boolean isAdShown;
    public boolean isAdAdded;
    public FrameLayout rootFrame;
    public LayoutInflater layoutInflater;
    public String bookDetailData;
    public BookController bookProvider;
    public long lastPageTimeMillis;
    public BookHighLight bookHighLight;
    public long highlightId;
    public Activity_BookBrowser_TXT activity;
    public long lastBookTime;
    public ReadingPendantManager adController;
    public String bookId2;
    public boolean isVerticalLayout;
    public boolean isAdShowing2;
    public int chapterIndex;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public HighLighter highLighter2;
    public boolean bookMarked;
    /**
     * -1 until the surface size is known.
     */
    public int surfaceWidth = -1;
    public int surfaceHeight = -1;
    public boolean pendingBookMark = false;
    public boolean isCoverEnabled = true;
    public boolean isFlipMode = false;
    public boolean isPageFlipEnabled = true;
    public boolean pendingAudioCatalog = false;
    public int pageCount = 0;
    public int pageChangeStep = 1;
    public int currentPageIndex = 1;
    public int defaultOffset = -10;
    public HashMap<Integer, Boolean> adStatusMap = new HashMap<>();
    public final BroadcastReceiver orderDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "order_download" action triggers handling. A null intent or action is
            // ignored.
            if (intent != null && intent.getAction() != null && "order_download".equals(intent.getAction())) {
                BookBrowserFragment.onOrderDownload(BookBrowserFragment.this);
            }
        }
    };
    /**
     * Insertion order is kept and duplicate keys are stored once.
     */
    public Set<String> recordedKeys = new LinkedHashSet<>();

    private Bundle buildPrefaceBundle() {
        // Returns null until a book is open in the core and the activity is still alive, so
        // callers must handle a missing bundle.
        if (bookDetailData == null || layoutCore == null || !layoutCore.isBookOpened()
                || getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        Bundle bundle = new Bundle();
        boolean isPageFlipEnabled = this.isPageFlipEnabled;
        bundle.putBoolean("is_show_detail_read_preface", isPageFlipEnabled);
        bundle.putString("book_detail_data", bookDetailData);
        bundle.putBoolean("isPreface", true);
        int bookEffectMode = ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
        int mScreenDirection = ConfigMgr.getInstance().getReadConfig().mScreenDirection;
        bundle.putBoolean("is_auto_scrolling",
                layoutCore.mIsAutoScrolling);
        bundle.putInt("book_effect_mode", bookEffectMode);
        bundle.putInt("screen_duration", mScreenDirection);
        bundle.putBoolean("is_playing_tts",
                ttsController != null ? ttsController.isTTSStatus() : false);
        bundle.putBoolean("is_vlayout", isVertical());
        return bundle;
    }

    private void showFooterLoading(ListView mList, View footLoadingView) {
        // The loading state is shown only when the list has exactly one footer. If the image has
        // no AnimationDrawable, the footer is removed instead of animating.
        if (mList.getFooterViewsCount() != 1) {
            return;
        }
        footLoadingView.findViewById(com.huawei.hwireader.R.id.root_view).setVisibility(View.VISIBLE);
        TextView mIdeaFootErrTxt = (TextView) footLoadingView.findViewById(com.huawei.hwireader.R.id.idea_list_view_foot_fail_txt);
        mIdeaFootErrTxt.setVisibility(View.INVISIBLE);
        ImageView mIdeaFootLoadingImg = (ImageView) footLoadingView.findViewById(com.huawei.hwireader.R.id.idea_list_view_foot_loading_img);
        mIdeaFootLoadingImg.setVisibility(View.VISIBLE);
        Drawable drawable = mIdeaFootLoadingImg.getDrawable();
        if (drawable == null || !(drawable instanceof AnimationDrawable)) {
            mList.removeFooterView(footLoadingView);
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
    }

    private boolean shouldShowRelationGuide() {
        // The relation guide shows only while its per-book counter is below 3. A missing key
        // counts as 0, so it shows at most for counts 0, 1 and 2.
        return isAdShowing2 && TmpBookPreferences.getInstance().getInt("bookRelation" + bookId2, 0) < 3;
    }

    private final void playVideo(JNIMessageStrs strs, Rect rect) {
        // Any running player is stopped first, so at most one video view is on screen.
        stopVideo();
        (videoPlayer = new VideoPlayerView(getActivity(), bookProvider, rootFrame, rect)).setVideoPlayListener(new PlayStateListener() {
            @Override
            public void onPlayExit() {
                // On exit the player reference is cleared, and the pendant view hidden in
                // playVideo is shown again.
                BookBrowserFragment.setVideoPlayer(BookBrowserFragment.this, null);
                if (BookBrowserFragment.getReadingPendantManager(BookBrowserFragment.this) != null) {
                    BookBrowserFragment.getReadingPendantManager(BookBrowserFragment.this).showReadingPendantView();
                }
            }

            @Override
            public void onPlayPause() {
            }

            @Override
            public void onPlayStart() {
            }
        });
        if (adController != null) {
            adController.hideReadingPendantView();
        }
        videoPlayer.showVideo(strs.str1);
    }

    private void recordResumeTime() {
        lastBookTime = System.currentTimeMillis();
    }

    private void loadChapterGift(GiftResponse.ReceivedGift gift) {
        if (bookProvider instanceof ChapterFooterBase) {
            ((ChapterFooterBase) bookProvider).loadChapGift(true, gift);
        }
    }

    /**
     * These static setters return the assigned value so callers can use the assignment as an
     * expression.
     */
    public static int setCurrentPageIndex(BookBrowserFragment fragment, int value) {
        fragment.currentPageIndex = value;
        return value;
    }

    public static String setFeeHtml(BookBrowserFragment fragment, String html) {
        fragment.chapterKey = html;
        return html;
    }

    public static boolean isVertical(BookBrowserFragment fragment) {
        return fragment.isVerticalLayout;
    }

    public static void refreshMenuBar(BookBrowserFragment fragment) {
        fragment.showThemeWindow();
    }

    public static int getSurfaceWidth(BookBrowserFragment fragment) {
        return fragment.surfaceWidth;
    }

    public static void setHighlightNote(BookBrowserFragment fragment, String action) {
        fragment.sendClickEvent(action);
    }

    public static GestureDetector getGestureDetector(BookBrowserFragment fragment) {
        return fragment.gestureDetector;
    }

    public static void resetPageState(BookBrowserFragment fragment) {
        fragment.initKeyListener();
    }

    /**
     * With no stored file, the path is built from the serialized EPUB directory and the book name
     * wrapped in 《》. Integer.parseInt throws if the book id is not numeric. Returns "" when there
     * is no book item.
     */
    private String getBookFilePath() {
        String path;
        if (bookProvider != null && bookProvider.getBookItem() != null) {
            if (TextUtils.isEmpty(bookProvider.getBookItem().mFile)) {
                path = PATH.getRealSerializedepubBookName("《" + getBookName() + "》");
                path = PATH.getSerializedEpubBookDir(Integer.parseInt(getBookId())) + path;
            } else {
                path = bookProvider.getBookItem().mFile;
            }
        } else {
            path = "";
        }
        return path;
    }

    private void updateFullscreenBackground() {
        if (layoutCore == null) {
            return;
        }
        // Multiplying by 1.0f forces float division. For example, 2340 / 1080 gives 2.17, which is
        // at least 1.89, so the full-screen background is forced; 1920 / 1080 gives 1.78, which is
        // not. Before the surface is measured, both sizes are -1 and the ratio is 1.0.
        if (activity.isScreenPortrait() && !isFreeModeAndShowAd() && !(surfaceHeight * 1.0f / surfaceWidth >= 1.89f)) {
            layoutCore.setForceFullscreenBgContainLayout(false);
        } else {
            layoutCore.setForceFullscreenBgContainLayout(true);
        }
    }

    private boolean canShowAd() {
        // Ads are excluded while the book is unopened or auto-scrolling. Orientation is passed as
        // true only for portrait.
        return layoutCore != null && layoutCore.isBookOpened() && !layoutCore.mIsAutoScrolling
                && !AdChargeManager.getInstance().isCloseAd(getBookId(), ttsController, layoutCore,
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void uploadReadingRecordIfUserChanged() {
        if (bookFeeInfo != null) {
            // When the signed-in user has changed, the pending record is uploaded and dropped.
            // ensureLocationInfo then runs with bookFeeInfo already null.
            if (!bookFeeInfo.isSameUser(PluginRely.getUserName())) {
                bookFeeInfo.onResume();
                bookFeeInfo.upload(true, false);
                bookFeeInfo = null;
                ensureLocationInfo();
            }
        }
    }

    private void recordPauseTime() {
        lastPageTimeMillis = System.currentTimeMillis();
    }

    /**
     * Saves the remark of the current highlight and updates the note list and its sync state.
     */
    private void saveIdeaRemark(String remark, boolean isPublicNote, String originalRemark, boolean isNew,
                                boolean hadRemark, boolean syncNow) {
        // Nothing to save or clear when both the new and the original remark are empty.
        if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(originalRemark)) {
            return;
        }
        boolean empty = TextUtils.isEmpty(remark);
        if (!TextUtils.isEmpty(remark)) {
            BEvent.event("ps_note01");
        }
        if (bookHighLight == null) {
            // The highlight is loaded lazily by highlightId. If the lookup finds nothing, the
            // note-record block below is skipped, but the edit still goes through bookProvider.
            bookHighLight = DBAdapter.getInstance().queryHighLightByKeyID(highlightId);
        }
        if (bookHighLight != null) {
            NoteRecord idea = bookHighLight.mIdea;
            if (idea != null) {
                idea.noteType = isPublicNote ? 1 : 2;
                String fileUnique = CloudBookHelper.getFileUnique(bookProvider.getBookItem());
                bookHighLight.unique = CloudBookHelper.getHighLight_Uni(fileUnique, bookHighLight.positionS,
                        bookHighLight.positionE);
                idea = bookHighLight.mIdea;
                // A note without a chapter yet takes its position from the current highlight
                if (idea.chapterId == 0 && layoutCore != null) {
                    // chapterId is one-based here, so core chapter index 0 is stored as 1. The
                    // chapter name fallback below uses the same +1.
                    idea.chapterId = layoutCore.getHighlightParagraphChapterIndex() + 1;
                    bookHighLight.mIdea.paragraphId = layoutCore.getHighlightParagraphID();
                    bookHighLight.mIdea.paragraphOffset = layoutCore.getHighlightParagraphSrcOff();
                    NoteRecord currentIdea = bookHighLight.mIdea;
                    currentIdea.notesId = bookHighLight.id;
                    currentIdea.chapterName = TextUtils.isEmpty(layoutCore.getChapterNameCur())
                            ? String.format(APP.getString(com.huawei.hwireader.R.string.idea_from_chapter),
                            Integer.valueOf(getCurrentChapterIndex() + 1)) : layoutCore.getChapterNameCur();
                    ideaManager.addNote(bookHighLight);
                }
            }
        }
        bookProvider.editBookHighlightRemark(bookHighLight, remark);
        // && binds tighter than ||, so this reads as (!isNew && remark not empty && !hadRemark) ||
        // !isPublicNote. Any other case just adds the note.
        if (!isNew && !TextUtils.isEmpty(remark) && !hadRemark || !isPublicNote) {
            if (TextUtils.isEmpty(remark)) {
                if (!hadRemark) {
                    ideaManager.deleteNote(bookHighLight);
                    if (!isNew) {
                        ideaManager.updateNum(bookHighLight, false);
                    }
                }
            } else if (!isPublicNote) {
                // The second argument to uploadAdd is the negation of keepLocal. It is false for a
                // new note, or for one that already had a remark and still has one.
                boolean keepLocal = hadRemark && !empty || isNew;
                ideaManager.uploadAdd(bookHighLight, !keepLocal, syncNow, null);
            } else {
                // The second argument is true when the remark's presence has not changed, meaning
                // both old and new remarks are empty or both are present.
                ideaManager.uploadAdd(bookHighLight, empty == hadRemark, syncNow, null);
                if (!empty) {
                    ideaManager.updateNum(bookHighLight, false);
                }
            }
        } else {
            ideaManager.addNote(bookHighLight);
        }
        refreshAfterNoteEdit();
        mControl.dissmiss(900000002);
        onNoteEditFinished(isPublicNote);
    }

    public static int nextPageIndex(BookBrowserFragment fragment) {
        // Post-increment returns the old value. With currentPageIndex at 1, this returns 1 and
        // leaves 2.
        return fragment.currentPageIndex++;
    }

    public static void handlePageChange(BookBrowserFragment fragment) {
        fragment.onPageChanged();
    }

    public static boolean setVertical(BookBrowserFragment fragment, boolean mIsVerticalDirection) {
        fragment.isVerticalLayout = mIsVerticalDirection;
        return mIsVerticalDirection;
    }

    public static void updateReadState(BookBrowserFragment fragment) {
        fragment.deleteCurrentHighlight();
    }

    public static int getSurfaceHeight(BookBrowserFragment fragment) {
        return fragment.surfaceHeight;
    }

    public static WindowControl getControl3(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static boolean isMenuShowing(BookBrowserFragment fragment) {
        return fragment.isFlipMode;
    }

    public static int setPageOffset(BookBrowserFragment fragment, int value) {
        fragment.pageCount = value;
        return value;
    }

    private long getExpirationTime() {
        // Any failure or a missing book record yields 0.
        try {
            BookItem item = DBAdapter.getInstance().queryBookById(getBookID());
            if (item != null) {
                return item.mExpirationTime;
            }
        } catch (Exception e) {
        }
        return 0L;
    }

    private void initHighLighter() {
        // The highlighter is created once even before the core exists. Its wiring to the core,
        // marks and ad listener happens only once layoutCore is set, so this must run again after
        // the core is created.
        if (highLighter2 == null) {
            highLighter2 = new HighLighter(getHandler());
        }
        if (layoutCore == null) {
            return;
        }
        highLighter2.setIsVertical(isVerticalLayout);
        highLighter2.setIdeaManager(ideaManager);
        highLighter2.setCore(layoutCore);
        // The core draws through the highlighter, so this must follow setCore on the highlighter.
        layoutCore.setCoreDrawCallback(highLighter2);
        highLighter2.setBookMarks(bookProvider.getBookMarkList());
        highLighter2.setInsertAdListener(this);
    }

    /**
     * Same checks as canShowAd, with fine books also excluded.
     */
    private boolean canShowAdForNonFineBook() {
        return layoutCore != null && layoutCore.isBookOpened() && !layoutCore.mIsAutoScrolling
                && !AdChargeManager.getInstance().isCloseAd(getBookId(), ttsController, layoutCore,
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                && !isFineBook();
    }

    private void toggleNightMode() {
        runMenuAction(new Runnable() {
            @Override
            public void run() {
                BookBrowserFragment fragment = BookBrowserFragment.this;
                // The flag is flipped first, so every isNightMode read below sees the new mode.
                BookBrowserFragment.setNightMode(fragment, !BookBrowserFragment.isNightMode(fragment));
                fragment.handleReadPageTopContentReadFunctionEvent("click_Readpage_ReadFunction_Content",
                        "\u9605\u8bfb\u529f\u80fd",
                        BookBrowserFragment.isNightMode(fragment) ? "\u591c\u95f4\u6a21\u5f0f" : "\u6b63\u5e38\u6a21\u5f0f");
                // Two preferences are written: a marker that the user chose the mode explicitly,
                // and the chosen value. commit writes synchronously.
                SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
                APP.getAppContext().getSharedPreferences("theme_user", APP.getPreferenceMode()).edit()
                        .putBoolean("sp_user_set_night_mode", BookBrowserFragment.isNightMode(fragment)).commit();
                if (BookBrowserFragment.getHighLighter(fragment) != null) {
                    BookBrowserFragment.getHighLighter(fragment).setNightMode(BookBrowserFragment.isNightMode(fragment));
                }
                fragment.configChanger.enableNightMode(BookBrowserFragment.isNightMode(fragment),
                        fragment.bookProvider.isFineBook());
                if (BookBrowserFragment.getMenuBar(fragment) != null) {
                    BookBrowserFragment.getMenuBar(fragment).refreshWhenNightChanged();
                }
                BookBrowserFragment.getBrowserActivity(fragment).setBrightnessToConfig();
                if (BookBrowserFragment.getAudioLayout(fragment) != null) {
                    BookBrowserFragment.getAudioLayout(fragment).setNightMode(BookBrowserFragment.isNightMode(fragment));
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("tg", BookBrowserFragment.isNightMode(fragment) ? "1" : "0");
                BEvent.event("bkmu0701", map);
                Map<String, String> clickMap = new HashMap<>();
                clickMap.put("bar", "mutil");
                clickMap.put("page_type", "reading");
                clickMap.put("cli_res_type", "switch_day_and_night");
                clickMap.put("mode", ConfigMgr.getInstance().getReadConfig().isNightMode() ? "night_mode" : "day_mode");
                clickMap.put("book_type", BookBrowserFragment.getBookType(fragment));
                BEvent.clickEvent(clickMap, true, null);
                fragment.refreshFeeHtml(-2);
                if (BookBrowserFragment.getBorrowBottomLayout(fragment) != null) {
                    BookBrowserFragment.getBorrowBottomLayout(fragment).onThemeChanged(true);
                }
            }
        });
    }

    private void jumpToChapter(int index) {
        reportOpenFail(index, null);
    }

    private void addToShelfIfNeeded() {
        String bookId = getBookId();
        // Adding to the shelf needs a provider, a book item, a book id that is neither empty nor
        // "0", and a book not yet on the shelf. Anything else is only logged.
        if (bookProvider != null && !TextUtils.isEmpty(bookId) && !"0".equals(bookId)
                && bookProvider.getBookItem() != null && !getIsAddShelf()) {
            addBookToShelf();
            return;
        }
        LOG.E("ShelfDataManagerBookBrowserFragment",
                "book is null or book is insert booklist or bookid is null or bookid is 0 ");
    }

    public static int getPageChangeStep(BookBrowserFragment fragment) {
        return fragment.pageChangeStep;
    }

    public static void postToReader(BookBrowserFragment fragment, Runnable runnable) {
        fragment.postRunnable(runnable);
    }

    public static void refreshLayout2(BookBrowserFragment fragment) {
        fragment.showErrorTypeDialog();
    }

    public static void updateSelection(BookBrowserFragment fragment, int i, boolean b) {
        fragment.saveHighLightColorWithFlag(i, b);
    }

    public static void updatePageState2(BookBrowserFragment fragment) {
        fragment.applyTwoPageLayout();
    }

    public static WindowControl getWindowControl12(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static boolean setMenuShowing(BookBrowserFragment fragment, boolean value) {
        fragment.isFlipMode = value;
        return value;
    }

    /**
     * Creates the ad view for the given position and attaches it to the reading layout.
     */
    private IAdView addAdView(BAdProxy proxy, String position, ViewGroup group) {
        // Returns null when the position is switched off for this book. The proxy may also return
        // null, in which case nothing is attached and the flags stay unchanged.
        if (!AdUtil.isSwitchAd(proxy, position, getBookId())) {
            return null;
        }
        IAdView adView = proxy.getAdView(position, getActivity(), getHandler());
        LOG.D("BookBrowserFragment", "addAdView");
        if (adView == null) {
            LOG.D("BookBrowserFragment", "adView == null");
        }
        if (adView != null) {
            LOG.D("BookBrowserFragment", "addAdView adView != null");
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_local_book");
            bundle.putString("book_id", getBookId());
            adView.transact(bundle, null);
            adView.initAdManager();
            // -1 is MATCH_PARENT for both width and height. Some branches below narrow this.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            // Each position gets its own view id. Some positions attach to the group itself, and
            // others to the group's parent, which must then be a ViewGroup.
            if ("FIRSTSCREEN_PAGES".equals(position)) {
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_announcement);
                group.addView(view, params);
            } else if ("READ_CPT_TOP".equals(position)) {
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_chapter_start);
                ((ViewGroup) group.getParent()).addView(view, params);
            } else if ("CPT_TEXT_PAGES".equals(position)) {
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_paragraphs_insert);
                ((ViewGroup) group.getParent()).addView(view, params);
            } else if ("FORCE_TEXT_PAGES".equals(position)) {
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_chapter_insert);
                ((ViewGroup) group.getParent()).addView(view, params);
            } else if ("HW_qiangtui".equals(position)) {
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_incentive_video);
                ((ViewGroup) group.getParent()).addView(view, params);
            } else if ("READ_TEXT".equals(position)) {
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_word_link);
                group.addView(view, params);
                group.setVisibility(View.VISIBLE);
            } else if ("READ_END".equals(position)) {
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_read_bottom);
                view.setContentDescription(APP.getString(com.huawei.hwireader.R.string.ad));
                // Added without explicit params, so the group's default layout params apply.
                group.addView(view);
            } else if ("READ_NO_SHOW".equals(position)) {
                // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so this view is sized to its
                // content and centered.
                params.width = -2;
                params.height = -2;
                params.gravity = 17;
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_reader_transparent);
                group.addView(view, params);
            } else if ("QUIT_BOOK".equals(position)) {
                params.width = -1;
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_quit);
                group.addView(view, params);
            } else {
                // Positions not matched above land here. Unlisted ones are added without an id.
                // Only this branch sets isAdShown and makes the group visible.
                if ("PAGES".equals(position)) {
                    ((View) adView).setId(com.huawei.hwireader.R.id.id_ad_type_page);
                } else if (!"READ_CPT_TEXT".equals(position) && !"INSERTCONTENT_TOP".equals(position)
                        && !"INSERTCONTENT_BOTTOM".equals(position) && !"INSERTCONTENT_random".equals(position)) {
                    if ("READ_CPT_END".equals(position)) {
                        ((View) adView).setId(com.huawei.hwireader.R.id.id_ad_type_chapter_end);
                    }
                } else {
                    ((View) adView).setId(com.huawei.hwireader.R.id.id_ad_type_paragraph);
                }
                group.addView((View) adView, params);
                group.setVisibility(View.VISIBLE);
                isAdShown = true;
            }
            // isAdAdded is set for any created view, whatever its position.
            isAdAdded = true;
        }
        return adView;
    }
}
