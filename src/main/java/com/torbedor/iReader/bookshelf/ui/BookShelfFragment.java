package com.torbedor.iReader.bookshelf.ui;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.huawei.ui.view.slidingTab.ZySubTabWidget;
import com.torbedor.component.fm.DFFMPlayStatusReceiver;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.MultiBlurLinearLayout;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.recommend.RecommendView;
import com.torbedor.iReader.bookshelf.ui.Interface.IDataDeliverListener;
import com.torbedor.iReader.bookshelf.ui.bookDetail.GalleryBookDetailHelper;
import com.torbedor.iReader.globalDialog.bean.GlobalDialogBean;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.window.WindowControl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import unnamed.NetworkUtils2;
import unnamed.ShelfModeManager;
import unnamed.VoiceLoadingDrawable;
import unnamed.BottomClickListener;
import unnamed.ClickGuard;
import unnamed.ShadowClickListener;
import unnamed.DismissFolderListener;
import unnamed.HotWordSearchHelper;
import unnamed.BookShelfPresenter;
import unnamed.SchemeUtil2;
import unnamed.BookShelfListeners;
import unnamed.AnimationCallback;
import unnamed.BookshelfRecommendWindow;
import unnamed.GuideManager;
import unnamed.SensorsTracker;
import unnamed.BookShelfModel;
import unnamed.CheckManager;
import unnamed.FolderChangeListener;
import unnamed.BookUpdateChecker2;
import unnamed.BookDeleteThread;
import unnamed.BookShelfEditManager;
import unnamed.VoicePlaybackListenerAdapter;
import unnamed.SlideDataManager;
import unnamed.BookInfo4;
import unnamed.DragTarget;
import unnamed.SignBlockView;
import unnamed.Recyclable;
import unnamed.DFFMHelper;
import unnamed.BookClickListener;
import unnamed.CloudBookDownloader;
import unnamed.BookTypeResolver;
import unnamed.SignController;
import unnamed.AccountEntryType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.UiUtil;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import unnamed.FolderBookAdapter;
import unnamed.BookListApi;
import unnamed.BookShelfSearcher;
import unnamed.BookShelfTaskManager;
import unnamed.BookUtils;
import unnamed.HttpEventListener2;
import unnamed.PageRouter;
import unnamed.ShareWebCallback;
import unnamed.StringUtil;
import unnamed.ViewAnimations;
import android.app.Dialog;
import android.os.Build;
import android.widget.AdapterView;
import com.huawei.Utils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.sign.DigestData;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.ui.activity.WifiSendActivity;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import unnamed.FreeModeController;
import unnamed.MoveDismissCallback;
import unnamed.PushNotificationUtils;
import unnamed.ReadTimeStats;
import unnamed.BookDeleteThread;
import unnamed.ShelfDataManager;
import unnamed.SignHelper;
import android.animation.Animator;
import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.GridView;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.ui.view.widget.dialog.helper.EditDialogHelper;
import unnamed.BasicServiceManager;
import unnamed.PermissionRequester;
import unnamed.FreeLimitManager;
import unnamed.CartoonUtil;
import unnamed.FolderBookAdapter;
import unnamed.BookRecoverUtils;
import unnamed.DragTarget;
import unnamed.LaunchTracker;
import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import unnamed.BookDownloadTask2;
import unnamed.DownloadListener5;
import unnamed.DownloadTaskManager6;
import unnamed.LoginManager4;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.AbsListView;
import androidx.fragment.app.FragmentHostCallback;
import com.torbedor.Hw.HwPadHelper;
import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;
import unnamed.DownloadState2;
import unnamed.DailyMessageHelper;
import unnamed.DismissFolderListener;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import unnamed.BookCursorProvider;
import unnamed.BookShelfChangeListener;
import unnamed.BookshelfRecVideoManager;
import unnamed.ChapterAdvUtil;
import unnamed.ChapterCacheManager;
import unnamed.DialogWindowManager;
import unnamed.DownloadTaskManager;
import unnamed.FormCardHelper;
import unnamed.GuideConfig;
import unnamed.OpenModeManager;
import unnamed.VoiceLoadingDrawable;
import unnamed.ShelfItem;
import unnamed.ShortcutHelper2;
import unnamed.TmpBookPreferences;
import unnamed.VoteDbHelper;
import android.view.ViewTreeObserver;
import unnamed.BookInfo4;
import unnamed.BookShelfItemManager;
import unnamed.DownloadTask7;
import unnamed.ScreenUtil;
import unnamed.SdCardUtil;
import unnamed.VoiceNotificationManager;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import unnamed.CloudNoteNavigator;
import unnamed.FolderBookAdapter;
import unnamed.StoragePermissionCallback;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailPagerAdapter;
import com.torbedor.iReader.local.filelocal.LocalBookFragment;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYKeyListener;
import unnamed.PackageCacheStore;
import unnamed.BookshelfRecommendManager;
import android.content.res.Configuration;
import unnamed.ClubPlayerController;
import unnamed.DownloadInfo5;
import unnamed.MessageRedPointManager;
import unnamed.MineActManager;
import unnamed.SoftUpdateHelper;
import unnamed.ReadOrderDispatcher;
import unnamed.SaveMoneyDialogManager;
import unnamed.HuaweiEventReporter;
import unnamed.CurvedScreenHelper;
import unnamed.ShelfItemTableMigrator;
import unnamed.LocalBroadcastHelper;
import unnamed.SignData;
import com.torbedor.iReader.voice.entity.ChapterBean;
import unnamed.ReadDuration;
import unnamed.ThemeChangeDispatcher;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements SignBlockView, GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener, CheckManager.CheckCallback, ZySubTabListener
{

    public enum AnimState {
        /** 无动画 */
        NONE,
        Animation
    }

    public static final String TAG = "BookShelfFragment";

    /**
     * The class defines this limit, but no method shown here reads it.
     */
    public static final int DEFAULT_LIMIT = 15;
    /**
     * Token passed with the progress dialog listener. A cancel with this token stops the shelf
     * data holder.
     */
    public static final Object DIALOG_LOCK = new Object();
    /**
     * Computed once when the class loads, from the density in effect at that moment.
     */
    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);
    /**
     * Computed once when the class is initialized, so the application context must exist before
     * this class is first used.
     */
    public static final int DEFAULT_MARGIN = Util.dipToPixel2(APP.getAppContext(), 8);

    public View mTopView;
    public LinkedList<Long> mIsbnExitList;
    public BookImageView mBookImageView;
    public ZyTopMenuBar mTopMenuBar;
    public ZyTopMenuBar mEditMenuBar;
    public RecommendView mRecommendView;
    public WindowControl mWindowControl;
    public RelativeLayout mTitleLayout;
    public ZYDialog mDialog;
    public RelativeLayout mHeadLayout;
    public BookshelfRecommendWindow mRecommendWindow;
    public ImageView mHeadIcon;
    public View mShadowView;
    public TextView mTitleText;
    public ViewHeadLayout mViewHeadLayout;
    public TextView mSubTitleText;
    public AdapterGridList mGridAdapter;
    public ArrayList<String> mFolderList;
    public DragTarget mDragTarget;
    public BookDeleteThread bookDeleteQueue;
    public SignController mSignController;
    public VoiceLoadingDrawable mLoadingDrawable;
    public FolderPagerAdapter folderAdapter;
    public String currentFolderId;
    public ZYDialog mDeleteDialog;
    public Point firstPoint;
    public boolean mIsLogin;
    public ArrayList<BookImageView> mBookImageViewList;
    public int mTouchX;
    public int mTouchY;
    public int itemCount;
    public TextView mFolderHint;
    public int mLayoutHeight;
    public ProgressDialogHelper mProgressDialogHelper;
    public FrameLayout mRootLayout;
    public VoicePlaybackListenerAdapter mAudioListener;
    public FrameLayout mContentLayout;
    public AnimationCallback mAnimationCallback;
    public BottomLinearLayout mBottomLayout;
    public IDataDeliverListener mDataDeliverListener;
    public LinearLayout mEditLayout;
    public View mBottomShadow;
    public ZySubTabWidget mSubTabWidget;
    public LocalBroadcastManager mLocalBroadcastManager;
    public LinearLayout mHeadContainer;
    public CloseHeadLayout mCloseHeadLayout;
    public View mDividerView;
    public MultiBlurLinearLayout mBlurLayout;
    public BookShelfFrameLayout mDrawWindow;
    public DigestLayout mDigestLayout;

    /** 书架 */
    public ViewShelfHeadParent mShelfHeadParent;
    public ViewGridBookShelf mGridShelf;
    public FolderViewPager mFolderPager;
    public InterceptScrollViewPager mViewPager;
    public OpenBookView mOpenBookView;
    public GuideManager mGestureGuide;
    public FrameLayout mPagerContainer;
    public EditText mSearchEdit;
    public TextView mEditTitle;
    public ImageView mClearIcon;
    public BaseFragment mCurrentFragment;
    public ImageView mSearchIcon;
    public PlayTrendsView mPlayTrendsView;
    public TextView mSelectAllText;
    public TextView mCancelText;
    public boolean mIsResumed;
    public View mSearchLayout;
    public boolean mIsExitScreen;
    /**
     * Duration in ms shared by the folder background fade and panel slide.
     */
    public long animDuration = 250L;

    public long shortAnimDuration = 150L;

    public int shelfMode = 0;

    public BookInfo4 mPendingBook = null;

    public boolean mBusy = false;

    public boolean mSelectAllFlag = false;

    public boolean mIsClickDelay = false;

    public boolean mCursorChange = false;

    public boolean isDragging = false;

    public int mBookCount = 0;

    /**
     * 书籍更新检查是否已发起
     */
    public boolean mIsUpdateChecking = false;

    public int mFragmentState = 0;

    public boolean mFirstShow = false;
    /**
     * Starts true, so isPageEnabled allows sub-tab offset updates from the first scroll.
     */
    public boolean isNotFirstLoad = true;

    public int mPageIndex = 0;

    public boolean mDragShow = false;

    public ViewGridBookShelf.DrawCompleteListener mDrawCompleteListener = new ViewGridBookShelf.DrawCompleteListener()
    {
        @Override
        public void onDrawComplete()
        {
            // The listener removes itself on the first draw completion, so it fires at most once
            // per registration.
            BookShelfFragment.getGridShelf(BookShelfFragment.this).setIdrawCompleteListener(null);
        }
    };

    public boolean mIsHeadShown = false;

    public ViewShelfHeadParent.HeadScrollListener mHeadScrollListener = new ViewShelfHeadParent.HeadScrollListener()
    {
        @Override
        public void onHeadScrollChanged(float progress)
        {
            // The head counts as at the top only when progress is exactly 0.
            BookShelfFragment.setHeadAtTop(BookShelfFragment.this, progress == 0.0F);
            // A progress of 1.0 is taken as fully expanded; a value of 0 instead triggers
            // judgeToEvent. Values in between do nothing beyond updating the at-top flag.
            if (1.0 == progress)
            {
                if (APP.mNeedRefreshReadTime)
                {
                    APP.mNeedRefreshReadTime = false;
                    if (!NetworkUtils2.isNetInvalid())
                    {
                        if (BookShelfFragment.getSignController(BookShelfFragment.this) != null)
                        {
                            BookShelfFragment.getSignController(BookShelfFragment.this).requestReadTime(true);
                        }
                        // When a read-time refresh is pending and the network is usable, this
                        // consumes the flag and requests read time, then returns. The digest
                        // layout is not refreshed on that pass, only on later full expansions.
                        return;
                    }
                }
                if (BookShelfFragment.getDigestLayout(BookShelfFragment.this) != null)
                {
                    BookShelfFragment.getDigestLayout(BookShelfFragment.this).handleSignEvent();
                    BookShelfFragment.getDigestLayout(BookShelfFragment.this).notifyDataChange();
                }
            } else if (0.0F == progress)
            {
                BookShelfFragment.this.judgeToEvent();
            }
        }
    };

    public boolean mIsNetDelay = false;

    public DFFMPlayStatusReceiver playStatusReceiver = new DFFMPlayStatusReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            super.onReceive(context, intent);
            // Only the play-status action is handled. Failures while reading the extra or querying
            // playback are logged so that the receiver never throws.
            if (intent != null && "action_dffm_play_status_change".equals(intent.getAction()))
            {
                try
                {
                    String bookId = intent.getStringExtra("bookid");
                    // The playing state is read from DFFMHelper at receive time rather than from
                    // the intent.
                    BookShelfFragment.setSubTitleVisible(BookShelfFragment.this, bookId, DFFMHelper.getInstance().isPlaying(bookId));
                } catch (Throwable e)
                {
                    LOG.e(e);
                }
            }
        }
    };

    public ZYDialog mRenameDialog;

    public BookClickListener bookClickListener = new BookClickListener()
    {
        @Override
        public void onBookClickListener(View view, int position, boolean selected)
        {
            if (view instanceof BookImageViewContainer)
            {
                BookImageView bookView = (BookImageView) view.findViewById(com.huawei.hwireader.R.id.iv_item_view);
                LOG.D("shelf_dev", "onBookClickListener mShelfMode = " + BookShelfFragment.this.shelfMode);
                BookShelfFragment fragment = BookShelfFragment.this;
                // In shelf mode 22, clicks only toggle selection and never open anything.
                if (fragment.shelfMode == 22)
                {
                    fragment.handleSingleSelect(position, bookView, selected);
                } else
                {
                    ShelfModeManager.getInstance();
                    if (!ShelfModeManager.isEdit())
                    {
                        ShelfModeManager.getInstance();
                        if (!ShelfModeManager.isDrag())
                        {
                            // Books open only outside edit and drag mode, when no drag is shown,
                            // and when the keyed quick-click guard allows it. In edit or drag
                            // mode, clicks fall through to onEditModeBookClick.
                            if (BookShelfFragment.this.isDragShow())
                            {
                                return;
                            }
                            if (ClickGuard.avoidQuickClick("bookshelf_open_book_click"))
                            {
                                return;
                            }
                            // Only position 0 gets folder, store-entry, PDF and animation
                            // handling. Any other position passes its first child straight to
                            // onBookItemClick.
                            if (position == 0)
                            {
                                if (bookView.isFolder)
                                {
                                    BookShelfFragment.this.onClickFolder(bookView);
                                    return;
                                }
                                BookInfo4 book = bookView.getChildHolderAt(0);
                                // The store-entry item sends the same message 12354 as the no-book
                                // button and opens no book.
                                if (BookShelfFragment.this.isNetBookPath(book))
                                {
                                    // 跳转书城
                                    BookShelfFragment.this.getHandler().sendEmptyMessage(12354);
                                    SensorsTracker.handleShelfGoToBookStoreEvent(BookShelfFragment.this,
                                            "click_Bookshelf_GoBookstore_Position");
                                    return;
                                }
                                // The pending book is cleared before the open attempt, so a stale
                                // value cannot be acted on later.
                                BookShelfFragment.setPendingBook(BookShelfFragment.this, null);
                                if (bookView != null && bookView.isBook())
                                {
                                    SensorsTracker.handleBookShelfEvent(BookShelfFragment.this, "click_bookshelf_content",
                                            "书架", bookView.getBookName(), "book", "" + bookView.getBookId());
                                }
                                BookShelfFragment.sendShelfMessage(BookShelfFragment.this, bookView.getPosition() + 1,
                                        "" + bookView.getBookId());
                                if (BookShelfFragment.this.checkOpenPermission(book))
                                {
                                    // PDF 插件需要更新时先提示更新
                                    float pdfPluginVersion = SPHelperTemp.getInstance().getFloat("pdf_new_plug_version", 0.0F);
                                    if (book != null && book.bookType == 12
                                            && (SlideDataManager.getInstance().isPdfNeedUpdateByVersion() || pdfPluginVersion < 32.20831F))
                                    {
                                        String message = APP.getString(com.huawei.hwireader.R.string.tip_confirm_update_pdf);
                                        APP.showDialog(APP.getString(com.huawei.hwireader.R.string.update_tip), message,
                                                com.huawei.hwireader.R.array.alert_btn_d,
                                                new IDefaultFooterListener()
                                                {
                                                    @Override
                                                    public void onEvent(int eventType, Object params)
                                                    {
                                                        // Event 1 does nothing. Only event 11 starts the PDF
                                                        // plugin; the book itself is not opened from this
                                                        // dialog.
                                                        if (eventType == 1)
                                                        {
                                                            return;
                                                        }
                                                        if (eventType == 11)
                                                        {
                                                            Plugin.startPluginPDF(APP.getCurrActivity());
                                                        }
                                                    }
                                                }, null);
                                        return;
                                    }
                                    if (book != null)
                                    {
                                        BookShelfFragment.this.openBookWithCheck(book, view,
                                                BookTypeResolver.isOffice(book.bookType) ? AnimState.NONE : AnimState.Animation);
                                        return;
                                    }
                                }
                                return;
                            }
                            BookInfo4 book = bookView.getChildHolderAt(0);
                            BookShelfFragment.this.openBookEntry(book);
                            return;
                        }
                    }
                    BookShelfFragment.this.onEditItemClick(position, bookView, selected);
                }
            }
        }
    };

    public View.OnClickListener shelfClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The no-book button skips the global quick-click throttle, so repeated taps on it
            // always send message 12354. Every other view is throttled first.
            if (view.getId() != com.huawei.hwireader.R.id.id_bookshelf_nobook_btn && Util.inQuickClick())
            {
                return;
            }
            if (view == BookShelfFragment.getTitleEditIcon(BookShelfFragment.this))
            {
                BookShelfFragment.this.onMenuOpened();
            } else if (view == BookShelfFragment.this.emptyView)
            {
                BookShelfFragment.resetEditState(BookShelfFragment.this);
            } else if (view == BookShelfFragment.this.folderContainer)
            {
                if (BookShelfFragment.getShelfContentView(BookShelfFragment.this).getVisibility() == View.VISIBLE)
                {
                    BookShelfFragment.hideShelfSearchBar(BookShelfFragment.this);
                }
            } else if (view == BookShelfFragment.getShelfHeadView(BookShelfFragment.this))
            {
                BookShelfFragment.getTitleEdit(BookShelfFragment.this).setText("");
            } else if (view.getId() == com.huawei.hwireader.R.id.id_bookshelf_nobook_btn)
            {
                BookShelfFragment.this.getHandler().sendEmptyMessage(12354);
            } else if (view == BookShelfFragment.this.searchButton)
            {
                BookShelfFragment.callOnSearchClick(BookShelfFragment.this, view);
            }
        }
    };

    public ShadowClickListener shadowClickListener = new ShadowClickListener()
    {
        @Override
        public void onClickShadowArea(View view)
        {
            if (view == BookShelfFragment.getBookShelfFrame(BookShelfFragment.this))
            {
                // A visible popup panel takes priority: the first shadow tap only hides it, and a
                // later tap dismisses the folder.
                if (BookShelfFragment.getShelfContentView(BookShelfFragment.this).getVisibility() == View.VISIBLE)
                {
                    BookShelfFragment.hideShelfSearchBar(BookShelfFragment.this);
                    return;
                }
                if (BookShelfFragment.getBookShelfFrame(BookShelfFragment.this) != null
                        && BookShelfFragment.getBookShelfFrame(BookShelfFragment.this).isShown())
                {
                    BookShelfFragment.handleBookDrag(BookShelfFragment.this, null, null);
                }
            }
        }
    };

    public BookShelfEditManager.SelectCountListener mSelectCountListener = new BookShelfEditManager.SelectCountListener()
    {
        @Override
        public void notifySelectCountChanged(int count)
        {
            BookShelfFragment.this.updateBottomBarStatus();
        }
    };

    public DismissFolderListener mDismissFolderListener = new DismissFolderListener()
    {
        @Override
        public void onDismissFoler(BookInfo4 book, BookDragView view)
        {
            // The shelf content is refreshed before the folder hides. The hide is skipped while a
            // folder animation is running, so it cannot start a second animation.
            BookShelfFragment.this.changeCursor();
            if (BookShelfFragment.getBookShelfFrame(BookShelfFragment.this) != null
                    && BookShelfFragment.getBookShelfFrame(BookShelfFragment.this).isShown()
                    && !BookShelfFragment.this.isAnimating)
            {
                BookShelfFragment.closeFolder(BookShelfFragment.this, book, view, false);
            }
        }
    };

    public BookShelfModel longClickListener = new BookShelfModel()
    {
        @Override
        public void onLongClick(BookImageView view, int position)
        {
            if (view == null)
            {
                return;
            }
            if (BookShelfFragment.this.isShowingSignBlock())
            {
                BookShelfFragment.this.smoothToOriginal();
            }
        }

        @Override
        public void onLongClickStart(BookImageView view, int position)
        {
            if (view == null)
            {
                return;
            }
            if (BookShelfFragment.this.isShowingSignBlock())
            {
                BookShelfFragment.this.smoothToOriginal();
            }
        }
    };

    public FolderChangeListener mFolderChangeListener = new FolderChangeListener()
    {
        @Override
        public void onFolderChange(String folderName)
        {
            BookShelfFragment.notifyFolderChange(BookShelfFragment.this, folderName);
        }
    };

    public BookShelfListeners.SelectedRefreshListener selectedRefreshListener = new BookShelfListeners.SelectedRefreshListener()
    {
        @Override
        public void onSelectedRefresh(int position, boolean selected)
        {
            BookShelfFragment.this.updateFolderSelectCount(position, selected);
        }
    };

    public BottomClickListener bottomBarClickListener = new BottomClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // No bottom-bar action runs while a drag is shown. The throttle below uses its own 100
            // argument, separate from the folder-view guard.
            if (BookShelfFragment.this.isDragShow())
            {
                return;
            }
            if (Util.inQuickClick(100L))
            {
                return;
            }
            // While the open folder is in edit state, a bottom-bar tap counts as a tap on the
            // shadow area. It closes the popup panel or dismisses the folder instead of running
            // the button's action.
            if (BookShelfFragment.getBookShelfFrame(BookShelfFragment.this) != null
                    && BookShelfFragment.getBookShelfFrame(BookShelfFragment.this).isEditState())
            {
                BookShelfFragment.getShadowClickListener(BookShelfFragment.this)
                        .onClickShadowArea(BookShelfFragment.getBookShelfFrame(BookShelfFragment.this));
                return;
            }
            int editSize = BookShelfEditManager.getInstance().getEditSize();
            // Every bottom-bar button must carry an Integer tag holding its action code; a missing
            // tag fails when it is unboxed here.
            int action = (Integer) view.getTag();
            // 除 5、6 外的操作都需要先选中书籍
            if (editSize == 0 && action != 6 && action != 5)
            {
                APP.showToast(BookShelfFragment.this.getResources()
                        .getString(com.huawei.hwireader.R.string.bookshelf__toast__request_select_book));
                return;
            }
            // Action 14 sits outside the switch. Like action 3, it dismisses the top menu bar
            // before acting.
            if (action != 14)
            {
                switch (action)
                {
                    case 1:
                    {
                        BookShelfFragment fragment = BookShelfFragment.this;
                        // Delete shows a confirmation dialog first; the selected books are not
                        // removed directly here.
                        BookShelfFragment.doDeleteSelectedBooks(fragment, fragment.getActivity(), true,
                                com.huawei.hwireader.R.string.bookshelf_dialog_delete_book);
                        break;
                    }
                    case 2:
                    {
                        BookShelfFragment.this.trackBottomButtonClick("移动至");
                        // Moving books is blocked while a cloud download is running. The tracking
                        // call above has already fired by then, but the ps0601 event has not.
                        if (CloudBookDownloader.getInstance().isDownLoading())
                        {
                            PluginRely.showToast(APP.getString(com.huawei.hwireader.R.string.cloud_down_book_to_shelf_downloading_tips));
                            return;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        // The ps0601 event carries the number of selected books as a string.
                        map.put("num", String.valueOf(editSize));
                        BEvent.event("ps0601", map);
                        BookShelfFragment.this.startMoveToFragment(editSize);
                        break;
                    }
                    case 3:
                    {
                        if (BookShelfFragment.getTopMenuBar(BookShelfFragment.this) != null)
                        {
                            BookShelfFragment.getTopMenuBar(BookShelfFragment.this).dismiss();
                        }
                        // Takes the first selected entry. This relies on the editSize check above
                        // having already rejected an empty selection.
                        BookInfo4 book = (BookInfo4) ((Map.Entry) BookShelfEditManager.getInstance().getEditList().entrySet().iterator().next())
                                .getValue();
                        if (book == null)
                        {
                            return;
                        }
                        BookShelfFragment.callSelectRecommendBook(BookShelfFragment.this, book);
                        BEvent.event("mu0204");
                        break;
                    }
                    case 4:
                        BookShelfFragment.this.shareBooks(editSize);
                        break;
                    case 6: // BottomLinearLayout: 6 = select all / cancel select all
                        BookShelfFragment.this.toggleSelectAll();
                        break;
                    case 5: // BottomLinearLayout: 5 = more
                        BookShelfFragment.this.showTopMenu();
                        break;
                    default:
                        break;
                }
            } else
            {
                if (BookShelfFragment.getTopMenuBar(BookShelfFragment.this) != null)
                {
                    BookShelfFragment.getTopMenuBar(BookShelfFragment.this).dismiss();
                }
                BookShelfFragment.this.addToBookList();
            }
        }
    };

    public GalleryBookDetailHelper mGalleryHelper = null;

    public ZYDialog folderDialog = null;  // 这个就是书详情弹窗

    public Recyclable mIRecyle = new Recyclable()
    {
        @Override
        public void onRecyle()
        {
            // The listener is detached before the reference is dropped, so the old window can no
            // longer call back into this fragment. The cursor is then changed whether or not a
            // window existed.
            if (BookShelfFragment.getRecommendWindow(BookShelfFragment.this) != null)
            {
                BookShelfFragment.getRecommendWindow(BookShelfFragment.this).setIRecyleBkWDCListener(null);
                BookShelfFragment.setRecommendWindow(BookShelfFragment.this, null);
            }
            BookShelfFragment.this.changeCursor();
        }
    };

    //调用读物登录同步的具体实现
    public View.OnClickListener mLoginListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // An account with a token goes to the online account page. Otherwise LoginActivity
            // starts for a result with request code 28672, so the result comes back to this
            // fragment.
            if (Account.getInstance().hasAccount() && Account.getInstance().hasToken())
            {
                SchemeUtil2.startOnlineURL(getActivity()
                        , URL.appendURLParamNoSign(URL.URL_ONLINE_ACCOUNT + "&to=login"), "");
            } else
            {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("LauncherBy", AccountEntryType.Person);
                startActivityForResult(intent, 28672);
                Util.overridePendingTransition(getActivity(), com.huawei.hwireader.R.anim.push_left_in, com.huawei.hwireader.R.anim.options_panel_out);
            }
        }
    };

    public boolean mLoginPending = false;

    public Runnable mExitEditModeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Safe to post more than once: it only leaves edit mode when edit mode is on.
            if (BookShelfFragment.getEditMode(BookShelfFragment.this))
            {
                BookShelfFragment.setEditMode(BookShelfFragment.this, false);
            }
        }
    };

    public BroadcastReceiver freeModeReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String FREE_MODE_ACTION = "com.torbedor.iReader.free.FreeModeBroadCast";
            if (FREE_MODE_ACTION.equals(intent.getAction()))
            {
                int changeType = 0;
                try
                {
                    // A missing or unreadable reason stays 0 and is treated like reason 2: the
                    // shelf state is refreshed. Other reasons skip the refresh but still update
                    // hot words and the float record.
                    changeType = intent.getIntExtra("intentChangeReason", 0);

                } catch (Throwable e)
                {
                    LOG.e(e);
                }
                if (changeType == 2 || changeType == 0)
                {
                    BookShelfFragment.refreshShelfState(BookShelfFragment.this);
                }
                HotWordSearchHelper.getInstance().updateViewHotWordSearch();
                // If the float view holds a dialog bean on its delete icon, that bean's id is
                // saved as deleted_float_id. Nothing is saved when the view, icon or tag is
                // absent.
                FrameLayout floatView = BookShelfFragment.this.mFloatView;
                if (null != floatView)
                {
                    ImageView imageView = (ImageView) floatView.findViewById(com.huawei.hwireader.R.id.float_delete);
                    if (null != imageView)
                    {
                        GlobalDialogBean bean = (GlobalDialogBean) imageView.getTag();
                        if (bean != null)
                            SPHelperTemp.getInstance().setInt("deleted_float_id", bean.id);
                    }
                }
            }
        }

    };

    public BookShelfFragment()
    {
        // The presenter is attached in the constructor, so it exists before any lifecycle callback
        // runs.
        setPresenter(new BookShelfPresenter(this));
    }

    /**
     * Static accessors that take the fragment as their first argument let listeners and helpers
     * reach instance members through a fragment reference.
     */
    public static int[] getBookLocation(BookShelfFragment f, BookImageView b)
    {
        return f.getGuideLocation(b);
    }

    public static BookShelfListeners.SelectedRefreshListener getSelectedRefreshListener(BookShelfFragment f)
    {
        return f.selectedRefreshListener;
    }

    public static void openBookWithPermissionOf(BookShelfFragment f, BookInfo4 b, View itemView, AnimState animState)
    {
        f.openBookWithPermission(b, itemView, animState);
    }

    /**
     * 上报底部功能栏按钮点击
     */
    private void trackBottomButtonClick(String buttonType)
    {
        // Nothing is reported when tracking is disabled or the button type is null.
        if (!SensorsTracker.TRACKING_ENABLED)
        {
            return;
        }
        if (null == buttonType)
        {
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab", "书架");
            jsonObject.put("block", "底部功能栏");
            jsonObject.put("position", "none");
            jsonObject.put("page_number", "1");
            jsonObject.put("button", buttonType);

            SensorsTracker.trackEvent(this, "click_Bookshelf_End_Button", jsonObject);
        } catch (JSONException e)
        {
            LOG.e(e);
        }
    }

    /**
     * 书架 tab 点击：已在顶部时检查书籍更新，否则滚动回顶部
     */
    private void onShelfTabClick()
    {
        Map<String, String> map = new HashMap<>();
        try
        {
            map.put("page_type", "tab_bar");
            map.put("cli_res_type", "fn_tab");
            map.put("cli_res_id", "0");
            // Update checking starts only when the grid is at the top and no check has been
            // started. Otherwise the tap scrolls to position 0.
            if (gridShelf.isTop() && !mIsUpdateChecking)
            {
                // A net type of -1 shows the failure toast and returns before the click event is
                // sent, so this path reports nothing.
                if (Device.getNetType() == -1)
                {
                    APP.showToast(com.huawei.hwireader.R.string.reminder_update_fail);
                    return;
                }
                // The flag is set before the request, so repeated taps scroll instead of starting
                // another check.
                mIsUpdateChecking = true;
                APP.showToast(APP.getString(com.huawei.hwireader.R.string.book_update_hint));
                BookUpdateChecker2.getInstance().setCanRequestListenBookUpdate(true);
                BookUpdateChecker2.getInstance().checkOnlineBookUpdate();
                map.put("act_type", "refresh");
            } else
            {
                gridShelf.smoothScrollToPosition(0);
                map.put("act_type", "top");
            }
        } catch (Exception e)
        {
            // 异常时仍上报点击事件
        }
        // The click event is sent even if building the map threw, carrying whatever keys were
        // already added.
        BEvent.clickEvent(map, true, null);
    }
    public View bgView;
    public BookImageView bookImageView;
    public ZyTopMenuBar topMenuBar;
    public ZyTopMenuBar topMenuBar2;

    // 顶部推荐内容
    public RecommendView recommendView;
    public WindowControl windowControl;
    public RelativeLayout contentLayout;
    public ZYDialog zyDialog;
    public RelativeLayout bottomContainer;
    public BookshelfRecommendWindow backHandler;
    public SignController signController;
    public boolean pendingRefresh;
    public int currentTabIndex;
    public ProgressDialogHelper progressDialogHelper;

    // 顶层容器
    public FrameLayout contentContainer;
    public FrameLayout alphaTargetView;
    public BookShelfTaskManager taskManager;
    public IDataDeliverListener dataDeliverListener;
    public LinearLayout folderContainer;
    public View emptyView;
    public View contentView;
    public BookShelfFrameLayout shelfFrameLayout;
    public EditText folderNameEdit;
    public ImageView bottomImage;
    public TextView titleText2;
    public boolean editMode2;
    // 折叠拖动
    public boolean foldDragging = false;
    public boolean hasEditChanges = false;
    public boolean needScrollToFirst = false;
    public boolean contentUpdated = false;

    public enum AnimationMode {
        NONE,
        Animation
    }

    private void showTitleEditor() {
        // No title editing while a folder drag is in progress.
        if (isFoldDraging())
            return;
        String sTitleName = this.titleText2.getText().toString();
        folderNameEdit.setText(sTitleName);
        this.emptyView.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.VISIBLE);
        // Horizontal scale from 0 to 1 over 200 ms opens the editor from its pivot.
        ViewAnimations.scaleView(contentView, 0f, 1f, 1f, 1f, 200, true, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Focus and selection wait for the edit view's next frame, after the scale-in has
                // finished.
                getTitleEdit(BookShelfFragment.this).post(() -> {
                    BookShelfFragment.getFolderContainer(BookShelfFragment.this).setOnClickListener(BookShelfFragment.getShelfClickListener(BookShelfFragment.this));
                    getTitleEdit(BookShelfFragment.this).setFocusableInTouchMode(true);
                    getTitleEdit(BookShelfFragment.this).requestFocus();

                    String editStr = getTitleEdit(BookShelfFragment.this).getText() == null ? "" : getTitleEdit(BookShelfFragment.this).getText().toString();
                    // Folder names are capped at 15 characters; a 20-character name keeps its
                    // first 15.
                    if (editStr.length() > 15) {
                        getTitleEdit(BookShelfFragment.this).setText(editStr.substring(0, 15));
                    }
                    // Selection errors are only logged so the keyboard is still requested.
                    try {
                        getTitleEdit(BookShelfFragment.this).setSelection(getTitleEdit(BookShelfFragment.this).getText().length());
                        getTitleEdit(BookShelfFragment.this).selectAll();
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                    // The keyboard request is posted so it runs after focus has been taken above.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.requestVirtualKeyboard(getActivity(), getTitleEdit(BookShelfFragment.this));
                        }
                    });
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static int getViewPosition(BookShelfFragment fragment, View view) {
        return fragment.getItemLeft(view);
    }

    public static View.OnClickListener getShelfClickListener(BookShelfFragment fragment) {
        return fragment.shelfClickListener;
    }

    public static void startMoveBook(BookShelfFragment fragment, BookInfo4 bookInfo, View view, AnimState mode) {
        fragment.openBookWithCheck(bookInfo, view, mode);
    }

    /**
     * 延迟上报进入书架及书籍曝光
     */
    private void trackEnterBookShelf() {
        // The 500 ms delay lets the grid lay out before visibility is measured.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String channel = "none";
                int position = MainTabConfig.sPosition;
                int i = 0;
                // Shelf events fire only if the shelf tab is still selected and showing after the
                // delay.
                if (position == 0 && BookShelfFragment.this.isShowing()) {
                    // Returning here also skips the book exposure scan below. When the shelf is
                    // not the current tab, the scan still runs.
                    if (!SensorsTracker.TRACKING_ENABLED) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject();
                        object.put("position", "none");
                        object.put("block", "none");
                        object.put("tab", "\u4e66\u67b6");
                        object.put("page_number", "1");
                        object.put("channel",
                                BookShelfFragment.getSubTabWidget(BookShelfFragment.this) != null
                                ? String.valueOf(BookShelfFragment.getSubTabWidget(BookShelfFragment.this).getSelectedSubTabContent())
                                : channel);
                        SensorsTracker.trackEvent(BookShelfFragment.this, "enter_bookshelf_page", object);
                    } catch (JSONException e) {
                        LOG.e(e);
                    }
                    if (BookShelfFragment.getDigestLayout(BookShelfFragment.this) != null) {
                        BookShelfFragment.getDigestLayout(BookShelfFragment.this)
                                .handleSignInExportEvent("get_Bookshelf_SignIn_Block");
                        BookShelfFragment.getDigestLayout(BookShelfFragment.this).handleSignEvent();
                    }
                    if (BookShelfFragment.this.isNetBookVisible()) {
                        SensorsTracker.handleShelfGoToBookStoreEvent(BookShelfFragment.this, "get_Bookshelf_GoBookstore_Position");
                    }
                    if (BookShelfFragment.getRecommendView(BookShelfFragment.this) != null) {
                        BookShelfFragment.getRecommendView(BookShelfFragment.this).handleBookShelfRecommendEvent(false);
                    }
                    BookShelfFragment.this.judgeToEvent();
                }
                for (; i < BookShelfFragment.getGridBookShelf(BookShelfFragment.this).getChildCount(); i++) {
                    if (BookShelfFragment.getGridBookShelf(BookShelfFragment.this).getChildAt(i) instanceof BookImageViewContainer) {
                        LinearLayout childAt = (BookImageViewContainer) BookShelfFragment.getGridBookShelf(BookShelfFragment.this)
                                .getChildAt(i);
                        if (childAt != null) {
                            BookImageView view = (BookImageView) childAt.findViewById(R.id.iv_item_view);
                            // A start time of 0 marks a book not yet reported, so each cover is
                            // recorded once. It must also be at least half on screen.
                            if (view != null && view.isBook() && view.getStartTime() == 0L
                                    && Util.isVisibleLocal(view, 0.5F)) {
                                view.setEventData();
                                BookShelfFragment.getExposedBookViews(BookShelfFragment.this).add(view);
                            }
                        }
                    }
                }
            }
        }, 500L);
    }

    private void confirmDeleteBook(String path, String name, int bookId) {
        ActivityBase activity = (ActivityBase) getActivity();
        String deleteTip = null;
        // An empty path, a file under the app work dir, or a missing activity takes the footer
        // dialog with the redownload option. Any other local file goes through the activity's own
        // alert dialog.
        if (TextUtils.isEmpty(path) || path.startsWith(PATH.getWorkDir()) || activity == null) {
            if (bookId > 0) {
                deleteTip = APP.getString(R.string.dialog_bookshelf_del_redownload);
            } else {
                deleteTip = APP.getString(R.string.btn_ok);
            }
            BookShelfDialogControl.alertDeleteBook(getActivity(),
                    APP.getString(R.string.clear_book_byBookshelf),
                    APP.getString(R.string.clear_other_book),
                    APP.getString(R.string.btn_cancel),
                    deleteTip, new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int iEvent, Object object) {
                            // Event 1 is ignored, and the footer object must be the Boolean
                            // checkbox state. Event 11 is the confirm action; other events with a
                            // state do nothing.
                            if (iEvent != 1 && object != null) {
                                boolean confirmed = iEvent == 11;
                                boolean checked = (Boolean) object;
                                if (confirmed) {
                                    // When the book has an online id, its detail page opens before
                                    // the shelf is changed.
                                    if (bookId > 0) {
                                        PageRouter.startActivityOrFragment(getActivity(), URL.URL_BOOK_ONLINE_DETAIL + bookId, null);
                                    }
                                    // With the box checked only the book list is reloaded;
                                    // unchecked removes the record, its search entry and a folder
                                    // left empty.
                                    if (checked) {
                                        reloadBooks(BookShelfFragment.this);
                                    } else {
                                        // The folder id is read before the row is deleted, so the
                                        // book's folder can still be found and dropped if it is
                                        // now empty.
                                        String folderId = DBAdapter.getInstance().queryBookListClassById(path);
                                        DBAdapter.getInstance().deleteBook(path);
                                        BookShelfSearcher.getInstance().removeByPath(path);
                                        if (!TextUtils.isEmpty(folderId)) {
                                            DBAdapter.getInstance().deleteFolderIfIsEmpty(folderId);
                                        }
                                        changeStatus(0, null, null);
                                    }
                                }
                            }
                        }
                    });
        } else {
            activity.setDialogEventListener(new IDefaultFooterListener() {

                @Override
                public void onEvent(int iEvent, Object object) {
                    // Shifting by 0 leaves the event code unchanged: 1 does nothing and 11
                    // deletes.
                    switch (iEvent >> 0) {
                        case 1:
                            break;
                        case 11:
                            // The same delete order as the other dialog is used here, with the
                            // folder looked up before the book row goes.
                            String folderId = DBAdapter.getInstance().queryBookListClassById(path);
                            DBAdapter.getInstance().deleteBook(path);
                            BookShelfSearcher.getInstance().removeByPath(path);
                            if (!TextUtils.isEmpty(folderId)) {
                                DBAdapter.getInstance().deleteFolderIfIsEmpty(folderId);
                            }
                            changeStatus(0, null, null);
                            break;
                    }
                }
            }, null);
            activity.getAlertDialogController().showDialog(activity, APP.getString(R.string.clear_local_book_byBookshelf), "", APP.getString(R.string.btn_cancel), APP.getString(R.string.public_remove_confirm), true);
        }
    }

    private void showFolderView() {
        this.shelfFrameLayout.setVisibility(View.VISIBLE);
        this.bgView.setVisibility(View.VISIBLE);
        ViewAnimations.alphaView(bgView, 0f, 1f, this.animDuration, false, null);
        // The folder panel slides up from one own-height below its place to its final spot over
        // animDuration.
        ViewAnimations.translateView(folderContainer, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f, animDuration, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Counts are refreshed as the slide starts, so they are correct once the panel is
                // visible.
                refreshFolderCounts(BookShelfFragment.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The current page is found by using its index as a view id. When no such child
                // exists the listeners are not attached.
                ViewGridFolder gridFolder = (ViewGridFolder) getFolderPager(BookShelfFragment.this).findViewById(getFolderPager(BookShelfFragment.this).getCurrentItem());
                if (gridFolder != null) {
                    gridFolder.setBookShelfFragment(BookShelfFragment.this);
                    gridFolder.setiNotifyListener(BookShelfFragment.getFolderChangeListener(BookShelfFragment.this));
                    gridFolder.setIDismissFolderLitener(BookShelfFragment.getFolderDismissListener(BookShelfFragment.this));
                    gridFolder.setmILongClickListener(BookShelfFragment.getWidgetHelper(BookShelfFragment.this));
                    gridFolder.setOnBookItemClickListener(BookShelfFragment.getHandleLongPressAction(BookShelfFragment.this));
                    // Drag selection in the folder follows the current shelf edit state.
                    gridFolder.setDragSelectActive(ShelfModeManager.getInstance().isEdit());
                    ((FolderBookAdapter) gridFolder.getAdapter()).setISelectedRefresh(getSelectedRefreshListener(BookShelfFragment.this));
                }
            }
        });

        // The flag is set right away, before the slide animation finishes.
        editMode2 = true;
    }

    public static boolean setEditing(BookShelfFragment bookShelfFragment, boolean editing) {
        // Returns the value just assigned, so a call can be used inside an expression.
        return bookShelfFragment.editMode2 = editing;
    }

    public static LinearLayout getFolderContainer(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.folderContainer;
    }

    public static void doRefreshEditMode(BookShelfFragment bookShelfFragment, boolean editMode) {
        bookShelfFragment.openBookFromDetail(editMode);
    }

    private void trackEvent(String event, String parseStr, String parseStr1, String parseStr2) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("position", parseStr);
            object.put("block", parseStr1);
            object.put("tab", "\u4e66\u67b6");
            object.put("page_number", "1");
            // The button field is added only when a name is given.
            if (parseStr2 != null) {
                object.put("button", parseStr2);
            }
            SensorsTracker.trackEvent(this, event, object);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    private void onSearchClick(View v) {
        ShelfModeManager.getInstance();
        // Search opens only outside edit and drag modes. Otherwise an open drag view blocks the
        // header, and when none is open the header is shown.
        if (!ShelfModeManager.isEdit()) {
            ShelfModeManager.getInstance();
            if (!ShelfModeManager.isDrag()) {
                // 搜索按钮点击时跳转到搜索模块
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("pos", "book_shelf");
                BEvent.event("search", map);
                Bundle bundle = new Bundle();
                boolean isTrendsViewShow = hasPlayTrendsView(v);
                // Tells the search module whether the trends view was visible when it was
                // launched.
                bundle.putBoolean("search_PlayTrendsView_shown", isTrendsViewShow);
                bundle.putInt("defaultTab", 0);
                PluginFactory.launchSearchPlugin(getActivity(), bundle, 1);
                return;
            }
        }
        if (isDragShow())
            return;
        showHeaderAnimated(null, false);
    }

    private void showTopMenu() {
        trackBottomButtonClick("功能盒子");
        // The menu is built once and then reused, so the healthy-mode check that decides whether
        // item 14 exists runs only on the first call.
        if (topMenuBar == null) {
            ZyTopMenuBar.MenuBuilder menuBuilder = new ZyTopMenuBar.MenuBuilder(getActivity());
            if (!DBUtils.isHealthyMode()) {
                menuBuilder.addMenu(14, APP.getString(R.string.book_list__general__add_to_book_list));
            }
            menuBuilder.addMenu(3, APP.getString(R.string.bksh_detail));
            // The menu is anchored bottom-right and lifted by the bottom tab height plus 5dp, so
            // it opens just above the tab bar.
            menuBuilder.gravity(Gravity.BOTTOM | Gravity.RIGHT)
                    .containsShadows(true)
                    .width(Util.dipToPixel2(126))
                    .transparent(true)
                    .offsetY(getResources().getDimensionPixelSize(R.dimen.bookshelf_bottom_tab_height)
                            + Util.dipToPixel2(getActivity(), 5))
                    .offsetX(Util.dipToPixel2(getActivity(), 16))
                    .listener((position, object) -> {
                        if (topMenuBar != null)
                            topMenuBar.dismiss();
                        switch (position) {
                            // 加到书单
                            case 14:
                                addToBookList();
                                break;
                            // 书籍详情
                            case 3:
                                if (topMenuBar != null)
                                    topMenuBar.dismiss();

                                ConcurrentHashMap<Long, BookInfo4> bookInfoMap = BookShelfEditManager.getInstance().getEditList();
                                Set<Map.Entry<Long, BookInfo4>> entries = null;
                                // Only the first entry of the edit map is shown. ConcurrentHashMap
                                // iteration order is unspecified, so with several books selected
                                // which one opens is not fixed.
                                if (bookInfoMap == null || bookInfoMap.isEmpty() || (entries = bookInfoMap.entrySet()) == null || entries.isEmpty())
                                    return;

                                Map.Entry<Long, BookInfo4> it = entries.iterator().next();
                                if (it == null)
                                    return;

                                BookInfo4 info = it.getValue();
                                if (info == null) {
                                    return;
                                }
                                selectRecommendBook(info);
                                // 书籍详情的打点
                                BEvent.event("mu0204");
                                break;
                        }

                    });
            topMenuBar = menuBuilder.build();
        }
        if (topMenuBar != null && !topMenuBar.isShowing()) {
            // Item 14 is re-evaluated on every show and disabled when the selection holds only
            // voice and local books.
            topMenuBar.updateItemClickable(14, !BookShelfEditManager.getInstance().isOnlySelectVoiceAndLocal());
            topMenuBar.show();
        }
    }

    public static BookshelfRecommendWindow getBackHandler(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.backHandler;
    }

    public static EditText getTitleEdit(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.folderNameEdit;
    }

    public static boolean setFoldDragging(BookShelfFragment bookShelfFragment, boolean foldDraging) {
        return bookShelfFragment.foldDragging = foldDraging;
    }

    private void trackShareClick() {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("block", "\u5e95\u90e8\u529f\u80fd\u680f");
            object.put("position", "none");
            JSONObject ext = new JSONObject();
            ext.put("tab", "\u4e66\u67b6");
            ext.put("page_number", "1");
            ext.put("button", "分享");
            // "ext" is sent as a JSON string inside the event rather than as a nested object.
            object.put("ext", ext.toString());
            SensorsTracker.trackEvent(this, "click_Share_Button", object);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * 分享书籍
     *
     * @param shareType
     */
    private void shareBooks(int shareType) {
        trackBottomButtonClick("分享");
        trackShareClick();
        HashMap<String, String> map = new HashMap<String, String>();
        int selectSizeWithoutVoice = BookShelfEditManager.getInstance().getSelectSizeWithoutVoice();
        // Exactly one non-voice book selected: it can be shared only if it is a bookstore book; a
        // local one gets a tip.
        if (selectSizeWithoutVoice == 1) {
            ArrayList<BookInfo4> cityBooks = BookShelfEditManager.getInstance().getBookCityBook();
            int cityCount = cityBooks == null ? 0 : cityBooks.size();
            if (cityCount > 0) {
                Long noneVoiceBookid = BookShelfEditManager.getInstance().getNoneVoiceBookid();
                BookItem item = DBAdapter.getInstance().queryBook(noneVoiceBookid.longValue());
                if (item != null) {
                    Share.getInstance().shareBook(getActivity(), String.valueOf(item.mBookID), null);
                    // "num" is shareType and bookstore count joined by an underscore, e.g. type 2
                    // with 1 book gives "2_1".
                    map.put("num", "" + shareType + "_" + cityCount);
                    BEvent.event("share02", map);
                }
            } else {
                APP.showToast(APP.getString(R.string.share_local_book_tips));
            }
        } else if (selectSizeWithoutVoice > 1) {
            ArrayList<BookInfo4> cityBooks = BookShelfEditManager.getInstance().getBookCityBook();
            int cityCount = cityBooks == null ? 0 : cityBooks.size();
            // With several books the event is logged before checking that any of them is a
            // bookstore book.
            map.put("num", "" + shareType + "_" + cityCount);
            BEvent.event("share02", map);
            if (cityCount > 0) {
                // A single bookstore book among several is shared as that book; two or more are
                // turned into a list on the server first.
                if (cityCount == 1) {
                    BookInfo4 b = cityBooks.get(0);
                    if (b == null)
                        return;
                    BookItem book = DBAdapter.getInstance().queryBook(b.rowId);
                    if (book != null) {
                        new ShareWebCallback().onShareBook(book, getActivity(), ShareUtil.getPosShelf());
                    }

                } else {

                    new BookListApi().requestCreateSuppositionalBookList(cityBooks, new HttpEventListener2() {
                        @Override
                        public void onHttpEvent(int what, Object data) {
                            switch (what) {
                                // 0 is a network failure and 5 a response body; other event codes
                                // are ignored.
                                case 0:
                                    APP.showToast(R.string.tip_net_error);
                                    break;
                                case 5:
                                    if (data != null) {
                                        String json = (String) data;
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            String msg = jsonObject.getString("msg");
                                            // The code is compared as the string "0", so any other
                                            // value, or a numeric code that prints differently,
                                            // counts as failure. A missing "msg" or "code" key
                                            // throws, which lands in the catch and shows the
                                            // send-failed toast.
                                            int code = jsonObject.getString("code").equals("0") ? 0 : -1;
                                            if (code != 0) {
                                                APP.showToast("" + msg);
                                                return;
                                            }
                                            // Only a "msg" of "ok", in any case, leads to a share;
                                            // a code of 0 with any other msg ends here without
                                            // feedback.
                                            if ("ok".equalsIgnoreCase(msg)) {
                                                JSONObject body = jsonObject.getJSONObject("body");
                                                String desc = body.optString("desc", "");
                                                String name = body.optString("name");
                                                String id = body.optString("id");
                                                String cover = body.optString("cover");

                                                // The list id is used twice, once appended to the
                                                // base share URL and once in the "multi_" prefixed
                                                // id parameter.
                                                String url = URL.URL_BOOKLIST_MANY_BOOK_SHARE + id + "&id=multi_" + id + "&act=share";
                                                if (desc.length() >= 60) {
                                                    desc = desc.substring(0, 60);
                                                    StringBuilder sb = new StringBuilder(desc);
                                                    // Descriptions of 60 or more characters are cut to
                                                    // 60 and the last three become dots. A 75-character
                                                    // text keeps its first 57 characters plus "...", and
                                                    // one of exactly 60 also loses its last three
                                                    // characters to the dots.
                                                    sb.setCharAt(59, '.');
                                                    sb.setCharAt(58, '.');
                                                    sb.setCharAt(57, '.');
                                                    desc = sb.toString();
                                                }
                                                JSONObject shareJson = BookUtils.createShareJson(name, APP.getString(R.string.bookshelf_share_recommend) + ":" + desc, URL.appendURLParam(url), cover);
                                                // 分享
                                                ShareWebCallback shareWebCallback = new ShareWebCallback();
                                                shareWebCallback.setBookShelfMoreBookHideEdit(false);
                                                Share.getInstance().shareWeb(getActivity(), shareJson, shareWebCallback);
                                            }
                                        } catch (JSONException e) {
                                            LOG.e(e);
                                            APP.showToast(R.string.send_failed);
                                        }
                                    }
                                    break;
                            }
                        }
                    });
                }

            } else {
                APP.showToast(APP.getString(R.string.share_local_book_tips));
            }
        }
    }

    private void showProgressDialog2(String msg, DialogInterface.OnDismissListener dismissListener) {
        progressDialogHelper.showDialog(msg, dismissListener);
    }

    public static BookshelfRecommendWindow setPresenter3(BookShelfFragment bookShelfFragment, BookshelfRecommendWindow presenter) {
        return bookShelfFragment.backHandler = presenter;
    }

    public static boolean setHasEditChanges(BookShelfFragment bookShelfFragment, boolean hasEditChanges) {
        return bookShelfFragment.hasEditChanges = hasEditChanges;
    }

    public static ImageView getTitleEditIcon(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.bottomImage;
    }

    /**
     * 对单本书发起检查
     */
    private void checkSingleBook(String path) {
        // No check is started while any download is running or when the path is null or empty.
        if (!CloudBookDownloader.getInstance().isDownLoading() && !StringUtil.isEmptyNull(path)) {
            BookItem item = DBAdapter.getInstance().queryBook(path);
            if (item != null) {
                BookInfo4 bookInfo = new BookInfo4();
                bookInfo.bookId = item.mBookID;
                bookInfo.totalSize = item.mDownTotalSize;
                bookInfo.bookType = item.mType;
                bookInfo.filePath = item.mFile;
                // Only id, total download size, type and file path are copied from the stored book
                // into the check request.
                CheckManager.getInstance().beginCheckSingleBook(bookInfo, this);
            }
        }
    }
    public LinkedList<Long> firstOrderBookIds;
    public View overlayView;
    public TextView headerText;
    public ViewHeadLayout headView;
    public TextView hintText1;
    public AdapterGridList gridAdapter;
    public ArrayList<String> folderNames;
    public DragTarget animState;
    public BookDeleteThread bookLoader;
    public SignController bookShelfAdapter;
    public boolean hasPendingState;
    public int currentState;
    public BottomLinearLayout bottomBar;
    public LocalBroadcastManager localBroadcastManager;
    public LinearLayout headerLayout;
    public DigestLayout digestLayout;

    // 书架顶部区域
    public ViewShelfHeadParent headParent;

    // 书架网格视图（书架主体）
    public ViewGridBookShelf gridShelf;
    public ImageView searchButton;
    public BaseFragment subFragment;
    public ImageView addIcon;
    public TextView selectCountText;
    public boolean menuDismissPending;
    public int bookCount = 0;
    public boolean editMode = false;
    public boolean isTabInitialized = false;
    public int pageIndex = 0;

    /**
     * 绘制完成 取消预加载监听
     */
    public ViewGridBookShelf.DrawCompleteListener drawCompleteListener = new ViewGridBookShelf.DrawCompleteListener() {
        @Override
        public void onDrawComplete() {
            // The listener removes itself on the first completed draw, so it fires once per
            // registration.
            BookShelfFragment.getGridShelf(BookShelfFragment.this).setIdrawCompleteListener(null);
        }
    };
    public boolean isPendingRefresh = false;

    public BookShelfItemManager.SelectCountListener selectCountListener = new BookShelfItemManager.SelectCountListener() {
        @Override
        public void notifySelectCountChanged(int count) {
            updateBottomBarStatus();
        }
    };

    public static boolean getEditMode(BookShelfFragment fragment) {
        return fragment.editMode;
    }

    public static boolean setEditMode(BookShelfFragment fragment, boolean editMode) {
        fragment.editMode = editMode;
        return editMode;
    }

    public static BottomLinearLayout getBottomBar(BookShelfFragment fragment) {
        return fragment.bottomBar;
    }

    /**
     * Forwards to removeInvalidBooks.
     */
    public static void reloadBooks(BookShelfFragment fragment) {
        fragment.removeMissingBooks();
    }

    public static void setShelfDataHolder(BookShelfFragment fragment, BookDeleteThread bookLoader) {
        fragment.bookLoader = bookLoader;
    }

    public static BookDeleteThread getShelfDataHolder(BookShelfFragment fragment) {
        return fragment.bookLoader;
    }

    public static LinearLayout setHeaderLayout(BookShelfFragment fragment, LinearLayout headerLayout) {
        fragment.headerLayout = headerLayout;
        return headerLayout;
    }

    public static LinearLayout getHeaderLayout(BookShelfFragment fragment) {
        return fragment.headerLayout;
    }

    /**
     * Forwards the flag to loadBooksWithSdcardCheck.
     */
    public static void setBottomBarShown(BookShelfFragment fragment, boolean isShowing) {
        fragment.loadBooksWithSdcardCheck(isShowing);
    }

    public static void refreshShelfState(BookShelfFragment fragment) {
        fragment.refreshFreeMode();
    }

    public static int getPageIndex(BookShelfFragment fragment) {
        return fragment.pageIndex;
    }

    /**
     * Returns animState.
     */
    public static DragTarget getBookDataManager(BookShelfFragment fragment) {
        return fragment.animState;
    }

    public static Object getLock() {
        return DIALOG_LOCK;
    }

    public static void processBookEvent(BookShelfFragment fragment, MoveDismissCallback callback) {
        fragment.exitEditMode(callback);
    }

    public static void handleBookDrag(BookShelfFragment fragment, BookInfo4 bookInfo, BookDragView dragView) {
        fragment.finishMoveToFolder(bookInfo, dragView);
    }

    /**
     * Routes clicks on the digest area's sign view, read-time view and container. The sign page
     * opens only while the header is pulled down, which is when scrollY is negative.
     */
    private void handleDigestClick(View v) {
        if (v == digestLayout.getSignView()) {
            if (NetworkUtils2.isNetInvalid()) {
                PushNotificationUtils.showNetSetingDialog(getActivity());
                return;
            }
            if (headParent.getScrollY() < 0) {
                bookShelfAdapter.gotoSignPage(true);
            }
        } else if (v == digestLayout.getReadTimeView()) {
            // In healthy mode a read-time click does nothing and logs no event.
            if (DBUtils.isHealthyMode()) {
                return;
            }
            if (!FreeModeController.getInstance().isCurrentFreeMode()) {
                ReadTimeStats readTimeData = SignController.getInstance().getReadTimeData();
                if (readTimeData != null) {
                    Intent intent = new Intent(getActivity(), ActivityWeb.class);
                    // A missing jumpUrl is passed as an empty string, never as null.
                    String url = TextUtils.isEmpty(readTimeData.jumpUrl) ? "" : readTimeData.jumpUrl;
                    intent.putExtra("url", url);
                    intent.putExtra("hideRightIcon", true);
                    // Request code 8453 lets onActivityResult recognise this launch.
                    startActivityForResult(intent, 8453);
                    Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if (NetworkUtils2.isNetInvalid()) {
                        PushNotificationUtils.showNetSetingDialog(getContext());
                    }
                }
                // The click event is sent whether or not read-time data was found.
                Map<String, String> map = new HashMap<>();
                map.put("page_type", "digest");
                map.put("cli_res_type", "read_time");
                BEvent.clickEvent(map, true, null);
            } else {
                SignController.getInstance().gotoSignPage(true);
            }
        } else if (v == digestLayout.getContainer()) {
            SensorsTracker.handleBookShelfEvent(this, "click_bookshelf_content", "banner", "banner", "button", null);
            DigestData digestData = SignController.getInstance().getBookDigest();
            if (digestData != null) {
                // A default digest opens the sign page. Other digests open the plugin
                // DigestFragment, and nothing opens if the route returns null.
                if (digestData.isDefault) {
                    bookShelfAdapter.gotoSignPage(false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data_digest", digestData);
                    BaseFragment fragment = PageRouter.getPluginFragment(PageRouter.makePluginUrl("pluginwebdiff_bookshelfcard") + "/DigestFragment", bundle);
                    if (fragment != null) {
                        getCoverFragmentManager().startFragment(fragment);
                    }
                }
            } else {
                if (NetworkUtils2.isNetInvalid()) {
                    PushNotificationUtils.showNetSetingDialog(getContext());
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("page_type", "digest");
            map.put("cli_res_type", "digest");
            BEvent.clickEvent(map, true, null);
            if (digestData != null) {
                // Url and name are joined with "|". For example, url "a" and name "b" give "a|b".
                SignHelper.onClickEvent("4", digestData.mUrl, digestData.mUrl + "|" + digestData.mName, digestData.mUrl + "|" + digestData.mName);
            }
        }
    }

    /**
     * isDragging doubles as a busy flag here: only the first call runs until it is cleared, and
     * this method never clears it. Values outside 1 to 4 still show the progress dialog and send
     * mu04 with an empty map, but change no mode.
     */
    private void changeSortMode(int value) {
        if (isDragging) {
            return;
        }
        isDragging = true;
        progressDialogHelper.showDialog(APP.getString(R.string.barcode_processing), false, null);
        HashMap<String, String> hashMap = new HashMap<>();
        switch (value) {
            case 1:
                hashMap.put("tg", "2");
                changeShelfMode(1);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(1);
                break;
            case 2:
                hashMap.put("tg", "3");
                changeShelfMode(2);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(2);
                break;
            // Values 3 and 4 are crossed: value 3 stores mode 4 and value 4 stores mode 3, and
            // each "tg" differs from both. For example, value 4 sends tg "1".
            case 3:
                hashMap.put("tg", "4");
                changeShelfMode(4);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(4);
                break;
            case 4:
                hashMap.put("tg", "1");
                changeShelfMode(3);
                ConfigMgr.getInstance().getReadConfig().setBookShelfSortMode(3);
                break;
        }
        BEvent.event("mu04", hashMap);
    }

    private void dismissTopMenu(Runnable runnable) {
        Dialog dialog = topMenuBar;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The runnable runs even when no menu is showing.
        if (runnable != null) {
            runnable.run();
        }
    }

    private void showFaCard() {
        // Shelf mode 22 is set before the flag is saved and edit mode starts.
        setShelfModeAndScroll(22);
        SPHelper.getInstance().setBoolean("is_fa_card", true);
        enterEditMode2();
    }

    private void showSortDialog() {
        // A LinkedHashMap keeps insertion order, so time, name and folder sit at positions 0, 1
        // and 2, and each key is the sort mode that item applies.
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        map.put(4, APP.getResources().getString(R.string.bookshelf_sort_by_time));
        map.put(1, APP.getResources().getString(R.string.bookshelf_sort_by_name));
        map.put(2, APP.getResources().getString(R.string.bookshelf_sort_by_folder));
        final ListDialogHelper dialogHelper = new ListDialogHelper(map);
        dialogHelper.setItemNeedUseHwChineseMediumFonts(true, false);
        dialogHelper.setStyle(1);

        // This maps the stored sort mode to a list position. Mode 3 and any unknown mode select
        // position 0.
        switch (ConfigMgr.getInstance().getReadConfig().mBookShelfSortMode) {
            case 1:
                dialogHelper.setSelectPosition(1);
                break;
            case 2:
                dialogHelper.setSelectPosition(2);
                break;
            case 3:
                dialogHelper.setSelectPosition(0);
                break;
            case 4:
                dialogHelper.setSelectPosition(3);
                break;
            default:
                dialogHelper.setSelectPosition(0);
        }

        OnZYItemClickListener onZYItemClickListener = new OnZYItemClickListener() {
            @Override
            public void onItemClick(ZYDialog dialog, AdapterView<?> adapterView, View view, int position, long id) {
                dialogHelper.updateView(position);
                String annouceMsg = "";
                // The spoken announcement is chosen by list position, while blockName and the
                // applied mode below are chosen by the item id.
                switch (position) {
                    case 0:
                        annouceMsg = APP.getString(R.string.bookshelf_sort_by_time) + "已选中";
                        break;
                    case 1:
                        annouceMsg = APP.getString(R.string.bookshelf_sort_by_name) + "已选中";
                        break;
                    case 2:
                        annouceMsg = APP.getString(R.string.bookshelf_sort_by_folder) + "已选中";
                        break;
                }
                if (!TextUtils.isEmpty(annouceMsg)) {
                    Util.announceForAccessibility(view, annouceMsg);
                }
                dialogHelper.tryDimissAlertDialog();
                String blockName = "";
                // The id is read as the map key, so it matches the 1, 4 and 2 cases below and not
                // the position.
                int mode = (int) id;
                switch (mode) {
                    case 1:
                        blockName = APP.getString(R.string.bookshelf_sort_by_name);
                        break;
                    case 4:
                        blockName = APP.getString(R.string.bookshelf_sort_by_time);
                        break;
                    case 2:
                        blockName = APP.getString(R.string.bookshelf_sort_by_folder);
                        break;
                }
                BookShelfFragment.doChangeSortMode(BookShelfFragment.this, mode);

                HashMap<String, String> itemMap = new HashMap<>();
                itemMap.put("page_type", "bookshelf");
                itemMap.put("page_name", "");
                itemMap.put("page_key", "");
                itemMap.put("cli_res_type", "sort");
                itemMap.put("block_name", blockName);
                BEvent.clickEvent(itemMap, true, null);
            }
        };
        dialogHelper.buildDialogSysWithTitle(getActivity(), onZYItemClickListener, getString(R.string.bookshelf_sort)).show();
    }

    /**
     * Each call replaces backHandler with a new window. A type other than 0 or 1 creates the
     * window but shows nothing.
     */
    private void showRecommendWindow(int type) {
        backHandler = new BookshelfRecommendWindow(this);
        backHandler.setIRecyleBkWDCListener(mIRecyle);
        switch (type) {
            case 0:
                backHandler.tryShowFirst();
                break;
            case 1:
                backHandler.tryShowDaily();
                break;
        }
    }

    /**
     * Handles a tap on a shelf item. Null info and bookType 13 are ignored, and an unscaled folder
     * opens instead of toggling. Otherwise the tapped book flips between Selected and Edit.
     */
    private void handleSingleSelect(int viewType, final BookImageView bkView, boolean isScaled) {
        BookInfo4 info = bkView.getChildHolderAt(0);
        if (info == null || info.bookType == 13) {
            return;
        }

        if (bkView.isFolder && !isScaled) {
            if (Util.inQuickClick()) {
                return;
            }
            onClickFolder(bkView);
            return;
        }
        BookImageView.ImageStatus status = bkView.getmImageStatus();
        LOG.D("buxq", "onSingleSelected status = " + status.name());
        if (gridShelf != null && gridAdapter != null) {
            View childView;
            for (int i = 0; i < gridShelf.getChildCount(); i++) {
                BookImageView bookImageView = null;
                childView = gridShelf.getChildAt(i);
                if (childView instanceof BookImageViewContainer) {
                    bookImageView = ((BookImageView) childView.findViewById(R.id.iv_item_view));
                }

                if (bookImageView != null) {
                    if (bookImageView.isFolder) {
                        bookImageView.setmImageStatus(BookImageView.ImageStatus.Normal);
                    } else {
                        if (bookImageView != bkView) {
                            bookImageView.setmImageStatus(BookImageView.ImageStatus.Edit);
                            bkView.scaleView(0.0f, 1.0f, 0.0f, 1.0f, 255.0f, 255.0f, null);
                            // Each other non-folder book goes back to Edit, and bkView is scaled
                            // and removed from the selection once per such book.
                            removeSelectedItem(bkView.getChildHolderAt(0));
                        }
                    }
                }
            }
            refreshGridCovers();
        }

        if (status == BookImageView.ImageStatus.Selected) {
            HashMap<String, String> eventMap = new HashMap<>();
            // When tagCount is 1, the event reports extraIntU as the bid instead of bookId.
            if (info.tagCount == 1) {
                eventMap.put("bid", String.valueOf(info.extraIntU));
            } else {
                eventMap.put("bid", String.valueOf(info.bookId));
            }

            eventMap.put("tg", String.valueOf(0));
            BEvent.event("mu020101", eventMap);
            bkView.setmImageStatus(BookImageView.ImageStatus.Edit);
            bkView.scaleView(0.0f, 1.0f, 0.0f, 1.0f, 255.0f, 255.0f, null);
            removeSelectedItem(bkView.getChildHolderAt(0));
        } else if (status == BookImageView.ImageStatus.Edit) {
            HashMap<String, String> eventMap = new HashMap<>();
            if (info.tagCount == 1) {
                eventMap.put("bid", String.valueOf(info.extraIntU));
            } else {
                eventMap.put("bid", String.valueOf(info.bookId));
            }
            eventMap.put("tg", String.valueOf(1));
            BEvent.event("mu020101", eventMap);
            bkView.setmImageStatus(BookImageView.ImageStatus.Selected);
            bkView.scaleView(0.0f, 1.0f, 0.0f, 1.0f, 255.0f, 255.0f, null);
            // Clearing every selection before adding this book leaves exactly one book selected.
            BookShelfEditManager.getInstance().removeAllItem();
            addSelectedItem(bkView.getChildHolderAt(0));
        }
        updateBottomBarStatus();

        // viewType 1 updates the owning folder's selected count and shows it against the folder's
        // size. For example, 2 of 5 gives "(2/5)", and a folder with no book list shows a total of
        // 0.
        if (viewType == 1) {
            BookImageView folderImageView = gridShelf.getDesignatedFolder(bkView.getFolderName());
            if (folderImageView != null) {
                if (bkView.getmImageStatus() == BookImageView.ImageStatus.Edit) {
                    folderImageView.decFolderSelectedBookCounts();
                } else {
                    folderImageView.incFolderSelectedBookCounts();
                }

                folderImageView.invalidate();
            }
            CopyOnWriteArrayList<BookInfo4> booksInFolder = ShelfDataManager.getInstance().getFolderBook(bkView.getFolderName());
            if (folderImageView != null) {
                int tempCount = 0;
                if (booksInFolder != null) {
                    tempCount = booksInFolder.size();
                }
                selectCountText.setText("(" + folderImageView.folderSelectedCount + "/" + tempCount + ")");
            }
        }
        // Only viewType 0 refreshes the select-all state.
        if (viewType == 0) {
            updateSelectAllState();
        }
    }

    private void openWifiSend() {
        Intent intent = new Intent(getActivity(), WifiSendActivity.class);
        startActivity(intent);
        Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    // Select-all is checked when every book on the shelf is in the edit selection
    private void updateSelectAllState() {
        ShelfModeManager.getInstance();
        if (!ShelfModeManager.isNormal()) {
            // This reruns the all-books query on every call. An empty shelf never checks
            // select-all, and 5 selected out of 5 books does.
            Cursor countCursor = DBAdapter.getInstance().execRawQuery(BookSHUtil.bookAndFolderItemsSql);
            bookCount = countCursor.getCount();
            Util.close(countCursor);
            if (bookCount != 0 && BookShelfEditManager.getInstance().getEditSize() == bookCount) {
                setAllSelected(true);
            } else {
                setAllSelected(false);
            }
        }
    }

    /**
     * This pushes at most one queued id per call, in first-in order, and does nothing on a null or
     * empty queue.
     */
    private void pushFirstOrderBook() {
        if (firstOrderBookIds == null || firstOrderBookIds.isEmpty()) {
            return;
        } else {
            Long bookId = firstOrderBookIds.pollFirst();
            if (bookId != null) {
                DBAdapter.getInstance().pushBookToFirstOrder(bookId);
            }
        }
    }

    /**
     * A gradient theme draws its background on alphaTargetView, which is inserted at index 0 so it
     * sits behind every other child. The null-parent check stops it being added twice.
     */
    private void applyThemeBackground() {
        if (ThemeManager.getInstance().getBoolean(R.bool.theme_window_background_gradient)) {
            ThemeUtil.setViewBackground(alphaTargetView);
            contentContainer.setBackgroundColor(getResources().getColor(R.color.theme_window_background_color));
            if (alphaTargetView.getParent() == null) {
                FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
                    // With a transparent status bar, the top margin keeps the background below the
                    // status bar.
                    lpParams.topMargin = Util.getStatusBarHeight();
                }
                contentContainer.addView(alphaTargetView, 0, lpParams);
            }
        } else {
            if (ThemeManager.getInstance().getBoolean(R.bool.is_wood)) {
                // Wood themes clear the container colour to fully transparent.
                contentContainer.setBackgroundColor(0);
            } else {
                ThemeUtil.setViewBackground(contentContainer);
            }
            contentContainer.removeView(alphaTargetView);
        }
    }

    /**
     * Tab 1 builds its content lazily on the first visit. The sub-fragment's lifecycle callbacks
     * follow the tab, starting and resuming on tab 1 and pausing and stopping on any other tab.
     */
    private void onTabChanged(int tab) {
        boolean justLoaded = false;
        if (tab == 1 && !isTabInitialized) {
            justLoaded = !firstShown;
            loadDramaPlugin();
        }
        BaseFragment fragment = subFragment;
        if (fragment != null && !justLoaded) {
            try {
                if (tab == 1) {
                    fragment.onStart();
                    subFragment.onResume();
                } else {
                    fragment.onPause();
                    subFragment.onStop();
                }
            } catch (Exception e) {
            }
        }
        // Any open top menu is dismissed and dropped on every tab change.
        Dialog dialog = topMenuBar;
        if (dialog != null) {
            if (dialog.isShowing()) {
                topMenuBar.dismiss();
            }
            topMenuBar = null;
        }
        if (tab == 1 && menuDismissPending) {
            dismissTopMenu(null);
            menuDismissPending = false;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so search and add show only on tab 0.
        int visibility = tab != 0 ? 8 : 0;
        ImageView search = searchButton;
        if (search != null) {
            search.setAlpha(tab == 0 ? 1.0f : 0.0f);
            searchButton.setVisibility(visibility);
        }
        ImageView add = addIcon;
        if (add != null) {
            add.setAlpha(tab != 0 ? 0.0f : 1.0f);
            addIcon.setVisibility(visibility);
        }
        updateTitleBar();
        updateTabState();
    }

    /**
     * The pager's scroll fade stops before the page edge (offset 0 returns early), so after a tab
     * switch the title's edit icon settles here like search and add: shown on the shelf tab (0) only.
     * fragmentState holds the page just selected.
     */
    private void updateTitleBar() {
        if (bottomImage != null) {
            bottomImage.setAlpha(fragmentState == 0 ? 1.0f : 0.0f);
            bottomImage.setVisibility(fragmentState == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The tab shadow, faded with the edit icon while the pager scrolls, settles the same way. */
    private void updateTabState() {
        if (shadowView != null) {
            shadowView.setAlpha(fragmentState == 0 ? 1.0f : 0.0f);
            shadowView.setVisibility(fragmentState == 0 ? View.VISIBLE : View.GONE);
        }
    }

    // Some EMUI 8.1/9.0 models in portrait need the orientation fixed
    private boolean isNeedFixOrientationInEmuiLand(Intent intent) {
        // A null intent or a missing isFine extra counts as false. An intent carrying isFine true
        // always skips the fix.
        boolean isFine = intent != null ? intent.getBooleanExtra("isFine", false) : false;
        return (Utils.isEmui90() || Utils.isEmui810())
                && (Build.MODEL.contains("EML-AL00") || Build.MODEL.contains("HIM-AL00")) && !isFine
                && ConfigMgr.getInstance().getReadConfig().mScreenDirection == 1;
    }
    public BookImageView openingBookView;
    public RelativeLayout shelfRootLayout;
    public boolean shelfStateFlag;
    // 整体获取所有图书展示控件
    public ArrayList<BookImageView> bookImageViews;
    public int currentPosition;
    public ZySubTabWidget subTabWidget;
    public CloseHeadLayout closeHeadLayout;
    public OpenBookView openBookView;
    public TextView titleText;
    public TextView folderTitleText;
    public View maskView;

    // 打开的书籍
    public BookInfo4 pendingBook = null;
    public boolean isAnimating = false;
    public boolean isInitialized = false;
    public FolderChangeListener folderChangeListener = new FolderChangeListener() {
        @Override
        public void onFolderChange(String folderName) {
            notifyFolderChange(BookShelfFragment.this, folderName);
        }
    };
    public GalleryBookDetailHelper galleryHelper = null;
    public boolean hasPendingGuide = false;

    private void initRenameInput() {
        this.maskView.setOnClickListener(this.shelfClickListener);
        this.folderNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v10, boolean hasFocus) {
                // The rename is confirmed only when focus is lost while the rename content is on
                // screen. A focus change after it is hidden just updates the frame's edit state.
                if (!hasFocus && getShelfContentView(BookShelfFragment.this) != null && getShelfContentView(BookShelfFragment.this).isShown()) {
                    UiUtil.hideVirtualKeyboard(BookShelfFragment.this.getActivity(), getTitleEdit(BookShelfFragment.this));
                    callOnClassNameConfirm(BookShelfFragment.this);
                    changeCursor();
                }
                if (getBookShelfFrame(BookShelfFragment.this) != null) {
                    getBookShelfFrame(BookShelfFragment.this).setEditState(hasFocus);
                }
            }
        });
        this.folderNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v10, int actionId, KeyEvent event) {
                // These are EditorInfo's IME_ACTION_GO (2), IME_ACTION_DONE (6) and
                // IME_ACTION_UNSPECIFIED (0). Returning true for every action means the keyboard
                // never runs its default handling.
                if (actionId == 2 || actionId == 6 || actionId == 0) {
                    callOnClassNameConfirm(BookShelfFragment.this);
                }
                return true;
            }
        });
        // 8 is View.GONE. A null tag marks the counter as hidden.
        this.titleText.setVisibility(8);
        this.titleText.setTag(null);
        final int limitShowTip = EditDialogHelper.getLimitShowTip(DEFAULT_LIMIT);
        final int color = APP.getColor(R.color.color_bookshelf_folder_rename_tip);
        final int limitColor = APP.getColor(R.color.color_edittext_limit_prompt);
        // setFilters replaces every existing filter on the field, so this length filter becomes
        // the only one applied.
        this.folderNameEdit.setFilters(new InputFilter[]{new EditDialogHelper.LengthFilterWithListener(DEFAULT_LIMIT, new EditDialogHelper.LenthFilterListener() {
            @Override
            public void exceedLimit() {
                // The warning is applied only once per TRUE period. Later rejected keystrokes skip
                // the restyle until afterTextChanged resets the tag.
                if (getTitleText(BookShelfFragment.this).getTag() == null || !((Boolean) getTitleText(BookShelfFragment.this).getTag()).booleanValue()) {
                    if (getTitleText(BookShelfFragment.this).getVisibility() != View.VISIBLE) {
                        getTitleText(BookShelfFragment.this).setVisibility(View.VISIBLE);
                    }
                    getTitleText(BookShelfFragment.this).setTextColor(limitColor);
                    getTitleText(BookShelfFragment.this).setTag(Boolean.TRUE);
                    getShelfContentView(BookShelfFragment.this).setBackgroundResource(R.drawable.shape_bookshelf_folder_rename_limit);
                }
            }
        })});
        this.folderNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s10) {
                if (s10.length() >= limitShowTip) {
                    // The "15" here is written out by hand rather than taken from DEFAULT_LIMIT,
                    // so it must be changed along with that constant.
                    getTitleText(BookShelfFragment.this).setText(String.format("%s / 15", Integer.valueOf(s10.length())));
                    if (getTitleText(BookShelfFragment.this).getVisibility() != View.VISIBLE) {
                        getTitleText(BookShelfFragment.this).setVisibility(View.VISIBLE);
                    }
                    // The title tag tracks three states. Null means the counter is hidden, FALSE
                    // means the counter shows in the normal colour, and TRUE means the limit
                    // warning is showing. Both listeners rely on this, so any new state needs
                    // handling in both.
                    if (getTitleText(BookShelfFragment.this).getTag() == null || ((Boolean) getTitleText(BookShelfFragment.this).getTag()).booleanValue()) {
                        getTitleText(BookShelfFragment.this).setTextColor(color);
                        getTitleText(BookShelfFragment.this).setTag(Boolean.FALSE);
                        getShelfContentView(BookShelfFragment.this).setBackgroundResource(R.drawable.shape_bookshelf_folder_rename);
                        return;
                    }
                    return;
                }
                // Below the tip threshold the counter is hidden and the tag is reset to null, so
                // the next time the threshold is reached the normal style is applied again.
                if (getTitleText(BookShelfFragment.this).getVisibility() == View.VISIBLE) {
                    getTitleText(BookShelfFragment.this).setVisibility(View.GONE);
                    getTitleText(BookShelfFragment.this).setTag(null);
                    getShelfContentView(BookShelfFragment.this).setBackgroundResource(R.drawable.shape_bookshelf_folder_rename);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s10, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s10, int start, int before, int count) {
            }
        });
    }

    private void startOpenBookAnim(BookInfo4 book, View itemView) {
        if (!ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation) {
            openBookByMode(book, itemView, AnimState.NONE);
            return;
        }
        // Blocks a second open while one is animating. The flag is cleared 200 ms after the open
        // animation ends.
        if (isAnimating) {
            return;
        }
        hideSearchBar();
        showOpenBookView(); // the overlay the animation runs in
        BookImageView bookImageView = (BookImageView) itemView.findViewById(R.id.iv_item_view);
        openingBookView = bookImageView;
        int[] location = getGuideLocation(bookImageView);
        if (BookSHUtil.isTimeSort()) {
            // In time sort the book moves to the first slot, so the animation starts from there
            firstPoint = new Point();
            GridView gridView = gridShelf;
            // With an empty grid, x stays 0 and the animation starts from the left edge.
            if (gridView != null && gridView.getChildCount() > 0) {
                BookImageViewContainer firstChild = (BookImageViewContainer) gridShelf.getChildAt(0);
                firstPoint.x = getItemLeft(firstChild);
            }
            // The target is the first cover's top on screen, and the head's scroll is subtracted.
            // For example, grid top 120, padding 8, head top 0, translation 0 and scrollY 40 give
            // 88, plus the two item offsets.
            firstPoint.y = gridShelf.getTop() + gridShelf.getPaddingTop() + headParent.getTop() + getShelfTranslationY()
                    + BookImageView.topMargin + BookImageView.topPadding - headParent.getScrollY();
            // finishOpenBookAnim checks whether this point was set, so it must be set before the
            // animation starts.
            openBookView.setFirstPoint(firstPoint);
        } else {
            Point point = new Point();
            firstPoint = point;
            point.x = location[0];
            point.y = location[1];
            openBookView.setFirstPoint(point);
        }
        isAnimating = true;
        BookCoverDrawable bookCoverDrawable = bookImageView.getBookCoverDrawable();
        openBookView.startAnim(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                LaunchTracker.setReadPropertyForPerformance(System.currentTimeMillis(), "bookshelf");
                BookShelfFragment.this.openBookFromDetail(true);
                // The short delay keeps taps that arrive just after the book opens from starting
                // another animation.
                BookShelfFragment.this.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAnimating(BookShelfFragment.this, false);
                    }
                }, 200L);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        }, bookCoverDrawable.getCoverBitmap(), bookCoverDrawable.getCoverWidth(), bookCoverDrawable.getCoverHeight(),
                location[0], location[1], book.coverPath);
    }

    private void finishOpenBookAnim() {
        // With no start point there is nothing to reverse, so the overlay is released directly.
        if (!openBookView.isFirstPointSetted()) {
            releaseOpenBookView();
        } else {
            openBookView.endAnim(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    doReleaseOpenBookView(BookShelfFragment.this);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            }, animState);
        }
    }

    public static DragTarget setAnimState(BookShelfFragment fragment, DragTarget state) {
        fragment.animState = state;
        return state;
    }

    public static boolean getShelfStateFlag(BookShelfFragment fragment) {
        return fragment.shelfStateFlag;
    }

    public static void requestShelfRefresh(BookShelfFragment fragment) {
        fragment.changeCursor();
    }

    private void initFolderView() {
        // The open folder's class name becomes currentFolderId, and its listeners are rewired to
        // this fragment.
        ViewGridFolder currentFolderView = getCurrentFolderView();
        if (currentFolderView != null) {
            this.currentFolderId = currentFolderView.getmClassName();
            currentFolderView.setiNotifyListener(this.folderChangeListener);
            currentFolderView.setIDismissFolderLitener(this.mDismissFolderListener);
            currentFolderView.setmILongClickListener(this.longClickListener);
            currentFolderView.setOnBookItemClickListener(this.bookClickListener);
            FolderBookAdapter adapter = (FolderBookAdapter) currentFolderView.getAdapter();
            adapter.setISelectedRefresh(this.selectedRefreshListener);
            ShelfModeManager.getInstance();
            // Drag-select follows edit mode. In edit mode the adapter is refreshed so selection
            // marks are drawn.
            if (ShelfModeManager.isEdit()) {
                currentFolderView.setDragSelectActive(true);
                adapter.notifyDataSetChanged();
            } else {
                currentFolderView.setDragSelectActive(false);
            }
        }
        // Pending actions are cleared even when no folder view is open.
        clearPendingActions();
    }

    private void openBookFromDetail(boolean needLimitCheck) {
        openBook(needLimitCheck, true);
    }

    private void trackNoNetLaunch() {
        // This is reported once, only when there is no network and a start time was recorded. For
        // example, a start of 1000 and a current time of 3500 report 2500 ms.
        if (Device.getNetType() == -1 && !LaunchTracker.isReported && LaunchTracker.launchTime > 0L) {
            SensorsTracker.trackWhenNoNet(System.currentTimeMillis() - LaunchTracker.launchTime);
            LaunchTracker.isReported = true;
        }
    }

    public static void hideShelfSearchBar(BookShelfFragment fragment) {
        fragment.hideSearchBar();
    }

    public static boolean setShelfStateFlag(BookShelfFragment fragment, boolean flag) {
        fragment.shelfStateFlag = flag;
        return flag;
    }

    public static void closeFolder(BookShelfFragment fragment, BookInfo4 book, BookDragView bookView, boolean flag) {
        fragment.closeFolderWithAnimation(book, bookView, flag);
    }

    private void initThemeViews() {
        applyThemeBackground();
        addThemeView(headParent);
        addThemeView(digestLayout);
    }

    private void openBook(boolean needLimitCheck, final boolean toWebPortal) {
        if (pendingBook == null) {
            return;
        }
        // The recovery state, row id and time are written before any branch, so they are stored
        // even when a branch below returns early. Office types later overwrite the state with 1.
        BookRecoverUtils.setCurrentState(2);
        SPHelperTemp.getInstance().setLong("state_recover_key_id", pendingBook.rowId);
        SPHelperTemp.getInstance().setLong("state_recover_time", System.currentTimeMillis());
        animState = null;
        // Request code 6 is the default. Code 4 is used only when a limit check is requested and
        // the app is not in multi-window mode. The same code is passed to the cartoon opener.
        int requestCode = 6;
        boolean isTing = false;
        if (APP.isInMultiWindowMode ? false : needLimitCheck) {
            requestCode = 4;
        }
        // Cartoons are recognised by totalSize and handled entirely here. The bookType branches
        // below never see them.
        if (CartoonUtil.isDBCartoon(pendingBook.totalSize)) {
            int[] readPaint = CartoonUtil.getReadPaint(pendingBook.readPosition);
            CartoonUtil.openCartoon(pendingBook.bookId, readPaint[0], readPaint[1], requestCode);
            Util.overridePendingTransition(getActivity(), 0, 0);
            if (toWebPortal) {
                FreeLimitManager.getInstance().checkLimitFreeToast(String.valueOf(pendingBook.bookId));
            }
            scrollToTopDelayed(500L);
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                hashMap.put("bid", String.valueOf(pendingBook.bookId));
                hashMap.put("src", String.valueOf(pendingBook.progressIndex));
                hashMap.put("bookname", pendingBook.bookName);
            } catch (ClassCastException unused) {
            }
            BEvent.event("bkCartoon", hashMap);
            return;
        }
        HashMap<String, String> openEventMap = new HashMap<>();
        Intent intent = null;
        try {
            int bookType = pendingBook.bookType;
            // Type mapping: 3 is chm and 4 is htm, both opened in the HTML browser. 12 is PDF
            // through the plugin. 29 is playback. 26 and 27 open the club player. 14 to 22 go to
            // the office plugin. Everything else opens the TXT reader.
            if (bookType == 3) {
                intent = new Intent(getActivity(), Activity_BookBrowser_HTML.class);
                openEventMap.put("tg", "chm");
            } else if (bookType == 4) {
                intent = new Intent(getActivity(), Activity_BookBrowser_HTML.class);
                openEventMap.put("tg", "htm");
            } else if (bookType == 12) {
                openEventMap.put("tg", "pdf");
                try {
                    // Below the recorded plugin version threshold, only a toast is shown and
                    // nothing is launched.
                    if (SPHelperTemp.getInstance().getFloat("pdf_new_plug_version", 0.0f) < 32.20831f) {
                        PluginRely.showToast("\u8bf7\u60a8\u66f4\u65b0PDF\u63d2\u4ef6\u540e\u518d\u4f7f\u7528\u8be5\u529f\u80fd");
                        return;
                    }
                    PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                    Class pdfActivityClass = IreaderApplication.getInstance().getClassLoader()
                            .loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
                    intent = new Intent(getActivity(), pdfActivityClass);
                } catch (Throwable e) {
                    LOG.e(e);
                    CrashHandler.throwCustomCrash(e);
                    if (this.openBookView != null) {
                        finishOpenBookAnim();
                    }
                    return;
                }
            } else if (bookType == 29) {
                // Type 29 never builds an intent. It either shows the basic-mode tip or starts
                // playback and records the recent-open time.
                if (BasicServiceManager.isBasicServiceOn()) {
                    PluginRely.showToast(getContext().getString(R.string.basic_model_dffm_tip));
                } else {
                    DFFMHelper.getInstance().startChannelPlay(pendingBook.filePath, null);
                    setFirstOrderBookId(pendingBook.rowId);
                }
                return;
            } else if (bookType == 26 || bookType == 27) {
                // Only type 26 sets the flag. That makes the event below fire under "openTing"
                // even though no "tg" tag was added.
                isTing = pendingBook.bookType == 26;
                intent = new Intent(getActivity(), ClubPlayerActivity.class);
                intent.putExtra("reqType", pendingBook.bookType);
                intent.putExtra("albumId", pendingBook.bookId);
                intent.putExtra("plugin_version", 0);
                intent.putExtra("isPlay", true);
            } else {
                switch (bookType) {
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                        BookRecoverUtils.setCurrentState(1);
                        BSUtil.tryOpenOfficePlugin(pendingBook.filePath, pendingBook.progressIndex);
                        return;
                    default:
                        intent = new Intent(getActivity(), Activity_BookBrowser_TXT.class);
                        intent.putExtra("origin", 0);
                        break;
                }
            }
            // An event is sent only for types that added a tag (3, 4, 12) or for type 26. The TXT
            // default and type 27 send none.
            if (openEventMap.size() > 0 || isTing) {
                // When tagCount is 1, extraIntU is reported as the bid instead of bookId.
                if (pendingBook.tagCount == 1) {
                    openEventMap.put("bid", String.valueOf(pendingBook.extraIntU));
                } else {
                    openEventMap.put("bid", String.valueOf(pendingBook.bookId));
                }
                openEventMap.put("src", String.valueOf(pendingBook.progressIndex));
                openEventMap.put("bookname", pendingBook.bookName);
                BEvent.event(isTing ? "openTing" : "bk", openEventMap);
            }
            // FilePath is added to every intent, including the club player's, whose extras are
            // forwarded as a bundle below.
            intent.putExtra("FilePath", pendingBook.filePath);
        } catch (ClassCastException unused2) {
            return;
        }
        try {
            // Types 26 and 27 are never started as an activity. Their extras are routed through
            // PageRouter to the plugin's ClubPlayerFragment.
            if (pendingBook.bookType != 26 && pendingBook.bookType != 27) {
                LaunchTracker.setReadPropertyForPerformance(System.currentTimeMillis(), "bookshelf");
                startActivityForResult(intent, requestCode);
                Util.overridePendingTransition(getActivity(), 0, 0);
                if (toWebPortal) {
                    FreeLimitManager.getInstance().checkLimitFreeToast(String.valueOf(pendingBook.bookId));
                }
            } else {
                intent.putExtra("data_album_start_time", System.currentTimeMillis());
                intent.putExtra("data_album_start_source", "bookshelf");
                PageRouter.startActivityOrFragment(getActivity(),
                        PageRouter.makePluginUrl("pluginwebdiff_bookstore") + "/ClubPlayerFragment", intent.getExtras());
            }
            // The delayed scroll runs only if the launch did not throw. Any throwable is just
            // logged.
            scrollToTopDelayed(500L);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    private void trackTypeClick() {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("position", "type");
            // "none" is reported when the tab widget has not been created.
            jSONObject.put("channel", subTabWidget != null ? String.valueOf(subTabWidget.getSelectedSubTabContent()) : "none");
            SensorsTracker.trackEvent(this, "click_bookshelf_content", jSONObject);
        } catch (JSONException e10) {
            LOG.e(e10);
        }
    }

    public static ArrayList getBookImageViews(BookShelfFragment fragment) {
        return fragment.bookImageViews;
    }

    public static BookShelfFrameLayout getBookShelfFrame(BookShelfFragment fragment) {
        return fragment.shelfFrameLayout;
    }

    public static void notifyFolderChange(BookShelfFragment fragment, String folderName) {
        fragment.refreshFolder(folderName);
    }

    /**
     * Returns true, after showing a toast, when the name is a reserved shelf folder type, equals
     * the "without category" label, or exactly matches an existing class name. The match is
     * case-sensitive, and folderName must be non-null.
     */
    private boolean checkFolderNameExists(String folderName) {
        String string = getResources().getString(R.string.bookshelf__general__without_category);
        if (DBAdapter.isFolderTypeBookShelf(folderName) || folderName.equals(string)) {
            APP.showToast(getResources().getString(R.string.bookshelf__general__file_name_exist));
            return true;
        }
        LinkedList<String> queryAllClassfy = DBAdapter.getInstance().queryAllClassfy();
        for (int i = 0; i < queryAllClassfy.size(); i++) {
            if (folderName.equals(queryAllClassfy.get(i))) {
                APP.showToast(getResources().getString(R.string.bookshelf__general__file_name_exist));
                return true;
            }
        }
        return false;
    }

    /**
     * Both pendingBook and book must be non-null, or the call does nothing.
     */
    private void openBookWithPermission(final BookInfo4 book, final View itemView, final AnimState state) {
        if (pendingBook == null) {
            return;
        }
        if (book == null) {
            return;
        }
        // Local files need the storage permission before they can be opened
        if (book.bookId == 0 && isExternalPath(book.filePath) && book.bookType != 29) {
            String[] missing = PermissionUtils.checkPermission(PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID);
            if (missing != null && missing.length > 0) {
                // If the user grants the permission, the book opens via openBookAfterPermission.
                // If not, the storage-permission alert is shown and nothing opens.
                PermissionRequester.requestPermissionAsync(getActivity(), PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0,
                        new PermissionUtils.PermissonListener() {
                    @Override
                    public void onRequested(boolean granted) {
                        if (granted) {
                            runItemOperation(BookShelfFragment.this, book, itemView, state);
                        } else {
                            PermissionUtils.alertStoragePermisson(BookShelfFragment.this.getActivity(), null);
                        }
                    }
                });
            } else {
                openBookByMode(book, itemView, state);
            }
        } else {
            openBookByMode(book, itemView, state);
        }
    }

    private void deleteSelectedBooks(Activity activity, final boolean updateBottomBar, int type) {
        trackBottomButtonClick("\u5220\u9664");
        // Deletion is refused while a cloud download is running.
        if (CloudBookDownloader.getInstance().isDownLoading()) {
            PluginRely.showToast(APP.getString(R.string.cloud_down_book_to_shelf_downloading_tips));
            return;
        }
        String format;
        int editSize = BookShelfEditManager.getInstance().getEditSize();
        // A single selection uses the singular text. Any other count is formatted in, so 3
        // selected books give "3".
        if (editSize == 1) {
            format = getString(R.string.bookshelf_dialog_delete_book_one);
        } else {
            format = String.format(getString(R.string.bookshelf_dialog_delete_book_more), String.valueOf(editSize));
        }
        // When only DFFM local items are selected, the dialog without a check option is used and
        // is given the count instead of the text.
        if (BookShelfEditManager.getInstance().isOnlySelectDFFMLocal()) {
            BookShelfDialogControl.alertDeleteBookNoCheck(activity, BookShelfEditManager.getInstance().getEditSize(), APP.getString(R.string.btn_cancel), APP.getString(R.string.public_remove), new IDefaultFooterListener() {
                @Override
                public void onEvent(int eventId, Object obj) {
                    // Event 11 carries a Boolean that sets bottom bar visibility, and it applies
                    // only when updateBottomBar is true.
                    if (eventId == 11 && obj != null && updateBottomBar) {
                        setBottomBarShown(BookShelfFragment.this, (Boolean) obj);
                    }
                }
            });
        } else {
            BookShelfDialogControl.alertDeleteBook(activity, format, getString(R.string.bookshelf_dialog_delete_book), new IDefaultFooterListener() {
                @Override
                public void onEvent(int eventId, Object obj) {
                    if (eventId == 11 && obj != null && updateBottomBar) {
                        setBottomBarShown(BookShelfFragment.this, (Boolean) obj);
                    }
                }
            });
        }
    }
    public ZYDialog backupDialog;
    public VoiceLoadingDrawable folderHelper;
    public View bottomView;

    public boolean isRefreshing;

    public boolean folderShowing = false;

    public LinkedList<Long> bookIdQueue;
    public FolderPagerAdapter folderPagerAdapter;
    public String folderName;
    public int topOffset;
    public FrameLayout rootLayout;
    public AnimationCallback animationCallback;

    /**
     * Scans the grid children from last to first and checks only the last net-book tile found. The
     * result is true when at least half of that tile is visible, and false for an empty grid.
     */
    private boolean isNetBookVisible() {
        if (gridShelf == null) {
            return false;
        }
        View targetView = null;
        int lastVisiblePosition = gridShelf.getChildCount();
        for (int i = lastVisiblePosition; i > 0; i--) {
            View child = gridShelf.getChildAt(i - 1);
            if (null != child && child instanceof BookImageViewContainer) {
                BookImageView bookImageView = child.findViewById(R.id.iv_item_view);
                if (bookImageView.isNetBook()) {
                    targetView = child;
                    break;
                }
            }
        }
        if (targetView == null) {
            return false;
        }
        return Util.isVisibleLocal(targetView, 0.5f);
    }

    /** 多窗口模式下无动画 */
    private void openBookByMode(BookInfo4 book, View itemView, AnimState animState) {
        // Multi-window mode, and book types 26, 27 and 29, always open without animation, whatever
        // mode was requested.
        if (!APP.isInMultiWindowMode) {
            if (book != null && (book.bookType == 26
                    || book.bookType == 27
                    || book.bookType == 29)) {
                animState = AnimState.NONE;
            }
        } else {
            animState = AnimState.NONE;
        }
        switch (animState) {
            case NONE:
                firstPoint = new Point();
                // firstPoint.x stays 0 when the shelf grid has no children.
                if (gridShelf != null && gridShelf.getChildCount() > 0) {
                    BookImageViewContainer listBookImageViewContainer = (BookImageViewContainer) gridShelf.getChildAt(0);
                    BookImageView flistBookImageView = listBookImageViewContainer.findViewById(R.id.iv_item_view);
                    firstPoint.x = getItemLeft(flistBookImageView);
                }

                // The y position is the on-screen top of the first grid row: grid top plus
                // padding, header top, shelf translation and item margins, minus the header's
                // scroll.
                firstPoint.y = gridShelf.getTop() + gridShelf.getPaddingTop() + headParent.getTop() + getShelfTranslationY() + BookImageView.topMargin + BookImageView.topPadding - headParent.getScrollY();
                if (openBookView != null) {
                    openBookView.setFirstPoint(firstPoint);
                }
                openBookFromDetail(false);
                break;
            case Animation:
                startOpenBookAnim(book, itemView);
                break;
        }
    }

    private void refreshFolderOnTimeSort() {
        if (BookSHUtil.isTimeSort()) {
            // The folder pager is refreshed only under time sort, and only while the folder layer
            // is visible.
            if (shelfFrameLayout != null && shelfFrameLayout.getVisibility() == View.VISIBLE) {
                notifyFolderViewPager(null);
            }
        }
    }

    /**
     * Leaves edit mode only if still in it, so running it late or twice does no harm.
     */
    public Runnable delayedCheckTask = new Runnable() {
        @Override
        public void run() {
            if (getEditMode(BookShelfFragment.this)) {
                setEditMode(BookShelfFragment.this, false);
            }
        }
    };

    /**
     * Static helpers that forward to this fragment's members. Each takes the fragment explicitly,
     * and the setters return the value they assign.
     */
    public static Point getFirstPoint(BookShelfFragment fragment) {
        return fragment.firstPoint;
    }

    public static boolean setAnimating(BookShelfFragment fragment, boolean animating) {
        return fragment.isAnimating = animating;
    }

    public static void doRemoveEmptyFolder(BookShelfFragment fragment, BookInfo4 book) {
        fragment.removeEmptyFolder(book);
    }

    public static void doUpdateFolderSelectCount(BookShelfFragment fragment, int count, boolean selected) {
        fragment.updateFolderSelectCount(count, selected);
    }

    public static Point setFirstPoint(BookShelfFragment fragment, Point point) {
        fragment.firstPoint = point;
        return point;
    }

    public static void doRemoveBookShelfFrame(BookShelfFragment fragment) {
        fragment.removeBookShelfFrame();
    }

    public static ShadowClickListener getShadowClickListener(BookShelfFragment fragment) {
        return fragment.shadowClickListener;
    }

    public static void doFinishOpenBookAnim(BookShelfFragment fragment) {
        fragment.finishOpenBookAnim();
    }

    public static AnimationCallback getAnimationCallback(BookShelfFragment fragment) {
        return fragment.animationCallback;
    }

    public static void doDeleteSelectedBooks(BookShelfFragment fragment, Activity activity, boolean confirmed, int count) {
        fragment.deleteSelectedBooks(activity, confirmed, count);
    }

    public static void doDismissDialogThen(BookShelfFragment fragment, Runnable action) {
        fragment.dismissTopMenu(action);
    }

    public static void onStoragePermissionGranted(BookShelfFragment fragment, Runnable action) {
        fragment.dismissTopMenu(action);
    }

    public static void doReleaseOpenBookView(BookShelfFragment fragment) {
        fragment.releaseOpenBookView();
    }

    public static View getOverlayView(BookShelfFragment fragment) {
        return fragment.overlayView;
    }

    public static void doChangeSortMode(BookShelfFragment fragment, int mode) {
        fragment.changeSortMode(mode);
    }

    public static ViewShelfHeadParent getHeadParent(BookShelfFragment fragment) {
        return fragment.headParent;
    }

    public static ZYDialog setBackupDialog(BookShelfFragment fragment, ZYDialog dialog) {
        fragment.backupDialog = dialog;
        return dialog;
    }
    public boolean dragShowing = false;

    public boolean busy = false;
    public boolean allSelected = false;

    /**
     * Searches the view's parent, not the view itself, for a visible PlayTrendsView. A view
     * without a parent always gives false.
     */
    private boolean hasPlayTrendsView(View view) {
        if (view == null || view.getParent() == null)
            return false;
        return hasPlayTrendsViewIn((ViewGroup) view.getParent());
    }

    /**
     * Depth-first search that returns at the first visible match. Hidden PlayTrendsViews are
     * skipped.
     */
    private boolean hasPlayTrendsViewIn(ViewGroup viewGroup) {
        boolean has = false;
        if (viewGroup != null) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    has = hasPlayTrendsViewIn((ViewGroup) viewGroup.getChildAt(i));
                    if (has) {
                        return has;
                    }
                } else if (viewGroup.getChildAt(i) instanceof PlayTrendsView) {
                    View v = viewGroup.getChildAt(i);
                    if (v.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                }
            }
        }
        return has;
    }

    private void openBookWithCheck(final BookInfo4 bookInfo, final View itemView,
                                   final AnimState animState) {
        if (bookInfo == null) {
            return;
        }
        // Types 9 and 10 with a leftover open-failure marker file get a repair dialog before
        // opening. Any other book goes straight to the permission path.
        boolean isFixableType = bookInfo.bookType == 9 || bookInfo.bookType == 10;
        if (isFixableType
                && FILE.isExist(PATH
                .getBookNameCheckOpenFail(bookInfo.filePath))
                ) {
            APP.showDialog(getString(R.string.title_fix_lastopen),
                    getString(R.string.tips_lastopen_fail),
                    R.array.alert_btn_fix_openfail,
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int msgWhat, Object obj) {
                            switch (msgWhat) {
                                // Button 11 is the repair action. Every other button falls through
                                // to the default branch and opens the book as it is.
                                case 11: {
                                    int netType = Device.getNetType();
                                    // A net type of -1 stops the repair before anything is
                                    // deleted, so the local file survives when there is no
                                    // network.
                                    if (netType == -1) {
                                        APP.showToast(R.string.tips_cannot_fix_net_invalid);
                                        return;
                                    }
                                    FILE.delete(PATH
                                            .getBookCachePathNamePostfix(bookInfo.filePath));
                                    FILE.delete(bookInfo.filePath);
                                    // The lookup is by path in the database, so it still finds the
                                    // record after the file itself has been deleted above.
                                    BookItem bookItem = DBAdapter
                                            .getInstance().queryBook(bookInfo.filePath);
                                    // Only books with a positive server id can be re-fetched.
                                    // Chapter 1 is downloaded back into the original file path.
                                    if (bookItem != null
                                            && bookItem.mBookID > 0) {
                                        final String name = PATH
                                                .getChapPathName(
                                                        bookItem.mBookID,
                                                        1);
                                        String urlStr = Util
                                                .getBookChapTmpDownloadURL(bookItem.mBookID,
                                                        1);
                                        urlStr = URL.appendURLParam(urlStr);

                                        final BookDownloadTask2 downloadTask = new BookDownloadTask2(
                                                urlStr, bookInfo.filePath, name, bookItem.mBookID, 1);
                                        // Cancelling the progress dialog cancels the download task
                                        // it was shown for.
                                        final APP.MessageCallback cancelCallback = new APP.MessageCallback() {

                                            @Override
                                            public void onCancel(Object msg) {
                                                downloadTask.cancel();
                                            }
                                        };
                                        downloadTask.setListener(new DownloadListener5() {
                                            @Override
                                            public void downloadStart() {

                                                APP.showProgressDialog("", cancelCallback,
                                                        downloadTask);
                                            }

                                            @Override
                                            public void downloadFinish() {

                                                APP.hideProgressDialog();
                                                // The marker is removed only on success, so a failed
                                                // or cancelled repair prompts again on the next
                                                // open.
                                                FILE.delete(PATH
                                                        .getBookNameCheckOpenFail(bookInfo.filePath));
                                                APP.showToast(R.string.tips_fix_success);
                                            }

                                            @Override
                                            public void downloadError() {

                                                APP.hideProgressDialog();
                                                APP.showToast(R.string.tips_fix_fail);
                                            }
                                        });
                                        downloadTask.start();
                                        return;
                                    }
                                    APP.showToast(R.string.tips_cannot_fix);
                                    break;
                                }
                                default:
                                    openBookWithPermissionOf(BookShelfFragment.this, bookInfo, itemView, animState);
                                    break;
                            }
                        }
                    }, null);
        } else {
            openBookWithPermission(bookInfo, itemView, animState);
        }
    }

    private void unregisterLocalReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(freeModeReceiver);
        }
    }

    /**
     * Returns true only when nothing blocks opening right now. Every false path either starts an
     * async step or shows a prompt instead.
     */
    private boolean checkOpenPermission(final BookInfo4 book) {
        // The book is kept in pendingBook because the async permission callback reads it back when
        // it runs, not when it was queued. A later call in between changes which book that
        // callback handles.
        pendingBook = book;
        // 申请权限后切换该书的任务状态
        if (book != null && book.state.status != 0) {
            PermissionUtils.requestPermissionAsync(getActivity(), new Runnable() {
                @Override
                public void run() {
                    BookShelfFragment.postRunnable(BookShelfFragment.this, new Runnable() {
                        @Override
                        public void run() {
                            DownloadTaskManager6.getInstance().changeTaskStatus(BookShelfFragment.getPendingBook(BookShelfFragment.this).filePath);
                        }
                    });
                    BookShelfFragment fragment = BookShelfFragment.this;
                    BookShelfFragment.handleBookPath(fragment, BookShelfFragment.getPendingBook(fragment).filePath, false);
                }
            });
            return false;
        }
        BookInfo4 current = pendingBook;
        // A missing local file is handled only for non-cartoon books. Types 26, 27 and 29 fall
        // through and keep their normal checks.
        if (current != null && !TextUtils.isEmpty(current.filePath) && !new File(pendingBook.filePath).exists() && !CartoonUtil.isDBCartoon(pendingBook.totalSize)) {
            BookInfo4 missingBook = pendingBook;
            int bookType = missingBook.bookType;
            if (bookType != 26 && bookType != 27 && bookType != 29) {
                // A book with a server id is fetched again from the cloud once the network check
                // passes, and its tile is refreshed. A book without one can only be offered for
                // deletion.
                if (book.bookId != 0) {
                    checkNetAndRun(new Runnable() {
                        @Override
                        public void run() {
                            ((BookShelfPresenter) BookShelfFragment.getShelfPresenter(BookShelfFragment.this)).onClickCloudBook(book);
                        }
                    });
                    refreshBookStateByPath(book.filePath, false);
                } else {
                    confirmDeleteBook(missingBook.filePath, missingBook.bookName, missingBook.bookId);
                }
                return false;
            }
        }
        BookInfo4 pdfBook = pendingBook;
        // Type 12 needs the PDF plugin installed, and a true result from the forced check also
        // blocks opening.
        if (pdfBook != null && pdfBook.bookType == 12) {
            if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                BSUtil.tryPDFPlugin();
                return false;
            }
            if (BSUtil.tryPDFPluginAndroidxForce(null)) {
                return false;
            }
        }
        BookInfo4 officeBook = pendingBook;
        // Office types need the office plugin. Otherwise an install prompt is shown and opening
        // stops.
        if (officeBook != null && BookTypeResolver.isOffice(officeBook.bookType) && !PluginFactory.createPlugin("plugin_office").isInstall(0.0, false)) {
            BSUtil.tryOfficePlugin(false);
            return false;
        }
        return true;
    }

    /** 按查询结果的顺序依次写入书架排序值 */
    private void updateShelfOrderBySql(String sql, int startOrder) {
        Cursor cursor = DBAdapter.getInstance().execRawQuery(sql);
        if (cursor != null && cursor.getCount() > 0) {
            int idIndex = -1;
            int typeIndex = -1;
            int classIndex = -1;
            while (cursor.moveToNext()) {
                // Column indexes are looked up once, on the first row, and reused for the rest of
                // the cursor.
                if (idIndex == -1) {
                    idIndex = cursor.getColumnIndex("shelfItemId");
                }
                if (typeIndex == -1) {
                    typeIndex = cursor.getColumnIndex("shelfItemType");
                }
                if (classIndex == -1) {
                    classIndex = cursor.getColumnIndex("shelfItemClass");
                }
                int itemId = cursor.getInt(idIndex);
                int itemType = cursor.getInt(typeIndex);
                String itemClass = cursor.getString(classIndex);
                // Type 1 rows are updated by id and type 2 rows by class. Rows of any other type
                // write nothing but still use up one order value.
                if (itemType == 1) {
                    DBAdapter.getInstance().updateShelfOrderById(itemId, startOrder);
                } else if (itemType == 2) {
                    DBAdapter.getInstance().updateShelfOrderByClass(itemClass, startOrder);
                }
                startOrder++;
            }
        }
        Util.close(cursor);
    }

    @SuppressLint("InflateParams")
    private void initFolderLayout() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ViewGroup rootView = null;
        // The folder layer attaches to the listener's root view when there is one, and to the
        // window's decor view otherwise.
        if (dataDeliverListener != null) {
            rootView = dataDeliverListener.getRootView();
        }

        if (rootView == null) {
            rootView = (ViewGroup) activity.getWindow().getDecorView();
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so it gets its layout params either from the blur branch
        // below or from the defaults of addView.
        shelfFrameLayout = (BookShelfFrameLayout) inflater.inflate(R.layout.bookshelf_folder_layout, null);
        if (mIsShowHwBlur) {
            // With blur, the layer fills its parent but keeps a bottom margin equal to the
            // navigation bar height.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, -1);
            lp.bottomMargin = DeviceInfor.getNavigationBarHeight(activity);
            shelfFrameLayout.setLayoutParams(lp);
        }
        shelfFrameLayout.setClipToPadding(false);
        titleText2 = shelfFrameLayout.findViewById(R.id.tv_folder_name);
        emptyView = shelfFrameLayout.findViewById(R.id.ll_folder);
        selectCountText = shelfFrameLayout.findViewById(R.id.tv_folder_name_count);
        emptyView.setOnClickListener(shelfClickListener);
        folderNameEdit = shelfFrameLayout.findViewById(R.id.etv_folder_name);
        folderNameEdit.setHintTextColor(Util.isDarkMode() ? Util.getColor(R.color.color_99_FFFFFF) : Util.getColor(R.color.color_66000000));
        titleText = shelfFrameLayout.findViewById(R.id.tv_folder_name_exceed_limit);
        folderNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        contentView = shelfFrameLayout.findViewById(R.id.ll_folder_name);
        maskView = shelfFrameLayout.findViewById(R.id.view_bg);
        bottomView = shelfFrameLayout.findViewById(R.id.iv_folder_name);
        if (bottomView != null && bottomView.getBackground() != null) {
            bottomView.getBackground().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_99_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        shelfFrameLayout.setmIClickShadowAreaListener(shadowClickListener);
        UiUtil.setHwChineseMediumFonts(titleText2);
        UiUtil.setHwChineseMediumFonts(selectCountText);
        UiUtil.setHwChineseMediumFonts(folderNameEdit);
        folderContainer = shelfFrameLayout.findViewById(R.id.bookshelf_folder_ll);
        // The folder panel is rounded 24dp at its top corners and padded 20dp at the top, with the
        // fill colour following dark mode.
        int radius = Util.dipToPixel2(PluginRely.getAppContext(), 24);
        int topInt = Util.dipToPixel2(PluginRely.getAppContext(), 20);
        Drawable topCornerBackground = ZyShape.create().solid(getResources().getColor(Util.isDarkMode() ?
                        R.color.color_202224 : R.color.color_ffffffff))
                .tlCorners(radius).trCorners(radius)
                .setPadding(0, topInt, 0, 0).build();
        folderContainer.setBackgroundDrawable(topCornerBackground);
        // The top margin is applied before the layer is added, so it is in place on first layout.
        updateEmptyLayoutMargin();
        rootView.addView(shelfFrameLayout);
    }

    private void addToBookList() {
        trackBottomButtonClick("加入书单");

        // Works on a cloned edit list, so later changes to the selection do not affect this pass.
        ConcurrentHashMap<Long, BookInfo4> selectedBooks = BookShelfEditManager
                .getInstance().getCloneEditList();
        Iterator<Map.Entry<Long, BookInfo4>> iterator = selectedBooks.entrySet()
                .iterator();
        String[] bookIds = new String[selectedBooks.size()];
        boolean hasLocalBooks = false;
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<Long, BookInfo4> entry = iterator.next();
            BookInfo4 bookInfo = entry.getValue();
            // Only books with a positive id that are not type 26, 27 or 29 can go into a book
            // list.
            if (bookInfo != null
                    && bookInfo.bookId > 0
                    && bookInfo.bookType != 26
                    && bookInfo.bookType != 27
                    && bookInfo.bookType != 29) {
                bookIds[index] = bookInfo.bookId + "";
                index++;
            }
        }

        if (index == 0) {
            APP.showToast(R.string.book_list__general__local_book_can_not_add_to_book_list);
            return;
        }
        // The array is trimmed to the books that qualified. For example, with 5 selected and 3
        // qualifying, selectedIds has 3 entries and showPartial is true.
        final String[] selectedIds = Arrays.copyOf(bookIds, index);
        HashMap<String, String> param = new HashMap<>();
        param.put("page", "4");
        BEvent.event("bklistPlus_click", param);

        if (index < bookIds.length) {
            hasLocalBooks = true;
        }
        final boolean showPartial = hasLocalBooks;
        LoginManager4.doAfterLogin(getActivity(), new Runnable() {

            @Override
            public void run() {
                // A single id is passed separately only when exactly one book qualified. Otherwise
                // an empty string is passed.
                String singleId = selectedIds.length == 1 ? selectedIds[0] : "";
                APP.showAdd2BookListDialog(getActivity(), showPartial, singleId, selectedIds, null);
            }
        });
    }

    private boolean isNetBookPath(BookInfo4 book) {
        // Entries with this placeholder path have no local file and are never opened from here.
        if (book != null && book.filePath != null && book.filePath.equals("Net_Book_Path")) {
            return true;
        }
        return false;
    }
    private void refreshBookStateByPath(String filePath, boolean isDragFinish) {
        if (filePath == null || filePath.equals("")) {
            return;
        }
        boolean refreshSuccess = false;
        if (gridShelf != null && gridShelf.isShown()) {
            int start = gridShelf.getFirstVisiblePosition();
            int end = gridShelf.getLastVisiblePosition();
            // Walks only the visible children, indexes 0 through last minus first, and stops at
            // the first tile that accepts the refresh.
            for (int i = 0; i <= (end - start); i++) {
                View child = gridShelf.getChildAt(i);
                if (null != child && child instanceof BookImageViewContainer) {
                    BookImageViewContainer bookImageViewContainer = (BookImageViewContainer) child;
                    BookImageView bookImageView = bookImageViewContainer.findViewById(R.id.iv_item_view);
                    refreshSuccess = updateBookOnlineState(bookImageView, filePath, isDragFinish);
                }
                if (refreshSuccess) {
                    break;
                }
            }
        }
        // The open folder is searched after the shelf grid. If both are shown, a path may be
        // refreshed in each.
        if (shelfFrameLayout != null && shelfFrameLayout.isShown()) {
            GridView gridView = getCurrentFolderView();
            if (gridView != null) {
                int gridViewStart = gridView.getFirstVisiblePosition();
                int gridViewEnd = gridView.getLastVisiblePosition();
                for (int j = 0; j <= (gridViewEnd - gridViewStart); j++) {
                    View child = gridView.getChildAt(j);
                    if (null != child && child instanceof BookImageViewContainer) {
                        BookImageViewContainer bookImageViewContainer = (BookImageViewContainer) child;
                        BookImageView bookImageView = bookImageViewContainer.findViewById(R.id.iv_item_view);
                        refreshSuccess = updateBookOnlineState(bookImageView, filePath, isDragFinish);
                    }
                    if (refreshSuccess) {
                        return;
                    }
                }
            }
        }
    }

    private void addStatusBarSpacer(int index) {
        // Adds an 8dp-high spacer placed below the status bar, shifted further down by index
        // pixels.
        View contentTop = new View(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DEFAULT_MARGIN_PX);
        params.topMargin = getDisplayStatusBarHeight() + index;
        contentContainer.addView(contentTop, params);
    }

    private void openBookEntry(BookInfo4 book){
        if (isNetBookPath(book)) {
            return;
        }
        if (checkOpenPermission(book)) {
            if (book != null && book.bookType == 12 && SlideDataManager.getInstance().isPdfNeedUpdateByVersion()) {
                String msg = APP.getString(R.string.tip_confirm_update_pdf);
                APP.showDialog(APP.getString(R.string.ask_tital), msg, R.array.alert_btn_d, new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int msgWhat, Object obj) {
                        // Neither button opens the book: 1 just closes the dialog, and 11 starts
                        // the PDF plugin instead.
                        if (msgWhat == 1) {
                            return;
                        } else if (msgWhat == 11) {
                            Plugin.startPluginPDF(APP.getCurrActivity());
                        }
                    }
                }, null);
            } else {
                openBookWithCheck(book, null, AnimState.NONE);
            }
        }
    }

    private void updateSortOrders(int sortType) {
        String sql = "";
        String classBooksSql = "";

        // Sort types 1 and 2 share the name query. Type 4 orders standalone books first, then
        // folder books.
        switch (sortType) {
            case 1:
            case 2:
                sql = BookSHUtil.classBooksByNameSql;
                break;
            case 3:
                sql = BookSHUtil.classBooksByReadTimeSql;
                break;
            case 4:
                sql = BookSHUtil.classStandaloneBooksSql;
                classBooksSql = BookSHUtil.classFolderBooksSql;
                break;
            default:
        }

        ArrayList<String> classArrayFind = DBAdapter.getInstance().queryShelfItemAllClass();
        if (classArrayFind != null && !classArrayFind.isEmpty()) {
            // 每个分类的排序值都从 1000000 开始
            for (String nextClass : classArrayFind) {
                int bookShelfOrder = updateFolderBookOrder(sql, nextClass, 1000000);
                if (sortType == 4) {
                    // Folder books continue from the order value returned by the standalone pass,
                    // so they sort after the standalone books of the same class.
                    updateFolderBookOrder(classBooksSql, nextClass, bookShelfOrder);
                }
            }
        }
    }

    /**
     * Keeps the allSelected flag and the bottom bar's select-all state in step.
     */
    private void setAllSelected(boolean isAllSelected) {
        allSelected = isAllSelected;
        if (bottomBar != null) {
            bottomBar.setSelectAllSelected(isAllSelected);
        }
    }
    private void onWifiSendClick(){
        String functionaryType = "none" ;
        String functionaryName = "功能盒子" ;
        String actionType = "无线传书";
        // The function-box click is tracked before the wireless transfer screen opens.
        trackEvent("click_Bookshelf_Functionbox_Content" , functionaryType , functionaryName , actionType);
        BEvent.event("wifi_send");
        openWifiSend();
    }

    // 书架页头布局
    public ViewHeadLayout headLayout;
    public AdapterGridList gridListAdapter;
    public int maxHeadOffset;
    public int headHeight;
    public int titleBarHeight;
    public TextView bottomText;
    public VoicePlaybackListenerAdapter playStateCallback;
    public FrameLayout headContainer;
    public DismissFolderListener folderDismissListener;
    public LinearLayout emptyLayout;
    public MultiBlurLinearLayout blurLayout;
    public FolderViewPager folderPager;
    public InterceptScrollViewPager viewPager;
    public GuideManager guideBubble;
    public FrameLayout emptyContainer;
    public boolean activityResumed;
    public boolean isOpenFolderAnim = false;
    public boolean isBooting = false;
    public boolean manualRefresh = false;
    public boolean firstShown = false;

    public boolean thirdInletLocked = false;
    public boolean showThirdInlet = false;
    public boolean hasPendingUpdate = false;

    public Runnable refreshEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing only when still refreshing keeps this delayed task harmless if the state
            // was already reset.
            if (BookShelfFragment.isRefreshing(BookShelfFragment.this)) {
                BookShelfFragment.setRefreshing(BookShelfFragment.this, false);
            }
        }
    };

    public static int getHeadHeight(BookShelfFragment fragment) {
        return fragment.headHeight;
    }

    /** Told whether the sign head is fully closed (ViewShelfHeadParent reports progress 0); nothing here reads it. */
    public static void setHeadAtTop(BookShelfFragment fragment, boolean atTop) {
    }

    // The head follows the grid's scroll by the ratio the scroll listener computes.
    private void translateHead(float translation) {
        if (headLayout != null) {
            headLayout.setTranslationY(translation);
        }
    }

    // After login (backup and sync) the open folder's books are read again.
    private void refreshFolderState() {
        refreshCurrentFolder();
    }

    /** Whether mClearPendingRunnable has a flag to clear: nothing sets one. */
    public static boolean isRunnablePending(BookShelfFragment fragment) {
        return false;
    }

    public static void setRunnablePending(BookShelfFragment fragment, boolean pending) {
    }

    /** Told once the new-user guide ("guideNew2") over the first book has been posted; nothing here reads it. */
    public static void setFolderOpening(BookShelfFragment fragment, boolean opening) {
    }

    // The "more" title button gets the same square size as the search button beside it.
    private void applyTitleButtonSize(int size) {
        if (bottomImage != null && bottomImage.getLayoutParams() != null) {
            bottomImage.getLayoutParams().width = size;
            bottomImage.getLayoutParams().height = size;
            bottomImage.requestLayout();
        }
    }


    public static void callUpdateShelfView(BookShelfFragment fragment) {
        fragment.changeCursor(); // reloads the shelf's items
    }

    /**
     * 书架滚动时同步头部位移，并统计曝光
     */
    private void initScrollListener() {
        APP.setPauseOnScrollListener(gridShelf, new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int firstTop;
                if (view.getChildAt(0) == null) {
                    firstTop = 0;
                } else {
                    firstTop = view.getChildAt(0).getTop();
                }
                if (BookShelfFragment.getOverlayView(BookShelfFragment.this) != null) {
                    // The absolute scroll position is approximated as whole rows above the
                    // viewport plus how far the first row is scrolled out, plus the grid offset.
                    // For example, firstTop -30, first position 2, viewHeight 300 and offset 0
                    // give 630, so the scroll head moves up 630px.
                    int scrollY = -firstTop + view.getFirstVisiblePosition() * BookImageView.viewHeight
                            + BookShelfFragment.getGridShelf(BookShelfFragment.this).getViewGridOffsetTop();
                    int offset = scrollY < 0 ? 0 : scrollY;
                    BookShelfFragment.getOverlayView(BookShelfFragment.this).setTranslationY(-offset);
                }
                // firstTop is clamped only after scrollY is computed. A negative top still counts
                // toward scrollY but not toward the head ratio.
                if (firstTop < 0) {
                    firstTop = 0;
                }
                if (BookShelfFragment.getHeadParent(BookShelfFragment.this).getScrollY() >= 0) {
                    // The head follows only while the first item is visible. Past that point it
                    // keeps its last translation.
                    if (firstVisibleItem == 0) {
                        // The ratio is (paddingTop - firstTop) / headHeight, clamped between 0 and
                        // maxHeadOffset / headHeight. For example, padding 400, top 100, head 600
                        // and max 200 give 0.5, capped to 0.333, so the head moves -200px. The
                        // head never moves more than maxHeadOffset.
                        float ratio = Math.max(0.0F,
                                Math.min((BookShelfFragment.getGridShelf(BookShelfFragment.this).getPaddingTop() - firstTop) * 1.0F
                                / BookShelfFragment.getHeadHeight(BookShelfFragment.this),
                                BookShelfFragment.getMaxHeadOffset(BookShelfFragment.this) * 1.0F
                                / BookShelfFragment.getHeadHeight(BookShelfFragment.this)));
                        BookShelfFragment fragment = BookShelfFragment.this;
                        BookShelfFragment.callTranslateHead(fragment, -ratio * BookShelfFragment.getHeadHeight(fragment));
                    }
                } else {
                    // When the head parent is scrolled above zero, the head is put back to its
                    // rest position.
                    BookShelfFragment.callTranslateHead(BookShelfFragment.this, 0.0F);
                }
                if (BookShelfFragment.getHeadContainer(BookShelfFragment.this) != null) {
                    // The container moves up by the grid scroll offset, clamped between 0 and its
                    // own height, so it never moves down or past its full height.
                    int translation = -Math.min(Math.max(0, BookShelfFragment.this.getGridViewScrollOffset()),
                            BookShelfFragment.getHeadContainer(BookShelfFragment.this).getHeight());
                    BookShelfFragment.callTranslateHeadContainer(BookShelfFragment.this, translation);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                BookShelfFragment.this.judgeToEvent();
                for (int i = 0; i < BookShelfFragment.getBookViews(BookShelfFragment.this).size(); i++) {
                    BookImageView bookView = (BookImageView) BookShelfFragment.getBookViews(BookShelfFragment.this).get(i);
                    // Exposure timing: a startTime of 0 means a book is not being timed. Timing
                    // starts when a book is at least half visible and is exported once it drops
                    // below half visible.
                    if (Util.isVisibleLocal(bookView, 0.5F) && bookView.getStartTime() == 0L) {
                        bookView.setEventData();
                    } else if (!Util.isVisibleLocal(bookView, 0.5F) && bookView.getStartTime() != 0L) {
                        bookView.preExport(0.5F);
                    }
                }
            }
        });
    }

    private void showDialogIfAllowed() {
        if (backHandler != null && DailyMessageHelper.isAllowShowWindow()) {
            backHandler.reallyShow();
        }
    }

    /**
     * 更新目录下图书的排序号，返回下一个排序号
     */
    private int updateFolderBookOrder(String folderId, String sortField, int index) {
        Cursor cursor = DBAdapter.getInstance().queryShelfFolderBooks(folderId, new String[]{sortField});
        int indexIdCol = -1;
        while (cursor.moveToNext()) {
            // The id column index is looked up once, on the first row.
            if (indexIdCol == -1) {
                indexIdCol = cursor.getColumnIndex("id");
            }
            int id = cursor.getInt(indexIdCol);
            DBAdapter.getInstance().updateShelfOrderInFolderById(id, index);
            index++;
        }
        Util.close(cursor);
        return index;
    }

    public static int getMaxHeadOffset(BookShelfFragment fragment) {
        return fragment.maxHeadOffset;
    }

    public static View getShelfContentView(BookShelfFragment fragment) {
        return fragment.contentView;
    }

    private void addSelectedItem(BookInfo4 book) {
        BookShelfEditManager.getInstance().addItem(book);
    }

    /**
     * 刷新书籍状态，文件夹最多检查前 4 本
     */
    private boolean updateBookOnlineState(BookImageView view, String bookPath, boolean online) {
        if (view != null) {
            if (!view.isFolder) {
                return updateHolderState(view, bookPath, online, 0);
            }
            int childHolderCount = view.getChildHolderCount();
            int count = 4;
            if (childHolderCount <= 4) {
                count = view.getChildHolderCount();
            }
            for (int i = 0; i < count; i++) {
                if (updateHolderState(view, bookPath, online, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void renameClass() {
        String name = folderNameEdit.getText().toString().trim();
        // Rename applies only to a non-empty trimmed name that differs from the current one. An
        // existing name is rejected silently.
        if (!TextUtils.isEmpty(name) && !name.equals(currentFolderId)) {
            if (checkFolderNameExists(name)) {
                return;
            }
            int index = folderNames.indexOf(currentFolderId);
            folderNames.set(index, name);
            folderTitleText.setText(name);
            // Both tables are updated while currentFolderId still holds the old name, because the
            // old name is the key being replaced. It is reassigned only afterwards.
            DBAdapter.getInstance().updateShelfClassByClass(currentFolderId, name);
            DBAdapter.getInstance().updateClass(currentFolderId, name);
            currentFolderId = name;
            getCurrentFolderView().setmClassName(name);
            refreshFolder(currentFolderId);
        }
    }

    public static void callTranslateHead(BookShelfFragment fragment, float translation) {
        fragment.translateHead(translation);
    }

    public static InterceptScrollViewPager getViewPager(BookShelfFragment fragment) {
        return fragment.viewPager;
    }

    private void initGridView() {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridShelf = new ViewGridBookShelf(getActivity());
        gridShelf.setLayoutParams(params);
        gridShelf.setCacheColorHint(0);
        gridShelf.setClipChildren(false);
        gridShelf.setClipToPadding(false);

        // 设置列属性
        updateGridColumns();

        gridShelf.setFadingEdgeLength(0);
        gridShelf.setSelector(com.huawei.hwireader.R.color.transparent);
        // 1 is STRETCH_SPACING, so extra width goes into the gaps. 2 on the next call is
        // OVER_SCROLL_NEVER.
        gridShelf.setStretchMode(1);
        gridShelf.setFastScrollEnabled(false);
        gridShelf.setOverScrollMode(2);

        // 设置监听
        gridShelf.setBookShelfFragment(this);
        gridShelf.setIdrawCompleteListener(drawCompleteListener);
        gridShelf.setOnBookItemClickListener(bookClickListener);
        gridShelf.setmILongClickListener(longClickListener);
        gridShelf.setScrollingCacheEnabled(false);
        gridShelf.setVerticalScrollBarEnabled(false);
        gridShelf.setHorizontalScrollBarEnabled(false);
        gridShelf.setHeadParent(headParent);

        // Padding and itemCount are set only inside ActivityBookShelf. Huawei pads that are not
        // foldable get 24dp side padding, and everything else gets 16dp, with 16dp at the bottom.
        if (getActivity() instanceof ActivityBookShelf) {
            itemCount = (int) getResources()
                    .getDimension(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_port_minheight);
            int paddingBottom = Util.dipToPixel2(16);
            if (HwPadHelper.isPad(getContext()) && HwPadHelper.isHwPad() && !HwPadHelper.isFoldScreen()) {
                gridShelf.setPadding(Util.dipToPixel2(24), 0, Util.dipToPixel2(24), paddingBottom);
            } else {
                gridShelf.setPadding(Util.dipToPixel2(16), 0, Util.dipToPixel2(16), paddingBottom);
            }
        }

        headParent.addView(gridShelf, params);
    }

    /**
     * 从数据库同步指定位置书籍的状态，找不到对应封面时取位置 10 的封面
     */
    private boolean updateHolderState(BookImageView view, String bookPath, boolean online, int position) {
        BookInfo4 holder = view.getChildHolderAt(position);
        // The match is by bookPath. Status and progress are copied from the database into the
        // holder's existing state object.
        if (holder != null && !TextUtils.isEmpty(holder.bookPath) && holder.bookPath.equals(bookPath)) {
            DownloadState2 dbState = DBAdapter.getInstance().initState(holder.bookPath);
            DownloadState2 state = holder.state;
            state.status = dbState.status;
            state.progress = dbState.progress;
            BookCoverDrawable drawable = view.getPostionDrawable(position);
            // Falls back to the drawable at position 10 when the position has none.
            if (drawable == null) {
                drawable = view.getPostionDrawable(10);
            }
            // This only ever marks a cover online. Passing false never clears it.
            if (drawable != null && online) {
                drawable.setOnline(true);
            }
            // postInvalidate is used so the redraw can be requested from a non-UI thread.
            view.postInvalidate();
            return true;
        }
        return false;
    }

    private void setShowThirdInlet(boolean show) {
        // While locked, nothing changes, including the stored flag.
        if (thirdInletLocked) {
            return;
        }
        headParent.setShowThirdInlet(show);
        gridShelf.setShowThirdInlet(show);
        // The flag is stored before the edit-mode check, so it stays current even though the
        // digest layout and theme view are not refreshed in edit mode.
        showThirdInlet = show;
        if (ShelfModeManager.isEdit()) {
            return;
        }
        onDigestLayoutChange(false, digestLayout.getDigestType());
        if (show) {
            ThirdAccountLayout thirdView = headLayout.getThirdView();
            if (thirdView != null && thirdView.getVisibility() == View.VISIBLE) {
                addThemeView(thirdView);
            }
        }
    }

    public static FrameLayout getHeadContainer(BookShelfFragment fragment) {
        return fragment.headContainer;
    }

    public static void callRenameClass(BookShelfFragment fragment) {
        fragment.renameClass();
    }

    private void translateHeadContainer(float translation) {
        headContainer.setTranslationY(translation);
    }

    private void refreshCurrentFolder() {
        ViewGridFolder folder = getCurrentFolderView();
        if (folder != null && folder.isShown()) {
            clearPendingActions();
            refreshFolder(folder.getmClassName());
        }
    }

    public static void callTranslateHeadContainer(BookShelfFragment fragment, float translation) {
        fragment.translateHeadContainer(translation);
    }

    public static void callOnClassNameConfirm(BookShelfFragment fragment) {
        fragment.onClassNameConfirm();
    }

    public static ZySubTabWidget getSubTabWidget(BookShelfFragment fragment) {
        return fragment.subTabWidget;
    }

    public static TextView getTitleText(BookShelfFragment fragment) {
        return fragment.titleText;
    }

    private void updatePlayingState(String bookPath, boolean playing) {
        // The adapter is checked before posting and again inside the task, because it may be gone
        // by the time the UI thread runs it.
        if (gridListAdapter != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BookShelfFragment.getFolderHelper(BookShelfFragment.this) != null) {
                        BookShelfFragment.getFolderHelper(BookShelfFragment.this).endAnim();
                        BookShelfFragment.setFolderHelper(BookShelfFragment.this, null);
                    }
                    ShelfDataManager.getInstance().updatePlaying(bookPath, playing);
                    if (BookShelfFragment.getGridListAdapter(BookShelfFragment.this) != null) {
                        BookShelfFragment.getGridListAdapter(BookShelfFragment.this).notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void updateFolderSelectCount(int position, boolean add) {
        FrameLayout frameLayout = shelfFrameLayout;
        // This runs only while the folder frame is visible and the count label exists.
        if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE && selectCountText != null) {
            // A missing folder list counts as 0 books. The label reads "(selected/total)", for
            // example "(2/5)".
            CopyOnWriteArrayList<BookInfo4> folderBooks = ShelfDataManager.getInstance().getFolderBook(currentFolderId);
            int size = folderBooks == null ? 0 : folderBooks.size();
            BookImageView bookView = gridShelf.getDesignatedFolder(currentFolderId);
            if (bookView != null) {
                if (add) {
                    bookView.incFolderSelectedBookCounts();
                } else {
                    bookView.decFolderSelectedBookCounts();
                }
                bookView.invalidate();
                selectCountText.setText("(" + bookView.folderSelectedCount + "/" + size + ")");
            }
            clearPendingActions();
        }
    }

    public static boolean setThirdInletLocked(BookShelfFragment fragment, boolean locked) {
        fragment.thirdInletLocked = locked;
        return locked;
    }

    public static void callHandleBookClick(BookShelfFragment fragment, int position, BookImageView view, boolean flag) {
        fragment.handleSingleSelect(position, view, flag);
    }

    private void updateEmptyLayoutMargin() {
        LinearLayout layout = this.emptyLayout;
        if (layout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            // The top margin is 60dp in multi-window mode and 160dp otherwise.
            layoutParams.topMargin = Util.dipToPixel(APP.getAppContext(), APP.isInMultiWindowMode ? 60 : 160);
            layoutParams.leftMargin = Util.getBookShelfMarginLR(getContext());
            layoutParams.rightMargin = Util.getBookShelfMarginLR(getContext());
            this.emptyLayout.setLayoutParams(layoutParams);
        }
    }

    private void refreshFreeMode() {
        this.digestLayout.refreshFreeModeView();
        this.bookShelfAdapter.requestSignData(true);
    }

    public static SignController getBookShelfAdapter(BookShelfFragment fragment) {
        return fragment.bookShelfAdapter;
    }

    public static void callHandleBookLongClick(BookShelfFragment fragment, int position, BookImageView view, boolean flag) {
        fragment.onEditItemClick(position, view, flag);
    }

    private void refreshFolder(String className) {
        refreshFolderBooks(className, false);
    }

    private void startBatchSort(int type) {
        // This runs on a new thread. Only the finishing UI work is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String params = "";
                int size = 1000000;
                // Types 1 to 3 pick a sort key. Type 4 first renumbers the shelf and uses the
                // returned next order as the size. Any other type keeps the initial params and the
                // size of 1000000.
                switch (type) {
                    case 1:
                        params = BookSHUtil.sortByPinyinSql;
                        break;
                    case 2:
                        params = BookSHUtil.sortByTypePinyinSql; // dialog: 2 = by folder (folders first)
                        break;
                    case 3:
                        params = BookSHUtil.sortByTimeSql; // dialog: time is stored as mode 3 (BookSHUtil.isTimeSort)
                        break;
                    case 4:
                        size = BookShelfFragment.this.resetShelfOrder();
                        params = BookSHUtil.folderOrBookedSql; // after the local books (as updateSortOrders(4))
                        break;
                    default:
                        break;
                }
                // Locking the shared DBAdapter and using one transaction makes the order update
                // and the mode change commit together. Other writers that lock the same adapter
                // cannot interleave.
                synchronized (DBAdapter.getInstance()) {
                    DBAdapter.getInstance().beginTransaction();
                    BookShelfFragment.this.updateShelfOrderBySql(params, size);
                    BookShelfFragment.updateSortOrders(BookShelfFragment.this, type);
                    DBAdapter.getInstance().setTransactionSuccessful();
                    DBAdapter.getInstance().endTransaction();
                }
                BookShelfFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BookShelfFragment.refreshGridCovers(BookShelfFragment.this);
                        BookShelfFragment.getProgressDialogHelper(BookShelfFragment.this).dismissDialog();
                        BookShelfFragment.getGridShelf(BookShelfFragment.this).smoothScrollToPosition(0);
                        BookShelfFragment.setFolderSwitching(BookShelfFragment.this, false);
                    }
                });
            }
        }).start();
    }

    public static DigestLayout getDigestLayout(BookShelfFragment fragment) {
        return fragment.digestLayout;
    }

    public static void callOnClickFolder(BookShelfFragment fragment, BookImageView view) {
        fragment.onClickFolder(view);
    }

    /**
     * 刷新文件夹内书籍，closeIfEmpty 为 true 且文件夹为空时关闭文件夹
     */
    private void refreshFolderBooks(String className, boolean closeIfEmpty) {
        FolderBookAdapter adapter = getFolderGridAdapter();
        if (adapter != null) {
            CopyOnWriteArrayList<BookInfo4> list = ShelfDataManager.getInstance().refreshFolder(className);
            // A null or empty list closes the folder only when closeIfEmpty is set. Otherwise the
            // adapter gets the list as is.
            if (closeIfEmpty && (list == null || list.size() == 0)) {
                closeFolderWithAnimation(null, null, false);
                return;
            }
            adapter.changeCursor(list);
        }
    }

    private void registerFreeModeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torbedor.iReader.free.FreeModeBroadCast");
        localBroadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext());
        localBroadcastManager.registerReceiver(freeModeReceiver, filter);
    }

    public static void callRefreshShelfState(BookShelfFragment fragment, boolean first, boolean second) {
        fragment.openBook(first, second);
    }

    public static boolean callCheckSelectable(BookShelfFragment fragment, BookInfo4 book) {
        return fragment.checkSelectable(book);
    }

    /** As handleSingleSelect and onEditItemClick: no item, or the type-13 store entry, is never selected. */
    private boolean checkSelectable(BookInfo4 book) {
        return book != null && book.bookType != 13;
    }

    private void onClassNameConfirm() {
        hideSearchBar();
        renameClass();
        changeCursor();
    }

    private void removeBookShelfFrame() {
        BookShelfFrameLayout frameLayout = shelfFrameLayout;
        if (frameLayout != null) {
            BookSHUtil.removeView(frameLayout);
            shelfFrameLayout = null;
        }
        // Shelf mode 12 is removed even when no frame exists.
        ShelfModeManager.getInstance().removeShelfMode(12);
    }

    public static boolean setEditingState(BookShelfFragment fragment, boolean flag) {
        fragment.activityResumed = flag;
        return flag;
    }

    public static BookInfo4 getPendingBook(BookShelfFragment fragment) {
        return fragment.pendingBook;
    }

    private void changeShelfMode(int type) {
        // The try covers only the synchronous steps and the thread start. Exceptions thrown inside
        // the sort thread are not caught here.
        try {
            updateSelectAllState();
            startBatchSort(type);
        } catch (Exception e) {
            LOG.e(e);
            LOG.I("LOG", " book shelf changeCursor Exception");
        }
    }

    /**
     * 按需加载短剧收藏插件页面，并手动驱动其生命周期；插件未就绪时允许下次重试
     */
    private void loadDramaPlugin() {
        if (firstShown) {
            return;
        }
        // Without an activity nothing is loaded, and firstShown stays false so a later call can
        // try again.
        if (getActivity() == null) {
            return;
        }
        firstShown = true;

        // Set before any loading work so a second call while the plugin page already exists
        // returns at once. It is reset to false further down only when the router returns no
        // fragment, so that case is retried on the next call.
        BaseFragment pluginFragment = PageRouter.getPluginFragment("plugin://pluginwebdiff_drama/DramaFavoriteFragment",
                null);
        subFragment = pluginFragment;

        if (pluginFragment != null) {
            pluginFragment.setCoverFragmentManager(getCoverFragmentManager());
            // The plugin fragment is never added through a FragmentManager, so it is given a host
            // callback on the main looper by hand. onGetHost returns null, so nothing can reach
            // this activity through the host object.
            FragmentHostCallback hostCallback = new FragmentHostCallback(getActivity(),
                    new Handler(Looper.getMainLooper()), 0) {
                @Override
                public Object onGetHost() {
                    return null;
                }
            };
            // The same callback goes to both the plugin fragment and its child manager, so nested
            // fragments resolve the same host as their parent.
            Util.setField(subFragment, "mHost", hostCallback);
            Util.setField(subFragment.getChildFragmentManager(), "mHost", hostCallback);
            Util.setFragmentManagerViewModel(subFragment.getChildFragmentManager());

            // The lifecycle is driven by hand in framework order: attach, create, create view,
            // view created, activity created, start, then resume. Reordering these calls can leave
            // the plugin's views or child fragments uninitialised.
            subFragment.onAttach(getActivity());
            subFragment.onCreate(null);

            BaseFragment fragment = subFragment;
            View view = fragment.onCreateView(fragment.getZyLayoutInflater(), emptyContainer, null);
            // If the plugin returns no view, the sequence stops after onCreate and firstShown
            // stays true, so there is no retry in that case.
            if (view != null) {
                Util.setField(subFragment, "mView", view);
                // The container is cleared first so it holds only the plugin view.
                emptyContainer.removeAllViews();
                emptyContainer.addView(view);
                subFragment.onViewCreated(view, null);
                subFragment.onActivityCreated(null);
                subFragment.onStart();
                // Resume is forwarded only when this fragment is itself resumed, so the plugin
                // never runs ahead of its host.
                if (isResumed()) {
                    subFragment.onResume();
                }
            }
        } else {
            firstShown = false;
            LOG.W(TAG, "Drama plugin not loaded yet, will retry on next tab switch");
        }
    }

    private void removeSelectedItem(BookInfo4 book) {
        BookShelfEditManager.getInstance().removeItem(book);
    }

    public static boolean callIsShelfReady(BookShelfFragment fragment) {
        return fragment.isShelfReady;
    }

    public static BookInfo4 setPendingBook(BookShelfFragment fragment, BookInfo4 book) {
        fragment.pendingBook = book;
        return book;
    }

    /**
     * 处理书籍更新检查结果，message.obj 为更新的书籍数量
     */
    private void handleBookUpdateMessage(Message message) {
        Object obj = message.obj;
        int updateCount;
        // A non-Integer obj is treated as zero updates.
        if (obj instanceof Integer) {
            updateCount = (Integer) obj;
        } else {
            updateCount = 0;
        }
        // For a manual refresh, the result toast goes out after 1s, covers are refreshed at 300ms
        // and the refreshing state ends at 2000ms. For an automatic check, only a positive count
        // shows a tip.
        if (manualRefresh) {
            if (updateCount > 0) {
                APP.sendMessageDelay(2, updateCount + APP.getString(com.huawei.hwireader.R.string.count_book_update),
                        1000L);
            } else {
                APP.sendMessageDelay(2, APP.getString(com.huawei.hwireader.R.string.book_no_update), 1000L);
            }
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BookShelfFragment.refreshGridCovers(BookShelfFragment.this);
                }
            }, 300L);
            getHandler().postDelayed(refreshEndRunnable, 2000L);
        } else if (updateCount > 0) {
            showUpdateTip();
        }
    }

    /**
     * An automatic check found updates: the covers are redrawn so that the updated books show their
     * update marks (the manual check toasts the count instead).
     */
    private void showUpdateTip() {
        refreshGridCovers();
    }

    private int measureViewHeight(View view, int height) {
        if (view == null) {
            return height;
        }
        // The view is measured with both dimensions UNSPECIFIED, and the larger of its natural
        // height and the given height is returned. A null view returns the given height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return Math.max(view.getMeasuredHeight(), height);
    }

    /**
     * 刷新书架和文件夹的列宽、列间距和列数
     */
    private void updateGridColumns() {
        int columnWidth = Util.getBookShelfColumnWidth(getContext());
        int spacing = Util.getBookShelfColumnMargin(getContext());
        // 刷新书架列
        GridView shelfGrid = gridShelf;
        if (shelfGrid != null) {
            // The shared static row height is reset to -1 before the new column width is applied.
            // onScroll multiplies by this value, so a stale one would misplace the head.
            BookImageView.viewHeight = -1;
            shelfGrid.setColumnWidth(columnWidth);
            gridShelf.setHorizontalSpacing(spacing);
            gridShelf.setNumColumns(Util.getShelfColumnNum(getContext()));
        }

        // 刷新文件夹列
        GridView folderGrid = getCurrentFolderView();
        int folderColumnWidth = Util.getFolderColumnWidth(getContext());
        if (folderGrid != null) {
            // The folder grid's shared static bottom value is reset to -1 for the same reason
            // before its columns change.
            BookImageFolderView.defaultImageBottom = -1;
            folderGrid.setColumnWidth(folderColumnWidth);
            folderGrid.setNumColumns(Util.getFolderColumnsNum(getContext()));
            folderGrid.setHorizontalSpacing(spacing);
        }
    }
    public MultiBlurLinearLayout boxLinearLayout;
    public BookShelfFrameLayout mbookShelfFrameLayout;
    public GuideManager shelfDialog;
    public PlayTrendsView playTrendsView;
    public boolean inEditMode;
    public BookInfo4 currentBook = null;
    public boolean guideMode = false;
    public int mScrollOffset = 0;

    public static RecommendView getRecommendView(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.recommendView;
    }

    public static void sendShelfMessage(BookShelfFragment bookShelfFragment, int type, String bookId) {
        bookShelfFragment.reportBookEvent(type, bookId);
    }

    /**
     * 无网络时提示，移动网络下按需弹出确认框，否则直接执行
     */
    private void checkNetAndRun(Runnable action) {
        int netType = DeviceInfor.getNetType(APP.getAppContext());
        // A net type of -1 only shows the error toast; the action is not run.
        if (netType == -1) {
            APP.showToast(com.huawei.hwireader.R.string.tip_net_error);
        } else if (netType != 3 && !SPHelper.getInstance().getBoolean("download_net_alert", false)
                && CloudBookDownloader.getInstance().needShowMobileNetworkTip()) {
            AlertDialogController.alertCheckbox(getActivity(),
                    APP.getString(com.huawei.hwireader.R.string.apk_download_tips),
                    APP.getString(com.huawei.hwireader.R.string.chapter_net_not_remind),
                    APP.getString(com.huawei.hwireader.R.string.cancel),
                    APP.getString(com.huawei.hwireader.R.string.continue_downloading), new IDefaultFooterListener() {
                @Override
                public void onEvent(int eventType, Object checked) {
                    // The checkbox state is stored whichever button is pressed, so ticking it and
                    // then cancelling still suppresses the dialog next time.
                    SPHelper.getInstance().setBoolean("download_net_alert", (Boolean) checked);
                    // Only event 11 runs the action; any other event just closes the dialog.
                    if (11 == eventType) {
                        action.run();
                    }
                }
            }, true);
        } else {
            action.run();
        }
    }

    private void startMoveToFragment(int type) {
        // This fragment registers as the move observer before BookMoveToFragment starts.
        GlobalObserver.getInstance().registerMoveSuccessObserver(this);
        getCoverFragmentManager().startFragment(new BookMoveToFragment());
    }

    private void updateHwBlur(boolean isMenuOpen) {
        if (!mIsShowHwBlur) {}
    }

    public static void setHeadVisible(BookShelfFragment bookShelfFragment, boolean show) {
        bookShelfFragment.setShowThirdInlet(show);
    }

    public static boolean isItemPullable(BookShelfFragment bookShelfFragment, BookInfo4 bookInfo4) {
        return bookShelfFragment.isNetBookPath(bookInfo4);
    }

    private void showOpenBookView() {
        View view = openBookView;
        // The first call creates the view and adds it at full size to the listener's root view, or
        // to the decor view when there is no listener or root. Later calls only make it visible
        // again.
        if (view == null) {
            openBookView = new OpenBookView(APP.getAppContext());
            IDataDeliverListener listener = dataDeliverListener;
            ViewGroup group;
            if (listener == null) {
                group = null;
            } else {
                group = listener.getRootView();
            }
            (group == null ? (ViewGroup) getActivity().getWindow().getDecorView() : group)
                    .addView(openBookView, new FrameLayout.LayoutParams(-1, -1));
        } else if (view.getVisibility() != 0) {
            openBookView.setVisibility(0);
        }
    }

    // 引导模式下逐步将头部滚回原位
    private void scrollBackGuideHead() {
        int scrollY = headParent.getScrollY();
        // When scrollY is already 0 or positive nothing happens, and guideMode keeps whatever
        // value it has.
        if (scrollY < 0) {
            int step = BookShelfFragment.DEFAULT_MARGIN;
            // The last step snaps to exactly 0 instead of overshooting. Only then is guide mode
            // cleared on both the fragment and headParent, and guideHeadRecommend is stored as
            // true.
            if (scrollY >= -step) {
                headParent.scrollTo(0, 0);
                guideMode = false;
                headParent.setGuideMode(false);
                SPHelper.getInstance().setBoolean("guideHeadRecommend", true);
            } else {
                headParent.scrollBy(0, step);
                // Message 70100 is sent again after 10 ms, so the head moves one step per tick.
                // With a step of 24 px, scrollY -60 goes to -36, then -12, and is snapped to 0 on
                // the third tick.
                getHandler().sendEmptyMessageDelayed(70100, 10L);
            }
        }
    }

    private void layoutForScreen() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The digest layout always uses the non-booting height, while the head layout follows
        // isBooting.
        digestLayout.getLayoutParams().height = BookshelfRecVideoManager.getSignLayoutHeight(false, 2);
        headLayout.getLayoutParams().height = BookshelfRecVideoManager.getSignLayoutHeight(isBooting, 2);
        ViewGridBookShelf shelf = gridShelf;
        shelf.setPaddingTop(shelf.getDefPaddingTop());

        // Folding screens and pads take fixed video sizes from resources; other devices use the
        // full screen width.
        if (HwPadHelper.isFoldingScreenOrPad()) {
            digestLayout.videoLayout.videoLayout.getLayoutParams().height = APP.getAppContext().getResources()
                    .getDimensionPixelSize(com.huawei.hwireader.R.dimen.video_layout_height);
            digestLayout.videoLayout.videoLayout.getLayoutParams().width = APP.getAppContext().getResources()
                    .getDimensionPixelSize(com.huawei.hwireader.R.dimen.video_layout_width);
        } else {
            // The product and quotient are int arithmetic, so the height is truncated before
            // Math.round sees it: width 1080 gives 758160 / 1248 = 607.
            digestLayout.videoLayout.videoLayout.getLayoutParams().height = Math.round(width * 702 / 1248);//维持全屏的高宽比
            digestLayout.videoLayout.videoLayout.getLayoutParams().width = width;
        }
        headLayout.requestLayout();
    }

    public static void setSubTitleVisible(BookShelfFragment bookShelfFragment, String bookName, boolean show) {
        bookShelfFragment.updatePlayingState(bookName, show);
    }

    public static boolean isDragging(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.dragShowing;
    }

    // 路径不在应用工作目录和私有数据目录下
    private boolean isExternalPath(String path) {
        // An empty or null path returns false. Otherwise the result is true only when the path
        // contains neither the work directory nor the data root anywhere as a substring.
        boolean empty = TextUtils.isEmpty(path);
        boolean result = false;
        if (empty) {
            return false;
        }
        return !path.contains(PATH.getWorkDir()) && !path.contains(PATH.getDataDataRoot()) ? true : result;
    }

    private void changeCursorAndScrollTop() {
        changeCursor();
        // The scroll runs 300 ms after changeCursor returns, and it reads gridShelf at that
        // moment.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BookShelfFragment.getGridShelf(BookShelfFragment.this).smoothScrollToPosition(0);
            }
        }, 300L);
    }

    private void exitEditMode(MoveDismissCallback callback) {
        // The select-count listener is removed before the selection is cleared, pairing with the
        // add in enterEditMode.
        allSelected = false;
        setAllSelected(false);
        BookShelfEditManager.getInstance().removeSelectCountChangeListener(selectCountListener);
        BottomLinearLayout bar = bottomBar;
        if (bar != null) {
            BookSHUtil.removeView(bar);
            // Nulling the bar makes a second exit skip the removal.
            bottomBar = null;
        }
        removeBookShelfFrame();
        setShelfModeAndScroll(0);
        BookShelfEditManager.getInstance().clear();
        changeCursor();
        // The callback runs last, after the shelf mode is reset and the cursor is reloaded.
        if (callback != null) {
            callback.doDismissPost();
        }
    }

    private void reportNewUserShelfEvent() {
        // The new-user shelf event is sent at most once; the stored flag blocks repeats.
        if (!Account.getInstance().hasAccountFirstLoad()
                && !SPHelper.getInstance().getBoolean("newuser_first_loadshelf", false)) {
            BEvent.event("newuser_bkshelf");
            SPHelper.getInstance().setBoolean("newuser_first_loadshelf", true);
        }
    }

    public static VoiceLoadingDrawable getFolderHelper(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.folderHelper;
    }

    public static void runItemOperation(BookShelfFragment bookShelfFragment, BookInfo4 bookInfo4, View view, AnimState animState) {
        bookShelfFragment.openBookByMode(bookInfo4, view, animState);
    }

    private void showNewUserGuide() {
        // No guide on a pad in landscape or while another dialog window is showing. Any pad
        // returns below as well, so only non-pad devices reach the delayed post.
        if (alphaTargetView != null && (!HwPadHelper.IS_PAD || !HwPadHelper.isLand())) {
            if (DialogWindowManager.getInstance().isShowWindow()) {
                return;
            }
            if (!GuideConfig.needShowGuide("guideNew2", 1001)) {
                return;
            }
            if (HwPadHelper.IS_PAD) {
                return;
            }
            // The dialog window is checked again after the 800 ms delay, because one may have
            // opened in the meantime.
            alphaTargetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BookShelfFragment.getShelfDialog(BookShelfFragment.this) == null) {
                        BookShelfFragment.setShelfDialog(BookShelfFragment.this, new GuideManager());
                    }
                    if (DialogWindowManager.getInstance().isShowWindow()) {
                        return;
                    }
                    BookShelfFragment fragment = BookShelfFragment.this;
                    int[] location = BookShelfFragment.getBookLocation(fragment, BookShelfFragment.getBookImageView(fragment));
                    boolean timeSort = BookSHUtil.isTimeSort();
                    int offset = 0;
                    // 按时间排序时引导指向第一本书
                    if (timeSort && BookShelfFragment.getGridShelf(BookShelfFragment.this) != null
                            && BookShelfFragment.getGridShelf(BookShelfFragment.this).getChildCount() > 0) {
                        BookImageView view = (BookImageView) ((BookImageViewContainer) BookShelfFragment.getGridShelf(BookShelfFragment.this)
                                .getChildAt(0)).findViewById(com.huawei.hwireader.R.id.iv_item_view);
                        location[0] = BookShelfFragment.getViewPosition(BookShelfFragment.this, view);
                        location[1] = BookShelfFragment.getGridShelf(BookShelfFragment.this).getTop()
                                + BookShelfFragment.getGridShelf(BookShelfFragment.this).getPaddingTop()
                                + BookShelfFragment.getHeadParent(BookShelfFragment.this).getTop()
                                + BookShelfFragment.this.getShelfTranslationY() + BookImageView.topPadding + BookImageView.topMargin
                                - BookShelfFragment.getHeadParent(BookShelfFragment.this).getScrollY();
                    }
                    // offset is always 0, so a transparent status bar adds nothing. Otherwise the
                    // status bar height is added.
                    location[1] += !((ActivityBase) BookShelfFragment.this.getActivity()).isTransparentStatusBarAble()
                            ? Util.getStatusBarHeight() : offset;
                    BookShelfFragment.getShelfDialog(BookShelfFragment.this)
                            .postShow(BookShelfFragment.this.getActivity(), BookShelfFragment.getBookImageView(BookShelfFragment.this),
                            location, "guideNew2");
                    // The folder-opening flag is set only after the guide has been posted.
                    BookShelfFragment.setFolderOpening(BookShelfFragment.this, true);
                }
            }, 800L);
        }
    }

    // 打开前检查 PDF / Office 插件是否可用
    private void checkPluginAndOpenBook() {
        // A type-12 book stops here when the PDF plugin is missing or tryPDFPluginAndroidxForce
        // returns true. In both cases the book is not opened.
        if (currentBook != null && currentBook.bookType == 12) {
            if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                BSUtil.tryPDFPlugin();
                return;
            }
            if (BSUtil.tryPDFPluginAndroidxForce(null)) {
                return;
            }
        }
        BookInfo4 book = currentBook;
        // Office types need the office plugin installed; otherwise the install prompt is shown and
        // the open is skipped.
        if (book != null && BookTypeResolver.isOffice(book.bookType) && !PluginFactory.createPlugin("plugin_office").isInstall(0.0, false)) {
            BSUtil.tryOfficePlugin(false);
            return;
        }
        openBookFromDetail(true);
    }

    private void setFirstOrderBookId(long bookId) {
        if (firstOrderBookIds == null) {
            firstOrderBookIds = new LinkedList<>();
        }
        if (!firstOrderBookIds.isEmpty()) {
            firstOrderBookIds.clear();
        }
        // The list never holds more than one id: it is cleared and the new id put first. Setting 5
        // and then 9 leaves [9].
        firstOrderBookIds.addFirst(bookId);
    }

    public static ViewGridBookShelf getGridShelf(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.gridShelf;
    }

    public static VoiceLoadingDrawable setFolderHelper(BookShelfFragment bookShelfFragment, VoiceLoadingDrawable folderHelper) {
        bookShelfFragment.folderHelper = folderHelper;
        return folderHelper;
    }

    public static boolean setDragging(BookShelfFragment bookShelfFragment, boolean dragShowing) {
        bookShelfFragment.dragShowing = dragShowing;
        return dragShowing;
    }

    // 清除书架上文件已不存在的本地书及其相关缓存
    private void removeMissingBooks() {
        Cursor cursor = null;
        try {
            // Any Throwable from a row stops the loop and skips changeStatus, so later rows stay
            // unchecked until the next call.
            cursor = new BookCursorProvider().getCursor();
            while (cursor != null && cursor.moveToNext()) {
                int downTotalSize = cursor.getInt(cursor.getColumnIndex("downtotalsize"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                // Cartoon rows (judged by downtotalsize) and types 26, 27 and 29 are never
                // removed, even when their file is gone.
                if (!CartoonUtil.isDBCartoon(downTotalSize) && type != 26 && type != 27 && type != 29) {
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    // A row is removed only if its file is missing, its path is not the
                    // "Net_Book_Path" marker, and neither the download nor the chapter cache
                    // manager has a task for that path.
                    if (!FILE.isExist(path) && !path.equals("Net_Book_Path")
                            && !DownloadTaskManager6.getInstance().isHaveTask(path) && !ChapterCacheManager.getInstance().isHaveTask(path)) {
                        BookShelfSearcher.getInstance().removeByPath(path);
                        String coverPath = cursor.getString(cursor.getColumnIndex("coverpath"));
                        int bookId = cursor.getInt(cursor.getColumnIndex("bookid"));
                        // The database row goes first, then the files and every cache keyed by the
                        // book id. The id is read as an int and turned into a string for the keyed
                        // stores.
                        DBAdapter.getInstance().deleteBook(path);
                        FILE.delete(path);
                        FILE.delete(coverPath);
                        FILE.delete(PATH.getChapListPathName_New(bookId));
                        FILE.clearChapCache(bookId);
                        ChapterAdvUtil.clearChapAdvDir(String.valueOf(bookId));
                        VoteDbHelper.clearBookChapVote(String.valueOf(bookId));
                        OpenModeManager.getInstance().clearOpenMode(String.valueOf(bookId));
                        TmpBookPreferences.getInstance().removeKey(String.valueOf(bookId));
                    }
                }
            }
            changeStatus(0, null, null);
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }
    }

    private void refreshGridCovers() {
        if (gridShelf == null) {
            return;
        }
        if (bookImageViews == null) {
            bookImageViews = new ArrayList<>();
        }
        ShelfDataManager.getInstance().notifyDataSetChanged();
        BaseAdapter adapter = gridAdapter;
        if (adapter == null) {
            AdapterGridList list = gridAdapter = new AdapterGridList(getActivity());
            gridShelf.setAdapter(list);
            gridShelf.setiNotifyListener(new BookShelfChangeListener() {
                @Override
                public void onBookShelfChange() {
                    BookShelfFragment.this.changeCursor();
                }
            });
            gridAdapter.setBookCoverLoadListener(index -> {
                // The cover callback is registered once, together with the adapter. Later
                // refreshes only call notifyDataSetChanged.
                ShelfDataManager.ShelfBean shelfBean = ShelfDataManager.getInstance().getBean(index);
                //只更新第一个位置桌面卡片
                if (shelfBean != null && shelfBean.itemInfo != null && index < 1) {
                    try {
                        // A shortcut failure is swallowed so the card update below still runs.
                        ShortcutHelper2.updateShortcut(getActivity());
                    } catch (Exception e) {}
                    ShelfItem item = shelfBean.itemInfo;
                    int itemType = item.type;
                    if (itemType == 1) {
                        FormCardHelper.getInstance().updateFACard(shelfBean.bookInfo, 1);
                    } else if (itemType == 2) {
                        // 文件夹取第0本更新桌面卡片
                        CopyOnWriteArrayList<BookInfo4> folderBooks = ShelfDataManager.getInstance().getFolderBook(item.folderName);
                        // An empty or missing folder leaves the card unchanged.
                        if (folderBooks != null && folderBooks.size() > 0) {
                            FormCardHelper.getInstance().updateFACard(folderBooks.get(0), 1);
                        }
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshFolderView();
        // 取出所有图书展示控件用于展示时长上报
        for (int i = 0; i < gridShelf.getChildCount(); i++) {
            if (gridShelf.getChildAt(i) instanceof BookImageViewContainer) {
                BookImageView bookImg = (BookImageView) ((BookImageViewContainer) gridShelf.getChildAt(i))
                        .findViewById(com.huawei.hwireader.R.id.iv_item_view);
                // A view is collected only when its start time is still 0 and at least half of it
                // is visible. bookImageViews is not cleared here, so entries build up across
                // calls.
                if (bookImg != null && bookImg.isBook() && bookImg.getStartTime() == 0L && Util.isVisibleLocal(bookImg, 0.5F)) {
                    bookImg.setEventData();
                    bookImageViews.add(bookImg);
                }
            }
        }
    }

    // 编辑模式下全选 / 取消全选
    private void toggleSelectAll() {
        // The click is tracked before the guards, so clicks ignored during drag, head pull or
        // guide mode are still reported.
        trackBottomButtonClick(allSelected ? "\u53d6\u6d88\u5168\u9009" : "\u5168\u9009");
        if (isDragShow()) {
            return;
        }
        if (isPullingHead()) {
            return;
        }
        if (guideMode) {
            return;
        }
        ShelfModeManager.getInstance();
        if (ShelfModeManager.isEdit()) {
            ShelfDataManager shelfDataManager = ShelfDataManager.getInstance();
            // bookCount is recounted on every toggle: each book item counts 1 and each folder
            // counts its size. Three books plus a folder of 4 give 7.
            bookCount = 0;
            // When all are selected, every book is deselected and the event is sent with tg "0".
            // Otherwise every book is selected with tg "1".
            if (allSelected) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tg", "0");
                BEvent.event("mu0201", map);
                for (int i = 0; i < shelfDataManager.getCount(); i++) {
                    ShelfDataManager.ShelfBean bean = shelfDataManager.getBean(i);
                    ShelfItem item;
                    BookInfo4 book;
                    if (bean != null && (item = bean.itemInfo) != null && (book = bean.bookInfo) != null && item.type == 1) {
                        bookCount++;
                        removeSelectedItem(book);
                    } else if (ShelfDataManager.isShelfBeanFolder(bean)) {
                        CopyOnWriteArrayList<BookInfo4> folderBook = ShelfDataManager.getInstance().getFolderBook(bean.itemInfo.folderName);
                        int size;
                        // A folder with no book list counts as 0 and adds no selection.
                        if (folderBook == null) {
                            size = 0;
                        } else {
                            size = folderBook.size();
                        }
                        for (int j = 0; j < size; j++) {
                            removeSelectedItem(folderBook.get(j));
                        }
                        bookCount += size;
                    }
                }
                setAllSelected(false);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("tg", "1");
                BEvent.event("mu0201", map);
                for (int i = 0; i < shelfDataManager.getCount(); i++) {
                    ShelfDataManager.ShelfBean bean = shelfDataManager.getBean(i);
                    ShelfItem item;
                    BookInfo4 book;
                    if (bean != null && (item = bean.itemInfo) != null && (book = bean.bookInfo) != null && item.type == 1) {
                        bookCount++;
                        addSelectedItem(book);
                    } else if (ShelfDataManager.isShelfBeanFolder(bean)) {
                        CopyOnWriteArrayList<BookInfo4> folderBook = ShelfDataManager.getInstance().getFolderBook(bean.itemInfo.folderName);
                        int size;
                        if (folderBook == null) {
                            size = 0;
                        } else {
                            size = folderBook.size();
                        }
                        for (int j = 0; j < size; j++) {
                            addSelectedItem(folderBook.get(j));
                        }
                        bookCount += size;
                    }
                }
                setAllSelected(true);
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    public static void refreshGridCovers(BookShelfFragment bookShelfFragment) {
        bookShelfFragment.refreshGridCovers();
    }

    public static void hideTempView(BookShelfFragment bookShelfFragment, View view) {
        bookShelfFragment.handleDigestClick(view);
    }

    public static void handleItemRemoved(BookShelfFragment bookShelfFragment, BookInfo4 bookInfo4) {
        bookShelfFragment.openBookEntry(bookInfo4);
    }

    /**
     * A null view yields {0, 0}.
     */
    private int[] getGuideLocation(BookImageView imageView) {
        int[] location = new int[2];
        if (imageView == null) {
            return location;
        }
        imageView.getLocationInWindow(location);
        // Window coordinates include the status bar, so its height is subtracted unless the status
        // bar is transparent. The guide offsets are then added.
        int statusBarHeight = ((ActivityBase) getActivity()).isTransparentStatusBarAble() ? 0 : Util.getStatusBarHeight();
        location[1] = location[1] + BookImageView.topPadding + BookImageView.topMargin - statusBarHeight;
        location[0] += BookImageView.leftPadding;
        return location;
    }

    private void onMenuClick() {
        if (isPullingHead()) {
            return;
        }
        if (guideMode) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        BEvent.event("menu", map);
        onMenuOpened();
    }

    private void enterEditMode() {
        // The navigation bar and status blur are changed only when HW blur is shown and the
        // activity exists. The cast assumes an ActivityBookShelf.
        if (mIsShowHwBlur && getActivity() != null) {
            ActivityBookShelf activity = (ActivityBookShelf) getActivity();
            if (activity != null) {
                activity.changeNavigationBarColor(CONSTANT.NAVIGATION_BAR_COLOR_DARK);
                activity.switchStatuBarBlurEnable(false);
            }
        }
        BookShelfEditManager.getInstance().addSelectCountChangeListener(selectCountListener);
        showEditTitleBar(false);
        showBottomBar();
        refreshFolderView();
        changeCursor();
        // inEditMode becomes true only after changeCursor, and the pager swipe is disabled while
        // editing.
        inEditMode = true;
        InterceptScrollViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            viewPager.setScrollEnabled(false);
        }
    }

    public static int getScrollOffset(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.mScrollOffset;
    }

    public static AdapterGridList getGridAdapter(BookShelfFragment bookShelfFragment) {
        return bookShelfFragment.gridAdapter;
    }

    public static void updateFolderItem(BookShelfFragment bookShelfFragment, String folderId, int innerItemType) {
        bookShelfFragment.updateShelfOrderBySql(folderId, innerItemType);
    }

    private int getItemLeft(View view) {
        return gridShelf.getLeft() + view.getLeft() + BookImageView.leftPadding;
    }
    public boolean animationPending = false;
    public int fragmentState = 0;

    private void removeEmptyFolder(BookInfo4 request) {
        if (request != null) {
            DBAdapter.getInstance().deleteFolderIfIsEmpty(request.category);
            // Reloads the shelf data. The pre-draw listener then waits until the grid has laid out
            // the new data before leaving folder mode.
            changeCursor();
            final ViewTreeObserver observer = gridShelf.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so it runs for a single frame. Returning
                    // true lets that frame draw.
                    observer.removeOnPreDrawListener(this);
                    getGridShelf(BookShelfFragment.this).folderMode = false;
                    if (BookShelfFragment.this.mIGridFolderDismissListener != null) {
                        BookShelfFragment.this.mIGridFolderDismissListener.onAnimation(2);
                    }
                    return true;
                }
            });
        }
    }

    public static void setFolderTitle(BookShelfFragment fragment, String s) {
        fragment.trackBottomButtonClick(s);
    }

    public static ArrayList getFolderNames(BookShelfFragment fragment) {
        return fragment.folderNames;
    }

    public static void updateSortOrders(BookShelfFragment fragment, int sortType) {
        fragment.updateSortOrders(sortType);
    }

    private void hideBottomBar(MoveDismissCallback callback, boolean show) {
        // A missing or hidden bar needs no animation, so only the cursor is reloaded.
        if (bottomBar == null || bottomBar.getVisibility() != View.VISIBLE) {
            changeCursor();
            return;
        }
        // With edit changes pending, this returns without animating and without reloading the
        // cursor.
        if (hasEditChanges) return;
        ViewAnimations.translateView(bottomBar, 1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f, shortAnimDuration, new ShelfAnimationListener(this, show, callback));
    }

    private void handleBookSortMessage(Message msg) {
        animState = (DragTarget) msg.obj;
        showOpenBookView();
        // The view is already shown here, but under time sort no start point is computed.
        if (BookSHUtil.isTimeSort()) return;
        if (animState.type != 1 || !animState.enabled || gridShelf == null || gridShelf.getChildCount() <= 0) return;
        firstPoint = new Point();
        boolean found = false;
        // The loop does not stop at a match, so if several children hold the same path, the last
        // one sets firstPoint. Every child is assumed to be a BookImageViewContainer.
        for (int i = 0; i < gridShelf.getChildCount(); i++) {
            BookImageViewContainer container = (BookImageViewContainer) gridShelf.getChildAt(i);
            BookImageView bookImageView = (BookImageView) container.findViewById(R.id.iv_item_view);
            if (bookImageView.childHolders != null && bookImageView.childHolders.get(0) != null&&animState.filePath != null && animState.filePath.equals(bookImageView.childHolders.get(0).filePath)) {
                int[] location = getGuideLocation(bookImageView);
                firstPoint.x = location[0];
                firstPoint.y = location[1];
                openBookView.setFirstPoint(firstPoint);
                found = true;
            }
        }
        if (!found) {
            BookImageViewContainer container = (BookImageViewContainer) gridShelf.getChildAt(0);
            BookImageView bookImageView = (BookImageView) container.findViewById(R.id.iv_item_view);
            // The target book is not on screen, so its order is compared with the first visible
            // book. An empty result leaves firstPoint unset and never passed to the open-book
            // view.
            String topBookId = DBAdapter.getInstance().compareOrderByBookId(animState.filePath, bookImageView.childHolders.get(0).filePath);
            if (TextUtils.isEmpty(topBookId)) return;
            // If the target book comes out on top, the animation starts one cover height below the
            // screen bottom. Otherwise it starts one cover height above the top.
            if (topBookId.equals(animState.filePath)) {
                firstPoint.y = DeviceInfor.DisplayHeight() + BookImageView.viewHeight;
            } else {
                firstPoint.y = -BookImageView.viewHeight;
            }
            // Centres the start point horizontally. For example, width 1080 with contentWidth 300
            // gives x = 390.
            firstPoint.x = (DeviceInfor.DisplayWidth() - BookImageView.contentWidth) / 2;
            openBookView.setFirstPoint(firstPoint);
        }
    }

    private void moveBookIntoFolder(BookInfo4 request, BookDragView bookDragView) {
        if (request == null || bookDragView == null) return;
        // The database row is updated before the grid gets the folder info.
        DBAdapter.getInstance().updateShelftype(request.rowId, 4);
        gridShelf.setFolderInfo(request, bookDragView);
        bookDragView.mIsToGridShelf = true;
    }

    public static int setPendingPosition(BookShelfFragment fragment, int state) {
        fragment.fragmentState = state;
        return state;
    }

    public static TextView getTitleText2(BookShelfFragment fragment) {
        return fragment.titleText2;
    }

    public static ProgressDialogHelper getProgressDialogHelper(BookShelfFragment fragment) {
        return fragment.progressDialogHelper;
    }

    private void hideHeaderAnimated(MoveDismissCallback callback, boolean show) {
        if (headerLayout != null && headerLayout.getVisibility() == View.VISIBLE) {
            if (hasEditChanges) return;
            ViewAnimations.translateView(headerLayout, 1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f, shortAnimDuration, new RemoveViewAnimationListener(this, show));
            // The fade runs only while alphaTargetView is attached to contentContainer.
            if (alphaTargetView != null && alphaTargetView.getParent() == contentContainer) {
                ViewAnimations.alphaView(alphaTargetView, 0.0f, 1.0f, shortAnimDuration, true, null);
            }
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
        } else {
            changeCursor();
        }
    }

    private void reportBookEvent(int pos, String bid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("toID", bid);
        params.put("toType", "62");
        params.put("fromType", "73");
        params.put("fromID", bid);
        params.put("fromcolumnid", "my_books");
        // pos is sent as a decimal string.
        params.put("pos", pos + "");
        HuaweiEventReporter.onEvent(APP.getCurrFragment(), "V023", params);
    }

    private void enterEditMode2() {
        if (mIsShowHwBlur && getActivity() != null) {
            ActivityBookShelf activity = (ActivityBookShelf) getActivity();
            if (activity != null) {
                activity.changeNavigationBarColor(CONSTANT.NAVIGATION_BAR_COLOR_DARK);
                activity.switchStatuBarBlurEnable(false);
            }
        }
        // The listener is registered before the edit title bar appears so that count changes reach
        // the bottom bar.
        BookShelfItemManager.getInstance().addSelectCountChangeListener(selectCountListener);
        showEditTitleBar(true);
        refreshFolderView();
        changeCursor();
        editMode2 = false;
    }

    public static void handleShelfOffset(BookShelfFragment fragment, int type) {
        fragment.startMoveToFragment(type);
    }

    public static void finishFolderAnimation(BookShelfFragment fragment) {
        fragment.initFolderView();
    }

    public static boolean setFolderSwitching(BookShelfFragment fragment, boolean b) {
        fragment.isDragging = b;
        return b;
    }

    /**
     * Restores the navigation bar colour and status bar blur, slides the header and bottom bar
     * out, then re-enables pager swiping.
     */
    private void showHeaderAnimated(MoveDismissCallback callback, boolean show) {
        if (mIsShowHwBlur && getActivity() != null) {
            ActivityBookShelf activity = (ActivityBookShelf) getActivity();
            if (activity != null) {
                activity.changeNavigationBarColor(0);
                activity.switchStatuBarBlurEnable(true);
            }
        }
        hideHeaderAnimated(callback, show);
        hideBottomBar(callback, show);
        editMode2 = false;
        if (viewPager != null) {
            viewPager.setScrollEnabled(true);
        }
    }

    private void releaseOpenBookView() {
        animationPending = false;
        if (openBookView != null) {
            openBookView.clearCache();
        }
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The runnable reads openBookView when it runs, not when it was posted. The field
                // becomes null only after the view is removed. The cache is cleared at once,
                // before this post.
                BookSHUtil.removeView(openBookView);
                openBookView = null;
            }
        });
    }

    private void selectBookItem(BookImageView bookImageView) {
        if (bookImageView != null) {
            if (!bookImageView.isFolder) {
                BookInfo4 request = bookImageView.getChildHolderAt(0);
                if (request != null) {
                    BookShelfItemManager.getInstance().addItem(request);
                }
            }
        }
    }

    private void onClickFolder(BookImageView bookImageView) {
        if (bookImageView == null) return;
        // A null frame means the folder UI has not been built yet. Once built, only the top margin
        // is adjusted.
        if(shelfFrameLayout == null){
            if (mIsShowHwBlur) {
                ((ActivityBookShelf) getActivity()).switchStatuBarBlurEnable(false);
            }
            initFolderLayout();
            initRenameInput();
        }else{
            updateEmptyLayoutMargin();
        }
        notifyFolderViewPager(bookImageView.getFolderName());
        showFolderView();
        // Edit mode appends 4 and shows the selected count, while normal mode appends 8.
        if (ShelfModeManager.getInstance().isEdit()){
            ShelfModeManager.getInstance().appendShelfMode(4);
            CopyOnWriteArrayList<BookInfo4> folderBook = ShelfDataManager.getInstance().getFolderBook(bookImageView.getFolderName());
            int folderBookCounts = 0;
            if (folderBook != null) folderBookCounts = folderBook.size();
            selectCountText.setText("(" + bookImageView.folderSelectedCount + "/" + folderBookCounts + ")");
        }else{
            ShelfModeManager.getInstance().appendShelfMode(8);
        }
    }

    public static void shareBooks(BookShelfFragment fragment, int shareType) {
        fragment.shareBooks(shareType);
    }

    public static ViewGridFolder getFolderGrid(BookShelfFragment fragment) {
        return fragment.getCurrentFolderView();
    }

    public static void refreshFolderView2(BookShelfFragment fragment) {
        fragment.refreshFolderView();
    }

    private void hideSearchBar() {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            // The container's click listener is removed so it stops reacting while collapsed.
            folderContainer.setOnClickListener(null);
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.GONE);
            ViewAnimations.scaleView(contentView, 1.0f, 0.0f, 1.0f, 1.0f, 200, false, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding the keyboard is posted to the edit view so it runs after the view's
                    // pending work.
                    getTitleEdit(BookShelfFragment.this).post(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.hideVirtualKeyboard(BookShelfFragment.this.getActivity(), getTitleEdit(BookShelfFragment.this));
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void showOkDialog(String title, String message, IDefaultFooterListener listener) {
        // The progress dialog is dismissed first so the OK dialog is not shown underneath it.
        progressDialogHelper.dismissDialog();
        APP.showDialog_OK_new(title, message, listener, true);
    }

    private void scrollToTopDelayed(long delay) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The main grid only scrolls under time sort, but the folder grid scrolls whenever
                // one is shown.
                if (BookSHUtil.isTimeSort()) {
                    getGridShelf(BookShelfFragment.this).smoothScrollToPosition(0);
                }
                GridView folderGrid = getFolderGrid(BookShelfFragment.this);
                if (folderGrid != null) folderGrid.smoothScrollToPosition(0);
            }
        }, delay);
    }

    public static ZyTopMenuBar getTopMenuBar(BookShelfFragment fragment) {
        return fragment.topMenuBar;
    }

    public static OpenBookView getOpenBookView(BookShelfFragment fragment) {
        return fragment.openBookView;
    }

    public static View getHintView(BookShelfFragment fragment) {
        return fragment.emptyView;
    }

    private void finishMoveToFolder(BookInfo4 request, BookDragView bookDragView) {
        if(mIsShowHwBlur){
            ((ActivityBookShelf) getActivity()).switchStatuBarBlurEnable(true);
        }
        closeFolderWithAnimation(request, bookDragView, true);
    }

    private void loadBooksWithSdcardCheck(boolean hasSdcard) {
        // The missing-card dialog only appears when the caller asked for card files. Without a
        // card, nothing is loaded.
        if (!SdCardUtil.hasSdcard() && hasSdcard) {
            showOkDialog(APP.getString(R.string.no_sdcard), APP.getString(R.string.tip_sdcard_file_not_can), null);
            return;
        }
        // Selected items that are playing voice or album audio get their notification cancelled
        // before loading starts.
        int voicePlaying = BookShelfItemManager.getInstance().isSelectVoicePlaying() || BookShelfItemManager.getInstance().isSelectAlbumPlaying() ? 1 : 0;
        if (voicePlaying == 1) {
            VoiceNotificationManager.getInstance().cancel();
        }
        progressDialogHelper.setDialogListener(new APP.MessageCallback() {
            @Override
            public void onCancel(Object o) {
                // The shelf data holder is stopped only when the cancelled token is DIALOG_LOCK.
                // The reference is cleared in every case.
                if (o.equals(getLock())) {
                    if (getShelfDataHolder(BookShelfFragment.this) != null) {
                        getShelfDataHolder(BookShelfFragment.this).onStop();
                    }
                }
                setShelfDataHolder(BookShelfFragment.this, null);
            }
        }, DIALOG_LOCK);
        bookLoader = new BookDeleteThread(getHandler(), hasSdcard);
        bookLoader.init();
    }

    private void applyTabletPadding() {
        if (ScreenUtil.isTablet() && !ScreenUtil.isFoldedScreen()) {
            //平板支持, 间距8 dp
            contentContainer.setPadding(DEFAULT_MARGIN_PX, 0, DEFAULT_MARGIN_PX, 0);
        }
    }

    public static void refreshFolderState2(BookShelfFragment fragment) {
        fragment.refreshFolderState();
    }

    public static OpenBookView setOpenBookView(BookShelfFragment fragment, OpenBookView openBookView) {
        fragment.openBookView = openBookView;
        return openBookView;
    }

    public static void resetEditState(BookShelfFragment fragment) {
        fragment.showTitleEditor();
    }

    private void closeFolderWithAnimation(final BookInfo4 request, final BookDragView bookDragView, final boolean refreshTab) {
        // Nothing happens unless the folder frame is visible, and that includes leaving editMode2
        // unchanged.
        if (shelfFrameLayout != null && shelfFrameLayout.getVisibility() == View.VISIBLE) {
            hideSearchBar();
            bgView.setVisibility(View.INVISIBLE);
            moveBookIntoFolder(request, bookDragView);
            ViewAnimations.alphaView(bgView, 1.0f, 0.0f, animDuration, false, null);
            ViewAnimations.translateView(folderContainer, 1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.1f, animDuration, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The saved shelfMode is reapplied as soon as the close animation starts.
                    setAnimating(BookShelfFragment.this, true);
                    ShelfModeManager.getInstance().setShelfMode(shelfMode);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getBookShelfFrame(BookShelfFragment.this).setVisibility(View.INVISIBLE);
                    setAnimating(BookShelfFragment.this, false);
                    setPendingBook(BookShelfFragment.this, request);
                    doRemoveBookShelfFrame(BookShelfFragment.this); // the layer is inflated anew on each open (initFolderLayout)
                    if (refreshTab) {
                        // The tab refresh is posted so it runs after the animation-end callbacks
                        // have finished.
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                BookShelfFragment.this.changeCursor();
                            }
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // These are set right away and do not wait for the close animation to end.
            editMode2 = false;
            updateSelectAllState();
        }
    }

    private void onEditItemClick(int type,BookImageView bookImageView, boolean isFolderBook) {

        if (!ShelfModeManager.getInstance().isEdit()) return;

        BookInfo4 checkRequest = bookImageView.getChildHolderAt(0);
        // A null first holder, or one with bookType 13, makes the tap do nothing.
        if (checkRequest == null || checkRequest.bookType == 13) {
            return;
        }
        // In the main grid a folder tile opens the folder, with quick repeat taps ignored. Inside
        // a folder, the same tile toggles selection.
        if (bookImageView.isFolder && !isFolderBook) {
            if (Util.inQuickClick()) {
                return;
            }
            onClickFolder(bookImageView);
        } else {
            if (bookImageView.isFolder) {
                toggleSelectBook(bookImageView);
            } else {
                BookImageView.ImageStatus imageStatus = bookImageView.getmImageStatus();
                if (imageStatus == BookImageView.ImageStatus.Selected) {
                    bookImageView.announceForAccessibility("未选中");
                    HashMap<String, String> params = new HashMap<>();
                    // When tagCount is 1 the event reports extraIntU as the book id instead of
                    // bookId.
                    if (checkRequest.tagCount == 1) {
                        params.put("bid", String.valueOf(checkRequest.extraIntU));
                    } else {
                        params.put("bid", String.valueOf(checkRequest.bookId));
                    }
                    params.put("tg", String.valueOf(0));
                    BEvent.event("mu020101", params);
                    bookImageView.setmImageStatus(BookImageView.ImageStatus.Edit);
                    bookImageView.scaleView(0f, 1f, 0f, 1f, 255f, 255f,null);
                    removeSelectedItem(bookImageView.getChildHolderAt(0));
                } else if (imageStatus == BookImageView.ImageStatus.Edit) {
                    bookImageView.announceForAccessibility("已选中");
                    HashMap<String, String> params = new HashMap<>();
                    if (checkRequest.tagCount == 1) {
                        params.put("bid", String.valueOf(checkRequest.extraIntU));
                    } else {
                        params.put("bid", String.valueOf(checkRequest.bookId));
                    }
                    params.put("tg", String.valueOf(1));
                    BEvent.event("mu020101", params);
                    bookImageView.setmImageStatus(BookImageView.ImageStatus.Selected);
                    bookImageView.scaleView(0f, 1f, 0f, 1f, 255f, 255f,null);
                    addSelectedItem(bookImageView.getChildHolderAt(0));
                }
            }
            updateBottomBarStatus();
            // The status has already flipped by this point, so Edit means the book was just
            // deselected and the folder count goes down.
            if (type == 1) {
                BookImageView folderView = gridShelf.getDesignatedFolder(bookImageView.getFolderName());
                if(folderView != null) {
                    if (bookImageView.getmImageStatus() == BookImageView.ImageStatus.Edit)
                        folderView.decFolderSelectedBookCounts();
                    else
                        folderView.incFolderSelectedBookCounts();
                    folderView.invalidate();
                }
                clearPendingActions();
                CopyOnWriteArrayList<BookInfo4> folderBook=ShelfDataManager.getInstance().getFolderBook(bookImageView.getFolderName());
                if(folderView != null) {
                    int folderBookCounts = 0;
                    if(folderBook != null) folderBookCounts = folderBook.size();
                    // Shows the selected count over the folder size, for example "(2/5)". A folder
                    // with no book list counts as 0.
                    selectCountText.setText("(" + folderView.folderSelectedCount + "/" + folderBookCounts + ")");
                }
            }
            if(type == 0){
                updateSelectAllState();
            }
            if(Util.isAccessibilityEnabled(getContext())){
                refreshGridCovers();
            }
        }
    }

    private void setShelfModeAndScroll(int mode){
        shelfMode = mode;
        ShelfModeManager.getInstance().setShelfMode(shelfMode);
        gridShelf.initOffsetViewGridTop();
        gridShelf.setPaddingTop(gridShelf.getDefPaddingTop());
        // The shelf only scrolls to the top outside edit mode.
        if (!ShelfModeManager.isEdit()) {
            gridShelf.smoothScrollToPosition(0);
        }
    }

    private void resetShelfModeToNormal(){
        setShelfModeAndScroll(2);
    }

    public static void updateEditLayout(BookShelfFragment fragment) {
        fragment.toggleSelectAll();
    }

    public static void refreshFolderCounts(BookShelfFragment fragment) {
        fragment.clearPendingActions();
    }

    public static View getShelfHeadView(BookShelfFragment fragment) {
        return fragment.bottomView;
    }

    private void handleCloudBookMessage(Message msg) {
        // The temporary download task is finished even when msg.obj holds no path.
        if (msg.getData() != null) {
            String path = msg.getData().getString("cloudBookPathTmp");
            if (path != null) {
                DownloadTask7 task = DownloadTaskManager6.getInstance().get(path);
                if (task != null)
                    task.finish();
            }
        }
        String cloudPath = (String) msg.obj;
        if (StringUtil.isEmptyNull(cloudPath)) return;
        refreshGridCovers();
        // An open folder is refreshed as well, so its covers match the main grid.
        if (isFolderShow()) {
            refreshFolderBooks(currentFolderId, true);
        }
        checkSingleBook(cloudPath);
    }
    public ImageView shadowView;
    public LocalBroadcastManager broadcastManager;

    /**
     * Both pages are built once by the caller and reused, so the adapter never inflates a view and
     * keeps no per-position state.
     */
    private void setupPager(View bookShelfView, FrameLayout contentContainerView) {
        viewPager.setAdapter(new PagerAdapter() {
            public final View[] pageViews = {bookShelfView, contentContainerView};

            @Override
            public int getCount() {
                // In healthy mode only the shelf page is offered; the content container page is
                // never reachable.
                return DBUtils.isHealthyMode() ? 1 : 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The array is indexed directly by position, so the count must never exceed its
                // two entries.
                View pageView = pageViews[position];
                // destroyItem leaves pages attached, so a page coming back into range may still be
                // in the container; adding it again would throw because a view can have only one
                // parent.
                if (pageView.getParent() == null) {
                    container.addView(pageView);
                }
                return pageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so identity is the
                // correct match.
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isPageEnabled(BookShelfFragment.this) && getSubTabWidget(BookShelfFragment.this) != null) {
                    getSubTabWidget(BookShelfFragment.this).setSubTabScrollingOffsets(position, positionOffset);
                }
                // The first-load flag flips once scrolling settles (offset exactly 0) on the page
                // recorded in pageIndex. Until then, isPageEnabled is false and sub-tab offsets
                // are not pushed.
                if (positionOffset == 0.0f && getPageIndex(BookShelfFragment.this)
                        == getViewPager(BookShelfFragment.this).getCurrentItem()) {
                    setNotFirstLoad(BookShelfFragment.this, true);
                }
                // Requested on every scroll callback so the parent keeps out of the horizontal
                // gesture while the pager moves.
                getViewPager(BookShelfFragment.this).getParent().requestDisallowInterceptTouchEvent(true);
                // No fade while dragging or when the pager sits exactly on a page edge.
                if (isDragging(BookShelfFragment.this) || positionOffsetPixels == 0) {
                    return;
                }
                // Fades with scroll distance: at position 0 with offset 0.3 the shadow and edit
                // icon get alpha 0.7.
                float alpha = position == 0 ? 1.0f - positionOffset : positionOffset;
                if (getShadowView(BookShelfFragment.this) != null) {
                    getShadowView(BookShelfFragment.this).setAlpha(alpha);
                    getShadowView(BookShelfFragment.this).setVisibility(View.VISIBLE);
                }
                if (getTitleEditIcon(BookShelfFragment.this) != null) {
                    getTitleEditIcon(BookShelfFragment.this).setAlpha(alpha);
                    getTitleEditIcon(BookShelfFragment.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The pending position is stored before the sub-tab is selected from
                // the position, and before the shelf state is updated for the new page.
                setPendingPosition(BookShelfFragment.this, position);
                getSubTabWidget(BookShelfFragment.this).setSubTabSelected(position);
                setDragging(BookShelfFragment.this, false);
                updateShelfState(BookShelfFragment.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public static void callShowTopMenu(BookShelfFragment fragment) {
        fragment.showTopMenu();
    }

    public static FolderViewPager getFolderPager(BookShelfFragment fragment) {
        return fragment.folderPager;
    }

    public static ImageView getShadowView(BookShelfFragment fragment) {
        return fragment.shadowView;
    }

    private void finishEdit() {
        ShelfModeManager.getInstance();
        // Does nothing unless the shelf is in edit or drag mode and the drag overlay is hidden.
        if (!ShelfModeManager.isEdit()) {
            ShelfModeManager.getInstance();
            if (!ShelfModeManager.isDrag()) {
                return;
            }
        }
        if (isDragShow()) {
            return;
        }
        showHeaderAnimated(null, false);
        BEvent.event("edit_finish");
    }

    private void startDragOnView(final BookImageView bookImageViewItem) {
        // A null view is ignored. Otherwise the mode is switched before selecting, so the
        // selection is made in the new mode, and edit mode is entered last.
        if (null == bookImageViewItem) {
            return;
        }

        setShelfModeAndScroll(2);

        selectBookItem(bookImageViewItem);

        enterEditMode();
    }

    private void openBackupSync() {
        if (PluginRely.isLoginSuccess()) {
            showSyncDialog();
        } else {
            // After a successful login only the folder state is refreshed; the sync dialog is not
            // opened until the user chooses it again.
            LoginManager4.login(getActivity(), new Runnable() {
                @Override
                public void run() {
                    refreshFolderState2(BookShelfFragment.this);
                }
            });
        }
    }

    public static void callSelectRecommendBook(BookShelfFragment fragment, BookInfo4 bookInfo) {
        fragment.selectRecommendBook(bookInfo);
    }

    public static FolderChangeListener getFolderChangeListener(BookShelfFragment fragment) {
        return fragment.folderChangeListener;
    }

    public static void callOnSearchClick(BookShelfFragment fragment, View view) {
        fragment.onSearchClick(view);
    }

    /**
     * Tries the exact bookId first, then falls back to the first book on the shelf. Returns null
     * when both fail.
     */
    private BookInfo4 findBookHolder(int bookId) {
        // 优先按bookId查找
        BookInfo4 bookHolder = BookRecoverUtils.getCurrBookHolderByBookId((ActivityBase) getActivity(), bookId);
        if (bookHolder != null) {
            LOG.D("[AutoOpenBook-Fragment]", "根据bookId获取到holder: " + bookId);
            return bookHolder;
        }

        // 没找到则查找书架第一本书
        LOG.D("[AutoOpenBook-Fragment]", "根据bookId未获取到holder，尝试获取书架第一本书");
        bookHolder = getFirstBook();
        if (bookHolder != null) {
            LOG.D("[AutoOpenBook-Fragment]", "成功获取书架第一本书holder: " + bookHolder.rowId);
        } else {
            LOG.D("[AutoOpenBook-Fragment]", "书架第一本书holder也获取失败");
        }
        return bookHolder;
    }

    private void onBookClick(BookImageView bookImageView) {
        // In browse-folder mode a click opens the folder edit page for the current folder and
        // returns before drag-select is turned on.
        if (ShelfModeManager.isBrowseFolder()) {
            if (null == bookImageView) {
                return;
            }
            selectBookItem(bookImageView);
            final Bundle args = new Bundle();
            args.putString("FolderName", currentFolderId);
            BookFolderEditFragment fragment = new BookFolderEditFragment();
            fragment.setArguments(args);
            getCoverFragmentManager().startFragment(fragment);
            return;
        } else if (ShelfModeManager.isNormal()) {
            setShelfModeAndScroll(1);
            selectBookItem(bookImageView);
            enterEditMode();

        } else if (ShelfModeManager.isDrag()) {
            setShelfModeAndScroll(1);
        }
        gridShelf.setDragSelectActive(true);
        // The grid refresh is tied to folderHelper being present, not only to the adapter
        // existing.
        if (null != folderHelper && gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void showSyncDialog() {
        // LinkedHashMap keeps insertion order, so the entry under key 3 is listed first. Keys 1
        // and 2 match the cases of the click switch below; key 3 has no case and falls to default.
        final Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        String li_cloud_back_up_tips_title = getString(com.huawei.hwireader.R.string.bookshelf_sync_tip_title);
        String li_cloud_restore_title = getString(com.huawei.hwireader.R.string.bookshelf_sync_cloud_restore_title);
        String li_cloud_back_up_tips = getString(com.huawei.hwireader.R.string.bookshelf_sync_cloud_back_up_auto_tips);
        map.put(3, li_cloud_back_up_tips);
        map.put(1, li_cloud_back_up_tips_title);
        map.put(2, li_cloud_restore_title);
        final ListDialogHelper listDialogHelper = new ListDialogHelper(map);
        listDialogHelper.setStyle(2);
        backupDialog = listDialogHelper.buildDialogSysWithTitleSubTitle(getActivity(),
                new OnZYItemClickListener() {
                    @Override
                    public void onItemClick(ZYDialog zyDialog, AdapterView<?> parent, View view, int position, long id) {
                        // The folder dialog reference is cleared before this dialog updates and
                        // dismisses itself.
                        setBackupDialog(BookShelfFragment.this, null);
                        listDialogHelper.updateView(position);
                        listDialogHelper.tryDimissAlertDialog();
                        switch ((int) id) {
                            case 1:
                                // While a cloud download is running, backup and restore both stop
                                // with a toast and return before any analytics event is sent.
                                if (CloudBookDownloader.getInstance().isDownLoading()) {
                                    PluginRely.showToast(APP
                                        .getString(com.huawei.hwireader.R.string.bookshelf_sync_restore_ing));
                                    return;
                                }
                                // Both branches make the same upload call; the first one also sets
                                // the tip flag so later taps take the else branch.
                                if (!SPHelperTemp
                                        .getInstance()
                                        .getBoolean(
                                                "KEY_SHOW_SYNC_TIP",
                                                false)) {
                                    ShelfDataManager.getInstance().uploadSyncData(false);
                                    SPHelperTemp
                                            .getInstance()
                                            .setBoolean(
                                                    "KEY_SHOW_SYNC_TIP",
                                                    true);
                                } else {
                                    ShelfDataManager.getInstance().uploadSyncData(false);
                                }
                                HashMap<String, String> map = new HashMap<>();
                                map.put("page_type", "backup_set");
                                map.put("page_name", "书籍备份设置");
                                map.put("cli_res_type", "backup");
                                map.put("block_name", "书籍备份弹窗");
                                map.put("block_type", "window");
                                map.put("status", "click");
                                BEvent.clickEvent(map, true, null);
                                break;
                            case 2:
                                if (CloudBookDownloader.getInstance().isDownLoading()) {
                                    PluginRely.showToast(APP
                                        .getString(com.huawei.hwireader.R.string.bookshelf_sync_restore_ing));
                                    return;
                                }
                                // Same as the backup case: download in both branches, and the
                                // restore tip flag is set only on first use.
                                if (!SPHelperTemp
                                        .getInstance()
                                        .getBoolean(
                                                "KEY_SHOW_SYNC_RESTORE_TIP",
                                                false)) {
                                    ShelfDataManager.getInstance().downloadSyncData(false);
                                    SPHelperTemp
                                            .getInstance()
                                            .setBoolean(
                                                    "KEY_SHOW_SYNC_RESTORE_TIP",
                                                    true);
                                } else {
                                    ShelfDataManager.getInstance().downloadSyncData(false);
                                }
                                HashMap<String, String> clickEventMap = new HashMap<>();
                                clickEventMap.put("page_type", "backup_set");
                                clickEventMap.put("page_name", "书籍备份设置");
                                clickEventMap.put("cli_res_type", "recovery");
                                clickEventMap.put("block_type", "window");
                                clickEventMap.put("block_name", "书籍备份弹窗");
                                clickEventMap.put("status", "click");
                                BEvent.clickEvent(clickEventMap, true, null);
                                break;
                            default:
                                break;
                        }
                    }
                }, getString(com.huawei.hwireader.R.string.backup_restore),
                getString(com.huawei.hwireader.R.string.bookshelf_sync_cloud_back_up_auto_switch));
        backupDialog.show();
    }

    public static ZYDialog getFolderDialog(BookShelfFragment fragment) {
        return fragment.folderDialog;
    }

    public static DismissFolderListener getFolderDismissListener(BookShelfFragment fragment) {
        return fragment.mDismissFolderListener;
    }

    public static void callFinishEdit(BookShelfFragment fragment) {
        fragment.finishEdit();
    }

    private FolderBookAdapter getFolderGridAdapter() {
        GridView curFolderView = getCurrentFolderView();
        if (curFolderView != null) {
            return (FolderBookAdapter) (curFolderView.getAdapter());
        }
        return null;
    }

    private void selectAllFolderBooks() {
        // Ignored while a folder drag is in progress.
        if (isFoldDraging()) {
            return;
        }
        FolderBookAdapter folderAdapter = getFolderGridAdapter();
        if (folderAdapter != null) {
            CopyOnWriteArrayList<BookInfo4> books = ShelfDataManager.getInstance().getFolderBook(currentFolderId);
            // A null folder list counts as zero books, so both loops are skipped.
            int totalBooks = books == null ? 0 : books.size();
            HashMap<String, String> map = new HashMap<>();
            // Toggles: if not everything is selected, every non-null book is added; otherwise
            // every one is removed.
            if (!folderAdapter.isSelectedAll()) {
                map.put("tg", "1");
                for (int i = 0; i < totalBooks; i++) {
                    BookInfo4 book = books.get(i);
                    if (book != null) {
                        addSelectedItem(book);
                    }
                }
                BookImageView folderView = gridShelf.getDesignatedFolder(currentFolderId);
                if (folderView != null) {
                    folderView.setFolderSelectedBookCounts(totalBooks);
                    folderView.invalidate();
                }
                // The counter shows selected/total. With 5 books it reads "(5/5)" here and "(0/5)"
                // after deselecting.
                selectCountText.setText("(" + totalBooks + "/" + totalBooks + ")");
            } else {
                map.put("tg", "2");
                for (int i = 0; i < totalBooks; i++) {
                    BookInfo4 book = books.get(i);
                    if (book != null) {
                        removeSelectedItem(book);
                    }
                }
                BookImageView folderView = gridShelf.getDesignatedFolder(currentFolderId);
                if (folderView != null) {
                    folderView.setFolderSelectedBookCounts(0);
                    folderView.invalidate();
                }
                selectCountText.setText("(0/" + totalBooks + ")");
            }
            BEvent.event("selectAll", map);
            // Fetched again so the refresh goes to whatever folder page is current after the
            // selection change.
            folderAdapter = getFolderGridAdapter();
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    private void showBookShelfMenu() {
        LOG.D(TAG, "showBookShelfMenu: " + bottomImage.getY() + "---" + measureViewHeight(bottomImage, 0));
        int offsetY = bottomImage.getHeight() + getDisplayStatusBarHeight();
        // The menu opens below the title bar. For example, with a 2340 px display and an offset of
        // 200 px, the menu may be at most 2140 px tall.
        topMenuBar = new ZyTopMenuBar.MenuBuilder(getActivity())
            .addMenu(buildMenuItems())
            .offsetX(Util.dipToPixel2(getActivity(), 16))
            .offsetY(offsetY)
            .maxHeight(DeviceInfor.DisplayHeight() - offsetY)
            .itemClickable(11, ShelfDataManager.getInstance().getCountWithOutPlus() > 0)
            .listener((clickedMenuId, view) -> {
                // Each choice is stored as a Runnable and run by dismissTopMenu after the menu
                // closes, rather than being run inside the click.
                dismissTopMenu(null);
                Runnable action = null;
                switch (clickedMenuId) {
                    case 7:
                        action = () -> {
                            BEvent.event("bkRec");
                            String url = URL.appendURLParam(URL.URL_ONLINE_SPECIAL_BOOK) + "&pk=bkRec";
                            SchemeUtil2.startOnlineURL(getActivity(), url, false);
                        };
                        break;
                    case 8:
                        action = () -> {
                            if (BasicServiceManager.isBasicServiceOn()) {
                                // Confirming leaves basic service mode on the parent, but only
                                // when the parent is a MainTabFragment, then runs the pending
                                // top-menu action. Cancelling does nothing.
                                BasicServiceManager.showDialog(getActivity(), () -> {
                                    Fragment parentFragment = getParentFragment();
                                    if (parentFragment instanceof MainTabFragment) {
                                        ((MainTabFragment) parentFragment).closeBasicServiceMode();
                                    }
                                    onWifiSendClick();
                                }, () -> {});
                            } else {
                                onWifiSendClick();
                            }
                        };
                        break;
                    case 9:
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "导入本地书");
                            BEvent.event("mu01");
                            openLocalBookFragment();
                        };
                        break;
                    case 10:
                        // With basic service on, this item only shows the basic-service dialog and
                        // returns, so the menu is not dismissed through the common path below.
                        if (PluginRely.isBasicServiceOn()) {
                            PluginRely.showBasicServiceDialog(getContext());
                            return;
                        }
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "云书架");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("pos", "0");
                            BEvent.event("sd04", map);
                            CloudNoteNavigator.startCloudShelf(getActivity());
                        };
                        break;
                    case 11:
                        // Done right away, not deferred: a fully collapsed header (scrollY at
                        // minus HEADER_HEIGHT) is scrolled back to 0 before the mode change.
                        if (headParent.getScrollY() == -ViewShelfHeadParent.signLayoutHeight) {
                            headParent.smoothScrollTo(0);
                        }
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "整理书架");
                            changeStatus(1, null, null);
                        };
                        break;
                    case 12:
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "书籍排序");
                            showSortDialog();
                        };
                        break;
                    case 13:
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "扫一扫");
                            BSUtil.onJumpScan(getActivity());
                        };
                        break;
                    case 15:
                        action = () -> {
                            trackEvent("click_Bookshelf_Functionbox_Content", "none", "功能盒子", "备份与同步");
                            openBackupSync();
                        };
                        break;
                    default:
                        action = null;
                        break;
                }
                // Item 9 does not use dismissTopMenu. Its action is handed to the storage
                // permission callback, so it runs through the permission request instead.
                if (9 == clickedMenuId) {
                    if (BasicServiceManager.isBasicServiceOn()) {
                        dismissTopMenu(null);
                    }
                    PermissionRequester.requestPermissionAsync(getContext(), PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID,
                        0, new StoragePermissionCallback(this, action));
                } else {
                    // For unknown ids the action is null, so this only dismisses the menu.
                    dismissTopMenu(action);
                }
            }).build();
        if (topMenuBar != null && !topMenuBar.isShowing()) {
            trackEvent("click_Bookshelf_TopFunctionbox_Button", "功能盒子", "顶部", null);
            topMenuBar.updateItemClickable(11,
                ShelfDataManager.getInstance().getCountWithOutPlus() > 0);
            topMenuBar.show();
        }
    }

    public static GuideManager getGuideBubble(BookShelfFragment fragment) {
        return fragment.guideBubble;
    }

    public static boolean isPageEnabled(BookShelfFragment fragment) {
        return fragment.isNotFirstLoad;
    }

    public static void callSetShelfModeAndScroll(BookShelfFragment fragment, int mode) {
        fragment.setShelfModeAndScroll(mode);
    }

    private ViewGridFolder getCurrentFolderView() {
        if (folderPager != null) {
            // Pages are looked up by an id equal to their pager position, so each folder page must
            // carry its index as its view id. The fragment reference is set again on every lookup.
            ViewGridFolder gv = (ViewGridFolder) folderPager.findViewById(folderPager.getCurrentItem());
            if (gv != null) {
                gv.setBookShelfFragment(this);
            }
            return gv;
        } else {
            return null;
        }
    }

    private void toggleSelectBook(BookImageView bookImageView) {
        // Only folder items are handled; anything else, including null, is ignored.
        if (null == bookImageView || !bookImageView.isFolder) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Selected goes to Edit and clears every book in the folder from the selection. Edit goes
        // to Selected and adds them all. Any other status changes nothing but still logs the event
        // with an empty map.
        if (bookImageView.getmImageStatus() == BookImageView.ImageStatus.Selected) {
            map.put("tg", "1");
            bookImageView.setmImageStatus(BookImageView.ImageStatus.Edit);
            bookImageView.scaleView(0.0F, 1.0F, 0.0F, 1.0F, 255.0F, 255.0F, null);
            CopyOnWriteArrayList<BookInfo4> tempList = ShelfDataManager.getInstance().getFolderBook(bookImageView.folderName);
            int count = tempList == null ? 0 : tempList.size();
            for (int i = 0; i < count; i++) {
                removeSelectedItem(tempList.get(i));
            }
            bookImageView.setFolderSelectedBookCounts(0);
        } else if (bookImageView.getmImageStatus() == BookImageView.ImageStatus.Edit) {
            map.put("tg", "2");
            bookImageView.setmImageStatus(BookImageView.ImageStatus.Selected);
            bookImageView.scaleView(0.0F, 1.0F, 0.0F, 1.0F, 255.0F, 255.0F, null);
            CopyOnWriteArrayList<BookInfo4> tempList = ShelfDataManager.getInstance().getFolderBook(bookImageView.folderName);
            int count = tempList == null ? 0 : tempList.size();
            for (int i = 0; i < count; i++) {
                addSelectedItem(tempList.get(i));
            }
            // The folder badge count equals the folder size, or 0 when the folder list is null.
            bookImageView.setFolderSelectedBookCounts(count);
        }
        BEvent.event("selectAll", map);
    }

    public DragTarget dragTarget;

    public BookDeleteThread bookDeleteThread;

    public int cachedTitleBarHeight;

    public FolderViewPager folderPager2;

    public boolean isPaletteShow;

    public long animationDuration = 250L;

    public long shortAnimationDuration = 150L;

    private void showRecommendTip() {
        // A guide bubble that is already showing is never replaced.
        if (guideBubble != null && guideBubble.isShowing()) {
            return;
        }
        // Bit 0 of this stored value picks the first branch, which prefers the "10oduf" message
        // and falls back to "10". A stored 0 leads only to the "10" message. Every branch also
        // needs a network type other than -1.
        int oldUsrAndFirstShow = SPHelperTemp.getInstance().getInt("oldUsrAndFirstShow", 0);
        if (DailyMessageHelper.isAllowShowWindow() && ShelfModeManager.getInstance().isNormal()) {
            if ((oldUsrAndFirstShow & 1) == 1) {
                if (!TextUtils.isEmpty(PackageCacheStore.getInstance().getMsg("10oduf")) && Device.getNetType() != -1) {
                    showRecommendWindow(0); // 0: first-show message "10oduf" (tryShowFirst)
                } else if (!TextUtils.isEmpty(PackageCacheStore.getInstance().getMsg("10")) && Device.getNetType() != -1) {
                    showRecommendWindow(1);
                }
            } else if (oldUsrAndFirstShow == 0 || (oldUsrAndFirstShow & 3) == 3) {
                if (!TextUtils.isEmpty(PackageCacheStore.getInstance().getMsg("10")) && Device.getNetType() != -1) {
                    showRecommendWindow(1);
                }
            }

        }
    }

    public static GuideManager setShelfDialog(BookShelfFragment fragment, GuideManager shelfDialog) {
        return fragment.guideBubble = shelfDialog;
    }

    public static GuideManager getShelfDialog(BookShelfFragment fragment) {
        return fragment.guideBubble;
    }

    public static ViewGridBookShelf getGridBookShelf(BookShelfFragment fragment) {
        return fragment.gridShelf;
    }

    public static AdapterGridList getGridListAdapter(BookShelfFragment fragment) {
        return fragment.gridAdapter;
    }

    public static BookshelfRecommendWindow getRecommendWindow(BookShelfFragment fragment) {
        return fragment.backHandler;
    }

    public static BookshelfRecommendWindow setRecommendWindow(BookShelfFragment fragment, BookshelfRecommendWindow window) {
        return fragment.backHandler = window;
    }

    public static SignController getSignController(BookShelfFragment fragment) {
        return fragment.bookShelfAdapter;
    }

    public static ArrayList<BookImageView> getBookViews(BookShelfFragment fragment) {
        return fragment.bookImageViews;
    }

    public static ArrayList<BookImageView> getExposedBookViews(BookShelfFragment fragment) {
        return fragment.bookImageViews;
    }

    // The shelf's manual refresh flag (manualRefresh): the update result toasts only for it and
    // then posts refreshEndRunnable, which clears it 2 s later.
    public static boolean isRefreshing(BookShelfFragment fragment) {
        return fragment.manualRefresh;
    }

    public static boolean setRefreshing(BookShelfFragment fragment, boolean refreshing) {
        return fragment.manualRefresh = refreshing;
    }

    public static FragmentPresenter getShelfPresenter(BookShelfFragment fragment) {
        return fragment.mPresenter;
    }

    public static BookShelfModel getWidgetHelper(BookShelfFragment fragment) {
        return fragment.longClickListener;
    }

    public static void postRunnable(BookShelfFragment fragment, Runnable audioEndRun) {
        fragment.checkNetAndRun(audioEndRun);
    }

    private BookInfo4 getFirstBook() {
        // Any failure while reading the grid is logged and treated as no first book. An empty grid
        // also returns null.
        try {
            if (gridShelf != null && gridShelf.getChildCount() > 0) {
                BookImageViewContainer container = (BookImageViewContainer) gridShelf.getChildAt(0);
                if (container != null) {
                    BookImageView item = (BookImageView) container.findViewById(R.id.iv_item_view);
                    if (item != null && item.childHolders != null && item.childHolders.size() > 0) {
                        return item.childHolders.get(0);
                    }
                }
            }
        } catch (Exception e) {
            LOG.E("[AutoOpenBook-Fragment]", "获取书架第一本书失败", e);
        }
        return null;
    }

    private void startOnlinePage(String url) {
        Intent intent = new Intent(getActivity(), ActivityOnline.class);
        // The url extra is set only when non-empty. Results come back under request code 4099.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        startActivityForResult(intent, 4099);
        Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    private void showBottomBar() {
        // The bar is inflated and added to the activity's content view only once. Later calls only
        // make it visible again, and only when it is INVISIBLE.
        if (bottomBar == null) {
            LayoutInflater Inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            bottomBar = (BottomLinearLayout) Inflater.inflate(R.layout.bookshelf_bottom_bar_content, null);
            bottomBar.setIBottomClickListener(bottomBarClickListener);

            int navBarHeight = DeviceInfor.getNavigationBarHeight(getActivity());
            boolean flag = DeviceInfor.hasNavigationBar(getActivity()) && navBarHeight > 0;//导航条是否开着

            View decorView = getActivity().getWindow().getDecorView();
            View contentView = decorView.findViewById(android.R.id.content);
            int displayHeight = ScreenUtil.getDisplayMetricsHeightRawly(true);
            // The nav-bar margin applies only when the content view fills the raw display height,
            // meaning the bar would otherwise sit under the navigation bar.
            flag = (contentView.getHeight() >= displayHeight) && flag;

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bookshelf_bottom_menu_height),
                    Gravity.BOTTOM);
            // With HW blur the margin is always the navigation bar height. Otherwise it is added
            // only with a visible nav bar, outside free-form and floating-window modes.
            if (mIsShowHwBlur) {
                int navigationBarHeight = DeviceInfor.getNavigationBarHeight(getActivity());
                lp.bottomMargin = navigationBarHeight;
            } else if (flag && !ScreenUtil.freeFormMode(APP.getCurrActivity()) && !ScreenUtil.floatWindow(APP.getCurrActivity())) {
                lp.bottomMargin = navBarHeight;
            }
            getActivity().addContentView(bottomBar, lp);
            updateBottomBarStatus();
            // Slides the bar up from one full height of itself below its final position to 0.
            ViewAnimations.translateView(bottomBar, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, shortAnimationDuration, null);


        } else if (bottomBar.getVisibility() == View.INVISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
            ViewAnimations.translateView(bottomBar, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, shortAnimationDuration, null);
        }
    }

    public static void updateShelfState(BookShelfFragment fragment, int screenHeight) {
        fragment.onTabChanged(screenHeight);
    }

    public static boolean setNotFirstLoad(BookShelfFragment fragment, boolean isNotFirstLoad) {
        return fragment.isNotFirstLoad = isNotFirstLoad;
    }

    public static void handleBookPath(BookShelfFragment bookShelfFragment, String filePath, boolean isBook) {
        bookShelfFragment.refreshBookStateByPath(filePath, isBook);
    }

    private HashMap<Integer, String> buildMenuItems() {
        // A LinkedHashMap keeps insertion order, so the menu lists items in the order put here,
        // with 9 before 8. The keys are the item ids the menu hands back. Healthy mode offers only
        // arrange and sort. Free mode offers the same items as the normal branch except 13.
        HashMap<Integer, String> menuItems = new LinkedHashMap<Integer, String>();
        if (DBUtils.isHealthyMode()) {
            menuItems.put(11, APP.getString(R.string.bookshelf_arrange));
            menuItems.put(12, APP.getString(R.string.bookshelf_sort));
        } else if (FreeModeController.getInstance().isCurrentFreeMode()) {
            menuItems.put(9, APP.getString(R.string.bookshelf_add_local_book));
            menuItems.put(8, APP.getString(R.string.bookshelf_wifi_transfer));
            menuItems.put(10, APP.getString(R.string.cloud_shelf));
            menuItems.put(11, APP.getString(R.string.bookshelf_arrange));
            menuItems.put(12, APP.getString(R.string.bookshelf_sort));
            menuItems.put(15, APP.getString(R.string.backup_restore));
        } else {
            menuItems.put(9, APP.getString(R.string.bookshelf_add_local_book));
            menuItems.put(8, APP.getString(R.string.bookshelf_wifi_transfer));
            menuItems.put(10, APP.getString(R.string.cloud_shelf));
            menuItems.put(11, APP.getString(R.string.bookshelf_arrange));
            menuItems.put(12, APP.getString(R.string.bookshelf_sort));
            menuItems.put(13, APP.getString(R.string.bookshelf_barcode));
            menuItems.put(15, APP.getString(R.string.backup_restore));
        }
        return menuItems;
    }

    private void openLocalBookFragment() {
        getCoverFragmentManager().startFragment(new LocalBookFragment());
    }

    /**
     * 选择推荐位书
     */
    private void selectRecommendBook(BookInfo4 bookInfo) {
        // The event is recorded before the checks, so it is logged even when the method returns
        // early.
        trackBottomButtonClick("详情");

        // Taps are ignored in shelf mode 2 and for entries whose path is null or "Net_Book_Path".
        if (shelfMode == 2) {
            return;
        }
        if (bookInfo == null || bookInfo.filePath == null || bookInfo.filePath.equals("Net_Book_Path")) {
            return;
        }

        pendingBook = null;

        pendingBook = bookInfo;
        BEvent.event("mu0204");
        if (pendingBook != null) {
            refreshShelf();
        }
    }

    public static BookImageView getBookImageView(BookShelfFragment mFragment) {
        return mFragment.bookImageView;
    }

    public static BookClickListener getHandleLongPressAction(BookShelfFragment fragment) {
        return fragment.bookClickListener;
    }

    public static FragmentPresenter getFragmentPresenter(BookShelfFragment fragment) {
        return fragment.mPresenter;
    }

    private int getDigestMode() {
        // Digest type 0 is reported while no digest layout exists.
        if (digestLayout == null) {
            return 0;
        } else {
            return digestLayout.getDigestType();
        }
    }

    private void refreshAfterDelete(MoveDismissCallback callback) {
        finishMoveToFolder(null, null);
        changeCursor();
        // The header is shown again once the shelf holds no items other than the plus entry.
        if (ShelfDataManager.getInstance().getCountWithOutPlus() == 0) {
            showHeaderAnimated(null, false);
        }
    }

    private void showBookDetailDialog() {
        // A new helper and dialog are built on every call and replace the previous fields.
        galleryHelper = new GalleryBookDetailHelper(getActivity());
        folderDialog = ZYDialog.newDialog(getActivity()).setContent(galleryHelper.getContentView()).setOnZYKeyCallbackListener(new OnZYKeyListener() {
            @Override
            public boolean onKeyCallback(ZYDialog dialog, int keyCode, KeyEvent event) {
                // Menu key-up is consumed so it does not reach the dialog's default handling.
                // Every other key passes through.
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && KeyEvent.ACTION_UP == event.getAction()) {
                    return true;
                }
                return false;
            }
        }).setHwStyle().create();

        galleryHelper.setDissmissListener(new BookDetailPagerAdapter.OnDismissListener() {
            @Override
            public void onDismiss() {
                folderDialog.dismiss();
            }
        });

        if (!folderDialog.isShowing()) {
            folderDialog.show();
        }
    }

    /**
     * 按书架当前顺序重写各条目的排序值，返回下一个可用的排序值
     */
    public int resetShelfOrder() {
        // Rewrites the local books' sort values in query order, starting at 1000000 and counting
        // up by one. With three rows they get 1000000, 1000001 and 1000002, and 1000003 is
        // returned as the next free value. A null or empty cursor writes nothing and returns
        // 1000000.
        String sql = BookSHUtil.unbookedBooksSql; // mode 4 puts local (bookid 0) books first
        Cursor cursor = DBAdapter.getInstance().execRawQuery(sql);
        int order = 1000000;
        if (cursor != null && cursor.getCount() > 0) {
            int columnIndex = -1;
            while (cursor.moveToNext()) {
                // The column index is looked up once, on the first row, and reused for the rest.
                if (columnIndex == -1) {
                    columnIndex = cursor.getColumnIndex("shelfItemId");
                }
                int shelfItemId = cursor.getInt(columnIndex);
                DBAdapter.getInstance().updateShelfOrderById(shelfItemId, order);
                order++;
            }
        }
        Util.close(cursor);
        return order;
    }

    public void addFloatRecommendView() {
        if (contentContainer != null) {
            // A new view is not added while one is already in dialog mode or while the shelf mode
            // is 22. An existing non-dialog view is reused and switched to dialog mode.
            if ((recommendView == null || !recommendView.isDialogView()) && ShelfModeManager.getInstance().getShelfMode() != 22) {
                try {
                    if (recommendView == null) {
                        recommendView = new RecommendView(getActivity());
                    }
                    recommendView.setDialogView(true);
                    recommendView.setFragment(this);
                    // Added hidden, and stays hidden until something else makes it visible.
                    recommendView.setVisibility(View.GONE);
                    recommendView.setOnCloseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeFloatRecommendView();
                            // For new users, closing the floating view brings in the recommend
                            // dialog 300 ms later.
                            if (BookshelfRecommendManager.getInstance().isNewUsr()) {
                                getView().getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        insertRecommendDialog();
                                    }
                                }, 300L);
                            }
                        }
                    });
                    int margin = Util.dipToPixel2(16);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelOffset(R.dimen.recommend_root_view_height));
                    lp.gravity = Gravity.BOTTOM;
                    lp.leftMargin = margin;
                    lp.rightMargin = margin;
                    lp.bottomMargin = margin;
                    contentContainer.addView(recommendView, lp);
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
    }

    public boolean canGoBack() {
        return backHandler != null && backHandler.canGoBack();
    }

    public void changeCursor() {
        // Throwable is caught so a failed refresh is logged and never propagates to the caller.
        try {
            updateSelectAllState();
            refreshGridCovers();
        } catch (Throwable th) {
            LOG.e(th);
            LOG.I("LOG", " book shelf changeCursor Exception");
        }
    }

    public void changeStatus(int status, BookImageView view, MoveDismissCallback callback) {
        // The last-click time is reset on both entry and exit.
        Util.resetLastClickTime();
        // Status 0 refreshes after removal and ends drag-select. Status 2 refreshes the edit state
        // in shelf mode 1 and opens the tapped book in mode 0. Status 1 starts a drag. Any other
        // value only resets the click time.
        if (status == 0) {
            refreshAfterDelete(callback);
            gridShelf.setDragSelectActive(false);
        } else if (status == 2) {
            int mode = shelfMode;
            if (mode == 1) {
                changeCursor();
            } else if (mode == 0) {
                onBookClick(view);
            }
        } else if (status == 1) {
            startDragOnView(view);
        }
        Util.resetLastClickTime();
    }

    public void checkThirdShow(){
        if(headLayout != null){
            headLayout.checkThirdAccountDisplay(new ViewHeadLayout.ThirdInletListener() {
                @Override
                public void isShowThirdInlet(boolean isShow) {
                    setHeadVisible(BookShelfFragment.this,isShow);
                }
            });
        }
    }

    public void closeFloatRecommendView() {
        // Only a dialog-mode view is torn down. Clearing the field lets addFloatRecommendView
        // build a fresh one.
        if (recommendView != null && recommendView.isDialogView()) {
            recommendView.setVisibility(View.GONE);
            recommendView.destroyView();
            recommendView = null;
        }
    }

    public void deleteRecommendBook(long bookID) {
        // -1001 means no id: the current pendingBook is kept. Any other id replaces pendingBook
        // only when the query finds a book.
        if (bookID != -1001) {
            BookInfo4 bookInfo = DBAdapter.getInstance().queryBookWithHolder(bookID);
            if ( bookInfo != null) {
                pendingBook = bookInfo;
            }
        }
        if (pendingBook == null) {
            return;
        }

        try {
            final BookItem bookItem = DBAdapter.getInstance().queryBook(pendingBook.filePath);
            addSelectedItem(pendingBook);
            loadBooksWithSdcardCheck(true);

            // The delayed open runs only for book type 26 at progressIndex 5 with a stored book
            // row. The 200 ms delay comes before the grid's first cell is used for the animation.
            if (pendingBook.bookType == 26 && 5 == pendingBook.progressIndex && bookItem != null && getHandler() != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bookItem != null) {
                            setAnimState(BookShelfFragment.this, new DragTarget());
                            getBookDataManager(BookShelfFragment.this).resourceType = bookItem.mResourceType;
                            getBookDataManager(BookShelfFragment.this).filePath = bookItem.mFile;
                            getBookDataManager(BookShelfFragment.this).coverPath = bookItem.mCoverPath;
                            getBookDataManager(BookShelfFragment.this).bookType = bookItem.mType;
                            getBookDataManager(BookShelfFragment.this).bookName = bookItem.mName;
                            getBookDataManager(BookShelfFragment.this).bookId = bookItem.mBookID;
                            getBookDataManager(BookShelfFragment.this).isFolderType = DBAdapter.isFolderTypeBookShelf(bookItem.mClass);
                        }

                        //模拟点击打开动画
                        if (5 == getPendingBook(BookShelfFragment.this).progressIndex && getGridShelf(BookShelfFragment.this) != null && getGridShelf(BookShelfFragment.this).getChildCount() > 0 && (getGridShelf(BookShelfFragment.this).getChildAt(0) instanceof BookImageViewContainer)) {
                            showOpenBookView(); // creates the overlay the lines below use

                            getOpenBookView(BookShelfFragment.this).clearAnimation();

                            setFirstPoint(BookShelfFragment.this, new Point());
                            BookImageViewContainer container = (BookImageViewContainer) getGridShelf(BookShelfFragment.this).getChildAt(0);
                            BookImageView point = (BookImageView) container.findViewById(R.id.iv_item_view);
                            getFirstPoint(BookShelfFragment.this).x = getViewPosition(BookShelfFragment.this, point);
                            // Screen y of the first cell is the grid top plus its padding, plus
                            // the head parent's top, plus the shelf translation and the item's top
                            // margin and padding, minus the head's vertical scroll.
                            getFirstPoint(BookShelfFragment.this).y = getGridShelf(BookShelfFragment.this).getTop() + getGridShelf(BookShelfFragment.this).getPaddingTop() + getHeadParent(BookShelfFragment.this).getTop() + getShelfTranslationY() + BookImageView.topMargin + BookImageView.topPadding - getHeadParent(BookShelfFragment.this).getScrollY();

                            getOpenBookView(BookShelfFragment.this).setFirstPoint(getFirstPoint(BookShelfFragment.this));
                            setEditing(BookShelfFragment.this, true);
                            doFinishOpenBookAnim(BookShelfFragment.this); // closes onto the first point just set
                        }
                        // pendingBook is cleared whether or not the animation ran.
                        setPendingBook(BookShelfFragment.this, null);
                    }
                }, 200L);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @Override
    public void dismissSignBlock() {
        if (headParent != null) {
            headParent.smoothScrollTo(0);
        }
    }

    public void doDownRecommendAnimation() {
        // The down animation starts from the last child index.
        gridShelf.animateItemsShift(gridShelf.getChildCount() - 1, 0);
    }

    @Override
    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public int getDisplayStatusBarHeight() {
        // Returns 0 when the status bar is not transparent, because content then starts below it.
        if (isTransparentStatusBarAble()) {
            return Util.getStatusBarHeight();
        }
        return 0;

    }

    // 拿到滚顶位移
    public int getGridViewScrollOffset() {
        // Whole rows scrolled past are the first visible position divided by the column count. For
        // example, position 7 with 3 columns gives 2 rows. With a row height of 300, a first child
        // whose top is -40 and a top padding of 8, the offset is 2*300 + 40 + 8 = 648.
        int firstItem = gridShelf.getFirstVisiblePosition();
        int range = gridShelf.getNumColumns();
        int result = firstItem / range;
        View view = gridShelf.getChildAt(0);
        int TranslationOffset1 = 0;
        if (view != null) {
            int top = view.getTop();
            // The first child's top is zero or negative while it is partly scrolled off, so
            // negating it adds the hidden part of that row.
            TranslationOffset1 = 0 - top;
        }
        return result * BookImageView.totalHeight + TranslationOffset1 + gridShelf.getPaddingTop();
    }

    public int getHeadHeight() {
        return headParent.getHeaderHeight();
    }

    public int getShelfEditTranslationY() {
        return currentTabIndex + DEFAULT_MARGIN_PX;
    }

    public int getShelfTranslationY() {
        // Title bar height, plus the status bar height only under a transparent status bar, plus 8
        // dp.
        return getTitleBarHeight() + getDisplayStatusBarHeight() + DEFAULT_MARGIN_PX;
    }

    public int getTitleBarHeight() {
        // The measured height is cached. A value of 0 or less triggers a new measurement on the
        // next call, with the title bar dimension passed as the fallback.
        if (cachedTitleBarHeight <= 0) {
            cachedTitleBarHeight = measureViewHeight(subTabWidget, getResources().getDimensionPixelSize(R.dimen.bookshelf_titlebar_height));
        }
        return cachedTitleBarHeight;
    }
    public BookshelfRecommendWindow backHandler2;
    public int oneLineBooks;
    public FrameLayout mFramClubSign;

    /**
     * Returns true when the message is handled here. Only codes not listed below fall through to
     * super.handleMessage.
     */
    @Override
    public boolean handleMessage(Message m) {
        boolean done = true;

        switch (m.what) {
            case 25:
                openBook(false, false); // opens the pending item's file
                break;
            case 116:
                handleBookUpdateMessage(m);
                break;
            case 121:
                // The download info is read from the message bundle under "downloadInfo" and
                // passed on with false.
                DownloadInfo5 info = (DownloadInfo5) (m.getData().getSerializable("downloadInfo"));
                refreshBookStateByPath(info.filePathName, false);
                break;
            case 122:
                handleCloudBookMessage(m);
                break;
            case 123:
            // These codes are consumed with no action, so they never reach super.handleMessage.
            case 204:
            case 3003:
                break;
            case 124:
                ShelfDataManager.getInstance().onDataChanged();
                changeCursor();
                break;
            case 201:
                showProgressDialog2(APP.getString(R.string.tip_bookshelf_removeAll_book), null);
                break;
            case 202: {
                // The success toast is shown only when accessibility is on.
                if (Util.isAccessibilityEnabled(APP.getAppContext())) {
                    APP.showToast(APP.getString(R.string.delete_bookNote_SUCC));
                }
                // The status is reset before the progress dialog is dismissed.
                changeStatus(0, null, null);
                progressDialogHelper.dismissDialog();
                if (bookCount == 0) {//删除全部书籍后，隐藏整理书架
                    showHeaderAnimated(null, false);
                }

                break;
            }
            case 203:
                scrollToTopDelayed(0);
                break;
            case 207:
                changeCursor();
                progressDialogHelper.dismissDialog();
                break;
            case 208:
                showProgressDialog2((String) m.obj, null);
                break;
            case 3002:
                changeCursor();
                break;
            case 3004:
                changeCursor();
                break;
            case 8005:
            case 10010:
                // The open folder is reloaded only while the folder frame is visible. The main
                // shelf cursor is refreshed either way.
                if (shelfFrameLayout != null && shelfFrameLayout.isShown()) {
                    refreshFolderBooks(currentFolderId, true);
                }
                changeCursor();
                break;
            case 10110:
            case 10111:
            case 10112:
            case 920006:
                changeCursor();
                break;
            case 70100:
                scrollBackGuideHead();
                break;
            case 910030:
                changeCursorAndScrollTop();
                break;
            case 920007: {
                APP.showToast(getString(R.string.add_bookshelf_fail));
                break;
            }
            case 1111113: {
                SoftUpdateHelper.showUpdate(this);
                break;
            }
            case 1111115:
                handleBookSortMessage(m);
                break;
            default:
                done = false;
                break;
        }

        if (!done)
            done = super.handleMessage(m);
        return done;
    }

    public void hideBackupDialog() {
        if (backupDialog != null) {
            backupDialog.dismiss();
            backupDialog = null;
        }
    }

    public void initTheme() {
        gridShelf.initTheme();
        headParent.initTheme();

        if (ThemeManager.getInstance().getBoolean(R.bool.has_shelf_decoration)) {
            // A new overlay is made only when there is none or the old one was detached, so
            // repeated theme calls never stack overlays.
            if (overlayView == null || overlayView.getParent() == null) {
                overlayView = new View(getContext());
                overlayView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.theme_shelf_header_decoration));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shelf_decoration_width),
                        ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shelf_decoration_height));
                if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
                    layoutParams.topMargin = Util.getStatusBarHeight();
                }

                contentContainer.addView(overlayView, layoutParams);
                if (gridShelf != null) {
                    // The overlay follows the grid's scroll offset: first visible position ×
                    // viewHeight − top of the first child + grid offset. For example, position 2,
                    // height 300, child top −50 and offset 20 give 600 + 50 + 20 = 670, so
                    // translationY is −670. Negative sums are clamped to 0.
                    int h = gridShelf.getFirstVisiblePosition() * BookImageView.viewHeight
                            - (gridShelf.getChildAt(0) == null ? 0 : gridShelf.getChildAt(0).getTop())
                            + gridShelf.getViewGridOffsetTop();
                    if (h < 0)
                        h = 0;
                    overlayView.setTranslationY(-h);
                }
            }
        } else {
            if (overlayView != null && overlayView.getParent() != null) {
                // Cleared after removal, so a later theme with decoration builds a fresh overlay.
                contentContainer.removeView(overlayView);
                overlayView = null;
            }
        }
    }

    public void insertRecommendDialog() {
        // Does nothing if an inline (non-dialog) recommend view is already attached. A view left
        // in dialog mode is reused and switched to inline.
        if (recommendView != null && !recommendView.isDialogView())
            return;

        if (recommendView == null)
            recommendView = new RecommendView(getActivity());
        recommendView.setFragment(this);
        recommendView.setDialogView(false);

        if (gridShelf != null) {
            // The bottom padding of 116dp leaves room for the footer being added.
            gridShelf.setPaddingBottom(Util.dipToPixel2(116));
            gridShelf.addFooterView(recommendView);
        }
    }

    public boolean isDragShow() {
        // The main grid is checked first, then the grid of the current folder page.
        if (gridShelf != null && gridShelf.bookDragView != null
                && gridShelf.bookDragView.isShown())
            return true;
        AbsViewGridBookShelf viewGrid = getCurrentFolderView();
        if (viewGrid != null && viewGrid.bookDragView != null
                && viewGrid.bookDragView.isShown())
            return true;
        return false;
    }

    public boolean isEditingFolderName() {
        // Folder-name editing is treated as active whenever contentView is visible.
        if (contentView != null && contentView.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    public boolean isFoldDraging() {
        AbsViewGridBookShelf viewGrid = getCurrentFolderView();
        if (viewGrid != null && viewGrid.bookDragView != null
                && viewGrid.bookDragView.isShown())
            return true;
        return false;
    }

    public boolean isFolderShow() {
        return shelfFrameLayout != null && shelfFrameLayout.isShown();
    }

    public boolean isInEditModeOrShowFolder() {
        // Reflects editMode2 only. Folder visibility is not checked here.
        return editMode2;
    }

    /**
     * A negative scrollY means the head is pulled down. The fully open position (−headHeight) does
     * not count as pulling. With headHeight 200: −80 is pulling, while −200 and 0 are not.
     */
    public boolean isPullingHead() {
        int scrollTop = headParent.getScrollY();
        return scrollTop < 0 && scrollTop != -ViewShelfHeadParent.signLayoutHeight;
    }

    @Override
    public boolean isShowingSignBlock() {
        // Any negative scroll, including fully open, counts as showing.
        return headParent != null && headParent.getScrollY() < 0;
    }

    public boolean isTransparentStatusBarAble() {
        return ((ActivityBase) getActivity()).isTransparentStatusBarAble();
    }

    /**
     * Sends one exposure event per book. A book must be at least half visible, and the handled
     * flag stops it from being reported again on later scrolls.
     */
    public void judgeToEvent() {
        if (gridShelf != null) {
            for (int i = 0; i < gridShelf.getChildCount(); i++) {
                if (gridShelf.getChildAt(i) instanceof BookImageViewContainer) {
                    BookImageViewContainer container = (BookImageViewContainer) gridShelf.getChildAt(i);
                    BookImageView bookImageView = (BookImageView) container.findViewById(R.id.iv_item_view);
                    if (bookImageView != null && bookImageView.isBook()) {
                        if (Util.isVisibleLocal(bookImageView, 0.5f) && !bookImageView.ismIsHandleEvent()) {
                            SensorsTracker.handleBookShelfEvent(this, "get_bookshelf_content", "\u4e66\u67b6", bookImageView.getBookName(), "book", bookImageView.getBookId() + "");
                            bookImageView.setmIsHandleEvent(true);
                        }
                    }
                }
            }
        }
    }

    public void refreshShelf() {
        showBookDetailDialog();
    }

    @Override
    public boolean needCoverLastFragment() {
        // With no current activity, the last fragment is covered. Otherwise it is covered only
        // when the top activity is ActivityBookShelf.
        Activity top = APP.getCurrActivity();
        if (top == null)
            return true;
        else
            return top instanceof ActivityBookShelf;
    }

    /**
     * Rebuilds the folder pager. A null titleName opens the first folder, so at least one folder
     * name must exist.
     */
    public void notifyFolderViewPager(String titleName) {
        bgView = shelfFrameLayout.findViewById(R.id.view_bg);
        gridShelf.setIGridFolderDismissListener();
        gridShelf.highlightPosition = -1;
        gridShelf.reset();

        folderNames = DBAdapter.getInstance().queryShelfItemAllClass();
        int current = 0;
        if (titleName == null) {
            currentFolderId = folderNames.get(0);
        } else {
            currentFolderId = titleName;
            current = folderNames.indexOf(titleName);
        }

        titleText2.setText(currentFolderId);
        folderPager = (FolderViewPager) shelfFrameLayout.findViewById(R.id.folder_view_pager);
        folderPager.setBookShelfFragment(this);
        // The adapter is kept across calls. Its listeners are attached only when it is first
        // created.
        if (folderAdapter == null) {
            folderAdapter = new FolderPagerAdapter(getActivity(), folderNames);
            folderAdapter.setmILongClickListener(longClickListener);
            folderAdapter.setOnBookItemClickListener(bookClickListener);
        } else {
            folderAdapter.changeData(folderNames);
        }
        folderPager.setAdapter(folderAdapter);
        // initFolderView runs only when the target is the first page, and before setCurrentItem.
        if (current == 0) {
            initFolderView();
        }
        folderPager.setCurrentItem(current);
        // The listener is set after setCurrentItem, which is why the initial title is set by hand
        // above.
        folderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                titleText2.setText(folderNames.get(position));
                finishFolderAnimation(BookShelfFragment.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The open-book overlay is hidden first, whatever the request code.
            if (openBookView != null && openBookView.getVisibility() == View.VISIBLE) {
                openBookView.clearAnimation();
                openBookView.setVisibility(View.INVISIBLE);
            }
            switch (requestCode) {
                case 6:
                    changeCursor();
                    // With animations disabled but a move animation still running outside
                    // multi-window, the open-book and folder animations are finished right away.
                    if (ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation && animState != null
                            && animState.animating && !APP.isInMultiWindowMode) {
                        animationPending = true;
                        finishOpenBookAnim();
                        finishMoveToFolder(null, null);
                    }
                    break;
                case 4:
                    if (openBookView != null) {
                        if (ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation
                                || (animState != null && animState.animating)) {
                            // The close animation plays only on the bookshelf tab, outside
                            // multi-window, and when no orientation fix is needed. Otherwise the
                            // view is released.
                            if (MainTabConfig.isInBookShelf() && !APP.isInMultiWindowMode && !isNeedFixOrientationInEmuiLand(data)) {
                                animationPending = true;
                                finishOpenBookAnim();
                            } else {
                                releaseOpenBookView();
                            }
                        } else {
                            animationPending = false;
                        }
                    }
                    showNewUserGuide();
                    changeCursor();
                    break;
                case 19: {
                    changeCursor();
                    break;
                }
                case 28672:
                    // 同步历史记录之后需要刷新书架
                    if (resultCode == Activity.RESULT_OK) {
                        bookShelfAdapter.onLoginAccount();
                    }
                    break;
                case 8448:
                    MessageRedPointManager.getInstance().saveMsgNum(0);
                    break;
                case 8453:
                    NetworkUtils2.isNetInvalid();
                    break;

            }

        } catch (Exception e) {
            // Clears the pending flag so a failure here does not leave back presses swallowed.
            // super.onActivityResult still runs afterwards.
            animationPending = false;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataDeliverListener stays null unless the activity implements the interface. The
        // activity must be an ActivityBase.
        if (activity instanceof IDataDeliverListener) {
            dataDeliverListener = (IDataDeliverListener) activity;
        }
        windowControl = ((ActivityBase) activity).getWindowControl();
    }

    /**
     * Checked in order, and the first match consumes the back press. If nothing matches, back is
     * still swallowed while an open-book animation is pending.
     */
    @Override
    public boolean onBackPress() {
        if (fragmentState == 1 && subFragment != null && subFragment.onBackPress()) {
            // 子fragment自己处理了back事件
            return true;
        } else if (busy) {
            return true;
        } else if (mPresenter.isShowCloudWindow()) {
            mPresenter.dismissCloudWindow();
            return true;
        } else if (guideBubble != null && guideBubble.isShowing()) {
            guideBubble.dismiss();
            // Closing the guide bubble also leaves edit mode.
            editMode2 = false;
            return true;
        } else if (backHandler != null && backHandler.goBack()) {
            return true;
        } else if (isDragShow()) {
            return true;
        } else if (isPullingHead()) {
            return true;
        } else if (busy) {
            return true;
        } else if (contentView != null && contentView.isShown()) {
            hideSearchBar();
            return true;
        } else if (shelfFrameLayout != null && shelfFrameLayout.isShown()) {
            finishMoveToFolder(null, null);
            return true;
        } else if ((bottomBar != null && bottomBar.isShown())
                || (headerLayout != null && headerLayout.isShown())) {
            showHeaderAnimated(null, false);
            return true;
        } else if (topMenuBar2 != null && topMenuBar2.isShowing()) {
            dismissTopMenu(null);
            return true;
        }
        return animationPending;
    }

    @Override
    public void onCheckSuccess(String mEpubFile, int status) {
        LOG.I("CheckDownLoadMgr", "refresh ui bookId = " + mEpubFile);
        // Empty or null ids are ignored. Status 1 marks a book as downloaded, and any other value
        // clears the mark.
        if (StringUtil.isEmptyNull(mEpubFile)) {
            return;
        }

        if (gridShelf != null && gridShelf.isShown()) {
            int start = gridShelf.getFirstVisiblePosition();
            int end = gridShelf.getLastVisiblePosition();
            // getChildAt 的下标相对于第一个可见项
            for (int i = 0, len = end - start; i <= len; i++) {
                View childView = gridShelf.getChildAt(i);
                if (childView != null
                        && childView instanceof BookImageViewContainer) {
                    BookImageView imageView = (BookImageView) childView
                            .findViewById(R.id.iv_item_view);
                    // On the main grid folders are skipped. Only the first matching visible book
                    // is updated.
                    if (!imageView.isFolder &&
                            imageView.getBookId() != null && imageView.getBookId().equals(mEpubFile)) {
                        imageView.setDownloaded(status == 1);
                        imageView.postInvalidate();
                        break;
                    }
                }
            }
        }

        if (shelfFrameLayout != null && shelfFrameLayout.isShown()) {
            AbsViewGridBookShelf folderGridView = getCurrentFolderView();
            if (folderGridView != null) {
                int start = folderGridView.getFirstVisiblePosition();
                int end = folderGridView.getLastVisiblePosition();
                for (int i = 0, len = end - start; i <= len; i++) {
                    View childView = folderGridView.getChildAt(i);
                    if (childView != null
                            && childView instanceof BookImageViewContainer) {
                        BookImageView imageView = (BookImageView) childView
                                .findViewById(R.id.iv_item_view);
                        // Called on the id passed in, so a view with a null book id just fails to
                        // match.
                        if (mEpubFile.equals(imageView.getBookId())) {
                            imageView.setDownloaded(status == 1);
                            imageView.postInvalidate();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (HwPadHelper.isFoldScreen() && digestLayout.isShowVideo()) {
            layoutForScreen();
        }

        updateEmptyLayoutMargin();
        updateGridColumns();
        if (digestLayout != null) {
            digestLayout.onConfigurationChanged(newConfig);
        }
        // On fold screens an open folder dialog is closed and reopened so it lays out for the new
        // size.
        if (HwPadHelper.isFoldScreen() && folderDialog != null && folderDialog.isShowing()) {
            folderDialog.dismiss();
            showBookDetailDialog();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {
            // Defaults to false when the argument is absent.
            activityResumed = getArguments().getBoolean("activityOnResumed", false);
        }

        progressDialogHelper = new ProgressDialogHelper(getActivity());
        bookShelfAdapter = SignController.getInstance();
        bookShelfAdapter.setSignListener(this);
        bookShelfAdapter.onCreate(getActivity(), new SignController.AdConfigListener() {
            @Override
            public void onAdConfigChange() {
                if (digestLayout != null) {
                    digestLayout.refreshFreeModeView();
                }
            }
        });
        playStateCallback = new PlayStateListener();
        // Registration failures are logged and do not stop fragment creation.
        try {
            ClubPlayerController.getInstance().addPlayStateCallback(playStateCallback);
        } catch (Throwable th) {
            LOG.e(th);
        }

        if (FreeModeController.getInstance().isCurrentFreeMode()) {
            // Recovery state 2 is re-checked against its saved time. 1 * 60 * 1000 = 60000 ms.
            // Math.abs also accepts a saved time up to a minute ahead of the clock.
            int currentState = SPHelperTemp.getInstance().getInt("state_recover", 0);
            if (currentState == 2) {
                long stateTime = SPHelperTemp.getInstance().getLong("state_recover_time", 0);
                // 一分钟内仍视为恢复中，否则重置状态
                if (Math.abs(System.currentTimeMillis() - stateTime) < 1 * 60 * 1000) {
                    BookRecoverUtils.setCurrentState(1);
                } else {
                    pendingBook = BookRecoverUtils.getCurrBookHolder((ActivityBase) getActivity());
                    // The selection update is posted 20 ms later instead of run inline during
                    // onCreate.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openBook(false, false); // reopens the recovered book (openBook keeps state_recover)
                        }
                    }, 20l);
                }

            }

        }
        MineActManager.fetch(null);
    }
    public int dragTargetIndex;
    public boolean isShelfReady;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shared edit selection and shelf mode are reset before any view is built, so a new view
        // never starts with a stale selection or mode.
        BookShelfEditManager.getInstance().clear();
        ShelfModeManager.getInstance().setShelfMode(0);

        registerFreeModeReceiver();
        //contentContainer is a wrapper
        //all contents will be added to contentContainer
        contentContainer = new FrameLayout(getActivity());
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(containerParams);

        alphaTargetView = new FrameLayout(getActivity());
        FrameLayout.LayoutParams alphaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alphaTargetView.setLayoutParams(alphaParams);

        //blurLayout consists of subtab button, search button, more button
        blurLayout = new MultiBlurLinearLayout(getActivity());
        blurLayout.setOrientation(LinearLayout.HORIZONTAL);
        blurLayout.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //set blur layout padding top, if in MultiWindow, padding top should be 0
        blurLayout.setPadding(0, APP.isInMultiWindowMode ? 0 : getDisplayStatusBarHeight(), 0, 0);
        if (!mIsShowHwBlur) {
            blurLayout.setBackgroundColor(Util.getColor(R.color.theme_window_background_color));
        }

        bottomText = new TextView(getContext());
        bottomText.setId(R.id.id_book_shelf_search_title);
        bottomText.setVisibility(View.GONE);

        // 频道管理 --- start
        //subTabWidget is on top of the blurLayout
        subTabWidget = new ZySubTabWidget(getContext());
        View innerWidget = subTabWidget.findViewById(R.id.channel_strip_hw);
        if (null != innerWidget) {
            innerWidget.setBackgroundColor(Util.getColor(R.color.transparent));
        }
        subTabWidget.addSubTab(getString(R.string.top_bookshelf), "", 0, true);
        // 判断是否是青少年模式不新增短剧
        if (!DBUtils.isHealthyMode()) {
            subTabWidget.addSubTab("短剧", "", 1, false);
        }
        subTabWidget.setZySubTabListener(this);
        int padding;
        // 24dp only on a Huawei pad that is not a fold screen; every other device uses 16dp. The
        // same value becomes the more button's right margin.
        if (HwPadHelper.isPad(getContext()) && HwPadHelper.isHwPad() && !HwPadHelper.isFoldScreen()) {
            padding = Util.dipToPixel2(getContext(), 24);
        } else {
            padding = Util.dipToPixel2(getContext(), 16);
        }

        LinearLayout.LayoutParams subTabParams = new LinearLayout.LayoutParams(0, getTitleBarHeight(), 1);
        // ZySubTabWidget左边间距 = 列表区域左边距 - 8dp + 曲面屏左侧宽度
        subTabParams.rightMargin = Util.dipToPixel2(6);
        // Left margin before the tab widget is laid out: list padding minus 8dp plus the
        // curved-screen side width. On a phone without curved edges that is 16 - 8 + 0 = 8dp.
        subTabParams.leftMargin = padding - Util.dipToPixel2(8) + CurvedScreenHelper.getInstance().getLeftSideWidth();
        if (null != subTabWidget.getHwSubTabWidget()) {
            // padding is assigned in two branches, so it is copied into a final local that the
            // anonymous listener can capture.
            final int finalPadding = padding;
            subTabWidget.getHwSubTabWidget().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int tabContentPadding = 0;
                    LinearLayout tabContentLayout = BookShelfFragment.getSubTabWidget(BookShelfFragment.this).getSubTabContentView();
                    if (null != tabContentLayout) {
                        tabContentPadding += tabContentLayout.getPaddingLeft();
                    }
                    tabContentPadding += v.getPaddingLeft();
                    // Recomputes the margin from the inner paddings of the tab widget and its
                    // content view, so the first tab lines up with the list. With a 16dp padding,
                    // no curved side and 4dp plus 4dp inner padding, the margin becomes 0dp.
                    int leftMargin = finalPadding - Util.dipToPixel2(8) - tabContentPadding + CurvedScreenHelper.getInstance().getLeftSideWidth();
                    ViewGroup.MarginLayoutParams curLayoutParams = (ViewGroup.MarginLayoutParams) BookShelfFragment.getSubTabWidget(BookShelfFragment.this).getLayoutParams();
                    // Writes and requests layout only when the value differs, so a settled margin
                    // causes no further layout passes.
                    if (null != curLayoutParams && curLayoutParams.leftMargin != leftMargin) {
                        curLayoutParams.leftMargin = leftMargin;
                        BookShelfFragment.getSubTabWidget(BookShelfFragment.this).requestLayout();
                    }
                }
            });
        }
        blurLayout.addView(subTabWidget, subTabParams);
        // 频道管理 --- end

        // search button
        searchButton = new ImageView(getActivity());
        Util.setActionBarBackGround(getActivity(), searchButton);
        searchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // mutate() gives this button its own drawable state, so the color filter does not tint
        // other users of the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.title_bar_icon_search).mutate();
        if (ThemeManager.getInstance().isDarkTheme()) {
            drawable.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.title_bar_menu_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.mutate().setColorFilter(null);
        }
        searchButton.setImageDrawable(drawable);

        searchButton.setOnClickListener(shelfClickListener);
        searchButton.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt));
        int color = ThemeManager.getInstance().getColor(R.color.title_bar_menu_color);
        // This filter replaces the one chosen above, so the icon ends up tinted with
        // title_bar_menu_color in both themes.
        if (searchButton.getDrawable() != null) {
            searchButton.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        searchButton.setContentDescription(getString(R.string.online_search));
        int size = Util.dipToPixel(getResources(), 48);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(size, size);
        searchParams.leftMargin = Util.dipToPixel2(getActivity(), 16);
        searchParams.gravity = Gravity.CENTER_VERTICAL;
        blurLayout.addView(searchButton, searchParams);

        bottomImage = new ImageView(getActivity());
        Util.setActionBarBackGround(getActivity(), bottomImage);
        bottomImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Drawable drawable2 = getResources().getDrawable(R.drawable.bookshelf_edit_more_normal).mutate();
        if (ThemeManager.getInstance().isDarkTheme()) {
            drawable2.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.title_bar_menu_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable2.mutate().setColorFilter(null);
        }
        bottomImage.setImageDrawable(drawable2);
        bottomImage.setOnClickListener(shelfClickListener);
        bottomImage.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt));
        if (bottomImage.getDrawable() != null) {
            bottomImage.getDrawable().mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.title_bar_menu_color), PorterDuff.Mode.SRC_ATOP);
        }
        bottomImage.setContentDescription("更多");
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.rightMargin = padding;
        blurLayout.addView(bottomImage, lp2);

        FrameLayout headFrameLayout = new FrameLayout(getActivity());
        headFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        headParent = new ViewShelfHeadParent(getActivity());
        FrameLayout.LayoutParams headParentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headParent.setLayoutParams(headParentParams);
        headParent.setHeadChangedListener(mHeadScrollListener);
        headParent.init(getActivity());
        headFrameLayout.addView(headParent, headParentParams);

        emptyContainer = new FrameLayout(getActivity());
        emptyContainer.setId(View.generateViewId());
        emptyContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyContainer.setClipToPadding(false);

        viewPager = new InterceptScrollViewPager(getActivity());
        FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPagerParams.setMargins(0, getShelfTranslationY(), 0, 0);
        viewPager.setLayoutParams(viewPagerParams);
        viewPager.setClipToPadding(false);
        // Keeps one page on each side alive, so with two tabs neither page is destroyed when
        // switching.
        viewPager.setOffscreenPageLimit(1);
        setupPager(headFrameLayout, emptyContainer);

        // FrameLayout draws later children on top, so the pager added second is drawn over the
        // title bar wherever they overlap.
        contentContainer.addView(blurLayout, titleParams);
        contentContainer.addView(viewPager, viewPagerParams);
        // Must run before setmGridBookShelf and setPaddingTop below, which use gridShelf.
        initGridView();

        // Holds a pixel height, the edit bar height; the status bar height is added further down
        // outside multi-window mode.
        currentTabIndex = getResources().getDimensionPixelSize(R.dimen.bookshelf_editbar_height);
        // Sign layout height for the current boot state and digest mode; it becomes the head
        // layout height.
        dragTargetIndex = BookshelfRecVideoManager.getSignLayoutHeight(isBooting, getDigestMode());

        int downHeight = 0;
        if (!APP.isInMultiWindowMode) {
            downHeight = getDisplayStatusBarHeight();
        }

        headLayout = new ViewHeadLayout(getActivity());
        FrameLayout.LayoutParams headLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dragTargetIndex);
        headLayout.setLayoutParams(headLayoutParams);
        headParent.addView(headLayout, headLayoutParams);
        headParent.setViewHeadLayout(headLayout);
        headParent.setmGridBookShelf(gridShelf);

        Util.dipToPixel2(10);
        currentTabIndex += downHeight;
        gridShelf.setPaddingTop(gridShelf.getViewGridOffsetTop());

        digestLayout = (DigestLayout) headParent.findViewById(R.id.bookshelf_sign);
        digestLayout.setFragment(this);
        digestLayout.setOnDigestLayoutChangeListener(this);
        digestLayout.refreshFreeModeView();
        digestLayout.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookShelfFragment.hideTempView(BookShelfFragment.this, v);
            }
        });

        initTheme();
        registerForContextMenu(gridShelf);
        GlobalObserver.getInstance().registerMoveSuccessObserver(this); // onDestroy unregisters it

        ShelfItemTableMigrator.initShelfItemTable(true);
        // Mode 0 starts at the top with the header shown; any other mode only resets the header
        // scroll.
        if (0 == shelfMode) {
            gridShelf.smoothScrollToPosition(0);
            headParent.setGuideMode(true);
            headParent.showHeaderLayout();
        } else {
            headParent.scrollTo(0, 0);
        }
        initScrollListener();
        initThemeViews();
        //register receiver for DFFM play status changes
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_dffm_play_status_change");
        // Registered together with the view and unregistered in onDestroyView.
        LocalBroadcastHelper.registerReceiver(playStatusReceiver, filter);
        // Mirrors multi-window state; onMultiWindowModeChanged keeps it in sync.
        hasPendingGuide = APP.isInMultiWindowMode;
        checkThirdShow();
        contentContainer.setBackgroundColor(getResources().getColor(R.color.theme_window_background_color));

        trackNoNetLaunch();

        applyTitleButtonSize(size);
        applyTabletPadding();
        return contentContainer;
    }

    @Override
    public void onDataChanged() {
        // The refresh is handed to the UI thread because the digest layout is a view and this
        // callback is not tied to that thread.
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BookShelfFragment.getDigestLayout(BookShelfFragment.this).notifyDataChange();
            }
        });
    }

    @Override
    public void onDestroy() {
        bookShelfAdapter.onDestory(getActivity());
        GlobalObserver.getInstance().unRegisterMoveSuccessObserver(this);
        ClubPlayerController.getInstance().removePlayStateCallback(playStateCallback);
        DFFMHelper.closePlayService();
        unregisterLocalReceiver();
        showHeaderAnimated(null, false);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastHelper.unregisterReceiver(playStatusReceiver);
        if (this.subFragment != null) {
            // The child fragment is driven by hand through pause, stop, view destruction, destroy
            // and detach, in that order. Exceptions are swallowed so a failing child never stops
            // this fragment's own teardown.
            try {
                this.subFragment.onPause();
                this.subFragment.onStop();
                this.subFragment.onDestroyView();
                this.subFragment.onDestroy();
                this.subFragment.onDetach();
            } catch (Exception e) {
            }
            // The reference is cleared and firstShown reset even when one of the steps above
            // threw.
            this.subFragment = null;
            this.firstShown = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onDigestLayoutChange(boolean isModeChange, int digestMode) {
        if (Util.BigFontUtils.isSuperBigFontMode()) {
            headLayout.reMeasure(false);
        }
        gridShelf.setDigestType(digestMode);
        gridShelf.initOffsetViewGridTop();
        if (digestMode == 2 && HwPadHelper.isFoldingScreenOrPad()) {
            layoutForScreen();
        }
        // Must follow initOffsetViewGridTop, which recomputes the offset this padding reads.
        gridShelf.setPaddingTop(gridShelf.getViewGridOffsetTop());
        // Jumps to the top only on a mode change; the smooth scroll below runs in both cases.
        if (isModeChange) {
            gridShelf.scrollTo(0, 0);
        }
        gridShelf.smoothScrollToPosition(0);
        headParent.setDigestType(digestMode);
        headParent.init(getActivity());
        headParent.setViewHeadLayoutHeight(BookshelfRecVideoManager.getSignLayoutHeight(isBooting, digestMode));
        headParent.showHeaderLayout();
    }

    @Override
    public void onDigestLayoutScroll(boolean isScrollToAccelerate, int scrollYDistance) {
        int dragPositionHeight = headParent.getHeaderLayoutHeight();
        if (isScrollToAccelerate) {
            // Header height and grid scroll move in opposite directions by the same distance. With
            // a 300px header and a 40px scroll, accelerating gives a 260px header and the grid
            // scrolled to 40; otherwise the header is 340px and the grid is scrolled to -40.
            headParent.scrollToChangeHeaderHeight(dragPositionHeight - scrollYDistance);
            gridShelf.scrollTo(0, scrollYDistance);
        } else {
            headParent.scrollToChangeHeaderHeight(dragPositionHeight + scrollYDistance);
            gridShelf.scrollTo(0, -scrollYDistance);
        }
    }

    @Override
    public boolean onMenuOpened() {
        // Returns true in every case, so the menu event is always consumed. While the edit frame,
        // bottom bar or guide bubble is showing it does nothing else.
        if (shelfFrameLayout != null && shelfFrameLayout.isShown()) {
            return true;
        }

        if (bottomBar != null && bottomBar.isShown()) {
            return true;
        }
        if(null != guideBubble && guideBubble.isShowing()) {
            return true;
        }
        // Toggles the top menu bar; editMode2 records whether it is now open.
        if (topMenuBar != null && topMenuBar.isShowing()) {
            dismissTopMenu(null);
            editMode2 = false;
        } else {
            showBookShelfMenu();
            editMode2 = true;
        }
        return true;
    }

    @Override
    public void onMoveSuccessRefresh(MoveDismissCallback callback) {
        // doDismissPrev and doDismissPost bracket the status reset; a null callback skips both.
        if (callback != null) {
            callback.doDismissPrev();
        }
        changeStatus(0, null, null);
        gridShelf.smoothScrollToPosition(0);

        if (callback != null) {
            callback.doDismissPost();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        hasPendingGuide = isInMultiWindowMode;
        int padding = 0;
        if (isInMultiWindowMode) {
            padding = 0;
        } else {
            padding = getDisplayStatusBarHeight();
        }
        if (blurLayout != null) {
            blurLayout.setPadding(0, padding, 0, 0);
        }
        if (viewPager != null) {
            viewPager.setPadding(0, getShelfTranslationY(), 0, 0);
        }
        // Recomputed from the dimension each time, so repeated mode changes never add the status
        // bar height twice.
        currentTabIndex = getResources().getDimensionPixelSize(R.dimen.bookshelf_editbar_height);
        currentTabIndex += padding;
        if (gridShelf != null) {
            gridShelf.setPaddingTop(gridShelf.getDefPaddingTop());
        }
        if (headerLayout != null && headerLayout.getVisibility() == View.VISIBLE) {
            if (headerLayout.getLayoutParams() != null) {
                ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
                // The header height includes the theme shadow height; closeHeadLayout below gets
                // the bare height.
                lp.height = currentTabIndex + ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shadow_up_height);
                headerLayout.setLayoutParams(lp);
            }
            if (closeHeadLayout != null && closeHeadLayout.getLayoutParams() != null) {
                closeHeadLayout.setStatusViewHeight(padding);
                ViewGroup.LayoutParams cp = closeHeadLayout.getLayoutParams();
                cp.height = currentTabIndex;
                closeHeadLayout.setLayoutParams(cp);
            }
        }
        updateEmptyLayoutMargin();
        updateGridColumns();
        updateHwBlur(hasPendingGuide);
        checkThirdShow();
    }

    @Override
    public void onPause() {
        // Lifecycle calls reach the child fragment only when fragmentState is 1; onStart and
        // onResume use the same gate.
        if (subFragment != null && fragmentState == 1) {
            try {
                subFragment.onPause();
            } catch (Exception e) {
            }
        }

        // Title bar children are hidden from accessibility while paused; onResume turns them back
        // on, parent first.
        int childCount = blurLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            blurLayout.getChildAt(i).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        blurLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        super.onPause();
        if (null != folderHelper) {
            folderHelper.endAnim();
        }
        // The pending delayedCheckTask is cancelled only when editMode is set, and editMode is
        // cleared with it.
        if (editMode) {
            if (delayedCheckTask != null) {
                getHandler().removeCallbacks(delayedCheckTask);
            }
            editMode = false;
        }

        if (digestLayout != null) {
            digestLayout.stopScaleAnimation();
            digestLayout.onViewPause(false);
            digestLayout.onFragmentPause();
        }

        if (gridShelf != null) {
            // Each book cover stops handling events and gets preExport(0.0F) when the shelf
            // pauses.
            for (int i = 0; i < gridShelf.getChildCount(); i++) {
                if (gridShelf.getChildAt(i) instanceof BookImageViewContainer) {
                    BookImageView shelfItemImageView = ((BookImageView) ((BookImageViewContainer) gridShelf.getChildAt(i)).findViewById(R.id.iv_item_view));
                    if (shelfItemImageView != null) {
                        shelfItemImageView.setmIsHandleEvent(false);
                        shelfItemImageView.preExport(0.0F);
                    }
                }
            }
        }
        if (recommendView != null) {
            recommendView.exportHwEvent();
        }
    }

    public void onPostResume() {
        // Only while the activity has not resumed yet do the scale animation and editing state
        // start, after a 1000 ms delay.
        if (!this.activityResumed) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BookShelfFragment.getDigestLayout(BookShelfFragment.this).startScaleAnimation();
                    BookShelfFragment.setEditingState(BookShelfFragment.this, true);
                }
            }, 1000);
        }
    }

    public void onRecommendDataChange() {
        if (null != gridShelf && null != recommendView && !recommendView.isDialogView()) {
            // The footer is removed only for a non-dialog recommend view, and the reference is
            // dropped only when removal succeeded.
            if (gridShelf.removeFooterView(recommendView)) {
                recommendView = null;
                if (getActivity() instanceof ActivityBookShelf) {
                    // Inside ActivityBookShelf the bottom padding leaves room for the bottom
                    // navigation view and the system navigation bar; elsewhere it is 0. itemCount
                    // keeps the first part.
                    itemCount = (int) getResources().getDimension(R.dimen.hwbottomnavigationview_item_port_minheight);
                    gridShelf.setPaddingBottom(itemCount + DeviceInfor.getNavigationBarHeight(getActivity()));
                } else {
                    gridShelf.setPaddingBottom(0);
                }
            }
        }
        // Runs whether or not the footer was removed.
        closeFloatRecommendView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (subFragment != null && fragmentState == 1) {
            try {
                subFragment.onResume();
            } catch (Exception e) {
            }
        }
        if (bookImageViews == null) {
            // Created on the first resume and kept afterwards.
            bookImageViews = new ArrayList<>();
        }
        blurLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        int childCount = blurLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            blurLayout.getChildAt(i).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        SignData signData = SignController.getInstance().getSignData();
        // Sign data is requested again when none is cached or when coming back from the task page;
        // the digest refresh follows 1000 ms later.
        if (SignController.getInstance().isGoTaskPage() || null == signData) {
            SignController.getInstance().requestSignData(true);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BookShelfFragment.getDigestLayout(BookShelfFragment.this).notifyDataChange();
                }
            }, 1000);
        }
        resetListViewMargin();
        gridShelf.setDrawingCacheEnabled(true);
        DBAdapter.getInstance().open();
        pushFirstOrderBook();
        changeCursor();
        refreshFolderView();
        animationPending = false;
        hasEditChanges = false;
        refreshTime();
        bookShelfAdapter.onResume();
        if (null != folderHelper) {
            folderHelper.startAnim();
        }
        if (BookShelfEditManager.getInstance().needDismissDialog) {
            // The flag is consumed before acting, so each request is handled once. The shelf
            // refreshes only when a showing folder dialog was dismissed and the edit selection is
            // not empty.
            BookShelfEditManager.getInstance().needDismissDialog = false;
            if (galleryHelper != null) {
                if (folderDialog != null && folderDialog.isShowing()) {
                    folderDialog.dismiss();
                    if (BookShelfEditManager.getInstance().getEditSize() > 0) {
                        refreshShelf();
                    }
                }
            }
        }
        ReadOrderDispatcher.getInstance().setCurrFeeSuccess(false);
        if (activityResumed) {
            if (digestLayout != null) {
                digestLayout.startScaleAnimation();
                digestLayout.updateVideoDataIfNeeded();
            }
        }
        if (digestLayout != null) {
            digestLayout.onViewResume(true);
            HashMap<String, String> map = new HashMap<String, String>();
            // adPos is "1" while getTimeWatch() is below 2, otherwise "2".
            map.put("adPos", digestLayout.getTimeWatch() < 2 ? "1" : "2");
            map.put("type", "1");
            HuaweiEventReporter.onEvent(APP.getAppContext(), "V018", map);
        }
        checkThirdShow();
        isShowingSignBlock();
        // Mode 22 is read from ShelfModeManager, not from the shelfMode field.
        if (ShelfModeManager.getInstance().getShelfMode() == 22) {
            showFaCard();
            gridShelf.setOverScrollMode(View.OVER_SCROLL_NEVER);
            smoothToOriginal();
        }
        trackEnterBookShelf();
        if (null != recommendView && recommendView.getIsUnFolod()) {
            recommendView.setHwEvent();
        }
        SaveMoneyDialogManager.getInstance().uploadBook();
    }

    @Override
    public void onStart() {
        // Drawing cache is enabled before super.onStart; the child fragment starts after it.
        if (gridShelf != null) {
            gridShelf.setDrawingCacheEnabled(true);
        }
        super.onStart();
        if (subFragment != null && fragmentState == 1) {
            try {
                subFragment.onStart();
            } catch (Exception e) {
            }
        }
    }

    public long mAnimDuration = 150L;

    public boolean mEditMode = false;

    public int mState = 0;

    public FrameLayout mMainContent;
    public FrameLayout mTopLayout;
    public ViewGridBookShelf mBookShelfListView;
    public BaseFragment mFragment;

    /** 书架底部工具栏 */
    public BottomLinearLayout mLLBottom;

    /** 书籍编辑顶部工具栏 */
    public LinearLayout mBookShelfHeadLayout;
    public CloseHeadLayout mShowHeadLayout;
    public int mEditHeadHeight;
    public View mTitleView;

    public PlayTrendsView mIvPlayTrends;
    public VoiceLoadingDrawable mVoiceLoadingDrawable;
    public View bottomLine;

    public AnimationCallback mIGridFolderDismissListener;

    public String mCurrFolderId;

    public boolean mIsShowing;
    public MultiBlurLinearLayout multiBlurLinearLayout;

    public IDataDeliverListener mIDataDeliverListener;

    public EditText folder_name;

    public int mMarginBottomNormal;

    public ZYDialog dialog_folder = null;
    public View contentView_folder;

    public BookShelfFrameLayout mShelfFarmeLayout;
    public LinearLayout mFolderLayout;
    public FolderViewPager mFolderViewPager;

    public boolean needShow = false;

    public Runnable mClearPendingRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears the pending flag only when it is set.
            if (BookShelfFragment.isRunnablePending(BookShelfFragment.this)) {
                BookShelfFragment.setRunnablePending(BookShelfFragment.this, false);
            }
        }
    };

    /**
     * Does nothing until the view pager exists.
     */
    public void setViewPagerScrollEnabled(boolean enable) {
        if (viewPager != null) {
            viewPager.setScrollEnabled(enable);
        }
    }

    public void setmIGridFolderDismissListener(AnimationCallback listener) {
        mIGridFolderDismissListener = listener;
    }

    /** 书架回到原位置 */
    public boolean smoothToOriginal() {
        // Scrolls back only when the header sits exactly at -ViewShelfHeadParent.G; any other
        // offset leaves it alone. Returns true only when a scroll was started, so callers can tell
        // whether the call was consumed.
        if (headParent.getScrollY() == -ViewShelfHeadParent.signLayoutHeight) {
            // The digest layout is paused before the scroll back to 0 starts.
            digestLayout.onViewPause(false);
            headParent.smoothScrollTo(0);
            return true;
        }
        return false;
    }

    public void refreshTime() {
        if (isShowingSignBlock()) {
            // The flag is cleared before the delayed task is posted, so repeated calls within the
            // one-second delay post only one request until something sets APP.mNeedRefreshReadTime
            // again.
            if (!APP.mNeedRefreshReadTime) return;
            APP.mNeedRefreshReadTime = false;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With no usable network, the digest layout only redraws from the data it
                    // already holds, and no read-time request is sent.
                    if (NetworkUtils2.isNetInvalid()) {
                        BookShelfFragment.getDigestLayout(BookShelfFragment.this).notifyDataChange();
                        return;
                    }
                    BookShelfFragment.getSignController(BookShelfFragment.this).requestReadTime(true);
                }
            }, 1000L);
        }
    }

    @Override
    public void resetListViewMargin() {
        // Does nothing unless mIsShowHwBlur is set.
        if (!mIsShowHwBlur) return;

        if (gridShelf != null) {
            int curPaddingBottom = gridShelf.getPaddingBottom();
            // Bottom padding is the normal margin plus the navigation bar height, e.g. 56 + 48 =
            // 104 px. Padding is only rewritten when it differs, which avoids a needless relayout.
            int paddingBottom = mMarginBottomNormal + DeviceInfor.getNavigationBarHeight(getActivity());
            if (curPaddingBottom != paddingBottom) {
                gridShelf.setPadding(gridShelf.getPaddingLeft(), gridShelf.getPaddingTop(), gridShelf.getPaddingRight(), paddingBottom);
            }
        }
        if (bottomBar != null) {
            // bottomBar must sit in a FrameLayout, or this cast throws ClassCastException.
            FrameLayout.LayoutParams linearLayout = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
            int curBottomMargin = linearLayout.bottomMargin;
            int bottomMargin = DeviceInfor.getNavigationBarHeight(getActivity());
            if (curBottomMargin != bottomMargin) {
                linearLayout.bottomMargin = bottomMargin;
            }
        }
    }

    @Override
    public void setSensorFromPageInfo() {
        super.setSensorFromPageInfo("\u4e66\u67b6", "bookshelf", "none");
    }

    @Override
    public void setSensorPageInfo() {
        super.setSensorPageInfo("\u4e66\u67b6", "bookshelf", "none");
    }

    /**
     * Only the references are dropped, so later theme changes skip these bars.
     */
    public void resetMenuBar() {
        if (topMenuBar2 != null) {
            topMenuBar2 = null;
        }
        if (topMenuBar != null) {
            topMenuBar = null;
        }
    }

    public void refreshFloatRecommendView() {
        if (recommendView != null) {
            recommendView.notifyDataSetChange();
        }
    }

    public void refreshFolderView() {
        // Refreshes the current folder id only while the folder frame is visible.
        if (shelfFrameLayout != null && shelfFrameLayout.getVisibility() == View.VISIBLE) {
            refreshFolderBooks(currentFolderId, true);
        }
    }

    public void showFloatRecommendView() {
        if (recommendView != null) {
            recommendView.showAnimation();
        }
    }

    /**
     * The first call builds the edit header and adds it to the root view. Later calls only show
     * and animate it again when it is INVISIBLE; when it is VISIBLE or GONE they leave it as it
     * is. mTitleView is hidden in every case.
     */
    public void showEditTitleBar(boolean showTitle) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(getActivity());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup rootView = null;
            // Inflated with a null root, so the layout params come from the addView call below.
            closeHeadLayout = (CloseHeadLayout) inflater.inflate(R.layout.bookshelf_edit_top, null);
            // getActivity() must be an ActivityBase, or this cast throws.
            if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
                closeHeadLayout.setStatusViewHeight(Util.getStatusBarHeight());
            }
            headerLayout.addView(closeHeadLayout,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, currentTabIndex));
            if (showTitle && closeHeadLayout != null && getContext() != null) {
                closeHeadLayout.setTitleText(getContext().getResources().getString(R.string.bookshelf_head_title));
            }
            // 顶部栏下方的阴影
            View shadowView = new View(APP.getAppContext());
            shadowView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.cloud_slid_bar_layer));
            headerLayout.addView(shadowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shadow_up_height)));
            closeHeadLayout.setSingleOk(showTitle);
            closeHeadLayout.setCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showHeaderAnimated(null, false);
                }
            });
            closeHeadLayout.setSingleClose(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status is reset to 0 before finishing.
                    BookShelfFragment.callSetShelfModeAndScroll(BookShelfFragment.this, 0);
                    BookShelfFragment.this.finish();
                }
            });
            closeHeadLayout.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
            if (dataDeliverListener != null) {
                rootView = dataDeliverListener.getRootView();
            }
            // The listener's root view is preferred; the window's decor view is used only when
            // there is no listener or it returns null.
            if (rootView == null) {
                rootView = (ViewGroup) getActivity().getWindow().getDecorView();
            }
            // Height covers the header plus its shadow strip, so both slide in together.
            rootView.addView(headerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    currentTabIndex + ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shadow_up_height)));
            // Slides from one full own height above (-1.0) to its resting place (0.0) over
            // mAnimDuration.
            ViewAnimations.translateView(headerLayout, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, mAnimDuration, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {}

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationStart(Animation animation) {}
                    });
            // The top layout is faded out only while it is still a direct child of mMainContent.
            if (mTopLayout != null && mTopLayout.getParent() == mMainContent) {
                ViewAnimations.alphaView(mTopLayout, 1.0F, 0.0F, mAnimDuration, Boolean.TRUE, null);
            }
        } else if (headerLayout.getVisibility() == View.INVISIBLE) {
            headerLayout.setVisibility(View.VISIBLE);
            ViewAnimations.translateView(headerLayout, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, mAnimDuration, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {}

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationStart(Animation animation) {}
                    });
            if (mTopLayout != null && mTopLayout.getParent() == mMainContent) {
                ViewAnimations.alphaView(mTopLayout, 1.0F, 0.0F, mAnimDuration, Boolean.TRUE, null);
            }
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(View.GONE);
        }
    }

    public void updateBottomBarStatus() {
        int editSize = BookShelfEditManager.getInstance().getEditSize();
        LOG.D("shelf_dev", "updateBottomBarStatus size = " + editSize);
        boolean onlySelectVoiceAndLocal = BookShelfEditManager.getInstance().isOnlySelectVoiceAndLocal();
        // The header count is updated even when there is no bottom bar; the early return below
        // skips only the bottom bar.
        if (closeHeadLayout != null) {
            closeHeadLayout.setCountText(editSize);
        }
        if (bottomBar == null) {
            return;
        }
        // Every bottom action needs at least one selected book.
        bottomBar.setAllEnable(editSize > 0);
        // 只有单选且不全是听书或本地书时才可分享
        bottomBar.setShareEnable(!onlySelectVoiceAndLocal && editSize == 1);
    }

    private void onHeaderScroll(float scroll) {
    }

    @Override
    public void onThemeChanged(boolean skinChanged) {
        super.onThemeChanged(skinChanged);
        applyThemeBackground();

        int colorFilter = ThemeManager.getInstance().getColor(R.color.title_bar_menu_color);

        if (bottomImage != null && bottomImage.getDrawable() != null) {
            // mutate() gives this drawable its own state, so the filter does not tint other users
            // of the same resource drawable.
            bottomImage.getDrawable().mutate().setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
            bottomImage.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt));
        }

        if (searchButton != null && searchButton.getDrawable() != null) {
            searchButton.getDrawable().mutate().setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
            searchButton.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt));
        }

        if (mIvPlayTrends != null) {
            mIvPlayTrends.setColorFilter(colorFilter);
        }

        if (multiBlurLinearLayout != null) {
            multiBlurLinearLayout.setBackgroundColor(
                    ThemeManager.getInstance().getColor(R.color.theme_window_background_color));
        }

        if (subTabWidget != null) {
            subTabWidget.onThemeChanged(skinChanged);
        }

        ThemeChangeDispatcher.getInstance().onThemeChanged(skinChanged);

        if (topMenuBar != null) {
            topMenuBar.onThemeChange();
        }
        if (topMenuBar2 != null) {
            topMenuBar2.onThemeChange();
        }
        if (bottomBar != null) {
            bottomBar.onThemeChanged(skinChanged);
        }

        if (galleryHelper != null) {
            galleryHelper.onThemeChanged(skinChanged);
        }

        if (dialog_folder != null) {
            dialog_folder.onThemeChanged(skinChanged);
        }
        if (progressDialogHelper != null) {
            progressDialogHelper.onThemeChanged(skinChanged);
        }
        if (recommendView != null) {
            // The recommend view always gets true, whatever skinChanged is.
            recommendView.onThemeChanged(true);
        }

        //刷新桌面的所有的封面
        if (gridShelf != null) {
            // Only the current child views are walked, excluding the footer, and only
            // BookImageViewContainer children get their covers rethemed. The adapter is then
            // notified so the other rows rebind with the new theme.
            for (int i = 0; i < gridShelf.getChildCountWithOutFooter(); i++) {
                View view = gridShelf.getChildAt(i);
                if (view != null && view instanceof BookImageViewContainer) {
                    BookImageView coverImage = (BookImageView) view.findViewById(R.id.iv_item_view);
                    coverImage.onThemeChanged(skinChanged);
                }
            }
            // Drops children that are kept only for running removal animations, so none of them is
            // left drawn with the old theme.
            gridShelf.clearDisappearingChildren();
            if (gridShelf != null && gridShelf.getWrappedAdapter() != null) {
                ((AdapterGridList) gridShelf.getWrappedAdapter()).notifyDataSetChanged();
            }
        }
        if (mFolderLayout != null) {
            //文件夹背景
            int radius = Util.dipToPixel2(PluginRely.getAppContext(), 24);
            int paddingTop = Util.dipToPixel2(PluginRely.getAppContext(), 20);
            int color = Util.isDarkMode() ? getResources().getColor(R.color.color_202224) :
                    getResources().getColor(R.color.color_ffffffff);
            Drawable drawable = ZyShape.create()
                    .solid(color)
                    .tlCorners(radius)
                    .trCorners(radius)
                    .setPadding(0, paddingTop, 0, 0)
                    .build();
            mFolderLayout.setBackgroundDrawable(drawable);
        }

        if (titleText2 != null) {
            titleText2.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }

        if (selectCountText != null) {
            selectCountText.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }

        if (folderPager != null) {
            for (int j = 0; j < folderPager.getChildCount(); j++) {
                // Assumes every pager child is a ViewGridFolder and every folder child a
                // BookImageViewContainer; any other view type throws ClassCastException here.
                ViewGridFolder folder = (ViewGridFolder) folderPager.getChildAt(j);
                if (folder != null) {
                    for (int i = 0; i < folder.getChildCount(); i++) {
                        BookImageView coverImage = (BookImageView) ((BookImageViewContainer) folder.getChildAt(i))
                                .findViewById(R.id.iv_item_view);
                        coverImage.onThemeChanged(skinChanged);
                    }

                    folder.clearDisappearingChildren();

                    if (folder != null && folder.getAdapter() != null) {
                        ((FolderBookAdapter) folder.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }

        if (folder_name != null) {
            folder_name.setHintTextColor(Util.isDarkMode() ? Util.getColor(R.color.color_99_FFFFFF) : Util.getColor
                    (R.color.color_66000000));
            folder_name.setTextColor(Util.getColor(R.color.colorPrimaryHM));
        }

        if (contentView_folder != null) {
            contentView_folder.setBackgroundResource(R.drawable.shape_bookshelf_folder_rename);
        }

        if (bottomLine != null && bottomLine.getBackground() != null) {
            // In dark mode the line is tinted; in light mode the filter is cleared with null.
            bottomLine.getBackground().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources()
                    .getColor(R.color.color_99_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        initTheme();

        if (contentLayout != null) {
            contentLayout.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
        }
        if (bottomContainer != null) {
            bottomContainer.setBackgroundResource(Util.isDarkMode() ? R.drawable.shape_round_night_bg : R.drawable
                    .shape_round_white_bg);
        }
        if (addIcon != null) {
            addIcon.setImageResource(Util.isDarkMode() ? R.drawable.icon_bookshelf_add_night : R.drawable.icon_bookshelf_add);
        }
        if (hintText1 != null) {
            hintText1.setTextColor(Util.getColor(R.color.feedback_sdk_common_black_40));
        }
        if (headerText != null) {
            headerText.setTextColor(Util.getColor(R.color.feedback_sdk_common_black_40));
        }
    }

    public void onVoicePlaying(VoiceLoadingDrawable drawable){
        mVoiceLoadingDrawable = drawable;
    }

    private void clearPendingActions() {
    }

    /**
     * Page tracking runs only when the tab appearance is 1. Selecting a different tab clears
     * isNotFirstLoad; selecting the current index again leaves it as it is.
     */
    @Override
    public void onSubTabSelected(CharSequence title, int tabIndex) {
        // 记住 tabID
        if (subTabWidget != null && subTabWidget.getSubTabAppearance() == 1) {
            if (pageIndex != tabIndex) isNotFirstLoad = false;
            pageIndex = tabIndex;
        }
        // Set on every selection, whatever the appearance.
        dragShowing = true;
        if (viewPager != null) viewPager.setCurrentItem(tabIndex);
    }

    @Override
    public void onSubTabUnselected(CharSequence title, int tabIndex) {
    }

    @Override
    public void onSubTabReselected(CharSequence title, int tabIndex) {
    }

    /**
     * 语音播放状态监听
     */
    public class PlayStateListener extends VoicePlaybackListenerAdapter {

        public ReadDuration builder = ReadDuration.create();

        @Override
        public void onPlayerStateChanged(ChapterBean chapterBean, String what, int extra) {
            super.onPlayerStateChanged(chapterBean, what, extra);
            if(chapterBean == null){
                return;
            }
            // The subtitle is shown only when extra is 3; every other state hides it.
            BookShelfFragment.setSubTitleVisible(BookShelfFragment.this, String.valueOf(chapterBean.mBookId), extra == 3 ? true : false);
        }

        @Override
        public void onMediaError(int what, int extra, Exception exception) {
            super.onMediaError(what, extra, exception);
            BookShelfFragment.setSubTitleVisible(BookShelfFragment.this, String.valueOf(what), false);
        }

        @Override
        public void cancel(int code, int bookId) {
            super.cancel(code, bookId);
            BookShelfFragment.setSubTitleVisible(BookShelfFragment.this, String.valueOf(code), false);
        }

        public void startDuration(ChapterBean bean) {
            // A book id of 0 becomes an empty string, and type 27 maps to "club", anything else to
            // "listen". "local" means the file path exists on disk, otherwise "online". bean must
            // not be null.
            String start = bean.mBookId == 0 ? "" : String.valueOf(bean.mBookId);
            String end = String.valueOf(bean.mChapterId);
            String fromType = bean.mType == 27 ? "club" : "listen";
            String type = FILE.isExist(bean.mFilePath) ? "local" : "online";
            builder.setReadType(fromType).setBookId(start).setBookType("abk").appendPlayParam(type, end);
            builder.start();
        }
    }

    @Override
    public void showSignBlock() {
        if (headParent != null) {
            // The list is scrolled to the top before the header is shown in guide mode.
            gridShelf.smoothScrollToPosition(0);
            headParent.setGuideMode(true);
            headParent.showHeaderLayout();
        }
    }

    @Override
    public void onStop() {
        // The child fragment is stopped only when fragmentState is 1. Any exception from it is swallowed,
        // so super.onStop() always runs.
        try {
            if (subFragment != null && fragmentState == 1) subFragment.onStop();
        } catch (Exception e) {
        }
        super.onStop();
        // The open-book view's animation is cleared and the view hidden, so it does not show when
        // the shelf comes back.
        if (openBookView != null) {
            openBookView.clearAnimation();
            openBookView.setVisibility(View.INVISIBLE);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
