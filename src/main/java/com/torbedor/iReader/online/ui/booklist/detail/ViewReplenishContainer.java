/*
 * A bottom bar for commenting on a book list, with two comment fields, their submit buttons, an
 * anonymous checkbox and an entry for attaching books, which refuses once 5 are chosen. Touching
 * or focusing a field first runs an account check through LoginManager4. The check's success
 * runnable shows the keyboard and its failure runnable clears focus, while the pending state is
 * kept in shared fields. Attaching opens ActivityBookListAddBook, and refreshView takes a returned
 * Intent, adds the book and loads its cover. submitComment turns the text and books into a
 * BookListApi request, and the result comes back through CommentHttpListener and
 * SubmitSuccessRunnable to the registered SubmitListener. Theme changes reapply the dark-mode
 * tints.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.booklist.ActivityBookListAddBook;
import com.torbedor.iReader.online.ui.booklist.Comment.ActivityComment;
import com.torbedor.iReader.online.ui.booklist.Comment.ActivityCommentDetail;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.ViewSoftKeyboard;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseBookListItem;
import unnamed.BitmapUtil;
import unnamed.BookListApi;
import unnamed.BookUtils;
import unnamed.CommentItem;
import unnamed.LoginManager4;

public class ViewReplenishContainer extends LinearLayout implements OnThemeChangedListener {
    /**
     * Computed once when the class loads: 15 dp converted to pixels for the app context's display
     * density.
     */
    public static final int DEFAULT_MARGIN_PX = Util.dipToPixel2(APP.getAppContext(), 15);
    /**
     * submitComment sets this bit when at least one book is selected and then ORs in 1, so a
     * submission with books carries 17 and one with text only carries 1.
     */
    public static final int FLAG_HAS_BOOKS = 16;
    public static final int FLAG_BOOKS_WITH_TEXT = 17;
    private View rootView;
    private TextView replenishTv;
    private LinearLayout replenishBottomLayout;
    /**
     * First comment field. It is the only field whose text enables submitButton and the only one
     * reported under cmt_submit.
     */
    private EditText commentEdit1;
    private Activity activity;
    /**
     * Books picked through ActivityBookListAddBook, newest first. The add-book click refuses at 5,
     * and refreshView drops duplicates by book id.
     */
    private ArrayList<CommentItem> selectedBooks = new ArrayList<>();
    private ImageView submitButton;
    private String bookListId;
    private ProgressDialogHelper progressDialog;
    private LinearLayout newItemLayout;
    /**
     * Second comment field with its own submitButton2. A successful submission from it also clears
     * the selected books.
     */
    private EditText commentEdit2;
    private ImageView submitButton2;
    private TextView bookNameText;
    private ImageView coverImage, deleteImage;
    private SubmitListener submitListener;
    private BaseFragment fragment;
    /**
     * Sent as the parent id with every submission; stays empty unless setParentId is called.
     */
    private String parentId = "";
    /**
     * Rebuilt on each submitComment call and read later by SubmitSuccessRunnable, so it reflects
     * the most recent submission.
     */
    int submitFlags = 0;

    //用于判断处理 click事件
    private boolean hasCustomBackground = false;

    private ViewSoftKeyboard softKeyboard;
    private View blankView;
    // 是否要等待登录成功后再进行账号权限检查
    private boolean awaitingAccountAuth;
    /**
     * Which field the pending account check is for. It is read when the shared success or failure
     * runnable runs.
     */
    private boolean accountAuthForEdit1;
    /**
     * Whether the second field should get the keyboard once the check succeeds; the first field
     * always gets it.
     */
    private boolean showInputAfterAuth;
    private boolean isMultiWindowMode;
    private CheckBox anonymousCheckBox;
    /**
     * True while coverImage shows a bundled placeholder rather than a loaded cover, so
     * onThemeChanged may swap it for the night or day version.
     */
    private boolean isCoverDefault;
    public static final String KEY_CMNT_ID = "cmnt_id";
    public static final String KEY_NICK_NAME = "nick_name";
    public static final String KEY_BOOK_ID = "book_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_AUTHOR = "author";
    public static final int FROM_SOURCE_ADD_BOOK = 1;
    private String bookListName;

    /**
     * Builds the books string sent with the request, using book_id, book_name and book_author
     * keys. Any exception is logged and yields an empty string, the same value sent when no books
     * are selected.
     */
    private String booksToJsonString(ArrayList<CommentItem> books) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (BaseBookListItem book : books) {
                JSONObject bookObj = new JSONObject();
                bookObj.put("book_id", book.mBookId);
                bookObj.put("book_name", book.mBookName);
                bookObj.put("book_author", book.mAuthor);
                jsonArray.put(bookObj);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            LOG.e(e);
        }
        return "";
    }

    /**
     * Builds the array passed to SubmitListener, using the KEY_ constants plus cmnt_id and
     * nick_name, so applyCommentInfo must run first to fill those two. Any exception is logged and
     * null is returned.
     */
    JSONArray booksToJsonArray(ArrayList<CommentItem> books) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (CommentItem book : books) {
                JSONObject bookObj = new JSONObject();
                bookObj.put(KEY_BOOK_ID, book.mBookId);
                bookObj.put(KEY_NAME, book.mBookName);
                bookObj.put(KEY_AUTHOR, book.mAuthor);
                bookObj.put(KEY_CMNT_ID, book.mCommentId);
                bookObj.put(KEY_NICK_NAME, book.mNickName);
                jsonArray.put(bookObj);
            }
            return jsonArray;
        } catch (Exception e) {
            LOG.e(e);
        }
        return null;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == replenishTv) {//添加书
                // With 5 books already chosen, the picker is not opened.
                if (selectedBooks != null && selectedBooks.size() >= 5) {
                    APP.showToast(APP.getString(R.string.booklist_detail_most_5_books));
                } else {
                    Intent intent = new Intent(activity, ActivityBookListAddBook.class);
                    // A missing or non-numeric bookListId fails to parse and is sent to the picker
                    // as 0.
                    int id = 0;
                    try {
                        id = Integer.parseInt(bookListId);
                    } catch (Exception e) {
                    }
                    intent.putExtra("BOOK_LIST_ID", id);
                    intent.putExtra("FROM_SOURCE", FROM_SOURCE_ADD_BOOK);
                    intent.putExtra("BOOK_LIST_NAME", bookListName);
                    // The request code is FROM_SOURCE_ADD_BOOK either way. When a fragment is set,
                    // its result callback receives the pick; otherwise the activity's callback
                    // does.
                    if (fragment == null) {
                        activity.startActivityForResult(intent, FROM_SOURCE_ADD_BOOK);
                    } else {
                        fragment.startActivityForResult(intent, FROM_SOURCE_ADD_BOOK);
                    }
                    Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
                }
            } else if (v == submitButton) {
                submitComment(commentEdit1, isAnonymousChecked());
            } else if (v == submitButton2) {
                submitComment(commentEdit2, isAnonymousChecked());
            }
        }
    };

    /**
     * Adds the book described by a picker result Intent; a failed extra read is logged. A book
     * whose id is already selected makes it return with nothing changed. Otherwise the book is
     * inserted at index 0, the preview row replaces the add-book row and the cover is loaded. The
     * container also gets a background color, which makes onTouchEvent consume touches.
     */
    public void refreshView(Intent data) {
        try {
            CommentItem bookItem = new CommentItem();
            try {
                bookItem.mBookName = data.getStringExtra("bookName");
                bookItem.mAuthor = data.getStringExtra("bookAuthor");
                bookItem.mBookId = data.getStringExtra("bookId");
                bookItem.mCoverUrl = data.getStringExtra("coverUrl");
            } catch (Throwable e) {
                LOG.e(e);
            }
            if (selectedBooks != null && selectedBooks.size() > 0) {
                for (BaseBookListItem item : selectedBooks) {
                    if (item != null && item.mBookId.equals(bookItem.mBookId)) {//排除重复添加的书
                        return;
                    }
                }

            }
            selectedBooks.add(0, bookItem);
            newItemLayout.setVisibility(VISIBLE);
            replenishBottomLayout.setVisibility(GONE);
            bookNameText.setText(selectedBooks.get(0).mBookName);

            // An explicit cover URL wins; otherwise the download URL is built from the book id.
            String coverUrl = !TextUtils.isEmpty(bookItem.mCoverUrl) ? bookItem.mCoverUrl :
                    URL.appendURLParam(URL.URL_COVER_DOWNLOAD + bookItem.mBookId);
            // The cache file name is the SHA-256 of name plus id. The same path is stored as the
            // view tag, so the callbacks below drop results for a book that was replaced before
            // its load finished.
            String coverPath = PATH.getCoverDir() + Sha256Util.sha256(bookItem.mBookName + bookItem.mBookId) + ".jpg";
            coverImage.setTag(R.id.bitmap_str_key, coverPath);
            VolleyLoader.getInstance().get(coverUrl, coverPath, new ImageListener() {

                @Override
                public void onErrorResponse(ErrorVolley error) {
                    // On an error for the current book, the bundled placeholder for the current
                    // mode is shown and isCoverDefault is set.
                    if (error != null && error.mCacheKey.equals(coverImage.getTag(R.id.bitmap_str_key))) {
                        Bitmap bitmap = VolleyLoader.getInstance().get(
                                coverImage.getContext(), Util.isDarkMode() ? R.drawable.default_cover_night : R.drawable.book_cover_default);
                        coverImage.setImageBitmap(bitmap);
                        isCoverDefault = true;
                    }
                }

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    // A recycled bitmap, or one keyed to another path, is ignored.
                    if (!BitmapUtil.isRecycle(response.mBitmap) && response.mCacheKey.equals(coverImage.getTag(R.id.bitmap_str_key))) {
                        coverImage.setImageBitmap(response.mBitmap);
                        isCoverDefault = false;
                    }
                }
            });
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelection();
                }
            });
            // Goes through the override below, which sets hasCustomBackground.
            setBackgroundColor(APP.getResources().getColor(R.color.book_list_replenish_bg));
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Empties the selection and restores the add-book row. Passing null to setBackgroundDrawable
     * resets hasCustomBackground, so touches are no longer swallowed by onTouchEvent.
     */
    public void clearSelection() {
        if (selectedBooks != null)
            selectedBooks.clear();
        bookNameText.setText("");
        replenishBottomLayout.setVisibility(VISIBLE);
        newItemLayout.setVisibility(GONE);
        setBackgroundDrawable(null);
    }

    public ViewReplenishContainer(Context context) {
        super(context);
        initView(context);
    }

    public ViewReplenishContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewReplenishContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shows or hides the add-book entry and shifts the first field. The left margin is 16 dp when
     * the entry is GONE and 0 when VISIBLE; INVISIBLE leaves the margin as it is.
     */
    public void setReplenishVisibility(int visibility) {
        replenishTv.setVisibility(visibility);
        LinearLayout.LayoutParams lp = (LayoutParams) commentEdit1.getLayoutParams();
        if (visibility == View.GONE) {
            lp.leftMargin = Util.dipToPixel2(getContext(), 16);
        } else if (visibility == View.VISIBLE) {
            lp.leftMargin = Util.dipToPixel2(getContext(), 0);
        }
        commentEdit1.setLayoutParams(lp);
    }

    /**
     * The context must be an Activity: it is cast here, and later used to start the picker and to
     * reach the input method service.
     */
    private void initView(Context curContext) {
        activity = (Activity) curContext;
        inflateAndBindViews(curContext);
        setListeners();
        awaitingAccountAuth = false;
        isCoverDefault = true;
    }

    private void inflateAndBindViews(Context curContext) {
        LayoutInflater.from(curContext).inflate(R.layout.booklist_detail_bottom_replenish, this);

        replenishBottomLayout = findViewById(R.id.replenish_bottom_ll);
        commentEdit1 = findViewById(R.id.booklist_comment_et);
        // Sets the plain anonymous hint; setEditHit can later put a custom text before it.
        setEditHit(getResources().getString(R.string.anonymous_hint));
        submitButton = findViewById(R.id.submit_bt);
        anonymousCheckBox = findViewById(R.id.common_anonymous);

        replenishTv = (TextView) findViewById(R.id.booklist_replenish_tv);
        // Index 1 of the compound drawables is the top one. Calling mutate gives this view its own
        // drawable state, so the tint does not change other users of the same resource. In light
        // mode the filter is null, which removes any tint.
        Drawable replenishDrawable = replenishTv.getCompoundDrawables()[1];
        if (replenishDrawable != null) {
            replenishDrawable = replenishTv.getCompoundDrawables()[1].mutate();
            PorterDuffColorFilter color = Util.isDarkMode() ? new PorterDuffColorFilter(
                    getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            replenishDrawable.setColorFilter(color);
        }
        if (submitButton.getDrawable() != null) {
            Drawable submitDrawable = submitButton.getDrawable().mutate();
            PorterDuffColorFilter color = Util.isDarkMode() ? new PorterDuffColorFilter(
                    getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            submitDrawable.setColorFilter(color);
        }

        commentEdit2 = findViewById(R.id.booklist_comment_et2);
        submitButton2 = findViewById(R.id.submit_bt2);
        if (submitButton2.getDrawable() != null) {
            Drawable submitDrawable = submitButton2.getDrawable().mutate();
            PorterDuffColorFilter color = Util.isDarkMode() ? new PorterDuffColorFilter(
                    getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            submitDrawable.setColorFilter(color);
        }
        newItemLayout = findViewById(R.id.booklist_select_item_new_ll);
        rootView = findViewById(R.id.booklist_detail_replenish_root);
        if (rootView.getBackground() != null) {
            Drawable rootDrawable = rootView.getBackground().mutate();
            PorterDuffColorFilter color = Util.isDarkMode() ? new PorterDuffColorFilter(
                    getResources().getColor(R.color.color_1A_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            rootDrawable.setColorFilter(color);
        }
        bookNameText = findViewById(R.id.book_name_tv);
        deleteImage = findViewById(R.id.delete_iv);

        coverImage = (ImageView) findViewById(R.id.cover_iv);
        coverImage.setImageResource(Util.isDarkMode() ? R.drawable.default_cover_night : R.drawable.cover_default_share);

        // The first submit button starts disabled; updateSubmitButtonState enables it once text or
        // a book is present.
        setSubmitButton(false);
        progressDialog = new ProgressDialogHelper(activity);
        softKeyboard = (ViewSoftKeyboard) findViewById(R.id.booklist_view_softkeyboard);
        blankView = findViewById(R.id.view_blank);

        // In multi-window mode, whenever this view's bottom edge moves, the blank view is resized
        // to this view's height minus the measured heights of its siblings, not counting the soft
        // keyboard view. Example: a 900 px tall container with siblings of 300 and 100 px gives
        // the blank view 500 px.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left,
                                       int top, int right,
                                       int bottom, int oldLeft,
                                       int oldTop, int oldRight,
                                       int oldBottom) {
                if (isMultiWindowMode && bottom != oldBottom) {
                    LOG.E("LayoutTrace", "measure = " + blankView.getMeasuredHeight());
                    LOG.E("LayoutTrace", "real = " + blankView.getHeight());
                    int sumHeight = 0;
                    ViewGroup rootView = (ViewGroup) blankView.getParent();
                    int childCount = rootView.getChildCount();
                    if (childCount > 0) {
                        for (int i = 0; i < childCount; i++) {
                            View child = rootView.getChildAt(i);
                            if (child != blankView && child != softKeyboard) {
                                sumHeight += child.getMeasuredHeight();
                            }
                        }
                    }
                    ViewGroup.LayoutParams lp = blankView.getLayoutParams();
                    lp.height = bottom - top - sumHeight;
                    blankView.setLayoutParams(lp);
                    LOG.E("LayoutTrace", "final = " + blankView.getHeight());
                }
            }
        });
    }

    /**
     * Without a checkbox, the comment is never sent as anonymous.
     */
    private boolean isAnonymousChecked() {
        return anonymousCheckBox != null ? anonymousCheckBox.isChecked() : false;
    }

    private void setListeners() {
        submitButton.setOnClickListener(clickListener);
        submitButton2.setOnClickListener(clickListener);
        replenishTv.setOnClickListener(clickListener);
        commentEdit1.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The touch handler below also starts this check on ACTION_DOWN; here the check is
                // skipped while Util.inQuickClick(500) returns true.
                if (hasFocus && !Util.inQuickClick(500)) {
                    checkAccountAuth(true, true);
                }
            }
        });
        commentEdit1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Without a book list id the touch is not consumed, and normal EditText
                        // handling applies.
                        if (TextUtils.isEmpty(bookListId)) return false;
                        HashMap<String, String> bundle = new HashMap<String, String>();
                        if (getContext() instanceof ActivityOnline) {
                            bundle.put("page", String.valueOf(0));
                        } else if (getContext() instanceof ActivityComment) {
                            bundle.put("page", String.valueOf(1));
                        } else if (getContext() instanceof ActivityCommentDetail) {
                            bundle.put("page", String.valueOf(2));
                        }
                        bundle.put("bklist", bookListId);
                        BEvent.event("cmt_write", bundle);

                        checkAccountAuth(true, true);
                        // Consuming ACTION_DOWN keeps the EditText from handling the tap itself.
                        // Focus and the keyboard come later from showSoftInput, once the account
                        // check succeeds.
                        return true;
                }
                return false;
            }
        });
        commentEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                updateSubmitButtonState();
                // The toast repeats on every change while the text is 300 characters or longer and
                // the field has focus; the text itself is not cut here.
                if (arg0.length() >= 300 && commentEdit1.isFocused()) {
                    APP.showToast(Html.fromHtml(String.format(APP.getString(R.string.booklist_detail_add_most_number), 300)));
                }
            }
        });
        // Setting a listener makes the preview row clickable, so taps on it are consumed there
        // instead of reaching this container.
        newItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //不对该区域做处理
            }
        });
        commentEdit2.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // With an empty book list id, neither the check nor the cmt_write report runs.
                    // Unlike the first field, the check comes before the report.
                    if (TextUtils.isEmpty(bookListId)) return;
                    checkAccountAuth(false, true);
                    HashMap<String, String> bundle = new HashMap<String, String>();
                    if (getContext() instanceof ActivityOnline) {
                        bundle.put("page", String.valueOf(0));
                    } else if (getContext() instanceof ActivityComment) {
                        bundle.put("page", String.valueOf(1));
                    } else if (getContext() instanceof ActivityCommentDetail) {
                        bundle.put("page", String.valueOf(2));
                    }
                    bundle.put("bklist", bookListId);
                    BEvent.event("cmt_write", bundle);
                }

            }
        });
        commentEdit2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Consumes ACTION_DOWN like the first field does, but with no book list id
                        // check and no analytics.
                        checkAccountAuth(false, true);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Without a bound phone number, the binding flow starts and no pending state is recorded.
     * Otherwise the target field and the keyboard request are stored, and the check starts with
     * the cached runnables. Those runnables read the fields only when they run, so a later call
     * overrides an earlier one still in flight.
     */
    public void checkAccountAuth(boolean forEdit1, boolean showInputAfterAuthorized) {
        if (TextUtils.isEmpty(Account.getInstance().getUserPhone())) {
            LoginManager4.handleAuthBindPhone("");
            return;
        }
        accountAuthForEdit1 = forEdit1;
        showInputAfterAuth = showInputAfterAuthorized;
        awaitingAccountAuth = true;
        LoginManager4.checkAccountAuth("booklist", getRunAccountAuthOk(), getRunAccountAuthFail(), "", "", "", null);
    }

    private Runnable accountAuthOkRunnable;
    private Runnable accountAuthFailRunnable;

    /**
     * Created once and reused for every check. The first field always gets the keyboard; the
     * second gets it only when showInputAfterAuth was requested.
     */
    private Runnable getRunAccountAuthOk() {
        if (accountAuthOkRunnable == null) {
            accountAuthOkRunnable = new Runnable() {
                @Override
                public void run() {
                    awaitingAccountAuth = false;
                    if (accountAuthForEdit1 && commentEdit1 != null) {
                        showSoftInput(commentEdit1);
                    } else if (!accountAuthForEdit1 && commentEdit2 != null && showInputAfterAuth) {
                        showSoftInput(commentEdit2);
                    }
                }
            };
        }
        return accountAuthOkRunnable;
    }

    /**
     * Also created once. It clears focus from the field the check was for and shows a toast.
     */
    private Runnable getRunAccountAuthFail() {
        if (accountAuthFailRunnable == null) {
            accountAuthFailRunnable = new Runnable() {
                @Override
                public void run() {
                    awaitingAccountAuth = false;
                    if (accountAuthForEdit1 && commentEdit1 != null) {
                        commentEdit1.clearFocus();
                    } else if (!accountAuthForEdit1 && commentEdit2 != null) {
                        commentEdit2.clearFocus();
                    }
                    APP.showToast(R.string.open_book_drm_no_net);
                }
            };
        }
        return accountAuthFailRunnable;
    }

    private void setSubmitButton(boolean isEnable) {
        if (isEnable) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Enabled when the trimmed first-field text is non-empty or at least one book is selected.
     * Whitespace-only text with no books disables it.
     */
    private void updateSubmitButtonState() {
        if (!TextUtils.isEmpty(commentEdit1.getText().toString().trim())) {
            setSubmitButton(true);
        } else if (selectedBooks == null || selectedBooks.size() == 0) {
            setSubmitButton(false);
        } else {
            setSubmitButton(true);
        }
    }

    /**
     * Stamps every selected book with the new comment id and the current account nickname before
     * booksToJsonArray reads them. With no books, nothing changes.
     */
    void applyCommentInfo(String commentId) {
        for (CommentItem commentItem : selectedBooks) {
            commentItem.mCommentId = commentId;
            commentItem.mNickName = Account.getInstance().getNickName();
        }
    }

    /**
     * Validates, then sends one submission for the given field. A true result from
     * BookUtils.checkNetWork stops it early, as does the book list id value invalidate, which
     * shows the deleted-comment toast. Empty text is allowed only when books are selected. Flags
     * are reset on each call: books give 16|1 = 17, and text alone gives 0|1 = 1.
     * CommentHttpListener dismisses the progress dialog shown here.
     */
    private void submitComment(final EditText text, final boolean isAnonymous) {
        LOG.E("anonymous", "doSumbit: " + ("isAnonymous " + isAnonymous));
        if (BookUtils.checkNetWork()) return;
        if ("invalidate".equals(bookListId)) {
            APP.showToast(APP.getString(R.string.booklist_detail_comment_has_delete));
            return;
        }
        String commentText = text.getText().toString().trim();
        String books = "";
        submitFlags = 0;
        if (selectedBooks != null && selectedBooks.size() > 0) {
            books = booksToJsonString(selectedBooks);
            submitFlags = FLAG_HAS_BOOKS;
        }
        if (submitFlags == 0 && TextUtils.isEmpty(commentText)) {
            APP.showToast(APP.getString(R.string.booklist_detail_comment_can_not_empty));
            return;
        }
        submitFlags = submitFlags | 1;
        progressDialog.showDialog(APP.getString(R.string.booklist_detail_sumbit), null);

        /** 打点事件：点击提交上传检测 */
        HashMap<String, String> bundle = new HashMap<String, String>();
        // Analytics: tg is 1 when text was entered and 0 otherwise; num is the selected-book
        // count, or 0 when the list is null.
        if (!TextUtils.isEmpty(commentText)) {
            bundle.put("tg", String.valueOf(1));
        } else {
            bundle.put("tg", String.valueOf(0));
        }
        if (selectedBooks != null) {
            bundle.put("num", String.valueOf(selectedBooks.size()));
        } else {
            bundle.put("num", String.valueOf(0));
        }
        BEvent.event("bookAdd_submit", bundle);

        BookListApi api = new BookListApi();
        // The listener keeps this field so the result knows which one to clear. Each call creates
        // a new listener, so overlapping submissions each report on their own.
        api.requestSubmitComment(bookListId, commentText, books, parentId, isAnonymous, new CommentHttpListener(this, text));
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setBookListIdAndName(String bookListId, String bookListName) {
        this.bookListName = bookListName;
        this.bookListId = bookListId;
    }

    public String getEditContent() {
        return commentEdit1.getText().toString();
    }

    public EditText getEditText1() {
        return commentEdit1;
    }

    public EditText getEditText2() {
        return commentEdit2;
    }

    /**
     * A null or empty hint becomes the anonymous hint alone. Any other hint gets the anonymous
     * hint appended in parentheses unless it already contains it, so Reply becomes Reply followed
     * by the bracketed hint. Nothing happens before the first field exists.
     */
    public void setEditHit(String hit) {
        if (TextUtils.isEmpty(hit)) {
            hit = APP.getString(R.string.anonymous_hint);
        } else {
            if (!hit.contains(APP.getString(R.string.anonymous_hint))) {
                hit = String.format("%s(%s)", hit, APP.getString(R.string.anonymous_hint));
            }
        }
        if (commentEdit1 != null) {
            commentEdit1.setHint(hit);
        }
    }

    public void setEtvText(String txt) {
        commentEdit1.setText(txt);
    }

    /**
     * Acts only when a check is pending: it clears the pending flag and, after a successful login,
     * repeats the check for the same field with the keyboard requested.
     */
    public void handleAccountAuthAfterLogin(boolean isLogin) {
        if (awaitingAccountAuth) {
            awaitingAccountAuth = false;
            if (isLogin) {
                checkAccountAuth(accountAuthForEdit1, true);
            }
        }
    }

    /**
     * Waits 300 ms, then tells the soft keyboard view which field it serves, makes the field
     * focusable and focused, and asks the input method service to show the keyboard.
     */
    public void showSoftInput(final EditText editText) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                softKeyboard.setEditText(editText);
                softKeyboard.handleBeforeShowSoftInput();
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 300);
    }

    /**
     * Also delayed by 300 ms, so a hide posted after a show with the same delay runs after it.
     */
    public void hideSoftInput(final EditText editText) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtil.hideVirtualKeyboard(getContext(), editText);
            }
        }, 300);
    }

    public void onPause() {
        if (softKeyboard != null) {
            softKeyboard.onPause();
        }
    }

    public void onResume() {
        if (softKeyboard != null) {
            softKeyboard.onResume();
        }
    }

    /**
     * Stored for the layout listener, which resizes the blank view only in multi-window mode.
     */
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        isMultiWindowMode = isInMultiWindowMode;
        if (softKeyboard != null) {
            softKeyboard.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    /**
     * Receives the outcome of each submission. Success gets the raw response, the flags and the
     * books as JSON; failure gets no details.
     */
    public static interface SubmitListener {
        void onSumbitSucess(JSONObject body, int flags, JSONArray books);

        void onSumbitFail();
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        if (progressDialog != null) {
            progressDialog.onThemeChanged(isNightMode);
        }
        if (replenishTv != null && replenishTv.getCompoundDrawables()[1] != null) {
            Drawable replenishDrawable = null;
            replenishDrawable = replenishTv.getCompoundDrawables()[1].mutate();
            PorterDuffColorFilter color = Util.isDarkMode() ? new PorterDuffColorFilter(
                    getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            replenishDrawable.setColorFilter(color);
        }
        if (submitButton != null && submitButton.getDrawable() != null) {
            Drawable submitDrawable = submitButton.getDrawable().mutate();
            PorterDuffColorFilter color = Util.isDarkMode() ? new PorterDuffColorFilter(
                    getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            submitDrawable.setColorFilter(color);
        }
        if (submitButton2 != null && submitButton2.getDrawable() != null) {
            Drawable submitDrawable2 = submitButton2.getDrawable().mutate();
            PorterDuffColorFilter color2 = Util.isDarkMode() ? new PorterDuffColorFilter(
                    getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            submitDrawable2.setColorFilter(color2);
        }
        if (rootView != null) {
            if (rootView.getBackground() != null) {
                Drawable rootDrawable = rootView.getBackground().mutate();
                PorterDuffColorFilter color = Util.isDarkMode() ? new PorterDuffColorFilter(
                        getResources().getColor(R.color.color_1A_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
                rootDrawable.setColorFilter(color);
            }
        }
        if (isCoverDefault && coverImage != null) {
            Bitmap bitmap = VolleyLoader.getInstance().get(
                    coverImage.getContext(), Util.isDarkMode() ? R.drawable.default_cover_night : R.drawable.book_cover_default);
            coverImage.setImageBitmap(bitmap);
        }
        if (commentEdit1 != null) {
            commentEdit1.setTextColor(Util.getColor(R.color.color_common_text_primary));
        }
        if (anonymousCheckBox != null) {
            anonymousCheckBox.setButtonDrawable(Util.getDrawable(R.drawable.hw_checkbox_selector));
            anonymousCheckBox.setTextColor(Util.getColor(R.color.color_E6000000));
        }
    }

    public void setParentId(String id) {
        this.parentId = id;
    }

    public void setISumbitListener(SubmitListener listener) {
        this.submitListener = listener;
    }

    SubmitListener getSubmitListener() {
        return submitListener;
    }

    ArrayList<CommentItem> getSelectedBooks() {
        return selectedBooks;
    }

    ProgressDialogHelper getProgressDialog() {
        return progressDialog;
    }

    void notifySubmitFail() {
        if (submitListener != null) {
            submitListener.onSumbitFail();
        }
    }

    /**
     * While a selected book has set a background color, every touch on the container is consumed
     * here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hasCustomBackground) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        hasCustomBackground = true;
    }

    /**
     * Clearing or replacing the background through this method resets the flag, as clearSelection
     * does by passing null.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        hasCustomBackground = false;
    }
}
