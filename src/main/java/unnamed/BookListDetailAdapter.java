/*
 * Binds each book in a book list to a list row and wires that row's actions. getView reuses a row
 * through its ViewHolder and fills in name, author, referee, introduction and cover, then
 * bindActions attaches click handlers. Rows are read-only or editable, depending on mEditable. In
 * editable mode, editStatus (read from the hosting ActivityDetailEdit in notifyDataSetChanged)
 * picks whether the introduction shows as text or as an edit field, and typed text is parked per
 * book in book.temp. notifyDataSetChanged clears that text later. Deletion runs from a confirm
 * dialog to a network request and then through handler, which removes the item and asks the
 * activity to refresh.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.online.ui.booklist.detail.ActivityDetailEdit;
import com.torbedor.iReader.online.ui.booklist.detail.ExpandableTextView;
import com.torbedor.iReader.online.ui.booklist.detail.ViewEditText;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.DrawableCover;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fields used below but not declared here (items, inflater, context, mBookListId) are inherited
 * from BaseBookListAdapter, whose constructor receives the activity, the item list and the book
 * list id.
 */
public class BookListDetailAdapter extends BaseBookListAdapter {

    /**
     * 13 dp converted to pixels once, when the class is first loaded, so APP.getAppContext() must
     * already be available by then; at density 3.0 this is roughly 39 px.
     */
    public static final int DEFAULT_MARGIN = Util.dipToPixel2(APP.getAppContext(), 13);

    public static final int TYPE_DEFAULT = 0;
    public float density;
    /**
     * Chooses between the editable row layout and the read-only one, both in getView and in
     * bindActions; set by the constructor, though the field is public.
     */
    public boolean mEditable;
    public Activity activity;
    /**
     * Set through setDeatilType; only the value 1 is tested, and it hides the referee line in
     * getView.
     */
    public int detailType;
    public com.torbedor.iReader.ui.fragment.base.CoverFragmentManager fragmentManager;

    public ProgressDialogHelper mProgressDialog;

    /**
     * When true, getView copies a book's pending temp text into mBookIntruduce before binding, so
     * the edits become the stored introduction.
     */
    public boolean updateData;


    /**
     * The screen density is read from the application context, not from the passed activity; the
     * progress dialog helper is bound to the activity.
     */
    public BookListDetailAdapter(com.torbedor.iReader.ui.fragment.base.CoverFragmentManager fragmentManager, ArrayList<BaseBookListItem> items, Activity activity, boolean isEditable, String id) {
        super(activity, items, id);
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        mEditable = isEditable;
        density = APP.getAppContext().getResources().getDisplayMetrics().density;

        mProgressDialog = new ProgressDialogHelper(this.activity);
    }

