package com.torbedor.iReader.read.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.dict.DictWrapper;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdViewListener;
import unnamed.AudioInfo;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.DictPlugin;
import unnamed.DictPluginInstaller;
import unnamed.GuideManager;
import unnamed.MagazinePanel;
import unnamed.PenStylusListener;
import unnamed.ReaderLinkHandler;
import unnamed.TimeLogger;
import unnamed.TtsManager;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements
        GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public static final String TAG = "BookBrowserFragment";
    /**
     * Zero-pads to ten digits, e.g. 42 becomes "0000000042", so non-negative indexes sort as
     * strings in numeric order.
     */
    public static final String CHAPTER_INDEX_FORMAT = "%010d";
    public MagazinePanel magazinePanel;
    public TtsManager ttsController;
    public InsertPageAdContainerFrameLayout insertPageAdContainer;
    public ReaderLinkHandler readerLinkHandler;
    public LinearLayout adBottomLayout;
    public AudioInfo audioInfo;
    public AdFrameLayout adContainer;
    public boolean isAudioShown;
    public GestureDetector gestureDetector;
    public BookView bookView;
    public boolean isVertical;
    public boolean isDestroyed;
    public DictPlugin dictPlugin;
    public String bookDetailData;
    public BookController bookProvider;
    public DictPluginInstaller dictPluginInstaller;
    public GuideManager guideManager;
    public boolean isPageReady;
    public SystemBarTintManager systemBarTint;
    public GalleryManager galleryManager;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public HighLighter highLighter;
    public BookBrowserAudioLayout audioLayout;
    /**
     * Volatile because the flag is read and written from more than one thread.
     */
    public volatile boolean isChapterLoading;
    public String bookParam;
    public boolean isAudioMode;
    // 双指按下时保存的事件，交给多指处理器补发
    public MotionEvent downEvent = null;
    // 双指按下时保存的事件，交给图片缩放视图补发
    public MotionEvent lastMotionEvent = null;
    public int readMode = 1;
    public int bookNumId = -1;
    public int targetChapterIndex = -1;
    public boolean feeErrorPending = false;
    public boolean isChapterOpening = false;
    public int lastSubPageIndex = -1;
    public boolean feeSuccess = false;
    public int pendingChapterIndex = -1;
    public boolean isBorrowDataSet = false;
    public boolean needRefresh = false;
    /**
     * 当前章节缓存
     */
    public int cachedChapIndex = -2;
    /**
     * Starts at -2 so the first isChapterChanged call records the position.
     */
    public int cachedSubPageIndex = -2;
    public int pageDirection = 0;
    public int adStrategyState = 1;
    public float brightnessLevel = 0.0F;
    public final BroadcastReceiver orderDownloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "order_download" action is handled; a null intent or action is ignored.
            if (intent != null && intent.getAction() != null && "order_download".equals(intent.getAction())) {
                BookBrowserFragment.handleOrderDownload(BookBrowserFragment.this);
            }
        }

    };
    /**
     * Keeps insertion order and ignores duplicate chapter ids.
     */
    public Set<String> chapterIdSet = new LinkedHashSet<>();
    public long lastActionTime = 0L;

    /**
     * 合并章节标注，刷新高亮层，必要时刷新页面
     */
    private void updateChapterAnnotations(final List<PenSdkAnnotation> annotationList, final String chapterId, final boolean isRefreshPage) {
        LOG.E("pen_book", "BookBrowserFragment # updateChapterAnnotations()  chapterId: " + chapterId + "  isRefreshPage: " + isRefreshPage);
        // The merge and highlighter update run on a pool thread, not the caller's thread.
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                LOG.E("pen_book", "BookBrowserFragment # updateChapterAnnotations()  chapterId: " + chapterId + "  isRefreshPage: " + isRefreshPage);
                // If either list is null the merge is skipped, but the highlighter update and the
                // page refresh below still run.
                if (BookBrowserFragment.getAnnotations(BookBrowserFragment.this) != null && annotationList != null) {
                    BookBrowserFragment.getAnnotationMap(BookBrowserFragment.this).clear();
                    for (PenSdkAnnotation penAnnotation : (CopyOnWriteArrayList<PenSdkAnnotation>) BookBrowserFragment.getAnnotations(BookBrowserFragment.this)) {
                        if (penAnnotation == null) {
                            continue;
                        }
                        // Keys are the string form of the annotation id's hashCode, so two ids
                        // with equal hash codes collapse into one entry.
                        BookBrowserFragment.getAnnotationMap(BookBrowserFragment.this).put(String.valueOf(penAnnotation.getAnnotationId().hashCode()), penAnnotation);
                    }
                    // The incoming list is merged after the existing ones, so an incoming
                    // annotation replaces a stored one with the same key.
                    for (PenSdkAnnotation penAnnotation : annotationList) {
                        if (penAnnotation == null) {
                            continue;
                        }
                        BookBrowserFragment.getAnnotationMap(BookBrowserFragment.this).put(String.valueOf(penAnnotation.getAnnotationId().hashCode()), penAnnotation);
                    }
                    // The list is rebuilt from the map and annotations with no strokes are
                    // dropped, so an annotation whose strokes were all erased disappears here.
                    BookBrowserFragment.getAnnotations(BookBrowserFragment.this).clear();

                    Set<String> keys = (Set<String>) BookBrowserFragment.getAnnotationMap(BookBrowserFragment.this).keySet();
                    for (String key : keys) {
                        PenSdkAnnotation penAnnotation = (PenSdkAnnotation) BookBrowserFragment.getAnnotationMap(BookBrowserFragment.this).get(key);
                        if (penAnnotation != null && penAnnotation.getStrokes() != null && penAnnotation.getStrokes().size() > 0) {
                            BookBrowserFragment.getAnnotations(BookBrowserFragment.this).add(penAnnotation);
                        }
                    }
                    // The map is only a scratch space for the merge and is emptied again so it
                    // holds no references between runs.
                    BookBrowserFragment.getAnnotationMap(BookBrowserFragment.this).clear();
                }
                LOG.E("pen_book", "BookBrowserFragment # updateChapterAnnotations()  run()   (mHighLighter != null): " + (BookBrowserFragment.getHighLighter(BookBrowserFragment.this) != null));
                if (BookBrowserFragment.getHighLighter(BookBrowserFragment.this) != null) {
                    int bookViewWidth = 0;
                    // 传入宽高中较大的一边
                    int bookViewHeight = 0;
                    if (bookView != null) {
                        // For example, a view measured at 1200x800 passes width 1200 and height
                        // 1200, and one at 800x1200 passes 800 and 1200. Without a measured view
                        // both stay 0.
                        bookViewHeight = bookView.getMeasuredWidth() > bookView.getMeasuredHeight() ? bookView.getMeasuredWidth() : bookView.getMeasuredHeight();
                        bookViewWidth = bookView.getMeasuredWidth();
                        LOG.D("pen_book", "BookBrowserFragment # updateChapterAnnotations() bookViewWidth: " + bookView.getMeasuredWidth() + "  bookViewHeight: " + bookView.getMeasuredHeight());
                    }
                    BookBrowserFragment.getHighLighter(BookBrowserFragment.this).setPenSdkAnntationList(BookBrowserFragment.getAnnotations(BookBrowserFragment.this), bookViewWidth, bookViewHeight);
                }
                LOG.D("pen_book", "BookBrowserFragment # updateChapterAnnotations  isRefreshPage: " + isRefreshPage + ", chapterId: " + chapterId + "  params: " + BookBrowserFragment.getCurrentChapterId(BookBrowserFragment.this));
                // String.valueOf never yields null, so a null chapterId never matches the current
                // chapter; a refresh then happens only when isRefreshPage is true.
                boolean isCurrentChapter = String.valueOf(BookBrowserFragment.getCurrentChapterId(BookBrowserFragment.this)).equals(chapterId);
                if (isRefreshPage || isCurrentChapter) {
                    BookBrowserFragment.updatePageState(BookBrowserFragment.this);
                }
            }
        });
    }

    public static String getBookParam(BookBrowserFragment fragment) {
        return fragment.bookParam;
    }

    public static void callOpenBookForum(BookBrowserFragment fragment) {
        fragment.openBookForum();
    }

    public static WindowControl getWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static void callRefreshSystemBar(BookBrowserFragment fragment) {
        fragment.refreshSystemBar();
    }

    /**
     * Setters return the stored value so they can be used inside expressions.
     */
    public static boolean setChapterLoading(BookBrowserFragment fragment, boolean loading) {
        fragment.isChapterLoading = loading;
        return loading;
    }

    public static int setLastSubPageIndex(BookBrowserFragment fragment, int index) {
        fragment.lastSubPageIndex = index;
        return index;
    }

    public static MotionEvent getDownEvent(BookBrowserFragment fragment) {
        return fragment.downEvent;
    }

    public static void callClearHighLighter(BookBrowserFragment fragment) {
        fragment.clearHighLighter();
    }

    private void requestRewardAdConfig() {
        FragmentPresenter presenter = this.mPresenter;
        // Does nothing while no presenter is attached.
        if (presenter != null) {
            ((BookBrowserFeePresenter) presenter).getRewardAdConfig();
        }
    }

    private void initTouchListener() {
        // The detector is created before the null check, so it exists even when no touch listener
        // is attached.
        gestureDetector = new AccumulatorMap(new GestureListener());
        if (bookProvider == null || bookView == null) {
            return;
        }
        bookView.setLongClickable(true);
        bookView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (BookBrowserFragment.getTtsController(BookBrowserFragment.this) != null) {
                    BookBrowserFragment.getTtsController(BookBrowserFragment.this).resetTTSTime();
                }

                // Masking strips the pointer index so POINTER_DOWN and POINTER_UP compare
                // correctly for any finger.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_DOWN) {
                    if (BookBrowserFragment.getAudioGuide(BookBrowserFragment.this) != null) {
                        BookBrowserFragment.getAudioGuide(BookBrowserFragment.this).closeMenu();
                    }
                }
                int count = event.getPointerCount();
                // 多指手势处理
                if (count > 1) {
                    if (BookBrowserFragment.getPageLayout(BookBrowserFragment.this) != null
                            && (BookBrowserFragment.getPageLayout(BookBrowserFragment.this).getIsMutilPoint()
                            || BookBrowserFragment.getPageLayout(BookBrowserFragment.this).isShow())) {
                        // The saved POINTER_DOWN is replayed once before the current event so the
                        // page layout sees the start of the gesture; it is recycled and cleared so
                        // it is never replayed twice.
                        if (downEvent != null) {
                            BookBrowserFragment.getPageLayout(BookBrowserFragment.this).onTouch(v, downEvent);
                            downEvent.recycle();
                            downEvent = null;
                        }
                        boolean consumed = BookBrowserFragment.getPageLayout(BookBrowserFragment.this).onTouch(v, event);
                        // The multi-point flag is cleared once the gesture ends or a pointer
                        // lifts, so the next multi-finger event goes through the two-finger check
                        // again.
                        if (action == MotionEvent.ACTION_CANCEL ||
                                action == MotionEvent.ACTION_DOWN ||
                                action == MotionEvent.ACTION_UP ||
                                action == MotionEvent.ACTION_POINTER_UP) {
                            BookBrowserFragment.getPageLayout(BookBrowserFragment.this).setIsMutilPoint(false);
                        }
                        return consumed;
                    } else if (galleryManager != null && galleryManager.getCurrPinchImageView() != null) {
                        // The same one-time replay for the pinch image view, using its own copy.
                        if (lastMotionEvent != null) {
                            galleryManager.getCurrPinchImageView().onTouchEvent(lastMotionEvent);
                            lastMotionEvent.recycle();
                            lastMotionEvent = null;
                        }
                        return galleryManager.getCurrPinchImageView().onTouchEvent(event);
                    } else if (action == MotionEvent.ACTION_POINTER_DOWN && count == 2) {
                        boolean twoFinger = layoutCore.onTwoFingerPress((int) event.getX(0), (int) event.getY(0), (int) event.getX(1), (int) event.getY(1));
                        if (twoFinger) {
                            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                                // setAction changes this event in place, so the gesture detector
                                // sees a cancel and drops the single-finger gesture already under
                                // way.
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                BookBrowserFragment.getGestureDetector(BookBrowserFragment.this).onTouchEvent(event);
                            }
                            // The copies are taken after the action was turned into CANCEL, so
                            // each is set back to POINTER_DOWN. There are two copies because each
                            // consumer recycles its own.
                            downEvent = MotionEvent.obtain(event);
                            downEvent.setAction(MotionEvent.ACTION_POINTER_DOWN);
                            lastMotionEvent = MotionEvent.obtain(event);
                            lastMotionEvent.setAction(MotionEvent.ACTION_POINTER_DOWN);
                            return true;
                        }
                    }
                }

                // 单指手势处理
                if (count == 1) {
                    // && binds tighter than ||, so the gallery takes the event when a menu is
                    // showing and this is not a DOWN, or when it asks for the event itself. In
                    // both cases galleryManager must be non-null.
                    if (galleryManager != null && (event.getAction() != MotionEvent.ACTION_DOWN && BookBrowserFragment.isMenuShowing(BookBrowserFragment.this)
                            || galleryManager.needHandTouchEvent(event))) {
                        // The DOWN saved earlier is replayed to the gallery before the current
                        // event and then released, so the gallery sees a complete gesture.
                        if (BookBrowserFragment.getLastTouchEvent(BookBrowserFragment.this) != null) {
                            galleryManager.onTouchEvent(BookBrowserFragment.getLastTouchEvent(BookBrowserFragment.this));
                            BookBrowserFragment.getLastTouchEvent(BookBrowserFragment.this).recycle();
                            BookBrowserFragment.setLastTouchEvent(BookBrowserFragment.this, null);
                        }
                        boolean handled = galleryManager.onTouchEvent(event);
                        if (handled) {
                            // The menu-showing flag stays set for the rest of the gesture and
                            // clears on CANCEL, UP or OUTSIDE.
                            BookBrowserFragment.setMenuShowing(BookBrowserFragment.this, event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_UP
                                    && event.getAction() != MotionEvent.ACTION_OUTSIDE);
                            return handled;
                        }
                    } else {
                        BookBrowserFragment.setMenuShowing(BookBrowserFragment.this, false);
                    }

                    if (action == MotionEvent.ACTION_DOWN && count == 1) {
                        // A copy of every single-finger DOWN is kept so it can be replayed if the
                        // gallery takes over later in the gesture.
                        BookBrowserFragment.setLastTouchEvent(BookBrowserFragment.this, MotionEvent.obtain(event));
                        BookBrowserFragment.getLastTouchEvent(BookBrowserFragment.this).setAction(MotionEvent.ACTION_DOWN);
                    }
                }

                // 自定义手势响应
                if (!BookBrowserFragment.isTouchIntercepted(BookBrowserFragment.this)) {
                    return BookBrowserFragment.getGestureDetector(BookBrowserFragment.this).onTouchEvent(event);
                }
                return false;
            }
        });
    }

    /**
     * 记录当前章节与页码，发生变化时返回 true
     */
    private boolean isChapterChanged() {
        if (layoutCore == null) {
            return false;
        }
        int chapIndexCur = layoutCore.getChapIndexCur();
        int subPageIndexCur = layoutCore.getChapSubPageIndexCur();
        // A change of sub-page alone also counts as a change. The -2 start values make the first
        // call report a change unless the core returns -2.
        boolean chapterChanged = cachedChapIndex != chapIndexCur || cachedSubPageIndex != subPageIndexCur;
        if (chapterChanged) {
            cachedChapIndex = chapIndexCur;
            cachedSubPageIndex = subPageIndexCur;
        }
        return chapterChanged;
    }

    private final void openBookEngine() {

        TimeLogger.end("引擎初始化");
        if (bookProvider != null) {
            bookProvider.setCore(layoutCore);
            // Touch and key listeners are installed here only for a book that is already open.
            if (!bookProvider.isOpened()) {
                bookProvider.openBook();
                TimeLogger.start("打开书籍");
            } else {
                initTouchListener();
                initKeyListener();
            }
        }
    }

    private void applyBackground(View view) {
        if (view == null || configChanger == null) {
            return;
        }

        RenderConfig renderConfig = configChanger.getRenderConfig();
        if (renderConfig == null) {
            return;
        }
        String bgImgPath = renderConfig.getBgImgPath();
        if (renderConfig.isUseBgImgPath() && !TextUtils.isEmpty(bgImgPath)) {
            Bitmap bitmap = VolleyLoader.getInstance().get(getActivity(), bgImgPath);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            // Tiling is skipped when bgImgPath is a prefix of "/assets/paper.jpg" or the theme
            // name starts with "theme_pager"; other images repeat in both directions.
            if ((bgImgPath == null ? true : !"/assets/paper.jpg".startsWith(bgImgPath))
                    && !ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_pager")) {
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                drawable.setDither(true);
            }
            view.setBackground(drawable);
        } else {
            // A solid color is used when background images are off or the path is empty.
            view.setBackgroundColor(configChanger.getRenderConfig().getBgColor());
        }
    }

    private void updateAnnotations(List<PenSdkAnnotation> annotationInfoList, boolean isRefreshPage) {
        // Passes no chapter id, so whether the page refreshes depends only on isRefreshPage.
        updateChapterAnnotations(annotationInfoList, null, isRefreshPage);
    }

    public static void callLoadChapterAnnotations(BookBrowserFragment fragment, int chapterIndex) {
        fragment.loadChapterAnnotations(chapterIndex);
    }

    public static WindowControl getControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static WindowControl getWindowController(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static void callRefreshReadView(BookBrowserFragment fragment) {
        fragment.refreshReadView();
    }

    public static int getPageDirection(BookBrowserFragment fragment) {
        return fragment.pageDirection;
    }

    public static boolean setChapterOpening(BookBrowserFragment fragment, boolean opening) {
        fragment.isChapterOpening = opening;
        return opening;
    }

    public static MotionEvent setDownEvent(BookBrowserFragment fragment, MotionEvent event) {
        fragment.downEvent = event;
        return event;
    }

    public static SystemBarTintManager getSystemBarTint(BookBrowserFragment fragment) {
        return fragment.systemBarTint;
    }

    /**
     * 组装章节补丁页所需的阅读状态参数，书籍未打开或页面已销毁时返回 null
     */
    private Bundle buildPatchBundle(int chapterIndex, int catalogIndex, int pageIndex, int pageCount, boolean isChapterLastPage, boolean isNextFlip) {
        // Returns null when the book detail data is missing, the core is absent or has no open
        // book, or the activity is gone or finishing.
        if (bookDetailData != null && layoutCore != null && layoutCore.isBookOpened() && getActivity() != null && !getActivity().isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putInt("catalog_index", catalogIndex);
            bundle.putInt("chapter_index", chapterIndex);
            if (layoutCore != null) {
                bundle.putInt("catalog_first_chapter_num", layoutCore.getChapterCountByCatalogIndexThreadSafety(-1));
                bundle.putBoolean("is_catalog_tail", layoutCore.isCatalogTailThreadSafety(catalogIndex, chapterIndex));
                bundle.putBoolean("is_catalog_first", layoutCore.isCatalogFirstThreadSafety(catalogIndex, chapterIndex));
                bundle.putInt("is_chapter_sub_index", layoutCore.getChapterSubIndexThreadSafety(catalogIndex, chapterIndex));
            }
            bundle.putInt("page_index", pageIndex);
            bundle.putBoolean("is_chapter_last_page", isChapterLastPage);
            bundle.putBoolean("is_next_flip", isNextFlip);
            bundle.putInt("page_count", pageCount);
            bundle.putString("book_detail_data", bookDetailData);
            // The size, system-bar and edge-width keys are present only when bookView exists, and
            // the edge width also needs real-book mode and a configChanger. Readers of the bundle
            // must handle their absence.
            if (bookView != null) {
                bundle.putInt("book_measure_width", bookView.getMeasuredWidth());
                bundle.putInt("book_measure_height", bookView.getMeasuredHeight());
                bundle.putBoolean("book_enable_show_system_bar", ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar);
                if (ConfigMgr.getInstance().getReadConfig().mEnableRealBook && configChanger != null) {
                    bundle.putInt("book_edge_width", configChanger.getBookSideWidth());
                }
            }
            bundle.putBoolean("isPatch", true);
            int bookEffectMode = ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
            int screenDirection = ConfigMgr.getInstance().getReadConfig().mScreenDirection;
            bundle.putBoolean("is_auto_scrolling", layoutCore.mIsAutoScrolling);
            bundle.putInt("book_effect_mode", bookEffectMode);
            // The screen direction is stored under the key "screen_duration", and readers must use
            // that key.
            bundle.putInt("screen_duration", screenDirection);
            bundle.putBoolean("is_playing_tts", ttsController != null && ttsController.isTTSStatus());
            bundle.putBoolean("is_vlayout", isVerticalLayout());
            return bundle;
        }
        return null;
    }

    private void initDict() {
        dictPlugin = (DictPlugin) PluginFactory.createPlugin("plugin_dict2");
        // When the dict2 plugin is not installed, the installer plugin is created instead, and the
        // core gets the dictionary path only if shouldInitDict allows it.
        if (isDictInstalled()) {
            dictPlugin.initDict();
        } else {
            dictPluginInstaller = (DictPluginInstaller) PluginFactory.createPlugin("plugin_dict");
            if (shouldInitDict()) {
                DictWrapper.initDict(PluginUtil.getPlugDir("plugin_dict"), true);
                core.setDictPath(PluginUtil.getPlugDir("plugin_dict") + "dict.utf8.xdb");
            }
        }
    }

    private boolean isPageTurnEnabled() {
        // Page turning needs an open book, no guide showing, no auto-scroll and an effect mode
        // other than 3. On folding screens and pads two-page display must also be off; elsewhere
        // the screen direction must be 0.
        return layoutCore != null
                && layoutCore.isBookOpened()
                && !(guideManager != null && guideManager.isShowing())
                && !layoutCore.mIsAutoScrolling
                && ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3
                && (HwPadHelper.isFoldingScreenOrPad() ?
                (!ConfigMgr.getInstance().getReadConfig().getEnabelTwoPage())
                : ConfigMgr.getInstance().getReadConfig().mScreenDirection == 0);
    }

    private final void notifyGoto(JNIMessageStrs codeMark, int dataLength, int reserved) {
        // Goto messages reach TTS only while a TTS controller exists.
        if (ttsController != null) {
            ttsController.onGoto(codeMark, dataLength, reserved);
        }
    }

    private void setKeyTouchEnabled(boolean enabled) {
        if (layoutCore == null) {
            return;
        }
        LOG.E("JTY", "setConfigEnableKeyTouchEvent = " + enabled);
        LOG.I("驻停", "引擎锁定阅读页 = " + !enabled);
        // Passing false makes the engine lock the reading page against key and touch input.
        layoutCore.setConfigEnableKeyTouchEvent(enabled);
    }

    /**
     * 显示列表底部加载失败提示
     */
    private void showFooterError(ListView mList, View footerChildView, String failTxt) {
        // Nothing changes when the list has no footer; otherwise footerChildView must contain both
        // the loading image and the failure text view.
        if (mList.getFooterViewsCount() > 0) {
            View img = footerChildView.findViewById(com.huawei.hwireader.R.id.idea_list_view_foot_loading_img);
            img.setVisibility(View.GONE);

            TextView text = (TextView) footerChildView.findViewById(com.huawei.hwireader.R.id.idea_list_view_foot_fail_txt);
            text.setVisibility(View.VISIBLE);
            text.setText(failTxt);
        }
    }

    public static int getAdStrategyState(BookBrowserFragment fragment) {
        return fragment.adStrategyState;
    }

    public static void callCopyHighlightText(BookBrowserFragment fragment) {
        fragment.copyHighlightText();
    }

    public static int setPendingChapterIndex(BookBrowserFragment fragment, int index) {
        fragment.pendingChapterIndex = index;
        return index;
    }

    public static void callShowNoteEditor(BookBrowserFragment fragment) {
        fragment.showNoteEditor();
    }

    public static boolean setPageReady(BookBrowserFragment fragment, boolean ready) {
        fragment.isPageReady = ready;
        return ready;
    }

    public static boolean setFeeErrorPending(BookBrowserFragment fragment, boolean pending) {
        fragment.feeErrorPending = pending;
        return pending;
    }

    public static GalleryManager getGalleryManager(BookBrowserFragment fragment) {
        return fragment.galleryManager;
    }

    public static WindowControl obtainWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }
}
