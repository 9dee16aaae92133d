/*
 * Shows and edits the detail page of one of the user's own book lists. loadData requests the
 * detail, httpListener passes the reply to parseDetailResponse to rebuild bookListData, and
 * bindDetailViews then fills the header and the book adapter on the UI thread. Name and
 * description edits go through an edit window and submitInfoUpdate, and BookListUpdateCallback
 * handles the reply. The visibility and mCanAdd switches change bookListData first and restore the
 * old value unless the server answers ok. Many handlers read bookListData, and the click paths in
 * this class check it for null because a click can come before any reply. When the page closes,
 * the static flags and updateCount decide which result code the caller receives.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.window.WindowBookListEdit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AudioPlayEntryUtils;
import unnamed.BaseBookListItem;
import unnamed.BasePopupWindow2;
import unnamed.BookCommentParser;
import unnamed.BookDetail;
import unnamed.BookListApi;
import unnamed.BookListDetailAdapter;
import unnamed.BookListNavigator;
import unnamed.BookUtils;
import com.huawei.ui.compat.HWUiStyleCompat;
import unnamed.CommentNavigator;
import unnamed.GuideManager;
import unnamed.HttpEventListener2;
import unnamed.StringUtil;
import unnamed.SwitchPopupWindow;

/**
 * 个人书单详情
 */
public class ActivityDetailEdit extends AbsActivityDetail {

    public static final String EDIT_DETAIL_SHOW = "editDetailShow";

    /**
     * Share button in the title bar. bindDetailViews, updateMenuVisibility and the visibility
     * switch show it only while the list is public.
     */
    public Menu<ImageView> menu;
    // 编辑状态：浏览、编辑
    public enum EditStatus {
        STATUS_EDIT, STATUS_NORMAR
    }

    /**
     * Header switch that opens the popup offering the for-self and for-all choices, which drive
     * mIsPublic.
     */
    public ImageView           switchImage;

    public static final int MIN_SWITCH_POPUP_WIDTH = Util.dipToPixel2(APP.getAppContext(), 100);

    public LinearLayout commentLayout;
    public TextView    collectNumText; // 收藏数
    public ImageView   collectNumIcon; // 收藏图标
    public TextView    commentNumText; // 评论数
    public ImageView   commentNumIcon; // 评论图标
    public TextView    likeNumText; // 喜欢数
    /** The list's tag line (booklist_tag_tv). */
    public TextView    ratingTv;
    public ImageView   likeNumIcon; // 喜欢图标

    /** The list's head view (booklist_detail_edit_head), holding the counts and the book list info. */
    public View placeholderView;
    public TextView addBookButton; // 加书
    public SwitchPopupWindow switchPopup;

    /**
     * Reset to STATUS_NORMAR by changeToNormalStatus and read through getCurrentStatus.
     */
    public EditStatus editStatus = EditStatus.STATUS_NORMAR;

    public TextView  defaultText;

    /**
     * Read only in dispatchKeyEvent, where a showing dialog takes the back key before anything
     * else.
     */
    public GuideManager     confirmDialog;

    /**
     * Comes from the bookListName extra in onCreate. handleClick needs it to be non-empty before
     * it opens the supplemental-books page.
     */
    public String           bookListName;
    /**
     * Static, so it outlives this instance and every instance shares it. It is set when a server
     * change succeeds or when the add-book page returns, and onCreate does not reset it.
     */
    public static boolean    dataChanged = false;
    /**
     * Static. onCreate clears it and onActivityResult sets it after the add-book page returns, and
     * once set, finish reports 4359.
     */
    public static boolean   resultForced = false;
    /**
     * Counts successful visibility changes. finish reports the visibility only when the count is
     * odd, so changing it there and back gives an even count and no result.
     */
    public int              updateCount = 0;
    /**
     * Assigned inside the play menu's getMenuView, not when the object is built.
     */
    public PlayTrendsView   playTrendsView;


