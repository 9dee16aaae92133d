package com.torbedor.iReader.read.ui;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.PinchImageView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.IDismissListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.voice.entity.Relation;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import unnamed.AdViewListener;
import unnamed.AudioPlayerController;
import unnamed.BaseHttpRequest;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.BookImagePopup;
import unnamed.CachedHttpRequest;
import unnamed.EventParams;
import unnamed.HttpEventListener;
import unnamed.HuaweiEventReporter;
import unnamed.MagazinePanel;
import unnamed.NoteExportData;
import unnamed.PenStylusListener;
import unnamed.ReadDuration;
import unnamed.ReadTimeRecorder;
import unnamed.ReadingPendantManager;
import unnamed.RelationManager;
import unnamed.ScreenUtil;
import unnamed.ServerIdeaDao;
import unnamed.ServerIdeaNumDao;
import unnamed.ShelfDeleteHelper;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    /**
     * This flag is static, so it is shared by every instance of this fragment. applyTwoPageLayout
     * sets it after a landscape relayout.
     */
    public static boolean contentChanged;
    public boolean bookFinishPending;
    public NoteExportData noteExportData;
    public IAdView pageAdView;
    public String bookPath;
    public ReadTimeRecorder readTimeRecorder;
    public ReadMenu_Bar readMenuBar;
    public BookView bookView;
    public ReadDuration readDuration;
    public IAdView adView8;
    public BookImagePopup bottomWindowControl;
    public AudioPlayerController audioPlayer;
    public ViewHighLight viewHighLight;
    public AlertDialogController addShelfDialog;
    public FrameLayout rootFrame;
    public BookCoverView addShelfCover;
    public ImageView closeIcon;
    public View contentView;
    public boolean hasPendingBitmap;
    public BookController bookProvider;
    public long currentPageStartTime;
    public BookHighLight bookHighLight;
    public BookBorrowBottomLayout borrowBottomLayout;
    public View rootView;
    public ReadingPendantManager adController;
    public boolean isAudioMode;
    public MagazinePanel magazinePanel;
    public AbsWindow extraWindow;
    public boolean isTouchScrolling;
    public Configuration lastConfiguration;
    public volatile boolean isLoadingChapter;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public IAdPosManager adPosManager2;
    public boolean adEnabled2 = true;
    public String mSearchQuery = null;
    public volatile int currentChapLoadSeq = -1;
    public boolean isPendingRefresh = false;
    public Bitmap coverBitmap = null;
    public boolean loadingAd = false;
    public boolean touchEnabled = true;
    public int adStrategyState = 0;
    public int pageCount = 0;
    public boolean isBottomAdEnabled = true;
    public int adWindowType = 1;
    /**
     * The relation is stored before it is marked as loaded.
     */
    public RelationManager.RelationListener relationListener = new RelationManager.RelationListener() {
        @Override
        public void onLoadRelation(Relation relation) {
            setRelation(BookBrowserFragment.this, relation);
            setRelationLoaded(BookBrowserFragment.this, true);
        }
    };
    public boolean isRefreshAD = false;
    public int lastPage = -2;
    public int chapterIndex = -1;

    private final void showTextSelection(JNIMessageStrs cmdStrings, Rect rect) {
        showTextSelectionAt(cmdStrings.str1, rect);
    }

    /**
     * Removes the layout from any current parent before adding it to rootView. A View may have
     * only one parent, so addView on an attached view would throw IllegalStateException. This also
     * makes repeated calls safe.
     */
    private void attachBorrowLayout() {
        if (borrowBottomLayout.getParent() != null) {
            ((ViewGroup) borrowBottomLayout.getParent()).removeView(borrowBottomLayout);
        }
        // The bar is 56dp tall and pinned to the bottom. Its width depends on the screen mode
        // chosen below.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.dipToPixel2(56));
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        int width = Util.getWidth(getActivity());
        // On an unfolded foldable outside free-form mode the bar takes 71% of the width. For
        // example, a width of 2000px gives 1420px.
        if (ScreenUtil.foldedScreenUnfolded() && !ScreenUtil.freeFormMode(getActivity())) {
            lp.width = (int) (width * 0.71);
        } else if (HwPadHelper.isPad(getActivity()) && HwPadHelper.isHwPad() && !ScreenUtil.floatWindow(getActivity())) {
            // On a Huawei pad outside a floating window the bar takes 63.6% of the width in
            // landscape and 69.8% in portrait. For example, a width of 2000px gives 1272px or
            // 1396px.
            lp.width = HwPadHelper.isLand() ? (int) (width * 0.636) : (int) (width * 0.698);
        } else {
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        ((ViewGroup) rootView).addView(borrowBottomLayout, lp);
    }

    /**
     * Stops playback if there is a player, then clears the field in either case.
     */
    private void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.stopAudio();
        }
        this.audioPlayer = null;
    }

    /**
     * Like the other static setters here, this returns the value it stores so a caller can assign
     * and test in one expression.
     */
    public static boolean setLoadingChapter(BookBrowserFragment fragment, boolean loading) {
        fragment.isLoadingChapter = loading;
        return loading;
    }

    public static void refreshBookMarks(BookBrowserFragment fragment, ArrayList list) {
        fragment.showBookMarks(list);
    }

    public static void dispatchStringEvent(BookBrowserFragment fragment, String str, boolean flag) {
        fragment.handleStringEvent(str, flag);
    }

    public static FragmentPresenter getFragmentPresenter(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    public static WindowControl getWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static void performDeferredAction(BookBrowserFragment fragment) {
        fragment.runDeferredAction();
    }

    public static Bitmap setCoverBitmap(BookBrowserFragment fragment, Bitmap bitmap) {
        fragment.coverBitmap = bitmap;
        return bitmap;
    }

    public static WindowControl getWindowControl2(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    /**
     * Builds and shows the add-to-shelf prompt. The quit ad replaces the cover, close icon and
     * text only when the ad proxy exists, the ad view is created, the quit ad is allowed for this
     * book, healthy mode is off, and loadAd succeeds. Every other path shows the plain prompt.
     */
    private void showAddShelfDialog() {
        addShelfDialog = null;
        String content = APP.getString(R.string.wether_add_shelf);
        if (adController != null && adController.isHaveReadingPendant()) {
            content = APP.getString(R.string.wether_add_shelf_hava_readingpendant);
        }
        this.addShelfDialog = ((ActivityBase) getActivity()).getAlertDialogController();

        ViewGroup v0 = (ViewGroup) View.inflate(getActivity(), R.layout.dialog_add_bookshelf, null);
        contentView = v0.findViewById(R.id.view_intersected);
        closeIcon = v0.findViewById(R.id.iv_close);
        Util.setContentDesc(closeIcon, APP.getString(R.string.float_close));
        this.addShelfCover = v0.findViewById(R.id.dialog_add_bkshelf_image);
        this.addShelfCover.setRadius(Util.dipToPixel(getActivity(), 4));
        if (ThemeManager.getInstance().isDarkTheme()) {
            this.addShelfCover.getCoverDrawable().setColorFilter(Util.getNightModeColorFilter());
        } else {
            this.addShelfCover.getCoverDrawable().setColorFilter(null);
        }
        final String tipText = content;
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(BookBrowserFragment.this, "click_Readpage_AddBookshelf_Window", tipText, "\u5173\u95ed"); //关闭
                getAddShelfDialog(BookBrowserFragment.this).dismiss();

                // The navigation bar is reopened 150ms after dismissing, and only while the bottom
                // ad task window is showing.
                if (AdUtil.isBottomAdTaskWindowShow(getBottomAdView(BookBrowserFragment.this))) {
                    getHandler().postDelayed(() -> SystemBarUtil.openNavigationBar(getActivity()), 150);
                }
            }
        });
        updateCloseIcon(ThemeManager.getInstance().isDarkTheme());

        FrameLayout ad_frame_layout = v0.findViewById(R.id.ad_frame_layout);

        BAdProxy bAdProxy = ProxyFactory.createProxy(BAdProxy.class);
        // With no ad proxy, none of the visibility branches run, so the views keep their
        // visibility from the inflated layout.
        if (bAdProxy != null) {
            adView8 = addAdView(bAdProxy, "QUIT_BOOK", ad_frame_layout);
            if (adView8 != null && AdUtil.isLoadAdQuitView(adView8, getBookId(), getBookName(), isTokenExpireTime(), mPresenter.isPublishBook())) {
                //广告可以生效
                if (!DBUtils.isHealthyMode()) {
                    if (AdUtil.loadAd(adView8, getBookId(), getBookName(), null)) {
                        addShelfCover.setVisibility(View.GONE);
                        closeIcon.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        ad_frame_layout.setVisibility(View.VISIBLE);
                        if (readMenuBar != null) {
                            readMenuBar.dismissInstallPopupWindow();
                        }
                    } else {
                        closeIcon.setVisibility(View.VISIBLE);
                        addShelfCover.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.VISIBLE);
                        ad_frame_layout.setVisibility(View.GONE);
                    }
                } else {
                    closeIcon.setVisibility(View.VISIBLE);
                    addShelfCover.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    ad_frame_layout.setVisibility(View.GONE);
                }
            } else {
                closeIcon.setVisibility(View.VISIBLE);
                addShelfCover.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                ad_frame_layout.setVisibility(View.GONE);
            }
        }

        String url = URL.URL_COVER_DOWNLOAD + getBookID();
        url = URL.appendURLParam(url);

        Util.setCover(addShelfCover, url);

        TextView addShelfTip = v0.findViewById(R.id.dialog_add_bkshelf_tip);
        addShelfTip.setText(content);

        addShelfTip.setTextColor(Util.isDarkMode() ? getResources().getColor(R.color.color_dark_text_secondary) : getResources().getColor(R.color.color_common_text_primary));
        IDefaultFooterListener result = new IDefaultFooterListener() {

            @Override
            public void onEvent(int type, Object object) {
                // Only type 1 is guarded. It is ignored when adding to the shelf is not allowed,
                // or when an add is already pending. This keeps the delete branch from running in
                // either state.
                if (type == 1) {
                    if (isShelfAddAllowed(BookBrowserFragment.this)) {
                        if (isPendingShelfAdd(BookBrowserFragment.this)) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                // 1, 12 and 13 leave the book off the shelf, 11 adds it
                switch (type) {
                    case 1:
                    case 12:
                    case 13:
                        // A book whose mBookSrc is 5 is not deleted here. Its id is broadcast in
                        // action_delete_recommend_book instead.
                        if (bookProvider != null && bookProvider.getBookItem() != null && 5 == bookProvider.getBookItem().mBookSrc) {
                            Intent intent = new Intent("action_delete_recommend_book");
                            intent.putExtra("key_delete_recommend_book_id", bookProvider.getBookItem().mID);
                            PluginRely.sendLocalBroadCast(intent);
                        } else {
                            // deleteBookByBookItem may receive null when there is no bookProvider.
                            // The idea records are cleared only when a book item exists.
                            BookItem bookItem = bookProvider == null ? null : bookProvider.getBookItem();
                            BookController.deleteBookByBookItem(bookItem, true, false);

                            if (bookItem != null) {
                                ServerIdeaDao.getInstance().delete(bookItem.mBookID);
                                ServerIdeaNumDao.getInstance().delete(bookItem.mBookID);
                            }
                        }
                        reportEvent(BookBrowserFragment.this, "click_Readpage_AddBookshelf_Window", tipText, "\u53d6\u6d88"); //取消

                        applyChapterState(BookBrowserFragment.this, 200);
                        break;
                    case 11:
                        // A book with mBookSrc 5 is moved to source 2 and written to the database
                        // before it is added to the shelf.
                        if (bookProvider != null && bookProvider.getBookItem() != null && 5 == bookProvider.getBookItem().mBookSrc) {
                            FileDownloadManager.getInstance().removeRecommedDb(bookPath);
                            bookProvider.getBookItem().mBookSrc = 2;
                            DBAdapter.getInstance().updateBook(bookProvider.getBookItem());
                        }
                        ShelfDeleteHelper.saveBookId(getBookId());

                        // getBookId() must be a decimal integer string. Integer.valueOf throws
                        // NumberFormatException otherwise.
                        PluginRely.addToBookShelf(Integer.valueOf(getBookId()));
                        Util.announceForAccessibility(getView(), "\u52a0\u5165\u4e66\u67b6\u6210\u529f");

                        reportEvent(BookBrowserFragment.this, "click_Readpage_AddBookshelf_Window", tipText, "\u786e\u5b9a"); //确定
                        SPHelperTemp.getInstance().setBoolean("cloud_book_downlad", false);
                        clearRelationState(BookBrowserFragment.this);
                        setShelfAdded(BookBrowserFragment.this, true);
                        EventParams params = new EventParams.EventParamsBuilder()
                                .ifType("IF5")
                                .bookId(getBookId())
                                .bookName(getBookId2())
                                .searchQuery(getSearchQuery())
                                .build();
                        HuaweiEventReporter.onEvent(BookBrowserFragment.this, "V011", params.toHashMap());
                        applyChapterState(BookBrowserFragment.this, 200);
                        break;
                    default:
                        applyChapterState(BookBrowserFragment.this, 200);
                        break;
                }

            }
        };
        addShelfDialog.setListenerResult(result);

        // The popup event is reported only after the dialog has been asked to show.
        addShelfDialog.showDialogCustomQuitAd(true, getActivity(), v0, "", APP.getString(R.string.btn_cancel), "", APP.getString(R.string.btn_ok), false, true, false, true);
        reportPopupEvent("popup_Readpage_AddBookshelf_Window", content, null);

        addShelfDialog.setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog, Object object) {
            }
        });
        addShelfDialog.setOnDialogClickListener(new ZYDialog.OnDialogClickListeneDiar() {
            @Override
            public void onInSideDialogClick() {
                LOG.D("BookBrowserFragment", "点击了弹窗内部范围");
                AdUtil.isClickContainer(getPopupAdView(BookBrowserFragment.this));
            }

            @Override
            public void onOutSideDialogClick() {
                LOG.D("BookBrowserFragment", "点击了弹窗外部范围");
                AdUtil.isClickContainer(getPopupAdView(BookBrowserFragment.this));
            }
        });

        // The book view's go-back callback runs 200ms after the dialog is shown, and only if a
        // listener is set at that moment.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getBookViewListener(BookBrowserFragment.this) != null) {
                    getBookViewListener(BookBrowserFragment.this).onBookViewGoBack();
                }
            }
        }, 200);
    }

    /**
     * Expects bookProvider and its book item to be non-null. The highlighter is cleared as soon as
     * the request is sent, without waiting for the response.
     */
    private void sendFeedback(int type, String str) {
        String bookName = bookProvider.getBookItem().mName;
        StringBuffer postData = new StringBuffer();
        postData.append("time=" + System.currentTimeMillis()).append("&user=" + Account.getInstance().getUserName()).append("&book=" + bookName).append("&bookid=" + bookProvider.getBookItem().mBookID).append("&chap=" + getCurChapterItemId()).append("&type=" + type).append("&message=" + str);
        CachedHttpRequest feedbackTask = new CachedHttpRequest();
        feedbackTask.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int eventType, Object object) {
                // 0 is a failed request, 5 a finished one
                switch (eventType) {
                    case 5:
                        String str = (String) object;
                        if (str.toLowerCase().indexOf("ok") >= 0) {
                            APP.showToast(R.string.feedback_true);
                        } else {
                            APP.showToast(R.string.feedback_false);
                        }
                        break;
                    case 0:
                        APP.showToast(R.string.feedback_false);
                        break;
                }
            }
        });
        try {
            // UTF-8 is always available on Java, so the catch branch only logs.
            byte[] postBytes = postData.toString().getBytes("UTF-8");
            feedbackTask.getUrlString(URL.appendURLParam(URL.URL_FIND_ERROR), postBytes);
        } catch (UnsupportedEncodingException e) {
            LOG.E("ireader2", "findErrHttpChannel getBytes error");
        }
        clearHighLighter();
    }

    /**
     * No preview opens without a layout core, on a paid HTML page, or when the current page has a
     * non-empty ad type.
     */
    private final void showImagePreview(JNIMessageStrs cmdStrings, int jniCode, Rect rect, boolean zoomIn) {
        // TextUtils.isEmpty treats null as empty, so a page with no ad type passes this check.
        if (layoutCore == null || layoutCore.isHtmlFeePageCur() || !TextUtils.isEmpty(returnCurPageADType())) {
            return;
        }
        // Copies the rect so the caller's rect is not shifted. When the system bar is shown, top
        // and bottom move down by its height. For example, top 100 with a 72px bar becomes 172.
        Rect rect2 = new Rect(rect);
        boolean showStatus = ConfigMgr.getInstance().getReadConfig().enableShowSysBar();
        if (showStatus) {
            int statusHeight = Util.getStatusBarHeight();
            rect2.top += statusHeight;
            rect2.bottom += statusHeight;
        }
        bottomWindowControl = new BookImagePopup(getActivity(), rootFrame, rect2, new PinchImageView.onImageViewStateChangeListener() {
            @Override
            public void onImageViewDismiss() {
                setTipManager(BookBrowserFragment.this, null);
            }

            @Override
            public void onShareShow() {
            }

            @Override
            public void onShareHide() {
            }

            @Override
            public void onImageViewShow() {
            }
        });
        bottomWindowControl.showImage(layoutCore, cmdStrings.str1, cmdStrings.str2, zoomIn, false);
    }

    /**
     * Does nothing while adStrategyState is 0. Otherwise, after one second, two-page mode is
     * enabled only when getOrientationMode reports portrait.
     */
    private void applyTwoPageLayout() {

        if (adStrategyState == 0) {
            return;
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getOrientationMode(BookBrowserFragment.this) == Configuration.ORIENTATION_PORTRAIT) {
                    configChanger.enableTwoPage(true);
                } else {
                    configChanger.enableTwoPage(false);
                }
                // In landscape the static contentChanged flag is set, the view is laid out again,
                // and the core is told the new surface size, height first.
                if (!Util.isPortrait(APP.getAppContext())) {
                    contentChanged = true;
                    bookView.requestLayout();
                    if (layoutCore != null) {
                        layoutCore.onSurfaceChange(getPageHeight(BookBrowserFragment.this), getPageWidth(BookBrowserFragment.this));
                    }
                }
            }
        }, 1000);
    }

    /**
     * The render flag is cleared only when a layout core exists.
     */
    private void stopAutoScroll() {
        if (layoutCore != null) {
            layoutCore.onStopAutoScroll();
            setRenderFlag(false);
        }
    }

    public static void setHighLights(BookBrowserFragment fragment, List tree) {
        fragment.addEngineAnchorPoints(tree);
    }

    public static boolean isPendingLoad(BookBrowserFragment fragment) {
        return fragment.hasPendingBitmap;
    }

    public static void setMenuBar(BookBrowserFragment fragment, ReadMenu_Bar bar) {
        fragment.showIdeaGuide(bar);
    }

    public static AudioPlayerController setAudioPlayer(BookBrowserFragment fragment, AudioPlayerController player) {
        fragment.audioPlayer = player;

        return player;
    }

    public static WindowControl getWindowControl3(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static IAdPosManager getAdPosManager(BookBrowserFragment fragment) {
        return fragment.adPosManager2;
    }

    public static boolean isAdEnabled(BookBrowserFragment fragment) {
        return fragment.adEnabled2;
    }

    public static WindowControl getWindowControl4(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    /**
     * Parses each entry after trimming it, so " 12 " gives 12. A null or empty array returns null,
     * not an empty array. An entry that is not an integer becomes -1 instead of failing the whole
     * parse, so {"3", "x", " 7"} gives {3, -1, 7}. Elements must be non-null, because only
     * NumberFormatException is caught.
     */
    public static int[] parseIntArray(String[] strArr) {
        if (strArr == null || strArr.length == 0) {
            return null;
        }
        int len = strArr.length;
        int[] intArr = new int[len];
        for (int i = 0; i < len; i++) {
            try {
                intArr[i] = Integer.parseInt(strArr[i].trim());
            } catch (NumberFormatException e) {
                intArr[i] = -1;
            }
        }

        return intArr;
    }

    /**
     * Runs only when no bookHighLight is set. The colour comes from the "HighlightColor"
     * preference, with -36352 as the fallback.
     */
    private void addHighlight() {
        if (bookHighLight == null) {
            int defaultColor = SPHelper.getInstance().getInt("HighlightColor", -36352);

            // A negative result means the note already exists, so a toast is shown and no event is
            // sent. The highlighter is cleared in both cases.
            if (bookProvider.createBookHighlight(null, defaultColor) < 0) {
                APP.showToast(R.string.add_bookNote_isExist);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("color", String.valueOf(defaultColor));
                map.put("tg", "pan");
                BEvent.event("ps_color", map);
            }
            clearHighLighter();
        }
    }
}
