/*
 * Shows one book list's detail page: a header with up to four book covers over a blurred backdrop,
 * the share, collect, comment and like counts, a paged list of the list's books, and a footer of
 * books other users added. onCreateView builds the views and calls loadOrShowNoNet, and
 * requestDetail hands the detail request to BookListApi with a DetailDataCallback. That callback
 * stores the JSON through setPendingDataJson and posts a DetailDataRunnable, which calls
 * refreshDetail right away or, while the page animates, leaves it for onAnimation. refreshDetail
 * parses the JSON into bookListData and updateViews fills the views on the UI thread. Later pages
 * come through loadMoreListener, which shares pageNo, hasMore, loading and loadedCount with
 * onBooksAdded. Collect and like results are applied to bookListData and the counts in place, and
 * results from child screens lead to reload.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.booklist.ActivityBookListAddBook;
import com.torbedor.iReader.online.ui.booklist.ActivityMyBookList;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.ui.extension.view.BookShelfMenuView;
import com.torbedor.iReader.ui.extension.view.CircleImageView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.general.ListLayoutView;
import com.torbedor.iReader.ui.view.CustomListView;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.TitleBarLayout;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseBookListItem;
import unnamed.BitmapBlur;
import unnamed.BitmapUtil;
import unnamed.BookCommentParser;
import unnamed.BookDetail;
import unnamed.BookListApi;
import unnamed.BookListData;
import unnamed.BookListDetailAdapter;
import unnamed.BookListDetailPresenter;
import unnamed.BookListNavigator;
import unnamed.BookUtils;
import unnamed.CommentNavigator;
import unnamed.AudioPlayEntryUtils;
import unnamed.HttpEventListener2;
import unnamed.ReplenishListAdapter;
import unnamed.ShareWebCallback;
import unnamed.StatusBarHelper;
import unnamed.StringUtil;

/**
 * 书单
 */