    /**
     * Builds the title bar with two menus: a share button that ignores quick repeat clicks, and an
     * audio play-trend view sized from dimension resources.
     */
    @Override
    public void assembleToolbar() {
        mToolbar.setNavigationIcon(R.drawable.titlebar_navi_back_icon);
        mToolbar.setTitle(R.string.booklist_detail_edit);

        // 分享
        menu = new Menu<ImageView>() {
            // Creates the view only once and caches it in mView, so every later call returns the
            // same share button.
            @Override
            public ImageView getMenuView() {
                // Built once, so the visibility set through menu reaches the view in the title bar.
                if (mView != null) {
                    return mView;
                }
                ImageView view = new ImageView(ActivityDetailEdit.this);
                view.setId(R.id.menu_booklist_edit_share_id);
                view.setLayoutParams(new ViewGroup.LayoutParams(Util.dipToPixel2(ActivityDetailEdit.this, 48), ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageResource(R.drawable.bookshelf_edit_share);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Util.inQuickClick()) {
                            return;
                        }
                        shareBookList();
                    }
                });
                return mView = view;
            }

        };
        mToolbar.addMenu(menu);

        // 音频播放
        mToolbar.addMenuWithParams(new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                playTrendsView = new PlayTrendsView(ActivityDetailEdit.this);
                playTrendsView.setViewCustom(ActivityDetailEdit.this.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_long),
                        ActivityDetailEdit.this.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_itempad),
                        ActivityDetailEdit.this.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_item_width_bookshelf));
                playTrendsView.setApplyTheme(false);
                int playIconPadding = (int) ActivityDetailEdit.this.getResources().getDimension(R.dimen.play_icon_padding);
                playTrendsView.setPadding(playIconPadding, playIconPadding, playIconPadding, playIconPadding);
                return playTrendsView;
            }
        });
        // Relies on addMenuWithParams having already called getMenuView above, because that call
        // is what assigns playTrendsView.
        AudioPlayEntryUtils.addView(playTrendsView);
    }

    /**
     * Returns the same flag string that loadData passes to requestDetailData.
     */
    @Override
    public String getBookListType() {
        return "true";
    }

    /**
     * Puts the page back into browsing: enables add-book, shows the name and description views,
     * applies the share-button rule again, restores the title and redraws the list rows.
     */
    public void changeToNormalStatus() {
        editStatus = EditStatus.STATUS_NORMAR;
        setAddBookEnabled(true);
        countTv.setVisibility(View.VISIBLE);
        userTv.setVisibility(View.VISIBLE);
        updateMenuVisibility();
        mToolbar.setTitle(APP.getString(R.string.booklist_detail_edit));
        notifyBookAdapter();
    }

    public EditStatus getCurrentStatus() {
        return editStatus;
    }

    /**
     * Only sets the layout. The header and list views are wired in initHeaderView.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.booklist_detail_edit);

    }

    // 初始化书单详情的头部
    @Override
    public void initHeaderView() {
        super.initHeaderView();

        // Inflated with no parent. It is added to the list as a header at the end of this method.
        placeholderView = View.inflate(this, R.layout.booklist_detail_edit_head, null);

        collectNumText = placeholderView.findViewById(R.id.booklist_collect_num_tv);
        collectNumIcon = placeholderView.findViewById(R.id.booklist_collect_num_iv);
        commentLayout = placeholderView.findViewById(R.id.ll_comment);
        commentNumText = placeholderView.findViewById(R.id.booklist_comment_num_tv);
        commentNumIcon = placeholderView.findViewById(R.id.booklist_comment_num_iv);
        likeNumText = placeholderView.findViewById(R.id.booklist_like_num_tv);
        likeNumIcon = placeholderView.findViewById(R.id.booklist_like_num_iv);

        // Several inherited fields are bound to views whose ids name other things, and the ids
        // decide what each field shows. For example, countTv receives the list name in
        // bindDetailViews and userTv receives the description.
        ratingTv = placeholderView.findViewById(R.id.booklist_tag_tv);
        descTv = placeholderView.findViewById(R.id.booklist_username_tv);
        timeTv = placeholderView.findViewById(R.id.booklist_user_level_tv);

        countTv = placeholderView.findViewById(R.id.booklist_name_tv);
        userTv = placeholderView.findViewById(R.id.booklist_intruduce_tv);

        typeTv = placeholderView.findViewById(R.id.ask_booklist_tv);
        tagTv = placeholderView.findViewById(R.id.booklist_time_tv);
        addBookButton = placeholderView.findViewById(R.id.add_book);

        // Looked up in the activity layout rather than the header, so booklist_detail_edit must
        // contain default_tv.
        defaultText = findViewById(R.id.default_tv);
        // Index 1 of getCompoundDrawables is the top drawable. mutate gives this view its own
        // drawable state, so the tint does not reach other users of the same resource. In dark
        // mode the drawable is tinted white with SRC_IN; otherwise a null filter clears any tint.
        if (defaultText.getCompoundDrawables()[1] != null) {
            Drawable drawable = defaultText.getCompoundDrawables()[1];
            Drawable saveDraw = drawable.mutate();
            PorterDuffColorFilter color = Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF),
                    PorterDuff.Mode.SRC_IN) : null;
            saveDraw.setColorFilter(color);
        }

        // Each count icon gets the same dark-mode SRC_ATOP tint, or a cleared filter in light
        // mode. onThemeChanged repeats these steps when the theme changes.
        if (collectNumIcon != null) {
            Drawable drawableCollect = collectNumIcon.getDrawable().mutate();
            PorterDuffColorFilter colorCollect = Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            drawableCollect.setColorFilter(colorCollect);
        }
        if (commentNumIcon != null) {
            Drawable drawableComment = commentNumIcon.getDrawable().mutate();
            PorterDuffColorFilter colorComment = Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            drawableComment.setColorFilter(colorComment);
        }
        if (likeNumIcon != null) {
            Drawable drawableLike = likeNumIcon.getDrawable().mutate();
            PorterDuffColorFilter colorLike = Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            drawableLike.setColorFilter(colorLike);
        }
        // A state list lets the button text follow the button's enabled state, which
        // setAddBookEnabled switches.
        ColorStateList colorStateList = HWUiStyleCompat.createColorStateList(getResources().getColor(R.color.color_ffffffff), getResources().getColor(R.color.color_4Dffffff), getResources().getColor(R.color.color_ffffffff));
        addBookButton.setTextColor(colorStateList);

        // The filter is set on the ImageView itself rather than on a mutated drawable, so it
        // survives the later setImageResource calls that swap the image.
        switchImage = placeholderView.findViewById(R.id.booklist_switch_iv);
        switchImage.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);

        rightContentIv.setVisibility(View.VISIBLE);
        // The header is added before any adapter is set. The null adapter stays until
        // bindDetailViews receives a non-empty book list.
        loadMoreListView.addHeaderView(placeholderView);
        loadMoreListView.setAdapter(null);
    }

    /**
     * Every header control gets the inherited clickListener. handleClick below tells the controls
     * apart by comparing the view against each of these fields.
     */
    @Override
    public void setListener() {
        super.setListener();

        commentLayout.setOnClickListener(clickListener);
        countTv.setOnClickListener(clickListener);
        userTv.setOnClickListener(clickListener);

        rightContentIv.setOnClickListener(clickListener);
        switchImage.setOnClickListener(clickListener);

        addBookButton.setOnClickListener(clickListener);
        // Limits the description view to 1000 characters through Util.limitInputLength.
        Util.limitInputLength(userTv, 1000);
        // When scrolling settles, the soft keyboard is hidden, with the list passed as the view
        // for the call.
        loadMoreListView.setIOnScrollIdleListener(new ViewLoadMore.ScrollIdleListener() {
            @Override
            public void OnScrollIdle() {
                UiUtil.hideVirtualKeyboard(APP.getAppContext(), loadMoreListView);
            }
        });
    }

    /**
     * Creates the request object on first use and reuses it afterwards. Each call fetches the
     * whole detail again and sends the reply to httpListener. The noNetView retry in handleClick
     * also ends here.
     */
    @Override
    public void loadData() {

        if (bookListRequest == null) {
            bookListRequest = new BookListApi();
        }
        bookListRequest.requestDetailData(bookListId, "true", httpListener);

    }

    /**
     * Only event 5 with a non-null body is handled, so any other event leaves the page as it was.
     * Parsing runs on the calling thread, and bindDetailViews moves the view work to the UI
     * thread.
     */
    public HttpEventListener2 httpListener = new HttpEventListener2() {

        @Override
        public void onHttpEvent(int what, Object msg) {
            // 5 为数据返回
            if (what == 5) {
                if (msg != null) {
                    String msgBody = (String) msg;
                    // 解析数据
                    parseDetailResponse(msgBody);
                    // 绑定数据
                    bindDetailViews();
                }
            }
        }
    };

    /**
     * Keeps submitInfoUpdate requests from overlapping. It is set just before sending and cleared
     * by BookListUpdateCallback or UpdateSuccessTask.
     */
    public boolean requesting = false;

    /**
     * 解析书单详情
     */
    private void parseDetailResponse(String msgBody) {

        // Parsing starts from null. A non-OK "msg", a JSON error before the head is parsed, or a
        // null from parserHeadDetail leaves bookListData null, so bindDetailViews shows the
        // no-network view.
        bookListData = null;
        try {
            JSONObject bookListJson = new JSONObject(msgBody);

            String msgState = bookListJson.getString("msg");
            // Compared ignoring case, so both ok and OK pass.
            if (!"OK".equalsIgnoreCase(msgState)) {
                return;
            }
            JSONObject jsonObject = bookListJson.getJSONObject("body");
            // 解析头部
            bookListData = BookCommentParser.parserHeadDetail(jsonObject);
            if (bookListData == null) {
                return;
            }
            // totalCount comes from the head, so it keeps its new value even if the book arrays
            // below fail to parse.
            totalCount = bookListData.mBeanUpdate.mTotalBookCount;

            // 解析列表
            JSONArray jsonArray = jsonObject.getJSONArray("books");
            // From here on bookListData is non-null. A JSON error in the arrays below leaves a
            // partly filled object, and bindDetailViews still binds it.
            bookListData.mDetailBookList = BookCommentParser.parserBooks(jsonArray);

            // 解析补充书籍
            JSONObject additionJson = jsonObject.getJSONObject("addition_books");
            // optInt gives 0 when total is absent. The nested addition_books array is required,
            // and getJSONArray throws if it is missing.
            bookListData.mBeanUpdate.mTotalRepNum = additionJson.optInt("total");

            JSONArray additionArray = additionJson.getJSONArray("addition_books");
            bookListData.mReplenishBookList = BookCommentParser.parserReplenishBooks(additionArray);

        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * An empty or null description shows an add-description prompt in the accent color; a real one
     * uses the primary text color. After layout, a listener shortens any text longer than three
     * lines.
     */
    private void showDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            userTv.setText(APP.getString(R.string.booklist_detail_add_description));
            userTv.setTextColor(APP.getResources().getColor(R.color.color_common_text_accent));
        } else {
            userTv.setText(description);
            userTv.setTextColor(APP.getResources().getColor(R.color.color_common_text_primary));
        }

        userTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so it runs once per layout. Each showDescription call registers a
                // fresh listener.
                userTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (userTv.getLineCount() > 3) {

                    // getLineEnd(2) is the offset just after the third line. Example: if the third
                    // line ends at offset 90, subSequence(0, 89) keeps offsets 0 to 88 and then
                    // "..." is appended.
                    int lineEndIndex = userTv.getLayout().getLineEnd(2);

                    String text = userTv.getText().subSequence(0, lineEndIndex - 1) + "...";

                    // The new text triggers another layout pass, but this listener is already
                    // removed, so the trim runs only once.
                    userTv.setText(text);

                }
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindDetailViews() {
        // View work is posted to the UI thread because httpListener calls in from the request
        // path. When bookListData is null, only the no-network view changes.
        runOnUiThread(new Runnable() {

            @Override
            @SuppressLint("SetTextI18n")
            public void run() {
                if (bookListData == null) {
                    noNetView.setVisibility(View.VISIBLE);
                    return;
                }
                noNetView.setVisibility(View.GONE);

                int deatilType = bookListData.mType;
                // Type 2 shows typeTv and type 1 hides it. Any other value leaves its current
                // visibility.
                if (2 == deatilType) {
                    typeTv.setVisibility(View.VISIBLE);
                } else if (1 == deatilType) {
                    typeTv.setVisibility(View.GONE);
                }

                // Advances the inherited page counter on every successful bind, including reloads.
                page++;

                // Only a non-empty book list replaces the adapter and attaches the load-more
                // listener. An empty list reports zero books and keeps the current adapter, which
                // is null on the first load.
                if (bookListData.mDetailBookList != null && bookListData.mDetailBookList.size() > 0) {
                    onBooksAdded(bookListData.mDetailBookList.size());
                    loadMoreListView.setVisibility(View.VISIBLE);
                    bookAdapter = new BookListDetailAdapter(null, bookListData.mDetailBookList, ActivityDetailEdit.this, true, bookListId);
                    bookAdapter.setDeatilType(bookListData.mType);
                    loadMoreListView.setILoadMoreListener(loadMoreListener);
                    loadMoreListView.setAdapter(bookAdapter);
                    bookAdapter.notifyDataSetChanged();

                } else {
                    onBooksAdded(0);
                }

                // The concatenation turns the creation time into the string that
                // BookUtils.getYearMonthDay takes.
                String time = "" + bookListData.mCreateTime;
                tagTv.setText(BookUtils.getYearMonthDay(time));
                // The tag is appended after the localized label text rather than formatted into
                // it.
                ratingTv.setText(APP.getString(R.string.booklist_detail_tag) + bookListData.mTag);

                collectNumText.setText("" + bookListData.mFavNum);
                commentNumText.setText("" + bookListData.mCommentNum);
                likeNumText.setText("" + bookListData.mLikeNum);

                countTv.setText(bookListData.mBeanUpdate.mName);

                showDescription(bookListData.mBeanUpdate.mDescription);

                // "public" in any letter case makes the share button visible. Any other value,
                // including null, hides it. Both branches set the same switch image.
                if ("public".equalsIgnoreCase(bookListData.mBeanUpdate.mIsPublic)) {
                    if (menu != null) {
                        if (menu.getMenuView() != null) {
                            menu.getMenuView().setVisibility(View.VISIBLE);
                        }
                    }
                    switchImage.setImageResource(R.drawable.bookshelf_edit_more_normal);
                } else {
                    if (menu != null) {
                        if (menu.getMenuView() != null) {
                            menu.getMenuView().setVisibility(View.GONE);
                        }
                    }
                    switchImage.setImageResource(R.drawable.bookshelf_edit_more_normal);
                }

            }
        });

    }

    /**
     * Routes clicks by comparing the view with the fields bound in initHeaderView and the
     * inherited views. A view that matches none of them does nothing.
     */
    @Override
    public void handleClick(View view) {
        if (view == loadMoreLayout) {
            // 查看更多加载的书籍
            if (bookListData == null || this.bookListId == null || this.bookListId.length() == 0 || this.bookListName == null || this.bookListName.length() == 0) {
                APP.showToast(R.string.tip_net_error);
                return;
            }

            BookListNavigator.startActivityReplenishMore(APP.getCurrActivity(), bookListData.mBeanUpdate.mTotalRepNum, this.bookListId, bookListName, bookListData.mBeanUpdate.mCanAdd);

        } else if (view == countTv || view == userTv) {
            showEditWindow();
        } else if (view == commentLayout) {

            // The comment page needs only the loaded data and the id. The name and mCanAdd are
            // taken from bookListData.
            if (bookListData == null || this.bookListId == null || this.bookListId.length() == 0) {
                APP.showToast(R.string.tip_net_error);
                return;
            }
            String s = this.bookListId;
            CommentNavigator.startActivityFroResultBookListComment(ActivityDetailEdit.this, s, bookListData.mBeanUpdate.mName, bookListData.mBeanUpdate.mCanAdd);

        } else if (view == noNetView) {
            // A net type of -1 shows a toast instead of retrying. Any other value reloads the
            // whole detail through loadData.
            if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
                APP.showToast(R.string.booklist_nonet_toast);
            } else {
                loadData();
            }
        } else if (view == switchImage) {
            // Both switches share one popup method. The anchor view passed in tells the popup's
            // listener whether to change mIsPublic or mCanAdd.
            showSwitchPopup(switchImage, APP.getString(R.string.booklist_detail_for_self), APP.getString(R.string.booklist_detail_for_all));
        } else if (view == rightContentIv) {
            showSwitchPopup(rightContentIv, APP.getString(R.string.booklist_detail_close), APP.getString(R.string.booklist_detail_open));
        } else if (view == addBookButton) {
            // 4358 is the request code that onActivityResult checks before forcing a reload.
            openAddBook(2, 4358);
        }
    }

    /**
     * Opens the name and description editor, filled from the header name and the loaded
     * description. Type 1 marks it as the list editor, which onClickComplete checks. Gestures stay
     * off until closeEditWindowNow turns them back on.
     */
    private void showEditWindow() {
        if (bookListData == null) {
            return;
        }
        setGuestureEnable(false);
        final WindowBookListEdit window = new WindowBookListEdit(ActivityDetailEdit.this);
        window.setCurrentType(1);

        // The name comes from the header text, which applyUpdatedInfo keeps in step with the
        // model.
        if (countTv.getText() != null) {
            window.setBookListName(countTv.getText().toString());
        }

        String description = bookListData.mBeanUpdate.mDescription;
        // A null or empty description is passed to the window as an empty string.
        if (TextUtils.isEmpty(description)) {
            window.setIntruduce("");
        } else {
            window.setIntruduce(description);
        }

        window.setIBookListClickListener(new WindowBookListEdit.IBookListClickListener() {
            @Override
            public void onClickCancel() {
                // 关闭
                closeEditWindowNow();
            }

            @Override
            public void onClickComplete(WindowBookListEdit.Content content) {
                if (window.getCurrentType() == 1) {

                    WindowBookListEdit.BookListContent dataContent = (WindowBookListEdit.BookListContent) content;

                    // 书单名称&简介提交服务端
                    if (TextUtils.isEmpty(dataContent.name.trim())) {
                        APP.showToast(APP.getString(R.string.booklist_detail_name_is_empty));
                    } else {
                        // A blank or all-space name is rejected with a toast above and the window
                        // stays open. The untrimmed name is what gets submitted here.
                        submitInfoUpdate(dataContent.name, dataContent.description);
                    }

                }
            }
        });
        // 900000010 is the window id that closeEditWindowNow, handleBackPress and
        // BookListUpdateCallback use to find this window.
        getWindowControl().show(900000010, window);
    }

    /**
     * Turns gestures back on and dismisses the editor by its id. It works on views, so callers
     * from other threads go through closeEditWindowOnUi.
     */
    private void closeEditWindowNow() {
        ActivityDetailEdit.this.setGuestureEnable(true);
        ActivityDetailEdit.this.getWindowControl().dissmiss(900000010);

    }

    /**
     * Package-private entry for BookListUpdateCallback, which calls it from the HTTP callback
     * rather than from a view event.
     */
    void closeEditWindowOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeEditWindowNow();
            }
        });
    }

    /**
     * Runs on the UI thread from UpdateSuccessTask after the server accepted the edit. The
     * adapter's update flag is on while changeToNormalStatus redraws, and the posted runnable
     * turns it off only after the current message finishes. Expects bookListData to be non-null,
     * which submitInfoUpdate checked before sending.
     */
    void applyUpdatedInfo(String name, String description) {
        dataChanged = true;
        setAdapterUpdate(true);
        changeToNormalStatus();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                setAdapterUpdate(false);
            }
        });

        // Stores the full submitted values, not only the changed ones, so the header and the next
        // comparison in submitInfoUpdate match what the user sees.
        bookListData.mBeanUpdate.mName = name;
        bookListData.mBeanUpdate.mDescription = description;
        countTv.setText(name);
        showDescription(description);

        APP.showToast(APP.getString(R.string.booklist_detail_update_sucess));
    }


    /**
     * Sends only the fields that differ from the loaded model, with null for unchanged ones, then
     * waits for BookListUpdateCallback. Example: stored name A and description D, submitted B and
     * D, sends name B and a null description.
     */
    private void submitInfoUpdate(final String name, final String description) {
        if (requesting) {
            //已有请求正在提交！！
            return;
        }

        // Returns without sending whenever BookUtils.checkNetWork returns true. No toast is shown
        // here.
        if (BookUtils.checkNetWork()) {
            return;

        }

        if (bookListData == null) {
            APP.showToast(R.string.tip_net_error);
            return;
        }

        BookListApi api = new BookListApi();
        String nameUpdate = null;
        String desUpdate = null;
        // Calls equals on the stored name and description, so both must be non-null here.
        if (!bookListData.mBeanUpdate.mName.equals(name)) {
            nameUpdate = name;
        }
        if (!bookListData.mBeanUpdate.mDescription.equals(description)) {
            desUpdate = description;
        }

        // Stops with a toast when StringUtil.isEmptyNull holds for both the changed description
        // and the submitted description.
        if (StringUtil.isEmptyNull(desUpdate) && StringUtil.isEmptyNull(description)) {
            APP.showToast("书单描述不能为空");
            return;
        }

        // Set only after every early return, so a rejected submit never blocks the next one. The
        // callback receives the full submitted values for applyUpdatedInfo.
        requesting = true;
        api.requestUpdateInfo(nameUpdate, desUpdate, bookListData, new BookListUpdateCallback(this, name, description));

    }

    /**
     * Builds a new popup on each call, anchored under v, with close and open choices. The width is
     * the wider label measured at 15sp plus 25dp padding on each side, and never less than 100dp.
     * Example: labels of 60px and 80px on a density-2 screen give 80 + 100 = 180px, which is
     * raised to the 200px minimum.
     */
    private void showSwitchPopup(final View v, String closeText, String openText) {
        Paint paintName = new Paint();
        paintName.setTextSize(Util.sp2px(APP.getAppContext(), 15.0F));
        float descriptionTextSizeLong = paintName.measureText(closeText);
        float descriptionTextSizeLong2 = paintName.measureText(openText);

        float max = Math.max(descriptionTextSizeLong, descriptionTextSizeLong2) + Util.dipToPixel(APP.getAppContext(), 25.0F) * 2;
        float desTextSizePopW = Math.max(max, Util.dipToPixel(APP.getAppContext(), 100.0F));

        int resId = R.layout.booklist_detail_pop_switch;
        // Either night reading mode or system dark mode picks the night layout. The layout is
        // fixed when the popup is built, which is why onThemeChanged dismisses an open popup.
        boolean isNight = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(this);
        if (isNight || Util.isDarkMode()) {
            resId = R.layout.booklist_detail_pop_switch_night;
        }
        View view = BasePopupWindow2.getLayout(IreaderApplication.getInstance(), resId);
        // The float width is truncated to whole pixels.
        switchPopup = new SwitchPopupWindow(view, (int) desTextSizePopW, LinearLayout.LayoutParams.WRAP_CONTENT);
        switchPopup.setCloseText(closeText);
        switchPopup.setOpenText(openText);
        switchPopup.setIOnClickListener(new SwitchPopupWindow.OnSwitchClickListener() {

            @Override
            public void onClick(final View itemV) {
                // Dismissed before any check, so the early returns below never leave the popup
                // open.
                switchPopup.dismiss();

                if (itemV == switchPopup.getOpenTv()) {
                    if (BookUtils.checkNetWork()) {
                        return;
                    }
                    // v is the anchor passed in from handleClick: rightContentIv drives mCanAdd
                    // and switchImage drives mIsPublic.
                    if (v == rightContentIv) {
                        if (bookListData == null) {
                            APP.showToast(R.string.tip_net_error);
                            return;
                        }

                        // If mCanAdd is already "yes", nothing is sent.
                        if ("yes".equalsIgnoreCase(bookListData.mBeanUpdate.mCanAdd)) {
                            return;
                        }
                        // The local flag changes before the request is sent. The reply handling
                        // below restores the previous value unless the server answers ok.
                        final String oldCanAdd = bookListData.mBeanUpdate.mCanAdd;
                        bookListData.mBeanUpdate.mCanAdd = "yes";
                        //请求更新开关状态
                        BookListApi api = new BookListApi();
                        api.requestUpdateSwitch(bookListData, new HttpEventListener2() {
                            @Override
                            public void onHttpEvent(int what, Object msg) {
                                // On an ok reply, the break inside the if leaves the switch and
                                // skips the restore line. A null body, a non-ok msg or a parse
                                // error falls through to the restore. Event 0 also restores the
                                // old value, and any other event keeps the new one.
                                switch (what) {
                                    case 5:
                                        try {
                                            if (msg != null) {
                                                String msgBody = (String) msg;
                                                JSONObject bookListJson = new JSONObject(msgBody);
                                                String msgState = bookListJson.getString("msg");
                                                if ("ok".equalsIgnoreCase(msgState)) {
                                                    dataChanged = true;
                                                    APP.showToast(APP.getString(R.string.booklist_detail_name_can_add));
                                                    break;
                                                }

                                            } else {
                                                APP.showToast( APP.getString(R.string.booklist_detail_update_fail));
                                            }
                                        } catch (Exception e) {
                                            APP.showToast( APP.getString(R.string.booklist_detail_update_fail));
                                        }
                                        bookListData.mBeanUpdate.mCanAdd = oldCanAdd;
                                        break;
                                    case 0:
                                        APP.showToast( APP.getString(R.string.booklist_detail_update_fail));
                                        bookListData.mBeanUpdate.mCanAdd = oldCanAdd;
                                        break;
                                }
                            }
                        });
                    } else if (v == switchImage) {
                        if (bookListData == null) {
                            APP.showToast(R.string.tip_net_error);
                            return;
                        }

                        // If the list is already public, nothing is sent. Otherwise the model
                        // switches first, and the reply below decides whether the change stays.
                        if ("public".equalsIgnoreCase(bookListData.mBeanUpdate.mIsPublic)) {
                            return;
                        }
                        final String oldIsPublic = bookListData.mBeanUpdate.mIsPublic;
                        bookListData.mBeanUpdate.mIsPublic = "public";

                        //请求更新开关状态
                        BookListApi api = new BookListApi();
                        api.requestUpdateSwitch(bookListData, new HttpEventListener2() {
                            @Override
                            public void onHttpEvent(int what, Object msg) {
                                switch (what) {
                                    case 5:
                                        try {
                                            if (msg != null) {
                                                String msgBody = (String) msg;
                                                JSONObject bookListJson = new JSONObject(msgBody);
                                                String msgState = bookListJson.getString("msg");
                                                if ("ok".equalsIgnoreCase(msgState)) {
                                                    dataChanged = true;
                                                    // Counted for finish, which reports the visibility
                                                    // only after an odd number of successful changes.
                                                    updateCount++;
                                                    APP.showToast(APP.getString(R.string.booklist_detail_name_all_see));
                                                    // Showing the share button and setting the image are
                                                    // view work, so they are posted to the UI thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (menu != null) {
                                                                if (menu.getMenuView() != null) {
                                                                    menu.getMenuView().setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                            switchImage.setImageResource(R.drawable.bookshelf_edit_more_normal);
                                                        }
                                                    });
                                                    break;
                                                }

                                            } else {
                                                APP.showToast( APP.getString(R.string.booklist_detail_update_fail));
                                            }
                                        } catch (Exception e) {
                                            APP.showToast(APP.getString(R.string.booklist_detail_update_fail));
                                        }
                                        bookListData.mBeanUpdate.mIsPublic = oldIsPublic;
                                        break;
                                    case 0:
                                        APP.showToast( APP.getString(R.string.booklist_detail_update_fail));
                                        bookListData.mBeanUpdate.mIsPublic = oldIsPublic;
                                        break;
                                }
                            }
                        });
                    }
                } else if (itemV == switchPopup.getCloseTv()) {
                    if (BookUtils.checkNetWork()) {
                        return;
                    }
                    if (v == rightContentIv) {
                        if (bookListData == null) {
                            APP.showToast(R.string.tip_net_error);
                            return;
                        }
                        // If mCanAdd is already "no", nothing is sent. The reply handling follows
                        // the same restore rules as the open branch.
                        if ("no".equalsIgnoreCase(bookListData.mBeanUpdate.mCanAdd)) {
                            return;
                        }
                        final String oldCanAdd = bookListData.mBeanUpdate.mCanAdd;
                        bookListData.mBeanUpdate.mCanAdd = "no";
                        //请求更新开关状态
                        BookListApi api = new BookListApi();
                        api.requestUpdateSwitch(bookListData, new HttpEventListener2() {
                            @Override
                            public void onHttpEvent(int what, Object msg) {
                                switch (what) {
                                    case 5:
                                        try {
                                            if (msg != null) {
                                                String msgBody = (String) msg;
                                                JSONObject bookListJson = new JSONObject(msgBody);
                                                String msgState = bookListJson.getString("msg");
                                                if ("ok".equalsIgnoreCase(msgState)) {
                                                    dataChanged = true;
                                                    APP.showToast(APP.getString(R.string.booklist_detail_name_can_not_add));
                                                    break;
                                                }

                                            } else {
                                                APP.showToast( APP.getString(R.string.booklist_detail_update_fail));
                                            }
                                        } catch (Exception e) {
                                            APP.showToast( APP.getString(R.string.booklist_detail_update_fail));
                                        }
                                        bookListData.mBeanUpdate.mCanAdd = oldCanAdd;
                                        break;
                                    case 0:
                                        APP.showToast( APP.getString(R.string.booklist_detail_update_fail));
                                        bookListData.mBeanUpdate.mCanAdd = oldCanAdd;
                                        break;
                                }
                            }
                        });
                    } else if (v == switchImage) {
                        if (bookListData == null) {
                            APP.showToast(R.string.tip_net_error);
                            return;
                        }
                        // If the list is already private, nothing is sent. The model switches
                        // first and is restored unless the reply is ok.
                        if ("private".equalsIgnoreCase(bookListData.mBeanUpdate.mIsPublic)) {
                            return;
                        }
                        final String oldIsPublic = bookListData.mBeanUpdate.mIsPublic;
                        bookListData.mBeanUpdate.mIsPublic = "private";

                        //请求更新开关状态
                        BookListApi api = new BookListApi();
                        api.requestUpdateSwitch(bookListData, new HttpEventListener2() {
                            @Override
                            public void onHttpEvent(int what, Object msg) {
                                switch (what) {
                                    case 5:
                                        try {
                                            if (msg != null) {
                                                String msgBody = (String) msg;
                                                JSONObject bookListJson = new JSONObject(msgBody);
                                                String msgState = bookListJson.getString("msg");
                                                if ("ok".equalsIgnoreCase(msgState)) {
                                                    dataChanged = true;
                                                    updateCount++;
                                                    APP.showToast( APP.getString(R.string.booklist_detail_name_self_see));
                                                    // Hides the share button, which keeps the rule that
                                                    // only public lists show it.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (menu != null) {
                                                                if (menu.getMenuView() != null) {
                                                                    menu.getMenuView().setVisibility(View.GONE);
                                                                }
                                                            }
                                                            switchImage.setImageResource(R.drawable.bookshelf_edit_more_normal);
                                                        }
                                                    });
                                                    break;
                                                }

                                            } else {
                                                APP.showToast( APP.getString(R.string.booklist_detail_update_fail));
                                            }
                                        } catch (Exception e) {
                                            APP.showToast(APP.getString(R.string.booklist_detail_update_fail));
                                        }
                                        bookListData.mBeanUpdate.mIsPublic = oldIsPublic;
                                        break;
                                    case 0:
                                        APP.showToast(APP.getString(R.string.booklist_detail_update_fail));
                                        bookListData.mBeanUpdate.mIsPublic = oldIsPublic;
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        });

        // x places the popup's right edge 16dp from the right edge of the display. y is just below
        // the anchor's bottom, in window coordinates. Any exception while showing is swallowed, so
        // no popup appears.
        try {
            int[] local = new int[2];
            v.getLocationInWindow(local);
            int x = (int) (DeviceInfor.DisplayWidth() - Util.dipToPixel2(16) - desTextSizePopW);
            switchPopup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, x, local[1] + v.getMeasuredHeight());
        } catch (Exception e) {
        }

    }

    /**
     * Back first closes the edit window if it is showing. Only when it is not showing does the
     * page finish.
     */
    private void handleBackPress() {
        if (getWindowControl() != null && getWindowControl().isShowing(900000010)) {
            closeEditWindowOnUi();
        } else {
            finish();
        }
    }

    /**
     * The toolbar's back arrow takes the same path as the back key.
     */
    @Override
    public void onNavigationClick(View view) {
        handleBackPress();
    }

    /**
     * A quick repeat click is consumed without sharing. Otherwise the list is shared and the base
     * class still handles the item.
     */
    @Override
    public boolean onToolMenuItemClick(MenuItem menuItem) {
        if (Util.inQuickClick()) {
            return true;
        }
        shareBookList();
        return super.onToolMenuItemClick(menuItem);
    }

    /**
     * Back is always consumed here, so the base class never receives it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the same rule as bindDetailViews: the share button is shown only for a public list.
     * Nothing changes while no data is loaded.
     */
    private void updateMenuVisibility() {
        if (bookListData != null) {
            if ("public".equalsIgnoreCase(bookListData.mBeanUpdate.mIsPublic)) {
                if (menu != null) {
                    if (menu.getMenuView() != null) {
                        menu.getMenuView().setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (menu != null) {
                    if (menu.getMenuView() != null) {
                        menu.getMenuView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    private void setAddBookEnabled(boolean enabled) {
        if(enabled){
            addBookButton.setEnabled(true);
        }else {
            addBookButton.setEnabled(false);
        }
    }


    /**
     * Null-safe, because the adapter exists only after a bind with a non-empty book list.
     */
    private void setAdapterUpdate(boolean update) {
        if (bookAdapter != null) {
            bookAdapter.setUpdateData(update);
        }
    }

    /**
     * Redraws the rows if an adapter exists; before the first non-empty bind it does nothing.
     */
    public void notifyBookAdapter() {
        if (bookAdapter != null) {
            bookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the add-book request code 4358 is handled. It marks the data changed, makes finish
     * report 4359, reloads the list and rebuilds the toolbar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4358) {
            //返回标识，则刷新
            dataChanged = true;
            resultForced = true;
            //刷新列表
            reload();

            initToolbar();
        }
    }

    /**
     * resultForced takes priority and reports 4359 without data. Otherwise an odd updateCount
     * reports 4361 with the current visibility under canShare, provided data is loaded. An even
     * count or missing data leaves the result unset. Example: public to private to public gives 2,
     * so no result is sent; a single change gives 1, so it is sent.
     */
    @Override
    public void finish() {
        if (resultForced) {
            setResult(4359);
        } else {
            if (updateCount % 2 == 1) {
                if (bookListData != null) {
                    Intent i = new Intent();
                    i.putExtra("canShare", bookListData.mBeanUpdate.mIsPublic);
                    setResult(4361, i);
                }
            }
        }

        super.finish();
    }

    /**
     * Opens the editor in type 2 for one book's introduction, with gestures off. On completion, if
     * the book's id is in the loaded list, its temp text and enabled flag are set, and then
     * submitInfoUpdate runs with the stored name and description.
     */
    public void showBookEdit(final BookDetail book) {

        setGuestureEnable(false);
        final WindowBookListEdit window = new WindowBookListEdit(ActivityDetailEdit.this);

        window.setIntruduce(book.mBookIntruduce);
        window.setCurrentType(2);

        window.setIBookListClickListener(new WindowBookListEdit.IBookListClickListener() {
            @Override
            public void onClickCancel() {
                // 关闭
                closeEditWindowNow();
            }

            @Override
            public void onClickComplete(WindowBookListEdit.Content content) {

                if (window.getCurrentType() == 2) {
                    // Loops over the loaded list, so bookListData and its book list must be
                    // present when the user completes the edit.
                    for (BaseBookListItem item : bookListData.mDetailBookList) {
                        if (book.mBookId.equals(item.mBookId)) {
                            book.temp.enabled = true;
                            book.temp.text = content.description;
                        }
                    }
                    // 名称和简介
                    submitInfoUpdate(bookListData.mBeanUpdate.mName, bookListData.mBeanUpdate.mDescription);
                }
            }
        });
        getWindowControl().show(900000010, window);
    }

    /**
     * Repeats the tints from initHeaderView for the new mode. The null checks cover a theme change
     * that arrives before the header views exist.
     */
    @Override
    public void onThemeChanged(boolean isTheme) {
        super.onThemeChanged(isTheme);

        if (defaultText != null && defaultText.getCompoundDrawables()[1] != null) {
            Drawable drawable = defaultText.getCompoundDrawables()[1];
            Drawable saveDraw = drawable.mutate();
            PorterDuffColorFilter color = Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF),
                    PorterDuff.Mode.SRC_IN) : null;
            saveDraw.setColorFilter(color);
        }
        if (switchImage != null) {
            switchImage.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (collectNumIcon != null) {
            Drawable drawableCollect = collectNumIcon.getDrawable().mutate();
            PorterDuffColorFilter colorCollect = Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            drawableCollect.setColorFilter(colorCollect);
        }
        if (commentNumIcon != null) {
            Drawable drawableComment = commentNumIcon.getDrawable().mutate();
            PorterDuffColorFilter colorComment = Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            drawableComment.setColorFilter(colorComment);
        }
        if (likeNumIcon != null) {
            Drawable drawableLike = likeNumIcon.getDrawable().mutate();
            PorterDuffColorFilter colorLike = Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            drawableLike.setColorFilter(colorLike);
        }

        // Lets the adapter redraw its rows in the new theme.
        notifyBookAdapter();

        // The popup's layout was chosen for the old mode, so it is closed rather than left
        // showing.
        if (switchPopup != null && switchPopup.isShowing()) {
            switchPopup.dismiss();
        }
    }
    /**
     * New intents are ignored, so the page keeps the list id and name read in onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
    /**
     * Resets resultForced for this page but leaves the static dataChanged as it was. The extras
     * are read before super.onCreate, so bookListId and bookListName are set before base setup
     * runs. Any Throwable, including one from super.onCreate, is only logged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        resultForced = false;
        try {
            Intent intent = getSafeIntent();
            bookListId = intent.getStringExtra("bookListId");
            bookListName = intent.getStringExtra("bookListName");
            super.onCreate(savedInstanceState);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs before onKeyDown, so a showing confirm dialog takes the back key first and the page
     * stays open.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (confirmDialog != null && confirmDialog.isShowing() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmDialog.dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