    /**
     * The three overrides below only delegate to the base adapter; getView's last-row test relies
     * on getCount matching the size of items.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * Produces one row: it gets a holder, applies theme colours, sets a fresh default cover, binds
     * the texts according to the mode, starts or reuses the cover load, sets the divider and
     * finally attaches the listeners.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when the list offers none to recycle; the holder is stored as
        // the view tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout is inflated with a null parent, which is why the InflateParams lint check
            // is suppressed; the root's layout params are then not resolved against the list.
            convertView = inflater.inflate(R.layout.booklist_detail_item, null);

            viewHolder.setCover((ImageView) convertView.findViewById(R.id.book_cover_iv));
            viewHolder.setNameTv((TextView) convertView.findViewById(R.id.book_name_tv));
            viewHolder.setAuthorTv((TextView) convertView.findViewById(R.id.book_author_tv));
            viewHolder.setRefereeTv((TextView) convertView.findViewById(R.id.book_referee_tv));
            viewHolder.setLikeCountTv((TextView) convertView.findViewById(R.id.book_like_number));
            viewHolder.setIntroduceTv((ExpandableTextView) convertView.findViewById(R.id.book_intruduce_tv));
            viewHolder.setExpandTv((TextView) convertView.findViewById(R.id.expand_gather_tv));
            viewHolder.setIntroduceEditText((ViewEditText) convertView.findViewById(R.id.book_intruduce_etv));
            viewHolder.setDividerLine(convertView.findViewById(R.id.booklist_listview_divider_line));
            viewHolder.setAddToBookshelfTv((TextView) convertView.findViewById(R.id.book_add_to_bookshelf_tv));
            viewHolder.setAddToBooklistTv((TextView) convertView.findViewById(R.id.book_add_to_booklist_tv));
            viewHolder.setAddLayout((LinearLayout) convertView.findViewById(R.id.add_book_ll));
            viewHolder.setBookLayout((LinearLayout) convertView.findViewById(R.id.book_ll));
            // Name, author and introduction are marked not important for accessibility, so
            // accessibility services do not treat them as separate items.
            viewHolder.getNameTv().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            viewHolder.getAuthorTv().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            viewHolder.getIntroduceTv().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Colours are reapplied on every bind, so a recycled row created under the other theme
        // picks up the current one.
        viewHolder.onThemeChanged();

        // Each bind replaces the cover with a new DrawableCover holding the day or night default
        // bitmap; the cover section further down depends on finding a DrawableCover here.
        Bitmap defBmp = VolleyLoader.getInstance().get(activity, Util.isDarkMode() ? R.drawable.default_cover_night : R.drawable.default_cover);
        final DrawableCover coverDrawable = new DrawableCover(activity, null, defBmp, null, -1);
        viewHolder.getCover().setImageDrawable(coverDrawable);

        // A null item leaves the row with only the default cover and no texts or listeners.
        final BookDetail book = (BookDetail) items.get(position);
        if (book == null)
            return convertView;
        if (updateData) {
            if (book.temp.enabled) {
                book.mBookIntruduce = book.temp.text;
            }
        }
        // 书名
        viewHolder.getNameTv().setText(PATH.getBookNameNoQuotation(book.mBookName));

        // 作者
        int authorFormat = Util.isDarkMode() ? R.string.booklist_author_format_night : R.string.booklist_author_format;
        // The format resource takes the author as its single argument and is parsed as HTML, so
        // markup in the resource (night or day variant) styles the result.
        String authorName = String.format(APP.getString(authorFormat), book.mAuthor);
        Spanned authorNameSpan = Html.fromHtml(authorName);
        viewHolder.getAuthorTv().setText(authorNameSpan);

        //推荐者
        if (detailType == 1) {
            // The referee line is only hidden here; the other branch sets its text but never sets
            // it visible again.
            viewHolder.getRefereeTv().setVisibility(View.GONE);
        } else {
            int refereeFormat = Util.isDarkMode() ? R.string.booklist_referee_format_night : R.string.booklist_referee_format;
            String refereeName = String.format(APP.getString(refereeFormat), book.mReferee);
            Spanned refereeNameSpan = Html.fromHtml(refereeName);
            viewHolder.getRefereeTv().setText(refereeNameSpan);
        }

        //简介
        if (isEditable()) {

            // Stays empty when neither a saved introduction nor pending temp text exists, so the
            // edit field is cleared for that book.
            String content = "";

            viewHolder.getIntroduceTv().setFromDeail(false);

            // In normal status the introduction shows as plain text; an empty one is replaced by a
            // prompt in the accent colour, any other text uses the tertiary colour.
            if (editStatus == ActivityDetailEdit.EditStatus.STATUS_NORMAR) {
                viewHolder.getIntroduceTv().setVisibility(View.VISIBLE);
                viewHolder.getIntroduceEditText().setVisibility(View.GONE);

                content = book.mBookIntruduce;
                if (TextUtils.isEmpty(content)) {
                    viewHolder.getIntroduceTv().setText(APP.getString(R.string.booklist_detail_write_description));
                    viewHolder.getIntroduceTv().setTextColor(Util.getColor(R.color.color_common_text_accent));
                } else {
                    viewHolder.getIntroduceTv().setText(content);
                    viewHolder.getIntroduceTv().setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
                }

            } else {

                // Any other edit status swaps the text view for the edit field.
                viewHolder.getIntroduceTv().setVisibility(View.GONE);
                viewHolder.getIntroduceEditText().setVisibility(View.VISIBLE);

                final String introduce = book.mBookIntruduce;
                // Pending temp text wins whenever temp.enabled is set, even over a saved
                // introduction; otherwise the saved introduction is used. For example, saved "abc"
                // with enabled temp "abcd" shows "abcd", and saved "" with disabled temp leaves
                // content "".
                if (!TextUtils.isEmpty(introduce) || book.temp.enabled) {
                    if (TextUtils.isEmpty(introduce) && book.temp.enabled) {
                        content = book.temp.text;
                    } else if (!TextUtils.isEmpty(introduce) && book.temp.enabled) {
                        content = book.temp.text;
                    } else if (!TextUtils.isEmpty(introduce)) {
                        content = book.mBookIntruduce;
                    }
                }

                // The listener is cleared before setText. That way the text set here cannot be
                // reported to a listener bound to whichever book this recycled row showed before,
                // which would write into that book's temp.
                viewHolder.getIntroduceEditText().setListener(null);
                viewHolder.getIntroduceEditText().clearFocus();
                viewHolder.getIntroduceEditText().setText(content);

                // While a finger is down on the edit field, the parent is asked not to intercept
                // touches, so the field can scroll its own text inside the scrolling list.
                // Returning false keeps normal text handling.
                viewHolder.getIntroduceEditText().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        return false;
                    }
                });


                if (viewHolder.getIntroduceTv().getTag() != null && (Boolean) viewHolder.getIntroduceTv().getTag() && viewHolder.getIntroduceEditText().getText() != null) {
                    String introduceText = viewHolder.getIntroduceEditText().getText().toString();
                    try {
                        viewHolder.getIntroduceEditText().setSelection(introduceText.length());
                    } catch (Exception e) {
                    }
                }

                viewHolder.getIntroduceTv().setTag(null);

                // The listener captures introduce as it was at bind time, so comparisons are
                // against the introduction the row was bound with, not any later value. A
                // non-matching change sets temp.enabled and stores a copy of the text.
                viewHolder.getIntroduceEditText().setListener(new TextChangeListener() {

                    @Override
                    public void callTextChange(View view, CharSequence s) {

                        // With no saved introduction, clearing the field drops the pending text,
                        // and any non-empty input becomes pending. For example, typing "x" gives
                        // enabled=true, text "x".
                        if (TextUtils.isEmpty(introduce)) {
                            if (TextUtils.isEmpty(s)) {
                                book.temp.enabled = false;
                                book.temp.text = "";
                            } else {
                                book.temp.enabled = true;
                                book.temp.text = s.toString();
                            }
                        } else {
                            if (introduce.equals(s)) {
                                book.temp.enabled = false;
                                book.temp.text = "";
                            } else {
                                book.temp.enabled = true;
                                book.temp.text = s.toString();
                            }
                        }

                        // The hint about the 100-character limit is shown only while this field
                        // has focus, so text changes while it is unfocused raise no toast. The
                        // number 100 is passed into the format string.
                        if (s.length() >= 100) {
                            if (view.isFocused()) {
                                APP.showToast(Html.fromHtml(String.format(APP.getString(R.string.booklist_detail_add_most_number), Integer.valueOf(100))));
                            }
                        }
                    }
                });

            }

            // Editable rows hide the add actions. The like-count view is emptied but kept visible
            // because bindActions turns it into the delete trigger. The divider set here can still
            // be hidden for the last row below.
            viewHolder.getAddLayout().setVisibility(View.GONE);
            viewHolder.getDividerLine().setVisibility(View.VISIBLE);
            viewHolder.getLikeCountTv().setText("");
            viewHolder.getLikeCountTv().setVisibility(View.VISIBLE);
        } else {

            // The read-only path changes the book itself: it cuts mBookIntruduce to its first 240
            // characters and then removes every "\r\n". A 300-character text keeps 240 characters
            // before line breaks are removed, so the result can be shorter than 240.
            if (book.mBookIntruduce.length() >= 240) {
                book.mBookIntruduce = book.mBookIntruduce.substring(0, 240);
            }
            book.mBookIntruduce = book.mBookIntruduce.replace("\r\n", "");
            viewHolder.getIntroduceTv().setText(book.mBookIntruduce);
            viewHolder.getIntroduceTv().setPadding(0, 0, 0, 0);
            //简介收起/展开
            if (book.mIsExpanded) {
                viewHolder.getIntroduceTv().setMaxLines(ExpandableTextView.MAX_LINES_EXPANDED);
                viewHolder.getExpandTv().setText(APP.getString(R.string.booklist_detail_up));
            } else {
                viewHolder.getIntroduceTv().setMaxLines(ExpandableTextView.MAX_LINES_COLLAPSED);
                viewHolder.getExpandTv().setText(APP.getString(R.string.booklist_detail_deploy));
            }

            viewHolder.getIntroduceTv().setIsExpanded(book.mIsExpanded);

            viewHolder.getExpandTv().setVisibility(View.VISIBLE);

            // Books that cannot go on the shelf get a disabled, greyed button. The others are
            // checked against the local database by numeric id.
            if (!book.canAddToShelf()) {
                viewHolder.getAddToBookshelfTv().setTextColor(Util.getColor(R.color.color_common_text_disable));
                viewHolder.getAddToBookshelfTv().setEnabled(false);
            } else {
                // A book id that is not an integer makes parseInt throw. The catch then shows the
                // add button, as does any failure of the database query.
                try {
                    String bookId = book.mBookId;
                    int id = Integer.parseInt(bookId);
                    boolean hasBook = DBAdapter.getInstance().queryBookIDIsExist(id);
                    if (hasBook) {
                        viewHolder.setBookAlreadyAddToBookshelfTv();
                    } else {
                        viewHolder.setBookAddToBookshelfTv();
                    }
                } catch (Exception e) {
                    viewHolder.setBookAddToBookshelfTv();
                }
            }
        }

        //封面
        final String filePath = FileDownloadConfig.getDownloadFullIconPathHashCode(book.mBookCoverUrl);
        Bitmap cacheBitmap = VolleyLoader.getInstance().getCachedBitmap(filePath);

        Drawable d = viewHolder.getCover().getDrawable();
        // A missing or recycled cached bitmap starts a load. The ImageView is tagged with filePath
        // first, so a callback from an older request for a different book on this recycled row
        // fails the key comparison and is dropped.
        if (d != null && d instanceof DrawableCover) {
            DrawableCover dc = (DrawableCover) d;
            if (BitmapUtil.isRecycle(cacheBitmap)) {
                dc.resetAnim(viewHolder.getCover());
                viewHolder.getCover().setTag(R.id.bitmap_str_key, filePath);
                VolleyLoader.getInstance().get(book.mBookCoverUrl, filePath, new ImageListener(){
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                        // On error, only the request still matching the row's tag swaps in the
                        // generic default cover and redraws.
                        if (error != null && error.mCacheKey.equals(viewHolder.getCover().getTag(R.id.bitmap_str_key))) {
                            Bitmap bmp = VolleyLoader.getInstance().get(BookListDetailAdapter.this.context, R.drawable.book_cover_default);
                            dc.resetDefaultBitmap(bmp);
                            dc.invalidateSelf();
                        }
                    }

                    @Override
                    public void onResponse(final ImageContainer response, boolean isImmediate) {
                        // A recycled bitmap in the response is ignored; otherwise the cover
                        // animates in only if the key still matches the row's tag.
                        if (BitmapUtil.isRecycle(response.mBitmap))
                            return;
                        if (response.mCacheKey.equals(viewHolder.getCover().getTag(R.id.bitmap_str_key))) {
                            dc.setCoverAnim(response.mBitmap, viewHolder.getCover());
                            dc.invalidateSelf();
                        }
                    }
                });
            } else {
                // A usable cached bitmap is set directly, with no network request.
                dc.setCover(cacheBitmap);
                dc.invalidateSelf();
            }
        }

        // The last row hides its divider, overriding any visibility set earlier in this call.
        if (position == getCount() - 1) {
            viewHolder.getDividerLine().setVisibility(View.GONE);
        } else {
            viewHolder.getDividerLine().setVisibility(View.VISIBLE);
        }
        bindActions(viewHolder, book, position);
        return convertView;
    }

    /**
     * Listeners are reattached on every bind and capture the current book and position, so
     * recycled rows never act on the book they showed before. Editable rows get edit, delete and
     * open-detail actions; read-only rows get open-detail, shelf, book list and expand actions.
     */
    private void bindActions(final ViewHolder viewHolder, final BookDetail book, final int position) {
        if (isEditable()) {
            viewHolder.getIntroduceTv().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opening the editor needs the host to be an ActivityDetailEdit; any other
                    // host makes the click do nothing.
                    if (activity != null && activity instanceof ActivityDetailEdit) {
                        ((ActivityDetailEdit) activity).showBookEdit(book);
                    }
                }
            });

            viewHolder.getLikeCountTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(book, position);
                }
            });

            viewHolder.getCover().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBookDetail(book);
                }
            });
        } else {
            viewHolder.getBookLayout().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goToBookDetail(book);
                }
            });

            viewHolder.getAddToBookshelfTv().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rechecked at click time because the listener outlives the bind that enabled
                    // the button.
                    if (!book.canAddToShelf())
                        return;

                    addToBookshelf(book);

                    // The button is switched to the already-added state as soon as the request is
                    // sent, without waiting for its result, but only when getNetType() returns
                    // something other than -1.
                    if (Device.getNetType() != -1) {
                        viewHolder.setBookAlreadyAddToBookshelfTv();
                    }
                }
            });

            viewHolder.getAddToBooklistTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a successful login the account login UI is opened instead, and the
                    // book is not added.
                    if (!PluginRely.isLoginSuccess()) {
                        HWAccountManager.getInstance().loginByUI();
                        return;
                    }
                    addToBooklist(book);
                }
            });

            viewHolder.getExpandTv().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The view flips its own state, and the book copies it back so later binds
                    // restore it. The event records "1" for expanded and "0" for collapsed under
                    // the key "tg".
                    viewHolder.getIntroduceTv().changeExpandStatus();
                    book.mIsExpanded = viewHolder.getIntroduceTv().isExpanded();

                    HashMap<String, String> map = new HashMap<>();
                    if (book.mIsExpanded) {
                        viewHolder.getExpandTv().setText(APP.getString(R.string.booklist_detail_up));
                        map.put("tg", "1");
                    } else {
                        viewHolder.getExpandTv().setText(APP.getString(R.string.booklist_detail_deploy));
                        map.put("tg", "0");
                    }
                    BEvent.event("bklistRecom_click",map);
                }
            });
        }

    }

    /**
     * Logs the click, then opens the add-to-book-list dialog. ISBN books pass their ISBN id in the
     * id array; other books pass mBookId.
     */
    private void addToBooklist(BookDetail book) {

        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        BEvent.event("bklistPlus_click", map);

        if (book.isISBN()) {
            APP.showAdd2BookListDialog(book.mBookId, new String[]{book.getISBNId()}, null);
        } else {
            APP.showAdd2BookListDialog(book.mBookId, new String[]{book.mBookId + ""}, null);
        }
    }

    /**
     * Asks the server for the book's download info and hands its "command" object to the download
     * sender, marked with jsonClientAddToBookshelfOnly. Request type 0 shows the failure toast. A
     * type-5 response that is not a String, lacks "command" or fails to parse also shows the
     * failure toast, while a null type-5 payload shows nothing.
     */
    private void addToBookshelf(final BookDetail book) {

        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(1));
        BEvent.event("bkshelfAdding", map);

        BookListApi mApi = new BookListApi();
        String gid = book.mBookId;
        mApi.requestBookDownInfo(gid, new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest request, int requestType, Object data) {
                switch (requestType) {
                    case 0: // request error
                        APP.showToast(APP.getString(R.string.booklist_detail_add_shelf_fail));
                        break;
                    case 5: // response data received
                        if (data != null) {
                            try {
                                String result = (String) data;
                                JSONObject responseJson = new JSONObject(result);
                                JSONObject command = responseJson.getJSONObject("command");
                                command.put("jsonClientAddToBookshelfOnly", true);
                                JsBridgeActions.bookDownloadStatusSender.download2(command, false, false, false);
                            } catch (Exception e) {
                                APP.showToast(APP.getString(R.string.booklist_detail_add_shelf_fail));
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
     * 删除书单中的书籍
     */
    private void deleteBookInBooklist(final BookDetail book, final int position) {
        // ISBN books are deleted by their ISBN id, all others by mBookId, within the book list
        // mBookListId.
        BookListApi mApi = new BookListApi();
        String gid = book.mBookId;
        if (book.isISBN()) {
            gid = book.getISBNId();
        }
        mApi.requestDeleteBookInBookList(mBookListId, gid, new HttpEventListener2() {
            @Override
            public void onHttpEvent(int requestType, Object data) {
                switch (requestType) {
                    case 0: // request error
                        APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
                        break;
                    case 5: // response data received
                        if (data != null) {
                            try {
                                String result = (String) data;
                                JSONObject responseJson = new JSONObject(result);
                                int code = responseJson.getInt("code");
                                // Only code 0 counts as success; any other code shows the server's
                                // "msg" text. The removal is sent to handler as message 0 carrying
                                // the book in obj and the position in arg1.
                                if (code == 0) {
                                    Message message = Message.obtain();
                                    message.what = 0;
                                    message.obj = book;
                                    message.arg1 = position;
                                    handler.sendMessage(message);
                                } else {
                                    APP.showToast(responseJson.getString("msg"));
                                }
                            } catch (Exception e) {
                                APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
                            }
                        } else {
                            APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the adapter, and the list change happens there rather than in the HTTP callback.
     */
    public Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    BookDetail book = (BookDetail) msg.obj;
                    // The item is removed by object identity, not by arg1. The static dataChanged
                    // and resultForced flags are set, and notifyBookAdapter is called only when
                    // the host is an ActivityDetailEdit.
                    items.remove(book);
                    APP.showToast(APP.getString(R.string.delete_bookNote_SUCC));
                    if (activity != null && activity instanceof ActivityDetailEdit) {
                        ActivityDetailEdit.dataChanged = true;
                        ActivityDetailEdit.resultForced = true;
                        ((ActivityDetailEdit) activity).notifyBookAdapter();
                    }
                    if (book != null)
                        PluginUtil.booklistAddedMap.remove(book.mBookId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Routes to the book detail page and then logs a bookView event with the list id and the book
     * id under "ISBN" or "bid". The event is logged even when no page is opened.
     */
    private void goToBookDetail(BookDetail book) {

        HashMap<String, String> map = new HashMap<>();
        map.put("bklist", mBookListId);

        // Inside ActivityDetailEdit the "2" web variants are used; any other host uses the "1"
        // variants or the native fragment.
        if (book.isISBN()) {
            if (activity != null && activity instanceof ActivityDetailEdit) {
                BookUtils.goToISBNBookDetailWeb2(book.mBookId);
            } else {
                BookUtils.goToISBNBookDetailWeb1(book.mBookId);
            }
            map.put("ISBN", book.mBookId);
        } else {
            if (activity != null && activity instanceof ActivityDetailEdit) {
                BookUtils.goToBookDetailWeb2(book.mBookId);
            } else {
                // The native fragment is used only when the "localDataSwitch" preference equals
                // "Y", ignoring case, which is also its default, and a fragment manager is
                // present.
                boolean bookDetailViewSwitch = "Y".equalsIgnoreCase(SPHelper.getInstance().getString("localDataSwitch", "Y"));
                if (fragmentManager != null && bookDetailViewSwitch) {

                    try {
                        // The detail fragment class is loaded by name after its plugin is loaded.
                        // An empty mBookId opens nothing. The argument key is the id prefixed with
                        // "17B".
                        PluginManager.loadDiffPlugin("pluginwebdiff_bookdetail");
                        Class<?> clazz = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.iReader.bookDetail.ui.fragment.BookDetailFragment");

                        if (!StringUtil.isEmptyNull(book.mBookId)) {
                            Bundle argBundle = new Bundle();
                            argBundle.putString("key", "17B" + book.mBookId);
                            fragmentManager.startFragment((BaseFragment) clazz.newInstance(), argBundle);
                        }
                    } catch (Throwable throwable) {
                        CrashHandler.throwCustomCrash(throwable);
                        BookUtils.goToBookDetailWeb1(book.mBookId);
                    }
                } else {
                    BookUtils.goToBookDetailWeb1(book.mBookId);
                }
            }
            map.put("bid", book.mBookId);
        }
        map.put("ismine", "1");
        BEvent.event("bookView",map);
    }


    /**
     * Only the dialog's YES button starts the server deletion; any other button, or closing the
     * dialog, leaves the book in place.
     */
    private void showDeleteDialog(final BookDetail book, final int position) {
        APP.showDialog(APP.getString(R.string.remove_book), APP.getString(R.string.file_delete), new IDefaultFooterListener() {

            @Override
            public void onEvent(int which, Object data) {
                // confirm button of the dialog
                if (which == IDefaultFooterListener.BUTTON_YES) {
                    deleteBookInBooklist(book, position);
                }
            }
        }, null);
    }


    private boolean isEditable() {
        return mEditable;
    }

    /**
     * Starts as STATUS_NORMAR, so every row shows plain text until notifyDataSetChanged reads the
     * activity's current status.
     */
    public com.torbedor.iReader.online.ui.booklist.detail.ActivityDetailEdit.EditStatus editStatus = ActivityDetailEdit.EditStatus.STATUS_NORMAR;


    /**
     * The status is read before super.notifyDataSetChanged, so rows bound after this call see the
     * new mode.
     */
    @Override
    public void notifyDataSetChanged() {
        if (activity != null && activity instanceof ActivityDetailEdit) {
            editStatus = ((ActivityDetailEdit) activity).getCurrentStatus();
        }
        super.notifyDataSetChanged();

        // Clearing every book's pending temp text runs in a Runnable posted to the application
        // handler, not inline, so this method returns before temp is reset.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        BookDetail book = (BookDetail) items.get(i);
                        if (book != null) {
                            book.temp.enabled = false;
                            book.temp.text = "";
                        }
                    }
                }
            }
        });
    }


    /**
     * Implemented per bind in getView, where each change is turned into the book's temp state.
     */
    public interface TextChangeListener {
        void callTextChange(View v, CharSequence s);
    }

    /**
     * Caches a row's child views so rebinding skips the lookups. Each setter returns the view it
     * was given.
     */
    public static class ViewHolder {
        public ImageView cover;           //封面

        public TextView nameTv;            //书名

        public TextView authorTv;          //作者

        public TextView refereeTv;         //推荐者

        public TextView likeCountTv;       //喜欢数

        public ExpandableTextView introduceTv;      //简介

        public TextView expandTv;

        public ViewEditText introduceEditText;     //编辑简介

        public View dividerLine;

        public TextView addToBooklistTv;

        public TextView addToBookshelfTv;

        public LinearLayout bookLayout;

        public LinearLayout addLayout;

        public String cacheKey;

        public ImageView getCover() {
            return cover;
        }

        public ImageView setCover(ImageView cover) {
            this.cover = cover;
            return cover;
        }

        public TextView getAddToBookshelfTv() {
            return addToBookshelfTv;
        }
        public TextView setAddToBookshelfTv(TextView addToBookshelfTv) {
            this.addToBookshelfTv = addToBookshelfTv;
            return addToBookshelfTv;
        }

        public TextView getAddToBooklistTv() {
            return addToBooklistTv;
        }

        public TextView setAddToBooklistTv(TextView addToBooklistTv) {
            this.addToBooklistTv = addToBooklistTv;
            return addToBooklistTv;
        }

        public LinearLayout getAddLayout() {
            return addLayout;
        }

        public LinearLayout setAddLayout(LinearLayout addLayout) {
            this.addLayout = addLayout;
            return addLayout;
        }

        public LinearLayout getBookLayout() {
            return bookLayout;
        }

        public LinearLayout setBookLayout(LinearLayout bookLayout) {
            this.bookLayout = bookLayout;
            return bookLayout;
        }

        public TextView getNameTv() {
            return nameTv;
        }

        public TextView setNameTv(TextView nameTv) {
            this.nameTv = nameTv;
            return nameTv;
        }

        public TextView getAuthorTv() {
            return authorTv;
        }

        public TextView setAuthorTv(TextView authorTv) {
            this.authorTv = authorTv;
            return authorTv;
        }

        public TextView getRefereeTv() {
            return refereeTv;
        }

        public TextView setRefereeTv(TextView refereeTv) {
            this.refereeTv = refereeTv;
            return refereeTv;
        }

        public TextView getLikeCountTv() {
            return likeCountTv;
        }

        public TextView setLikeCountTv(TextView likeCountTv) {
            this.likeCountTv = likeCountTv;
            return likeCountTv;
        }

        public ExpandableTextView getIntroduceTv() {
            return introduceTv;
        }

        public ExpandableTextView setIntroduceTv(ExpandableTextView introduceTv) {
            this.introduceTv = introduceTv;
            return introduceTv;
        }

        public TextView getExpandTv() {
            return expandTv;
        }

        public TextView setExpandTv(TextView expandTv) {
            this.expandTv = expandTv;
            return expandTv;
        }

        public ViewEditText getIntroduceEditText() {
            return introduceEditText;
        }

        public ViewEditText setIntroduceEditText(ViewEditText introduceEditText) {
            this.introduceEditText = introduceEditText;
            return introduceEditText;
        }

        public View getDividerLine() {
            return dividerLine;
        }

        public View setDividerLine(View dividerLine) {
            this.dividerLine = dividerLine;
            return dividerLine;
        }

        /**
         * Restores theme-dependent colours on a possibly recycled row. Passing a null colour
         * filter in light mode removes a tint left from dark mode.
         */
        public void onThemeChanged() {
            nameTv.setTextColor(Util.getColor(R.color.color_common_text_primary));

            //简介
            introduceEditText.setTextColor(Util.getColor(R.color.color_common_text_secondary));
            introduceEditText.setTextColor(Util.getColor(R.color.color_common_text_hint));
            if (introduceEditText.getBackground() != null) {
                introduceEditText.getBackground().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(PluginRely.getAppContext().getResources().getColor(R.color.color_1A_FFFFFF), PorterDuff.Mode.SRC_ATOP):null);
            }

            introduceTv.setTextColor(Util.getColor(R.color.color_common_text_secondary));

            // Index 2 of getCompoundDrawables is the end (right) drawable. It is mutated before
            // tinting so the filter does not spread to other views sharing that drawable's state.
            if (likeCountTv.getCompoundDrawables()[2] != null) {
                likeCountTv.getCompoundDrawables()[2].mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(PluginRely.getAppContext().getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP):null);
            }
            dividerLine.setBackgroundDrawable(Util.getDrawable(R.drawable.drawable_common_divide_line));

        }

        /**
         * The enabled, accent-coloured state used both for books not yet on the shelf and when the
         * database check fails.
         */
        public void setBookAddToBookshelfTv(){
            addToBookshelfTv.setTextColor(Util.getColor(R.color.color_common_text_accent));
            addToBookshelfTv.setText(APP.getResources().getString(R.string.booklist_detail_add_bookshelf));
            addToBookshelfTv.setEnabled(true);
        }

        /**
         * The disabled, greyed state used when the book is already in the local database or was
         * just requested.
         */
        public void setBookAlreadyAddToBookshelfTv(){
            addToBookshelfTv.setTextColor(Util.getColor(R.color.color_common_text_disable));
            addToBookshelfTv.setText(APP.getResources().getString(R.string.local_has_import));
            addToBookshelfTv.setEnabled(false);
        }

    }

    /**
     * Only the value 1 has an effect, hiding the referee line on subsequent binds.
     */
    public void setDeatilType(int deatilType) {
        this.detailType = deatilType;
    }


    /**
     * While true, every bind copies pending temp text into the book's introduction.
     */
    public void setUpdateData(boolean value) {
        updateData = value;
    }

}