public class BookListDetailFragment extends BaseFragment<BookListDetailPresenter> implements
        CustomListView.OnHeadOffsetChangedListener {
    /**
     * Static, so one value is shared by every instance; onCreate clears it and onActivityResult
     * sets it for request codes 4354 and 4359.
     */
    public static boolean needReload;
    /**
     * onActivityResult hands results with this request code to replenishContainer.refreshView.
     */
    public final static int DEFAULT_REQUEST_CODE = 1;
    public final static int REQUEST_REFRESH_REPLENISH = 1;
    public final static int REQUEST_CODE_SECOND = 2;
    /**
     * Intent extra read in onActivityResult for request code 4361; its value becomes mIsPublic,
     * which onShareClick compares with "public".
     */
    public static final String EXTRA_CAN_SHARE = "canShare";
    private boolean needsStatusBarBackground = true;
    private float density;
    private View statusBarView;
    private String bookListId;
    private ReplenishListAdapter replenishAdapter;
    private ViewReplenishContainer replenishContainer;
    private BallProgressBar loadingProgressBar;
    /**
     * Set once a blurred backdrop has been built from a cover; resetBlur clears it before a reload
     * so the next cover to arrive builds a new one.
     */
    private boolean blurred = false;
    private BookListDetailAdapter bookListAdapter;
    /**
     * True only inside onCreateView when saved state exists; while it is set, loadOrShowNoNet and
     * requestDetail skip the network and draw the restored bookListData.
     */
    private boolean isRestoring;
    /**
     * Raw detail response, written through setPendingDataJson by DetailDataCallback and parsed by
     * refreshDetail.
     */
    private String pendingDataJson;
    /**
     * Set by DetailDataRunnable when a response arrives during the page animation;
     * onAnimation(false) renders it and clears this flag.
     */
    private boolean pendingAnimationLoad = false;
    /**
     * The quiet flag of the latest detail response; it is passed to refreshDetail so a deferred
     * render still knows whether to touch the loading spinner.
     */
    private boolean pendingAnimationCache = false;

    ProgressDialogHelper progressDialog;
    private AlertDialogController alertDialogController;
    ListLayoutView replenishListView; // 补充书籍列表

    /**
     * Starts at 130dp; initViews replaces it with the header view's totalHeight minus 50dp.
     */
    int headHeight = Util.dipToPixel(APP.getAppContext(), 130);

    /**
     * Next page that load-more asks for. updateViews adds one after the detail response's first
     * page and appendBooks adds one after each appended page, so the first load-more asks for page
     * 2; reload sets it back to 1.
     */
    int pageNo = 1;
    /**
     * Cleared when loadedCount reaches totalCount or a page comes back empty; once false,
     * onBooksAdded and onLoadMore do nothing until reload sets it again.
     */
    private boolean hasMore = true;
    /**
     * Guards against a second load-more request while one is in flight; every exit path of the
     * request clears it on the UI thread.
     */
    private boolean loading;
    /**
     * Running count of books shown, compared with totalCount in onBooksAdded.
     */
    private int loadedCount = 0;
    BookListData bookListData;
    /**
     * Total of added books from the response's addition_books object; it is kept across saved
     * state with totalCount.
     */
    int totalAddBooks;
    /**
     * Total book count from the detail header, taken in parseDetailJson; onBooksAdded stops paging
     * when loadedCount reaches it.
     */
    private int totalCount;
    /**
     * Upper limit checked by isBookCountFull before the add-book screen opens.
     */
    public static final int MAX_BOOK_COUNT = 300;

    private RelativeLayout replenishMoreView; // 查看更多补充的View
    private View replenishPartView;  // 补充书籍区域
    private LinearLayout replenishTitleLl; // 补充书籍标题栏
    private ViewCenterDrawableTV replenishDefaultTv;
    private ViewCenterDrawableTV headReplenishDefaultTv;
    private TextView defaultTv;
    CircleImageView avatarIv;
    LinearLayout editContainer;
    ImageView editBookIv, addBookIv;
    LinearLayout editLl;
    private LinearLayout addBookLl;
    private RelativeLayout headIntroduceLl;
    private TextView hotTv;
    private TextView usernameTv;
    private TextView userLevelTv;
    private TextView tagTv;
    private TextView shareNumTv;
    private TextView collectTv;
    private TextView commentNumTv;
    private TextView likeNumTv;
    private TextView countTv;
    private TextView hideIntroduceTv;
    private View headDivideLine;
    private TextView askTv;
    private TextView replenishTv;
    TitleBarLayout titleBarLayout;
    private ViewLoadMore loadMoreListView;
    private TextView emptyTv;
    private FrameLayout emptyContainer;
    private TextView replenishTitleTv;
    BookShelfMenuView introduceIv;

    private ViewHeadDetail headDetailView;
    private View noNetView;
    /**
     * True while the like icon shows its pressed drawable; onThemeChanged then leaves that icon's
     * colour filter alone.
     */
    private boolean likePressed;
    /**
     * True while the collect icon shows its pressed drawable; onThemeChanged then leaves that
     * icon's colour filter alone.
     */
    private boolean collectPressed;

    private View rootView;
    private View headView;
    private View divideLine;
    private TextView replenishPartDivide;
    private Drawable divideLineDrawable;
    /**
     * Created lazily by requestDetail before the restore check, so it exists even for a restored
     * page; loadMoreListener reuses it for later pages.
     */
    private BookListApi bookListApi;
    private int retryCount;

    /**
     * Assigned only inside the title bar menu's getMenuView; it is registered with
     * AudioPlayEntryUtils in initViews and removed again in onDestroy.
     */
    private PlayTrendsView playTrendsView;

    /**
     * Attaches a presenter bound to this instance, so a fragment built through the plain
     * constructor has one as well.
     */
    public BookListDetailFragment() {
        setPresenter(new BookListDetailPresenter(this));
    }

    @Deprecated
    public static BookListDetailFragment newInstance(String id) {
        final BookListDetailFragment f = new BookListDetailFragment();
        f.setPresenter(new BookListDetailPresenter(f));
        final Bundle args = new Bundle();
        args.putString("bookListId", id);
        f.setArguments(args);
        return f;
    }

    /**
     * Width in pixels of the current text, measured with a fresh Paint that copies only the view's
     * text size, so typeface and letter spacing are not taken into account.
     */
    public static float measureTextLength(TextView textView) {
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        return paint.measureText(textView.getText().toString());
    }

    /**
     * Shows the dialog only when the host is an ActivityBase; the controller is fetched once and
     * kept so that dismissDialog can close it later.
     */
    private void showAlert(String content) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ActivityBase) {
            if (alertDialogController == null) {
                alertDialogController = ((ActivityBase) activity).getAlertDialogController();
            }
            alertDialogController.showDialog(
                    activity, content, null, R.array.alert_btn_sure);
        }
    }

    /**
     * Logs the share event before any check, so blocked attempts are logged too. The checks then
     * run in this order: network, review status, visibility, and presence of at least one book.
     */
    public void onShareClick() {
        // 编辑、分享按钮点击需要一个事件
        HashMap<String, String> data_share = new HashMap<String, String>();
        data_share.put("id", bookListId);
        data_share.put("pos", "bklist");
        BEvent.event("share", data_share);

        if (BookUtils.checkNetWork())
            return;


        /*
         * 分享之前判断：审核状态（status=check）的书单和非公开的书单不能分享。
         */
        if (bookListData != null) {
            // A list whose status is "check" cannot be shared yet.
            if ("check".equalsIgnoreCase(bookListData.mStatus)) {//审核状态
                APP.showToast(R.string.booklist_detail_share_prompt);
                return;
            }
        }
        // Any mIsPublic value other than "public", ignoring case, blocks sharing; when
        // bookListData is null these checks are skipped and nothing further happens.
        if (bookListData != null && !"public".equalsIgnoreCase(bookListData.mBeanUpdate.mIsPublic)) {
            APP.showToast(R.string.booklist_share_not_support);
            return;
        }
        if (bookListData != null && bookListData.mDetailBookList != null && bookListData.mDetailBookList.size() > 0) {
            // The first book's cover becomes the share image, so a missing first entry makes
            // sharing impossible.
            BookDetail detail = (BookDetail) bookListData.mDetailBookList.get(0);
            if (detail == null) {
                APP.showToast(APP.getString(R.string.booklist_detail_can_not_share));
                return;
            }
            // The list id appears twice; with URL_BOOKLIST_SHARE plus id 123 this gives
            // URL_BOOKLIST_SHARE + "123&id=123&act=share" before URL.appendURLParam adds the
            // common parameters.
            String mAuthorUrl = URL.URL_BOOKLIST_SHARE + bookListData.mBeanUpdate.mId + "&" + "id" + "=" + bookListData.mBeanUpdate.mId +
                    "&act=share";

            // The share title is the localized "my book list" string, a colon and the list name;
            // the description is the list description.
            JSONObject shareObject = BookUtils.createShareJson(APP.getString(R.string.my_booklist_my) +
                    ":" + bookListData.mBeanUpdate.mName, bookListData.mBeanUpdate.mDescription, URL.appendURLParam(mAuthorUrl), detail.mBookCoverUrl);

            Share.getInstance().shareWeb(getActivity(), shareObject, new ShareWebCallback());
        } else if (bookListData != null && (bookListData.mDetailBookList == null || bookListData.mDetailBookList.size() == 0)) {
            APP.showToast(APP.getString(R.string.booklist_detail_can_not_share));
        }
    }

    /**
     * Needs rootView, so onCreateView calls it right after inflating the layout and before
     * bindClickListeners, which uses the views found here.
     */
    public void initViews() {
        loadMoreListView = (ViewLoadMore) rootView.findViewById(R.id.listView_lv);
        // Inflated without a parent; updateReplenishView later attaches it to the list as its
        // footer.
        replenishPartView = View.inflate(getActivity(), R.layout.booklist_detail_replenish_part, null);
        replenishTitleLl = (LinearLayout) replenishPartView.findViewById(R.id.replenish_title_ll);
        replenishListView = (ListLayoutView) replenishPartView.findViewById(R.id.booklist_replenish_book_lv);
        replenishTitleTv = (TextView) replenishPartView.findViewById(R.id.common_left_title_tv);
        hotTv = (TextView) replenishPartView.findViewById(R.id.hot_tv);
        divideLine = replenishPartView.findViewById(R.id.divide_line);
        replenishDefaultTv = (ViewCenterDrawableTV) replenishPartView.findViewById(R.id.replenish_default_tv);
        // Index 1 of getCompoundDrawables is the top drawable. mutate keeps the tint from reaching
        // other users of the same resource, and in light mode the filter is set to null.
        if (replenishDefaultTv.getCompoundDrawables()[1] != null) {
            replenishDefaultTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }
        replenishTitleTv.setText(APP.getString(R.string.booklist_detail_repenish));
        noNetView = rootView.findViewById(R.id.booklist_channel_no_net);
        defaultTv = (TextView)rootView.findViewById(R.id.default_tv);
        if (defaultTv.getCompoundDrawables()[1] != null) {
            defaultTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }
        // Inside ActivityDetailEdit the replenish title loses its padding and shows its divider
        // line.
        if (getActivity() instanceof ActivityDetailEdit) {
            replenishTitleLl.setPadding(0, 0, 0, 0);
            divideLine.setVisibility(View.VISIBLE);
        }

        // The hot label appears only when the host is ActivityOnline.
        if (getActivity() instanceof ActivityOnline) {
            hotTv.setVisibility(View.VISIBLE);
        }

        headView = View.inflate(getActivity(), R.layout.booklist_detail_head, null);
        shareNumTv = (TextView) headView.findViewById(R.id.booklist_share_num_tv);
        if (shareNumTv.getCompoundDrawables()[1] != null) {
            // The four count icons get a translucent white SRC_ATOP tint in dark mode;
            // onThemeChanged and the collect handler apply the same tint again later.
            shareNumTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        collectTv = (TextView) headView.findViewById(R.id.booklist_collect_num_tv);
        if (collectTv.getCompoundDrawables()[1] != null) {
            collectTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        commentNumTv = (TextView) headView.findViewById(R.id.booklist_comment_num_tv);
        if (commentNumTv.getCompoundDrawables()[1] != null) {
            commentNumTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        likeNumTv = (TextView) headView.findViewById(R.id.booklist_like_num_tv);
        if (likeNumTv.getCompoundDrawables()[1] != null) {
            likeNumTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        tagTv = (TextView) headView.findViewById(R.id.booklist_tag_tv);
        usernameTv = (TextView) headView.findViewById(R.id.booklist_username_tv);
        userLevelTv = (TextView) headView.findViewById(R.id.booklist_user_level_tv);
        askTv = (TextView) headView.findViewById(R.id.ask_booklist_tv);
        headDivideLine = headView.findViewById(R.id.self_default_divide_h_line);
        avatarIv = (CircleImageView) headView.findViewById(R.id.avatar_iv);
        introduceIv = (BookShelfMenuView) headView.findViewById(R.id.intuduce_iv);
        // Hidden, though still given its image through VolleyLoader.
        introduceIv.setVisibility(View.GONE);
        introduceIv.setData(0f, 0f, VolleyLoader.getInstance().get(getActivity(), R.drawable.booklist_intuduce_iv));

        headIntroduceLl = (RelativeLayout) headView.findViewById(R.id.head_intruduce_ll);
        headDetailView = (ViewHeadDetail) headView.findViewById(R.id.head_view_iv);
        hideIntroduceTv = (TextView) headView.findViewById(R.id.booklist_intrudcue_hide_tv);
        headReplenishDefaultTv = (ViewCenterDrawableTV) headView.findViewById(R.id.replenish_default_tv);
        // The header scrolls with the list because it is added as the list's first header view,
        // before updateViews sets any adapter.
        loadMoreListView.addHeaderView(headView);
        // Reuses headHeight for the header image's total height minus 50dp.
        headHeight = (int) (headDetailView.totalHeight - Util.dipToPixel(getActivity(), 50));

        titleBarLayout = (TitleBarLayout) rootView.findViewById(R.id.detail_title_bar);

        this.emptyTv = (TextView) rootView.findViewById(R.id.tv_empty);
        this.emptyContainer = (FrameLayout) rootView.findViewById(R.id.empty_container);

        titleBarLayout.getTitleBar().setNavigationIcon(R.drawable.titlebar_navi_back_icon);
        titleBarLayout.getTitleBar().setTitleColor(Color.BLACK);
        titleBarLayout.getTitleBar().setColorFilter(Color.BLACK);
        titleBarLayout.getTitleBar().setImmersive(getIsImmersive());
        titleBarLayout.getTitleBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBarLayout.setShadeVisible(true);
        titleBarLayout.getTitleBar().setImmersive(getIsImmersive());

        // The play indicator is created only when the title bar asks this menu for its view, and
        // playTrendsView is assigned at that point.
        Menu playMenu = new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                playTrendsView = new PlayTrendsView(getActivity());
                playTrendsView.setDefaultPadding();
                playTrendsView.setApplyTheme(false);
                return playTrendsView;
            }
        };

        titleBarLayout.getTitleBar().addMenuWithParams(playMenu);
        titleBarLayout.getTitleBar().onThemeChanged(true);
        AudioPlayEntryUtils.addView(playTrendsView);

        replenishContainer = (ViewReplenishContainer) rootView.findViewById(R.id.replenish_container_ll);
        // The container keeps a reference to this fragment; it starts hidden and bindEditEntry
        // later decides whether it shows.
        replenishContainer.setFragment(this);
        replenishContainer.setVisibility(View.GONE);
        loadingProgressBar = (BallProgressBar) rootView.findViewById(R.id.loading_progressBar);
        statusBarView = rootView.findViewById(R.id.status);
        // The status bar strip takes the theme's background; onThemeChanged sets it again.
        statusBarView.setBackgroundDrawable(ThemeUtil.getStatusBarBackground());

        // Shadows the headView field: this is the head_fl frame inside the inflated header, and it
        // is the view the list moves while scrolling.
        View headView = this.headView.findViewById(R.id.head_fl);

        int statusHeight = 0;
        // With a translucent status bar the header image grows by the status bar height and its
        // content shifts down by the same amount. With a 72px status bar, for example, a 400px
        // image becomes 472px with a 72px offset, and the status strip is sized to 72px.
        if (isTranslucentStatus()) {
            statusHeight = Util.getStatusBarHeight();
            // 为顶部图片预留状态栏的高度（显示时不能被遮挡）
            ViewHeadDetail viewHeadDetail = (ViewHeadDetail) headView.findViewById(R.id.head_view_iv);
            viewHeadDetail.getLayoutParams().height += statusHeight;
            viewHeadDetail.addOffsetY(statusHeight);

            statusBarView.setVisibility(View.VISIBLE);
            statusBarView.getLayoutParams().height = statusHeight;
        } else {
            statusBarView.setVisibility(View.GONE);
        }

        // The list uses the title bar and its shade view to fade the title while scrolling.
        loadMoreListView.setTitleView(titleBarLayout.getTitleBar(), titleBarLayout.getShadeView());
        loadMoreListView.setHeadView(headView);

        loadMoreListView.setSupportFontStatusColor(StatusBarHelper.supportSetStatusBarMode());
        loadMoreListView.setStatusHeight(statusHeight > 0 ? 0 : statusHeight);

        // Scroll state changes come back through onHeadOffsetChanged, which switches the status
        // bar mode.
        loadMoreListView.setOnHeadOffsetChangedListener(this);
    }

    /**
     * Adds a page's size to loadedCount and, once the total is reached, shows the replenish
     * footer. With totalCount 45 and pages of 20, 20 and 5 the counts go 20, 40, 45, and paging
     * stops at 45; an empty list with totalCount 0 ends at the first call, onBooksAdded(0).
     */
    public void onBooksAdded(int count) {
        if (!hasMore) {
            return;
        }
        loadedCount += count;
        if (loadedCount < totalCount) {
            hasMore = true;
        } else {
            hasMore = false;
            updateReplenishView();
        }
    }

    /**
     * Expects bookListData to be loaded. It reports full, with a toast, only when a book list
     * exists and the header total is 300 or more.
     */
    public boolean isBookCountFull() {
        BookListData tempData = bookListData;
        boolean result = false;
        if (tempData.mDetailBookList != null) {
            if (tempData.mBeanUpdate.getTotalBookCount() >= MAX_BOOK_COUNT) {
                result = true;
                APP.showToast(R.string.booklist_most_add_book_numbers);
            }
        }
        return result;
    }

    /**
     * A network type of -1 counts as offline, which shows the no-network view and hides the
     * spinner while keeping its space. A restoring page skips the check because it draws saved
     * data without a request.
     */
    public void loadOrShowNoNet() {
        if (isRestoring || DeviceInfor.getNetType(getActivity()) != -1) {
            requestDetail(false);
        } else {
            showView(noNetView);
            setViewHidden(loadingProgressBar, false);
        }
    }

    /**
     * Called from the load-more network callback, so the adapter change is posted through the
     * fragment's handler. pageNo advances only if an adapter exists.
     */
    public void appendBooks(final ArrayList books) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {

                if (bookListAdapter != null) {
                    bookListAdapter.addItems(books);
                    bookListAdapter.notifyDataSetChanged();
                    pageNo++;
                }
            }
        });

    }

    /**
     * Blocked when BookUtils.checkNetWork() returns true or the list is full. A non-numeric
     * bookListId is sent as 0, and the result comes back to onActivityResult under req.
     */
    public void openAddBook(int fromSource, int req) {

        if (BookUtils.checkNetWork()) {
            return;
        }
        if (isBookCountFull()) {
            return;
        }

        // The add-book screen receives the list's id, name and current total so it can respect the
        // same limit.
        Intent intent = new Intent(getActivity(), ActivityBookListAddBook.class);
        int bookId = 0;
        try {
            bookId = Integer.parseInt(bookListId);
        } catch (Exception e) {

        }
        intent.putExtra("BOOK_LIST_ID", bookId);
        intent.putExtra("FROM_SOURCE", fromSource);
        intent.putExtra("BOOK_LIST_NAME", bookListData.mBeanUpdate.mName);
        intent.putExtra("BOOK_LIST_BOOK_COUNT", bookListData.mBeanUpdate.getTotalBookCount());
        startActivityForResult(intent, req);
        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * One shared listener for every clickable view; onClick tells them apart by identity.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            BookListDetailFragment.this.onClick(arg0);
        }
    };

    /**
     * Needs bookListApi, which requestDetail creates first, and a sort parameter that getSortParam
     * always gives as "false".
     */
    ViewLoadMore.LoadMoreListener loadMoreListener = new ViewLoadMore.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!hasMore) {
                return;
            }
            if (loading) {
                return;
            }
            // Set before the request starts, so a second scroll to the end during the request
            // returns early.
            loading = true;
            bookListApi.requestDetailBooksMore(bookListId, pageNo, getSortParam(), new HttpEventListener2() {
                @Override
                public void onHttpEvent(int eventType, Object data) {
                    // Event 0 puts the footer into its no-network state and clears loading,
                    // leaving hasMore set so that a later scroll can retry.
                    if (eventType == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreListView.setNoNet();
                                loading = false;
                            }
                        });
                    } else if (eventType == 5) {
                        // Event 5 carries the response text; a null response, a message other than
                        // "OK", a missing body, an unparsable page or any exception only clears
                        // loading.
                        if (data == null) {
                            clearLoading();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject((String) data);
                            new JSONArray();
                            if (!"OK".equalsIgnoreCase(jsonObject.getString("msg"))) {
                                clearLoading();
                                return;
                            }
                            JSONArray body = jsonObject.getJSONArray("body");
                            if (body == null) {
                                clearLoading();
                                return;
                            }
                            // An empty page ends paging even when loadedCount is still below
                            // totalCount, and the replenish footer is shown.
                            if (body.length() == 0) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hasMore = false;
                                        updateReplenishView();
                                        loading = false;
                                    }
                                });
                            } else {
                                // appendBooks adds the page through the handler and advances
                                // pageNo; onBooksAdded then updates the count and may end paging.
                                final ArrayList books = BookCommentParser.parserBooks(body);
                                if (books != null && books.size() > 0) {
                                    appendBooks(books);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onBooksAdded(books.size());
                                            loading = false;
                                        }
                                    });
                                } else {
                                    clearLoading();
                                }
                            }
                        } catch (Exception e) {
                            clearLoading();
                        }
                    }
                }
            });
        }
    };

    /**
     * Dispatches by view identity; each branch needs the data it uses, so the comment and
     * replenish-more branches return early until a list id and name are loaded.
     */
    public void onClick(View view) {
        // 收藏
        if (view == collectTv) {
            onCollectClick();
            // 分享
        } else if (view == shareNumTv) {
            onShareClick();
            // 评论
        } else if (view == commentNumTv) {
            if (bookListData == null || TextUtils.isEmpty(bookListId)
                    || TextUtils.isEmpty(bookListData.mBeanUpdate.mName)) {
                return;
            }
            // Opens the comment screen with the list's mCanAdd flag.
            CommentNavigator.startActivityFroResultBookListComment(getActivity(), bookListId, bookListData.mBeanUpdate.mName, bookListData.mBeanUpdate.mCanAdd);
            // 点赞
        } else if (view == likeNumTv) {
            onLikeClick();
            // 点击查看更多补充
        } else if (view == replenishMoreView) {
            if (bookListData == null || TextUtils.isEmpty(bookListId)
                    || TextUtils.isEmpty(bookListData.mBeanUpdate.mName)) {
                return;
            }
            // Opens the full replenish list with its total count and mCanAdd flag.
            BookListNavigator.startActivityReplenishMore(APP.getCurrActivity(), bookListData.mBeanUpdate.mTotalRepNum,
                    bookListId, bookListData.mBeanUpdate.mName, bookListData.mBeanUpdate.mCanAdd);

        } else if (view == noNetView) {
            // Retry from the no-network view: still offline gives a toast, otherwise the detail is
            // requested again with the spinner shown.
            if (DeviceInfor.getNetType(getActivity()) == -1) {
                APP.showToast(R.string.booklist_nonet_toast);
                return;
            }
            requestDetail(false);
        }

    }

    /**
     * Hides the no-network view. A restoring page draws its saved data through refreshDetail.
     * Otherwise the spinner shows unless quiet, and the response goes through a DetailDataCallback
     * that carries the same quiet flag.
     */
    public void requestDetail(boolean quiet) {
        if (bookListApi == null) {
            bookListApi = new BookListApi();
        }

        setViewHidden(noNetView, true);
        if (isRestoring) {
            refreshDetail(false);
        } else {
            if (!quiet)
                showView(loadingProgressBar);

            bookListApi.requestDetailData(bookListId, "false",
                    new DetailDataCallback(this, quiet));
        }
    }

    public String getSortParam() {
        return "false";
    }

    /**
     * Resets all paging state before a quiet re-request, so the next detail response starts from
     * page 1 and counts loadedCount afresh against the new totalCount.
     */
    public void reload() {
        pageNo = 1;
        hasMore = true;
        loadedCount = 0;
        totalCount = 0;
        loading = false;
        bindClickListeners();
        requestDetail(true);
    }

    @SuppressLint("SetTextI18n")
    public void updateViews() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (bookListData == null)
                    return;
                noNetView.setVisibility(View.GONE);

                // Chooses between the owner's edit bar and the replenish container before the rest
                // of the page is filled.
                bindEditEntry();


                final ArrayList<BaseBookListItem> listBooks = bookListData.mDetailBookList;

                // resetDrawable clears the previous covers, then up to four covers are bound. One
                // to three covers also shift the layout through computeExtraLeftOffset(size); four
                // or more books use no extra offset and only the first four are shown.
                if (listBooks != null) {
                    int size = listBooks.size();
                    headDetailView.resetDrawable();
                    if (size == 0) {

                    } else if (size == 1) {
                        bindCoverAt(0);
                        headDetailView.computeExtraLeftOffset(1);
                    } else if (size == 2) {

                        bindCoverAt(0);
                        bindCoverAt(1);
                        headDetailView.computeExtraLeftOffset(2);
                    } else if (size == 3) {

                        bindCoverAt(0);
                        bindCoverAt(1);
                        bindCoverAt(2);
                        headDetailView.computeExtraLeftOffset(3);
                    } else {

                        bindCoverAt(0);
                        bindCoverAt(1);
                        bindCoverAt(2);
                        bindCoverAt(3);
                    }
                }

                // The replenish entry shows only when mCanAdd is "yes", ignoring case.
                if ("yes".equalsIgnoreCase(bookListData.mBeanUpdate.mCanAdd)) {
                    replenishContainer.setReplenishVisibility(View.VISIBLE);
                } else {
                    replenishContainer.setReplenishVisibility(View.GONE);
                }

                replenishContainer.setBookListIdAndName(bookListId, bookListData.mBeanUpdate.mName);
                final int type = bookListData.mType;

                // The detail response already held page 1, so load-more starts from the next page.
                pageNo++;

                final ArrayList<BaseBookListItem> listBooks2 = bookListData.mDetailBookList;
                // A non-empty list gets a new adapter and the load-more listener, and its first
                // page is counted through onBooksAdded, which may end paging at once.
                if (listBooks2 != null && listBooks2.size() > 0) {
                    emptyContainer.setVisibility(View.GONE);
                    loadMoreListView.setVisibility(View.VISIBLE);
                    loadMoreListView.setDivider(null);
                    bookListAdapter = new BookListDetailAdapter(getCoverFragmentManager(), bookListData.mDetailBookList, getActivity(), false, bookListId);


                    loadMoreListView.setAdapter(bookListAdapter);
                    loadMoreListView.setILoadMoreListener(loadMoreListener);
                    onBooksAdded(bookListData.mDetailBookList.size());
                    bookListAdapter.setDeatilType(bookListData.mType);
                    bookListAdapter.notifyDataSetChanged();
                } else {
                    // An empty list shows the empty view and removes the adapter. onBooksAdded(0)
                    // then decides on the replenish footer, and the empty area is stretched once
                    // layout has settled.
                    emptyContainer.setVisibility(View.VISIBLE);
                    loadMoreListView.setAdapter(null);
                    onBooksAdded(0);
                    loadMoreListView.hideFooter();

                    // 隐藏分隔线
                    loadMoreListView.setDivider(null);

                    // 内容为空时显示头部分隔线
                    headDivideLine.setVisibility(View.VISIBLE);
                    adjustEmptyContainerHeight();
                }
                usernameTv.setText(bookListData.mUserNick);

                // Shown after the user name, for example " / LV5" for level 5.
                userLevelTv.setText(" / LV" + bookListData.mUserLevel);

                tagTv.setText(APP.getString(R.string.booklist_detail_tag) + bookListData.mTag);
                commentNumTv.setText(APP.getString(R.string.booklist_detail_comment_reduce)
                        + " " + bookListData.mCommentNum);
                titleBarLayout.getTitleBar().setTitle(bookListData.mBeanUpdate.mName);

                // A favorite flag other than "true" means the list is already collected, so the
                // pressed icon is shown and marked so that theme changes keep it.
                if (!"true".equalsIgnoreCase(bookListData.mFavAble)) {
                    setTopDrawable(collectTv, R.drawable.booklist_collect_press);
                    collectPressed = true;
                }

                // The same rule for likes: a like flag other than "true" means this user already
                // liked the list.
                if (!"true".equalsIgnoreCase(bookListData.mLikeAble)) {
                    setTopDrawable(likeNumTv, R.drawable.booklist_like_press);
                    likePressed = true;
                }

                collectTv.setText(APP.getString(R.string.booklist_detail_collect) + " " + bookListData.mFavNum);

                likeNumTv.setText(APP.getString(R.string.booklist_detail_dolike) + " "
                        + bookListData.mLikeNum);

                String description = bookListData.mBeanUpdate.mDescription;

                if (TextUtils.isEmpty(description))
                    hideIntroduceTv.setText(APP.getString(R.string.booklist_detail_default_tag));
                else
                    hideIntroduceTv.setText(description);

                // The default avatar shows first and the view is tagged with the cache path. A
                // response is applied only while the tag still matches, so a response from an
                // earlier run that arrives late is dropped; an error leaves the default image.
                avatarIv.setImageResource(R.drawable.profile_default_avatar);
                String cachePath = PATH.getUsrHeadPicPath(bookListData.mAvatarUrl);
                avatarIv.setTag(R.id.bitmap_str_key, cachePath);
                // 加载头像
                VolleyLoader.getInstance().get(bookListData.mAvatarUrl, cachePath, new ImageListener() {

                    @Override
                    public void onResponse(final ImageContainer response, boolean arg1) {
                        if (BitmapUtil.isRecycle(response.mBitmap)) {
                            return;
                        }
                        if (!response.mCacheKey.equals(avatarIv.getTag(R.id.bitmap_str_key))) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                avatarIv.setImageBitmap(response.mBitmap);

                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(ErrorVolley arg0) {
                    }
                });
            }

        });
    }

    /**
     * Posted 100ms later so positions come from a finished layout. The height is the edit bar's
     * top minus the empty view's top on screen: tops at 600 and 1800 give 1200. It applies only
     * when editContainer exists, which bindEditEntry sets for the owner.
     */
    private void adjustEmptyContainerHeight() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (emptyContainer != null && editContainer != null) {
                        int[] emptyContainerLocation = new int[2];
                        emptyContainer.getLocationOnScreen(emptyContainerLocation);
                        int[] editContainerLocation = new int[2];
                        editContainer.getLocationOnScreen(editContainerLocation);
                        int emptyHeight = editContainerLocation[1] - emptyContainerLocation[1];
                        LinearLayout.LayoutParams layoutParams;
                        if (emptyContainer.getLayoutParams() == null) {
                            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyHeight);
                        } else {
                            layoutParams = (LinearLayout.LayoutParams) emptyContainer.getLayoutParams();
                            layoutParams.height = emptyHeight;
                        }
                        emptyContainer.setLayoutParams(layoutParams);
                    }
                }
            }, 100);
        }
    }

    /**
     * Picks the footer: with replenished books their list is attached, along with a "see more" row
     * when the total exceeds 3; in the edit host with none, the empty replenish text is shown;
     * otherwise the list shows its end marker.
     */
    public void updateReplenishView() {
        if (bookListData != null) {
            if (bookListData.mReplenishBookList != null
                    && bookListData.mReplenishBookList.size() > 0) {
                replenishAdapter = new ReplenishListAdapter(getActivity(),
                        bookListData.mReplenishBookList, bookListId,
                        bookListData.mBeanUpdate.mName, bookListData.mBeanUpdate.mCanAdd);
                replenishListView.setAdapter(replenishAdapter);
                replenishAdapter.notifyDataSetChanged();
                int totalReplenishNum = bookListData.mBeanUpdate.mTotalRepNum;
                if (totalReplenishNum > 3) {
                    replenishMoreView = createLoadMoreView(replenishListView,
                            totalReplenishNum);
                }
                // Any current footer is removed first, so the list does not end up with two
                // footers.
                loadMoreListView.removeCurrentFooter();
                replenishDefaultTv.setVisibility(View.GONE);
                loadMoreListView.addFooterView(replenishPartView);
                loadMoreListView.setHasAddBooksFootView(true);
            } else if (getActivity() instanceof ActivityDetailEdit) {
                loadMoreListView.removeCurrentFooter();
                replenishDefaultTv.setVisibility(View.VISIBLE);
                loadMoreListView.addFooterView(replenishPartView);
            } else {
                loadMoreListView.showEnd();
            }
        }

    }

    /**
     * 创建“查看更多补充”的View并加入parent.
     *
     * @param parent               补充书籍列表
     * @param totalReplenishNumber 补充书籍总数
     * @return 创建的View
     */
    public RelativeLayout createLoadMoreView(ViewGroup parent,
                                             int totalReplenishNumber) {
        LayoutInflater inflater = LayoutInflater
                .from(IreaderApplication.getInstance());
        RelativeLayout loadMoreView = (RelativeLayout) inflater.inflate(
                R.layout.booklist_detail_item_load_more, null);
        TextView clickLoadMoreTv = (TextView) loadMoreView.findViewById(R.id.click_load_more_tv);
        String formatStr = APP.getString(R.string.booklist_detail_load_more);
        clickLoadMoreTv.setText(IMenu.file2ShelfHTML(formatStr, totalReplenishNumber));

        parent.addView(loadMoreView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(
                getActivity(), 45)));
        loadMoreView.setOnClickListener(clickListener);
        return loadMoreView;
    }

    /**
     * Needs the views set up by initViews; reload calls it again after a result from another
     * screen.
     */
    public void bindClickListeners() {
        noNetView.setOnClickListener(clickListener);
        collectTv.setOnClickListener(clickListener);
        commentNumTv.setOnClickListener(clickListener);
        likeNumTv.setOnClickListener(clickListener);
        shareNumTv.setOnClickListener(clickListener);
        headDetailView.setOnClickListener(clickListener);
        titleBarLayout.setOnClickListener(clickListener);
    }

    /**
     * 设置TextView顶部的Drawable
     */
    public void setTopDrawable(TextView textView, int resId) {
        Drawable drawbale = getResources().getDrawable(resId);
        drawbale.setBounds(0, 0, drawbale.getIntrinsicWidth(), drawbale.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawbale, null, null);
    }

    /**
     * Checks run in order: loaded data and network, login (opening the account login UI when not
     * logged in), review status, and an already shown progress dialog, which stops double taps.
     * The favorite flag then picks between removing and adding.
     */
    private void onCollectClick() {

        if (bookListData == null || BookUtils.checkNetWork()) {
            return;
        }
        if (!PluginRely.isLoginSuccess()) {
            HWAccountManager.getInstance().loginByUI();
            return;
        }
        if (bookListData != null) {
            if ("check".equalsIgnoreCase(bookListData.mStatus)) {//审核状态
                APP.showToast(R.string.booklist_detail_collect_prompt);
                return;
            }
        }

        if (progressDialog != null && progressDialog.isDialogProgressShown()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && progressDialog == null) {
            progressDialog = new ProgressDialogHelper(activity);
        }
        if (progressDialog != null) {
            progressDialog.show(getResources().getString(R.string.bksh_dialog_processing));
        }

        // A favorite flag other than "true" means the list is already collected, so this tap
        // removes it.
        if (!"true".equalsIgnoreCase(bookListData.mFavAble)) {//取消收藏
            new BookListApi().requestRemoveToCollect(bookListId, new HttpEventListener2() {

                @Override
                public void onHttpEvent(int eventType, Object data) {
                    // Event 0 only closes the progress dialog; event 5 applies the result and then
                    // closes it.
                    switch (eventType) {
                        case 0:
                            if (progressDialog != null && progressDialog.isDialogProgressShown()) {
                                progressDialog.dismissDialog();
                            }
                            break;
                        case 5:
                            if (data != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject((String) data);

                                    int code = jsonObject.getInt("code");
                                    // Codes 31201 and 31202 get no toast and change nothing;
                                    // the progress dialog is still dismissed below.
                                    if (code != 0) {
                                        if (code != 31201 && code != 31202) {
                                            APP.showToast(jsonObject.getString("msg"));
                                        }
                                    } else {
                                        // Success lowers the count, makes the list collectable
                                        // again and flags the user's list page for refresh; the UI
                                        // then shows the normal icon.
                                        bookListData.mFavNum = --bookListData.mFavNum;
                                        bookListData.mFavAble = "true";
                                        ActivityMyBookList.needRefresh = true;

                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                collectTv.setText(APP.getString(R.string.booklist_detail_collect)
                                                        + " "
                                                        + (bookListData.mFavNum));
                                                setTopDrawable(collectTv, R.drawable.booklist_collect_normal);

                                                // The normal icon is a new drawable without a
                                                // filter, so the dark-mode tint is applied again.
                                                collectTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);

                                                collectPressed = false;
                                            }
                                        });


                                    }
                                } catch (JSONException e) {
                                    LOG.e(e);
                                }
                            }
                            if (progressDialog != null && progressDialog.isDialogProgressShown()) {
                                progressDialog.dismissDialog();
                            }
                            break;
                        default:
                            break;
                    }

                }

            });
        } else {//收藏
            new BookListApi().requestAddToCollect(bookListId, new HttpEventListener2() {

                @Override
                public void onHttpEvent(int eventType, Object data) {
                    switch (eventType) {
                        case 0:
                            if (progressDialog != null && progressDialog.isDialogProgressShown()) {
                                progressDialog.dismissDialog();
                            }
                            break;
                        case 5:
                            if (data != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject((String) data);

                                    int code = jsonObject.getInt("code");
                                    if (code != 0) {
                                        if (code != 31201 && code != 31202) {
                                            APP.showToast(jsonObject.getString("msg"));
                                        }
                                    } else {
                                        // Success raises the count, marks the list as collected
                                        // and flags the user's list page for refresh; the pressed
                                        // icon is shown without a tint.
                                        bookListData.mFavNum = ++bookListData.mFavNum;
                                        bookListData.mFavAble = "false";
                                        ActivityMyBookList.needRefresh = true;
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                collectTv.setText(APP.getString(R.string.booklist_detail_collect)
                                                        + " "
                                                        + (bookListData.mFavNum));
                                                setTopDrawable(collectTv,
                                                        R.drawable.booklist_collect_press);
                                                collectPressed = true;
                                            }
                                        });

                                    }
                                } catch (JSONException e) {
                                    LOG.e(e);
                                }
                            }
                            if (progressDialog != null && progressDialog.isDialogProgressShown()) {
                                progressDialog.dismissDialog();
                            }
                            break;
                        default:
                            break;
                    }

                }

            });
        }

    }

    /**
     * Likes only go one way: an already-liked list gives a toast and nothing else. A logged-out
     * user is sent to the login UI. No progress dialog is shown, and event 0 is ignored.
     */
    private void onLikeClick() {

        if (bookListData != null && !BookUtils.checkNetWork()) {
            if (!"true".equalsIgnoreCase(bookListData.mLikeAble)) {
                APP.showToast(APP.getString(R.string.booklist_detail_has_do_like));
                return;
            }
            if (!PluginRely.isLoginSuccess()) {
                HWAccountManager.getInstance().loginByUI();
                return;
            }
        } else {
            return;
        }
        new BookListApi().requestDoLike(bookListId, new HttpEventListener2() {

            @Override
            public void onHttpEvent(int eventType, Object data) {
                switch (eventType) {
                    case 5:
                        if (data != null) {
                            try {
                                JSONObject jsonObject = new JSONObject((String) data);

                                int code = jsonObject.getInt("code");
                                // A non-zero code shows the server's message; zero raises the
                                // count locally and switches to the pressed icon.
                                if (code != 0) {
                                    APP.showToast(jsonObject.getString("msg"));
                                } else {
                                    bookListData.mLikeAble = "false";
                                    bookListData.mLikeNum = ++bookListData.mLikeNum;

                                    ActivityMyBookList.needRefresh = true;
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            setTopDrawable(likeNumTv, R.drawable.booklist_like_press);

                                            likeNumTv.setText(APP.getString(R.string.booklist_detail_dolike) + " "
                                                    + bookListData.mLikeNum);

                                            likePressed = true;
                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                LOG.e(e);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Does nothing for a missing list or an index past its end. The cache key comes from the cover
     * URL and is stored as the slot's tag before any asynchronous load, so a late response whose
     * key no longer matches the slot is dropped.
     */
    private void bindCoverAt(final int index) {
        if (bookListData == null) {
            return;
        }

        ArrayList<BaseBookListItem> listBooks = bookListData.mDetailBookList;
        if (listBooks == null || index >= listBooks.size()) {
            return;
        }

        final BookDetail detail = (BookDetail) listBooks.get(index);
        final String smallIcon = FileDownloadConfig.getDownloadFullIconPathHashCode(detail.mBookCoverUrl);
        headDetailView.setDrawableTag(index, smallIcon);
        Bitmap cache = VolleyLoader.getInstance().getCachedBitmap(
                smallIcon);
        // A cached bitmap that has not been recycled is used at once; otherwise the cover is
        // downloaded.
        if (BitmapUtil.isRecycle(cache)) {
            VolleyLoader.getInstance().get(detail.mBookCoverUrl, smallIcon,
                    new ImageListener() {

                        @Override
                        public void onResponse(final ImageContainer resp, boolean arg1) {
                            if (BitmapUtil.isRecycle(resp.mBitmap)) {
                                return;
                            }

                            if (resp.mCacheKey.equals(headDetailView.getDrawableTag(index))) {
                                setCoverDrawable(index, resp.mBitmap, resp.mCacheKey);
                            }
                        }

                        @Override
                        public void onErrorResponse(ErrorVolley arg0) {
                        }
                    });
        } else {
            setCoverDrawable(index, cache, smallIcon);
        }

    }

    /**
     * Slots 0 to 3 hold covers and slot 4 holds the backdrop. The backdrop is blurred, with radius
     * 13, from whichever cover arrives first while blurred is false; a null result or an error
     * leaves blurred false, so the next cover tries again.
     */
    private void setCoverDrawable(int index, Bitmap bitmap, String path) {
        headDetailView.setDrawable(index, new BitmapDrawable(bitmap));
        headDetailView.invalidate();
        if (!blurred) {
            try {
                // 用第一张封面生成模糊背景
                final Bitmap bitmapblur = BitmapBlur.doBlurJniBitMapPath(getActivity(), path, 13);
                if (bitmapblur != null) {
                    headDetailView.setDrawable(4, new BitmapDrawable(bitmapblur));
                    blurred = true;
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
    }

    /**
     * Changes only views that are currently visible: hidden true gives GONE, false gives
     * INVISIBLE, which keeps the view's space.
     */
    private void setViewHidden(View view, boolean hidden) {
        if (view == null) {
            return;
        }

        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(hidden ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * Compares the list owner's user name with the signed-in account name, ignoring case; with no
     * data or no owner name the result is false.
     */
    private boolean isOwner() {
        return bookListData != null && bookListData.mUserName != null && bookListData.mUserName
                .equalsIgnoreCase(Account.getInstance().getUserName());
    }

    /**
     * bookListData is first replaced by an empty object, so a response whose message is not "OK"
     * leaves empty data rather than the previous list. A null from the header parser leaves null,
     * which makes updateViews do nothing.
     */
    private void parseDetailJson(String dataJson) {
        bookListData = new BookListData();
        try {
            JSONObject detailObj = new JSONObject(dataJson);
            String msg = detailObj.getString("msg");
            if ("OK".equalsIgnoreCase(msg)) {
                JSONObject resultObj = detailObj.getJSONObject("body");
                bookListData = BookCommentParser.parserHeadDetail(resultObj);
                if (bookListData == null) {
                    return;
                }
                totalCount = bookListData.mBeanUpdate.mTotalBookCount;
                JSONArray booksArrays = resultObj.getJSONArray("books");
                bookListData.mDetailBookList = BookCommentParser.parserBooks(booksArrays);

                // The same "total" key is read twice: optInt gives 0 when it is missing, while
                // getInt throws, and the catch below then leaves mReplenishBookList unset.
                JSONObject replenishObj = resultObj.getJSONObject("addition_books");
                bookListData.mBeanUpdate.mTotalRepNum = replenishObj
                        .optInt(BookListDetailKeys.TOTAL);
                JSONArray replenishBooks = replenishObj
                        .getJSONArray("addition_books");

                totalAddBooks = replenishObj
                        .getInt(BookListDetailFragment.BookListDetailKeys.TOTAL);
                bookListData.mReplenishBookList = BookCommentParser.parserReplenishBooks(replenishBooks);
            }
        } catch (JSONException e) {
            LOG.e(e);
        } catch (NumberFormatException e) {
            LOG.e(e);
        }
    }

    /**
     * Outside a restore it hides the spinner unless quiet and parses the pending JSON, and returns
     * without drawing when there is none. During a restore it draws the saved bookListData as it
     * is.
     */
    private void refreshDetail(boolean quiet) {
        if (!isRestoring) {
            if (!quiet)
                setViewHidden(loadingProgressBar, true);

            if (StringUtil.isEmpty(pendingDataJson)) {
                return;
            }

            parseDetailJson(pendingDataJson);
        }
        updateViews();
    }

    /**
     * For the owner, the edit bar appears in place of the replenish container, with icons tinted
     * for dark mode. Edit opens the edit screen, and add-book opens with source 3 and request code
     * 4359, whose result triggers a reload; other users see the replenish container.
     */
    private void bindEditEntry() {
        if (bookListData != null && !TextUtils.isEmpty(bookListData.mUserName) && isOwner()) {
            editContainer = (LinearLayout) rootView.findViewById(R.id.detail_edit_container);
            editLl = (LinearLayout) rootView.findViewById(R.id.booklist_edit_edit_ll);
            editBookIv = (ImageView) rootView.findViewById(R.id.booklist_edit_edit_book_iv);
            if (editBookIv != null && editBookIv.getDrawable() != null) {
                editBookIv.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            }
            addBookLl = (LinearLayout) rootView.findViewById(R.id.detail_edit_add_book);
            addBookIv = (ImageView) rootView.findViewById(R.id.booklist_edit_add_book_iv);
            if (addBookIv != null && addBookIv.getDrawable() != null) {
                addBookIv.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            }

            editContainer.setVisibility(View.VISIBLE);
            replenishContainer.setVisibility(View.GONE);
            editLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bookListData == null || TextUtils.isEmpty(bookListData.mBeanUpdate.mName)) {
                        return;
                    }
                    HashMap<String, String> data = new HashMap<>();
                    data.put("bklist", bookListId);
                    BEvent.event("bklist_edit", data);
                    BookListNavigator.startActivityBookListDetailEditForResult(getActivity(), bookListId, bookListData.mBeanUpdate.mName);
                }
            });
            addBookLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddBook(3, 4359);
                }
            });
        } else {
            replenishContainer.setVisibility(View.VISIBLE);
        }

    }

    private void resetBlur() {
        blurred = false;
    }

    /**
     * Writes loading on the UI thread, as the other load-more exit paths do.
     */
    private void clearLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        });
    }

    /**
     * Makes target visible; a null target is ignored.
     */
    private void showView(final View target) {
        if (target == null) {
            return;
        }
        if (target.getVisibility() != View.VISIBLE) {
            target.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called from onDestroy so that neither dialog outlives the fragment.
     */
    private void dismissDialog() {
        if (alertDialogController != null && alertDialogController.isShowing()) {
            alertDialogController.dismiss();
        }
        if (progressDialog != null && progressDialog.isDialogProgressShown()) {
            progressDialog.dismissDialog();
        }

    }

    @Override
    public int getNavigationBarColor() {
        return CONSTANT.NAVIGATION_BAR_COLOR_DARK;
    }

    /**
     * Follows the immersive setting; initViews uses it to reserve status bar space, and
     * needsetFitsSystemWindows returns the opposite.
     */
    @Override
    public boolean isTranslucentStatus() {
        return getIsImmersive();
    }

    @Override
    public boolean needsetFitsSystemWindows() {
        return !isTranslucentStatus();
    }

    /**
     * No message is handled here; every message goes to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * JSON key names for the detail response; parseDetailJson uses TOTAL, and ADDITION_TOTAL holds
     * the same string.
     */
    public class BookListDetailKeys {
        public static final String ID = "id";
        public static final String TAGS = "tags";
        public static final String COMMENT_NUM = "comment_num";
        public static final String NAME = "name";
        public static final String IS_PUBLIC = "is_public";
        public static final String USER_NICK = "user_nick";
        public static final String USER_NAME = "user_name";
        public static final String USER_LEVEL = "user_level";
        public static final String UPDATE_TIME = "update_time";
        public static final String CREATE_TIME = "create_time";
        public static final String BOOKS = "books";
        public static final String COUNT = "count";
        public static final String ADDITION_BOOKS = "addition_books";
        public static final String ADDITION_TOTAL = "total";
        public static final String TOTAL = "total";
        public static final String LIKE = "like";
        public static final String FAV_NUM = "fav_num";
        public static final String DESCRIPTION = "description";
        public static final String LIKABLE = "likable";
        public static final String TYPE = "type";
        public static final String FAVORITE_ABLE = "favorite_able";
        public static final String AVATAR = "avatar";
        public static final String STATUS = "status";
        public static final String CAN_ADD = "can_add";
    }

    /**
     * JSON key names for a book entry in a list.
     */
    public class BookListKeys {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String AUTHOR = "author";
        public static final String COVER = "cover";
        public static final String DESCRIPTION = "description";
        public static final String LIKE = "like";
        public static final String READABLE = "readable";
        public static final String LIKABLE = "likable";
        public static final String FEE_UNIT = "fee_unit";
        public static final String IS_ISBN = "is_isbn";
        public static final String COPYRIGHT = "copyright";
        public static final String BOOK_TYPE = "book_type";
        public static final String IS_REMOVED = "is_removed";
        public static final String CAN_ADD_BOOKSHELF = "can_add_bookshelf";
    }

    /**
     * JSON key names for a comment entry.
     */
    public class CommentKeys {
        public static final String CMNT_ID = "cmnt_id";
        public static final String NICK_NAME = "nick_name";
        public static final String BOOK_ID = "book_id";
        public static final String NAME = "name";
        public static final String AUTHOR = "author";
        public static final String LIKE_NUM = "like_num";
    }

    /**
     * Kept so onResume can restore the status bar mode that matches the current scroll position
     * after another screen has changed it.
     */
    private boolean headOffsetExpanded = true; // 默认为展开状态（即大图模式）

    @Override
    public void onHeadOffsetChanged(boolean expandMode) {
        headOffsetExpanded = expandMode;
        getCoverFragmentManager().setStatusBarMode(expandMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pendingAnimationLoad = false;
        pendingAnimationCache = false;
        isRestoring = false;
        super.onCreate(savedInstanceState);
        needReload = false;
        Bundle arguments = getArguments();
        if (arguments == null) {
            getActivity().finish();
        }
        bookListId = arguments.getString("bookListId");
        needsStatusBarBackground = false;
        density = getActivity().getResources().getDisplayMetrics().density;
        divideLineDrawable = getActivity().getResources().getDrawable(R.drawable.drawable_common_divide_line);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // Paints the window's first content view with the theme background when the flag is
            // set; any error here is ignored.
            if (needsStatusBarBackground) {
                ((ViewGroup) getActivity().getWindow().getDecorView()).getChildAt(0)
                        .setBackgroundColor(Util.getColor(R.color.color_common_theme_background));
            }
        } catch (Throwable e) {
        }
        rootView = inflater.inflate(R.layout.booklist_detail, null);
        if (savedInstanceState != null) {
            // 从保存的状态恢复，不重新请求网络
            isRestoring = true;
            bookListData = (BookListData) savedInstanceState.getSerializable("data");
            totalAddBooks = savedInstanceState.getInt("mTotalAddBooks", totalAddBooks);
            totalCount = savedInstanceState.getInt("mTotalCount", totalCount);
        }
        initViews();
        bindClickListeners();
        loadOrShowNoNet();
        isRestoring = false;
        return rootView;
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        AudioPlayEntryUtils.removeView(playTrendsView);
        super.onDestroy();
        getCoverFragmentManager().setStatusBarMode(true);
    }

    public BookListData getBookListDetail() {
        return bookListData;
    }

    @Override
    public void onAnimation(boolean start) {
        if (!start && pendingAnimationLoad) {
            refreshDetail(pendingAnimationCache);
            pendingAnimationLoad = false;
            pendingAnimationCache = false;
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindow) {
        super.onMultiWindowModeChanged(isInMultiWindow);
        if (replenishContainer != null) {
            replenishContainer.onMultiWindowModeChanged(isInMultiWindow);
        }
        if (headDetailView != null) {
            headDetailView.onMultiWindowModeChanged(isInMultiWindow);
        }
    }

    @Override
    public void onNightChanged() {
        loadMoreListView.onNightChanged();
    }

    /**
     * Static accessors let DetailDataCallback and DetailDataRunnable reach this fragment's private
     * loading state.
     */
    public static boolean isPendingAnimationCache(BookListDetailFragment fragment) {
        return fragment.pendingAnimationCache;
    }

    public static void refreshDetail(BookListDetailFragment fragment, boolean quiet) {
        fragment.refreshDetail(quiet);
    }

    public static BallProgressBar getLoadingProgressBar(BookListDetailFragment fragment) {
        return fragment.loadingProgressBar;
    }

    public static void setViewHidden(BookListDetailFragment fragment, View view, boolean hidden) {
        fragment.setViewHidden(view, hidden);
    }

    public static void setPendingDataJson(BookListDetailFragment fragment, String pendingDataJson) {
        fragment.pendingDataJson = pendingDataJson;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (replenishContainer != null) {
            replenishContainer.hideSoftInput(replenishContainer.getEditText1());
        }
        if (replenishContainer != null) {
            replenishContainer.hideSoftInput(replenishContainer.getEditText2());
        }
    }

    public static void setPendingAnimationCache(BookListDetailFragment fragment, boolean pendingAnimationCache) {
        fragment.pendingAnimationCache = pendingAnimationCache;
    }

    public static void setPendingAnimationLoad(BookListDetailFragment fragment, boolean pendingAnimationLoad) {
        fragment.pendingAnimationLoad = pendingAnimationLoad;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (headDetailView != null) {
            headDetailView.onConfigurationChanged();
        }
    }

    @Override
    public void onThemeChanged(boolean change) {
        super.onThemeChanged(change);
        if (progressDialog != null) {
            progressDialog.onThemeChanged(change);
        }
        if (titleBarLayout != null) {
            titleBarLayout.getTitleBar().onThemeChanged(change);
        }
        if (editBookIv != null && editBookIv.getDrawable() != null) {
            editBookIv.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (addBookIv != null && addBookIv.getDrawable() != null) {
            addBookIv.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (replenishDefaultTv != null && replenishDefaultTv.getCompoundDrawables()[1] != null) {
            replenishDefaultTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }

        if (defaultTv != null && defaultTv.getCompoundDrawables()[1] != null) {
            defaultTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }

        if (replenishContainer != null) {
            replenishContainer.onThemeChanged(change);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundDrawable(ThemeUtil.getStatusBarBackground());
        }
        if (bookListAdapter != null) {
            bookListAdapter.notifyDataSetChanged();
        }

        if (replenishAdapter != null) {
            replenishAdapter.notifyDataSetChanged();
        }

        if (commentNumTv != null && commentNumTv.getCompoundDrawables()[1] != null) {
            commentNumTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (shareNumTv != null && shareNumTv.getCompoundDrawables()[1] != null) {
            shareNumTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (collectTv.getCompoundDrawables()[1] != null && !collectPressed) {
            collectTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (likeNumTv.getCompoundDrawables()[1] != null && !likePressed) {
            likeNumTv.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        final int firstItemPosition = savedInstanceState.getInt("firstItemPosition", 0);
        final int firstItemTop = savedInstanceState.getInt("firstItemTop", 0);
        final float progress = savedInstanceState.getFloat("progress", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadMoreListView.setSelectionFromTop(firstItemPosition, firstItemTop);
            loadMoreListView.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    loadMoreListView.setSelectionFromTop(firstItemPosition, firstItemTop);
                }
            });
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreListView.resetTitle(progress);
            }
        }, 100);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("data", bookListData);
        outState.putInt("mTotalAddBooks", totalAddBooks);
        outState.putInt("mTotalCount", totalCount);
        outState.putInt("firstItemPosition", loadMoreListView.getFirstVisiblePosition());
        outState.putFloat("progress", loadMoreListView.getProgress());
        outState.putInt("firstItemTop", loadMoreListView.getChildAt(0) != null ? loadMoreListView.getChildAt(0).getTop() : 0);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (replenishContainer != null) {
            replenishContainer.onPause();
        }
    }

    /**
     * Reapplies the status bar mode last reported by the scrolling list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCoverFragmentManager().setStatusBarMode(headOffsetExpanded);
        if (replenishContainer != null) {
            replenishContainer.onResume();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DEFAULT_REQUEST_CODE:
                replenishContainer.refreshView(data);
                break;
            // Request codes 4354 and 4359 also set needReload; openAddBook is started with 4359
            // from the owner's add-book entry.
            case 4354:
            case 4359:
                needReload = true;
                if (DeviceInfor.getNetType(getActivity()) != -1) {
                    resetBlur();
                    reload();
                }
                break;
            // Copies the returned visibility into mIsPublic at once, so share checks use it before
            // the reload completes.
            case 4361:
                //同步显示isPublic修改结果
                if (bookListData != null && bookListData.mBeanUpdate != null && data != null) {
                    try {
                        bookListData.mBeanUpdate.mIsPublic = data.getStringExtra(EXTRA_CAN_SHARE);
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                }

                if (DeviceInfor.getNetType(getActivity()) != -1) {
                    resetBlur();
                    reload();
                }
                break;
            // Applies the returned comment count at once, keeping the old value when the extra is
            // absent; the text format depends on whether the host is ActivityOnline or
            // ActivityDetailEdit.
            case 4355:
                //同步显示comment修改结果
                if (data != null && bookListData != null) {
                    try {
                        bookListData.mCommentNum = data.getIntExtra("commentCount", bookListData.mCommentNum);
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                    if (getActivity() instanceof ActivityOnline) {
                        if (commentNumTv != null) {
                            commentNumTv.setText(APP.getString(R.string.booklist_detail_comment_reduce)
                                    + " " + bookListData.mCommentNum);
                        }
                    } else if (getActivity() instanceof ActivityDetailEdit) {
                        if (commentNumTv != null) {
                            commentNumTv.setText("" + bookListData.mCommentNum);
                        }
                    }
                }

                if (DeviceInfor.getNetType(getActivity()) != -1) {
                    resetBlur();
                    reload();
                }
                break;
            // Tells the replenish container whether login succeeded, then reloads.
            case 28672:
                replenishContainer.handleAccountAuthAfterLogin(resultCode == Activity.RESULT_OK);
                if (DeviceInfor.getNetType(getActivity()) != -1) {
                    resetBlur();
                    reload();
                }
                break;
            default:
                break;
        }
    }
}
