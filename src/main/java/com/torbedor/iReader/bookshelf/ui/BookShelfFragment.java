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
import unnamed.BottomBarClickListener;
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

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements SignBlockView, GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener, CheckManager.CheckCallback, ZySubTabListener
{
    public enum AnimState
    {
        NONE,
        Animation
    }

    public static final String TAG = "BookShelfFragment";

    /**
     * The class defines this limit, but no method shown here reads it.
     */
    public static final int DEFAULT_LIMIT = 15;

    /**
     * One lock object is shared by every fragment instance because it is static.
     */
    public static final Object DIALOG_LOCK = new Object();

    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);

    /**
     * Computed at class load, so the application context must already be available when this class
     * is first used.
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
                    BookShelfFragment.updatePlayStatus(BookShelfFragment.this, bookId, DFFMHelper.getInstance().isPlaying(bookId));
                } catch (Throwable e)
                {
                    LOG.e(e);
                }
            }
        }
    };

    public ZYDialog mRenameDialog;

    public BookClickListener mBookClickListener = new BookClickListener()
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
                    BookShelfFragment.onBookSelectClick(fragment, position, bookView, selected);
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
                                    BookShelfFragment.openFolder(BookShelfFragment.this, bookView);
                                    return;
                                }
                                BookInfo4 book = bookView.getChildHolderAt(0);
                                // The store-entry item sends the same message 12354 as the no-book
                                // button and opens no book.
                                if (BookShelfFragment.isBookStoreEntry(BookShelfFragment.this, book))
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
                                BookShelfFragment.trackBookClick(BookShelfFragment.this, bookView.getPosition() + 1,
                                        "" + bookView.getBookId());
                                if (BookShelfFragment.canOpenBook(BookShelfFragment.this, book))
                                {
                                    // PDF 插件需要更新时先提示更新
                                    float pdfPluginVersion = SPHelperTemp.getInstance().getFloat("pdf_new_plug_version", 0.0F);
                                    if (book != null && book.type == 12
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
                                        BookShelfFragment.openBook(BookShelfFragment.this, book, view,
                                                BookTypeResolver.isOffice(book.type) ? AnimState.NONE : AnimState.Animation);
                                        return;
                                    }
                                }
                                return;
                            }
                            BookInfo4 book = bookView.getChildHolderAt(0);
                            BookShelfFragment.onBookItemClick(BookShelfFragment.this, book);
                            return;
                        }
                    }
                    BookShelfFragment.onEditModeBookClick(BookShelfFragment.this, position, bookView, selected);
                }
            }
        }
    };

    public View.OnClickListener mClickListener = new View.OnClickListener()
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
            if (view == BookShelfFragment.getHeadImageButton(BookShelfFragment.this))
            {
                BookShelfFragment.onHeadImageButtonClick(BookShelfFragment.this);
            } else if (view == BookShelfFragment.getHeadTextButton(BookShelfFragment.this))
            {
                BookShelfFragment.onHeadTextButtonClick(BookShelfFragment.this);
            } else if (view == BookShelfFragment.getPopupCloseView(BookShelfFragment.this))
            {
                if (BookShelfFragment.getPopupPanel(BookShelfFragment.this).getVisibility() == View.VISIBLE)
                {
                    BookShelfFragment.hidePopupPanel(BookShelfFragment.this);
                }
            } else if (view == BookShelfFragment.getClearTextButton(BookShelfFragment.this))
            {
                BookShelfFragment.getSearchEdit(BookShelfFragment.this).setText("");
            } else if (view.getId() == com.huawei.hwireader.R.id.id_bookshelf_nobook_btn)
            {
                BookShelfFragment.this.getHandler().sendEmptyMessage(12354);
            } else if (view == BookShelfFragment.getActionButton(BookShelfFragment.this))
            {
                BookShelfFragment.onActionButtonClick(BookShelfFragment.this, view);
            }
        }
    };

    public ShadowClickListener mShadowClickListener = new ShadowClickListener()
    {
        @Override
        public void onClickShadowArea(View view)
        {
            if (view == BookShelfFragment.getBookShelfFrame(BookShelfFragment.this))
            {
                // A visible popup panel takes priority: the first shadow tap only hides it, and a
                // later tap dismisses the folder.
                if (BookShelfFragment.getPopupPanel(BookShelfFragment.this).getVisibility() == View.VISIBLE)
                {
                    BookShelfFragment.hidePopupPanel(BookShelfFragment.this);
                    return;
                }
                if (BookShelfFragment.getBookShelfFrame(BookShelfFragment.this) != null
                        && BookShelfFragment.getBookShelfFrame(BookShelfFragment.this).isShown())
                {
                    BookShelfFragment.dismissFolder(BookShelfFragment.this, null, null);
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
            BookShelfFragment.refreshShelfContent(BookShelfFragment.this);
            if (BookShelfFragment.getBookShelfFrame(BookShelfFragment.this) != null
                    && BookShelfFragment.getBookShelfFrame(BookShelfFragment.this).isShown()
                    && !BookShelfFragment.isFolderAnimating(BookShelfFragment.this))
            {
                BookShelfFragment.hideFolderWindow(BookShelfFragment.this, book, view, false);
            }
        }
    };

    public BookShelfModel mLongClickListener = new BookShelfModel()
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
            BookShelfFragment.changeFolder(BookShelfFragment.this, folderName);
        }
    };

    public BookShelfListeners.SelectedRefreshListener selectedRefreshListener = new BookShelfListeners.SelectedRefreshListener()
    {
        @Override
        public void onSelectedRefresh(int position, boolean selected)
        {
            BookShelfFragment.handleSelectedRefresh(BookShelfFragment.this, position, selected);
        }
    };

    public BottomBarClickListener mBottomBarClickListener = new BottomBarClickListener()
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
                        BookShelfFragment.showDeleteDialog(fragment, fragment.getActivity(), true,
                                com.huawei.hwireader.R.string.bookshelf_dialog_delete_book);
                        break;
                    }
                    case 2:
                    {
                        BookShelfFragment.trackBottomButton(BookShelfFragment.this, "移动至");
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
                        BookShelfFragment.showMoveToFolder(BookShelfFragment.this, editSize);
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
                        BookShelfFragment.showBookDetail(BookShelfFragment.this, book);
                        BEvent.event("mu0204");
                        break;
                    }
                    case 4:
                        BookShelfFragment.handleSelectedBooksAction(BookShelfFragment.this, editSize);
                        break;
                    case 5:
                        BookShelfFragment.handleSelectAllAction(BookShelfFragment.this);
                        break;
                    case 6:
                        BookShelfFragment.handleCancelAction(BookShelfFragment.this);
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
                BookShelfFragment.handleMoreAction(BookShelfFragment.this);
            }
        }
    };

    public GalleryBookDetailHelper mGalleryHelper = null;

    public ZYDialog folderDialog = null;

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

    public BroadcastReceiver mFreeModeReceiver = new BroadcastReceiver()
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
            if (mGridShelf.isTop() && !mIsUpdateChecking)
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
                mGridShelf.smoothScrollToPosition(0);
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
}
