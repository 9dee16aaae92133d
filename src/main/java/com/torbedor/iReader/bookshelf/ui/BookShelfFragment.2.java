package com.torbedor.iReader.bookshelf.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.hwireader.R;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.recommend.RecommendView;
import com.torbedor.iReader.bookshelf.ui.Interface.IDataDeliverListener;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.window.WindowControl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import unnamed.BookDownloadManager;
import unnamed.BookGridAdapter;
import unnamed.BookInfo4;
import unnamed.BookListApi;
import unnamed.BookShelfEditManager;
import unnamed.BookShelfPresenter;
import unnamed.BookShelfSearcher;
import unnamed.BookShelfTaskManager;
import unnamed.BookUtils;
import unnamed.BookshelfRecommendWindow;
import unnamed.CheckManager;
import unnamed.HttpEventListener2;
import unnamed.PageRouter;
import unnamed.SensorsTracker;
import unnamed.ShareWebCallback;
import unnamed.ShelfModeManager;
import unnamed.SignBlockView;
import unnamed.SignController;
import unnamed.StringUtil;
import unnamed.ViewAnimations;

/**
 * 书架页
 */
public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements SignBlockView,
        GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener, CheckManager.CheckCallback,
        ZySubTabListener {
    public static final String TAG = "BookShelfFragment";
    /**
     * Eight dp converted to pixels once, when the class is loaded.
     */
    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(8);
    public View bgView;
    public BookImageView bookImageView;
    public ZyTopMenuBar topMenuBar;
    public ZyTopMenuBar topMenuBar2;
    public RecommendView recommendView;
    public WindowControl windowControl;
    public RelativeLayout contentLayout;
    public ZYDialog zyDialog;
    public RelativeLayout bottomContainer;
    public BookshelfRecommendWindow backHandler;
    public SignController signController;
    public boolean pendingRefresh;
    public int currentTabIndex;
    public int itemCount;
    public ProgressDialogHelper progressDialogHelper;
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
    /**
     * Duration in ms shared by the folder background fade and panel slide.
     */
    public long animDuration = 250L;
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

    public static void startMoveBook(BookShelfFragment fragment, BookInfo4 bookInfo, View view, AnimationMode mode) {
        fragment.moveBook(bookInfo, view, mode);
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
                    if (BookShelfFragment.isGoBookStoreShown(BookShelfFragment.this)) {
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
                    gridFolder.setIDismissFolderLitener(BookShelfFragment.getDragController(BookShelfFragment.this));
                    gridFolder.setmILongClickListener(BookShelfFragment.getWidgetHelper(BookShelfFragment.this));
                    gridFolder.setOnBookItemClickListener(BookShelfFragment.getDragHelper(BookShelfFragment.this));
                    // Drag selection in the folder follows the current shelf edit state.
                    gridFolder.setDragSelectActive(ShelfModeManager.getInstance().isEdit());
                    ((BookGridAdapter) gridFolder.getAdapter()).setISelectedRefresh(getSelectedRefreshListener(BookShelfFragment.this));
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
        bookShelfFragment.refreshEditMode(editMode);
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
                boolean isTrendsViewShow = isTrendsViewShown(v);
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
        if (!BookDownloadManager.getInstance().isDownLoading() && !StringUtil.isEmptyNull(path)) {
            BookItem item = DBAdapter.getInstance().queryBook(path);
            if (item != null) {
                BookInfo4 bookInfo = new BookInfo4();
                bookInfo.bookId = item.mBookID;
                bookInfo.downloadTotalSize = item.mDownTotalSize;
                bookInfo.bookType = item.mType;
                bookInfo.filePath = item.mFile;
                // Only id, total download size, type and file path are copied from the stored book
                // into the check request.
                CheckManager.getInstance().beginCheckSingleBook(bookInfo, this);
            }
        }
    }
}
