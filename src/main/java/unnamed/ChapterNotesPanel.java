/*
 * Builds and drives the scrolling notes list of a reading popup: the book's local notes come
 * first, then a switch row and, when the switch is on, pages of notes fetched over HTTP. The
 * constructor inflates the views and starts the first load. requestNotes fetches a page and
 * parseNoteInfo turns the JSON into beans. The result is posted to the main thread either as
 * LoadApplyRunnable (notes found) or through handleLoadResult (error or empty). The loading flag
 * blocks overlapping requests, page tracks the next page to ask for, and the on/off state of
 * fetched notes is stored per book when the window closes.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.idea.bean.ExtendInfo;
import com.torbedor.iReader.idea.bean.Note;
import com.torbedor.iReader.idea.bean.NoteCircle;
import com.torbedor.iReader.idea.bean.NotePageInfo;
import com.torbedor.iReader.idea.bean.Quotation;
import com.torbedor.iReader.idea.bean.User;
import com.torbedor.iReader.idea.bean.WonderfulNoteInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.chap.NotesAdapter;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.ui.view.EmptyViewGroup;
import com.torbedor.iReader.ui.view.widget.SuperRecyclerView;
import com.torbedor.iReader.ui.window.WindowUIChapList;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterNotesPanel implements SuperRecyclerView.LoadMoreListener {

    /**
     * PAGE_SIZE is sent as the pageSize query parameter of each request; PADDING_DP and
     * TEXT_SIZE_SP style the header text view.
     */
    public static final int PAGE_SIZE = 10;
    public static final int PADDING_DP = 40;
    public static final int TEXT_SIZE_SP = 12;
    /**
     * Name of the preferences file that holds one boolean per book, under the key "Book_" plus the
     * book id.
     */
    public static final String PREF_WONDERFUL_NOTES_SWITCH = "wonderful_notes_switch";

    public BookController book = null;
    public Activity activity = null;
    public SharedPreferences preferences;
    public WindowUIChapList chapListWindow;
    public NotesAdapter adapter;
    /**
     * True from the start of requestNotes until a result is applied or handled; while it is true,
     * further requests are dropped. Once closed is set, results no longer clear it.
     */
    public boolean loading = false;
    /**
     * Set by closeWindow; results arriving afterwards are discarded before anything is posted to
     * the UI.
     */
    public boolean closed = false;
    public boolean noMore = false; // set once cached notes have been shown
    /**
     * Page number sent with the next request; reset to 1 on a first-page load and raised by one
     * after each applied page while more pages remain.
     */
    public int page = 1;
    /**
     * When true, fetched notes are not shown and only local notes plus the switch row stay in the
     * list; it is loaded from preferences per book and saved back per book.
     */
    public boolean offWonders;
    public ViewGroup rootView;
    public EmptyViewGroup emptyView;
    public TextView noLocalNoteText;
    public TextView loadErrorText;
    public BallProgressBar loadingProgressBar;
    public View footerView;
    public View noMoreView;
    /**
     * Taps on the footer error text retry the load through onLoadMore.
     */
    public View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == loadErrorText) {
                onLoadMore();
            }
        }
    };
    /**
     * Notes stored with the book, shown ahead of the fetched notes; they are also the fallback
     * content when a first fetch fails before any cached page was shown.
     */
    public List<ListItem> localNotes;
    /**
     * Both colors stay 0 when no render config is available, and a font color of 0 makes the
     * header and footer keep their default colors.
     */
    public int readFontColor;
    public int readBgColor;
    /**
     * Fetched notes currently in the adapter, kept so that disableWonders can remove exactly them
     * and nothing else.
     */
    public List<ListItem> wonderfulNotes = new LinkedList<>();
    public SuperRecyclerView recyclerView;
    public ItemClickListener3 itemClickListener;
    /**
     * Posts UI work from the HTTP callbacks to the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public NoteClickListener adapterClickListener = new NoteClickListener() {
        @Override
        public void onClick(int position) {

            // Only UI types 2 and 3 open a note, type 6 toggles the fetched notes on or off, and
            // every other row type ignores taps.
            ListItem item = adapter.getItem(position);
            if (item != null) {
                switch (item.getUIType()) {
                    case 2:
                    case 3:
                        onItemClick(position);
                        break;
                    case 6:
                        switchWonders();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onLongClick(int position) {
            if (itemClickListener != null && adapter != null) {
                ListItem item = adapter.getItem(position);
                // Long presses are forwarded only for UI types 2 and 3, the same rows that respond
                // to taps.
                if (item != null && (2 == item.getUIType() || 3 == item.getUIType())) {
                    itemClickListener.onItemLongClick(adapter.getItem(position), adapter, position);
                }
            }
        }
    };

    /**
     * A null ideaPanel leaves the window, the click listener and both colors unset. Views are
     * built and data loaded only when both activity and book are non-null, so if either is null
     * rootView stays null.
     */
    public ChapterNotesPanel(Activity activity, BookController book, ChapterNotePanel ideaPanel) {
        this.activity = activity;
        this.book = book;
        if (ideaPanel != null) {
            chapListWindow = ideaPanel.getUIChapListWindow();
            itemClickListener = ideaPanel.getListenerItemClick();
            int fontColor = 0;
            if (ideaPanel.getRenderConfig() != null) {
                fontColor = ideaPanel.getRenderConfig().getFontColor();
            }

            readFontColor = fontColor;
            int bgColor = 0;
            if (ideaPanel.getRenderConfig() != null) {
                bgColor = ideaPanel.getRenderConfig().getBgColor();
            }
            readBgColor = bgColor;
        }
        localNotes = new LinkedList<>();
        preferences = APP.getAppContext().getSharedPreferences(PREF_WONDERFUL_NOTES_SWITCH, APP.getPreferenceMode());
        if (this.activity != null && this.book != null) {
            initViews();
            loadInitialData();
        }

    }

    /**
     * Handles a failed or empty fetch. For load-more it shows the retry text in the footer. For a
     * first-page load it falls back to local notes, or to the no-notes message when there are
     * none, but only while no cached page has been shown (noMore false), so cached content is not
     * replaced. When it shows local notes this way, the list is marked as having no more data.
     */
    private void handleLoadResult(final boolean isLoadMore) {
        if (closed) return;
        // loading is cleared on the calling thread before the post, so a new request may start
        // before this UI update runs.
        loading = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                emptyView.handleEmptyView(0, "");
                if (isLoadMore) {
                    showLoadMoreErr();
                } else if (!noMore) {
                    if (localNotes.isEmpty()) {
                        showNoNotesMessage();
                    } else {
                        adapter.setData(localNotes);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        recyclerView.setLoadingMore(false);
                        setIsNoMoreData(true);
                    }
                }
            }
        });
    }

    /**
     * Called from the network or cache callback; the list is changed only inside the posted
     * LoadApplyRunnable.
     */
    private void applyNotes(WonderfulNoteInfo noteInfo, boolean isLoadMore, boolean fromCache) {
        if (closed) return;
        loading = false;
        mainHandler.post(new LoadApplyRunnable(noteInfo, isLoadMore, fromCache));
    }

    /**
     * Returns null for a null body. If the "list" array is missing or empty, it returns an empty
     * WonderfulNoteInfo with no list, count, rel or page info set, and requestNotes treats that as
     * an error.
     */
    private WonderfulNoteInfo parseNoteInfo(JSONObject noteObj) {
        WonderfulNoteInfo noteInfo = null;
        if (noteObj != null) {
            noteInfo = new WonderfulNoteInfo();
            JSONArray jarr = noteObj.optJSONArray("list");
            if (jarr != null && jarr.length() > 0) {
                LinkedList<Note> noteList = new LinkedList<>();
                for (int i = 0; i < jarr.length(); ++i) {
                    JSONObject o = jarr.optJSONObject(i);
                    // Entries whose "status" is not "normal" are skipped, so a page of ten entries
                    // can yield fewer notes or none; a page where every entry is skipped leaves an
                    // empty list, which callers reject.
                    boolean normal = TextUtils.equals(o.optString("status"), "normal");
                    if (!normal) continue;
                    Note note = new Note();
                    note.setId(o.optInt("id"));
                    note.setLiked(o.optBoolean("liked"));
                    note.setReplyNum(o.optInt("reply_num"));
                    note.setLikeNum(o.optInt("like_num"));
                    note.setIsAuthor(o.optInt("is_author"));
                    note.setName(o.optString("name"));
                    note.setTs(o.optString("ts"));
                    note.setContent(o.optString("content"));
                    note.setRel(o.optString("rel"));
                    // The nested circle, user and ext objects are optional; a missing one leaves
                    // that field of the note unset.
                    JSONObject circle = o.optJSONObject("circle");
                    if (circle != null) {
                        NoteCircle noteCircle = new NoteCircle();
                        noteCircle.setImage(circle.optString("image"));
                        noteCircle.setCircleType(circle.optString("circle_type"));
                        noteCircle.setCircleDesc(circle.optString("circle_desc"));
                        noteCircle.setCircleName(circle.optString("circle_name"));
                        noteCircle.setCircleCode(circle.optString("circle_code"));
                        note.setCircle(noteCircle);
                    }
                    JSONObject poster = o.optJSONObject("user");
                    if (poster != null) {
                        User u = new User();
                        u.setName(poster.optString("name"));
                        u.setNick(poster.optString("nick"));
                        u.setLevel(poster.optInt("level"));
                        u.setIsVip(poster.optBoolean("is_vip"));
                        u.setAvatar(poster.optString("avatar"));
                        u.setAvatarFrame(poster.optString("avatarFrame"));
                        note.setUser(u);
                    }
                    JSONObject ext = o.optJSONObject("ext");
                    if (ext != null) {
                        ExtendInfo ei = new ExtendInfo();
                        JSONObject ext_note = ext.optJSONObject("note");
                        if (ext_note != null) {
                            Quotation quotation = new Quotation();
                            quotation.setChapter(ext_note.optInt("chapter"));
                            quotation.setBook(ext_note.optInt("book"));
                            quotation.setChapterName(ext_note.optString("chapter_name"));
                            quotation.setSummary(ext_note.optString("summary"));
                            quotation.setMakeTime(ext_note.optString("makeTime"));
                            ei.setNote(quotation);
                        }
                        note.setExt(ei);
                    }
                    noteList.add(note);
                }
                noteInfo.setList(noteList);
                noteInfo.setNoteCount(noteObj.optInt("noteCount"));
                noteInfo.setRel(noteObj.optString("rel"));
                // Without pageInfo, LoadApplyRunnable treats the result as the last page.
                JSONObject pageInfoObj = noteObj.optJSONObject("pageInfo");
                if (pageInfoObj != null) {
                    NotePageInfo pageInfo = new NotePageInfo();
                    pageInfo.setCurrentPage(pageInfoObj.optInt("current_page"));
                    pageInfo.setPageSize(pageInfoObj.optInt("page_size"));
                    pageInfo.setTotalPage(pageInfoObj.optInt("total_page"));
                    pageInfo.setTotalRecord(pageInfoObj.optInt("total_record"));
                    noteInfo.setPageInfo(pageInfo);
                }
            }
        }
        return noteInfo;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; getRootView hands it to the caller to attach.
        rootView = (ViewGroup) inflater.inflate(R.layout.pop_read_chap_notes_layout, null);
        emptyView = (EmptyViewGroup) rootView.findViewById(R.id.empty_and_loading_view);
        recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.content_recycler_view);
        recyclerView.setHasFixedSize(false);
        // The layout manager catches IndexOutOfBoundsException from layout and logs it, so the
        // layout pass ends early instead of throwing out of the RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    LOG.e(e);
                }
            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLoadMoreListener(this);
        // Header and footer are added before the adapter is set. The header is the hidden text for
        // when there are no local notes; the footer holds the spinner, the retry text and the
        // end-of-list row.
        recyclerView.addHeaderView(createHeaderView());
        recyclerView.addFooterView(createFooterView());
        adapter = new NotesAdapter(activity, this);
        adapter.setOnItemClickListener(adapterClickListener);
        recyclerView.setAdapter(adapter);
    }

    private void showNoNotesMessage() {
        // Passes 2 and the no-notes string to the empty view; the other callers pass 0 and an
        // empty string before showing list content.
        emptyView.handleEmptyView(2, activity.getResources().getString(R.string.pop_chap_list_no_notes));
    }

    /**
     * Turns the fetched notes off. The footer is hidden, load-more stops because the list is
     * marked as having no more data, and only the items in wonderfulNotes are taken out of the
     * adapter, leaving local notes and the switch row in place.
     */
    private void disableWonders() {
        recyclerView.setLoadingMore(false);
        setIsNoMoreData(true);
        footerView.setVisibility(View.INVISIBLE);
        loadErrorText.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.INVISIBLE);
        loadingProgressBar.stopBallAnimation();

        adapter.removeAll(wonderfulNotes);
        recyclerView.getAdapter().notifyDataSetChanged();

        // The flag is set last; closeWindow saves it per book.
        offWonders = true;
    }

    private void enableWonders() {
        // Turning the notes back on restarts from page 1 with a first-page request, which rebuilds
        // the whole list including local notes and refills wonderfulNotes.
        offWonders = false;
        page = 1;
        requestNotes(false);
    }

    private void applyReadTheme() {
        if (readFontColor != 0 && footerView != null) {
            // Each derived color keeps the RGB of the font color and scales its alpha byte. For
            // 0xFF333333, intensity is 255. Line alpha (int)(76.5)=76 gives 0x4C333333, text alpha
            // 178 gives 0xB2333333, and background alpha 25 gives 0x19333333. Adding the shifted
            // alpha works because the low 24 bits are masked first.
            int intensity = readFontColor >>> 24;
            int lineAlpha = (int) (intensity * 0.3f);
            int lineColor = (lineAlpha << 24) + (readFontColor & 0xffffff);
            int noMoreAlpha = (int) (intensity * 0.7f);
            int noMoreTextColor = (noMoreAlpha << 24) + (readFontColor & 0xffffff);
            int noMoreViewAlpha = (int) (intensity * 0.1f);
            int noMoreViewBgColor = (noMoreViewAlpha << 24) + (readFontColor & 0xffffff);
            TextView noMoreTxt = (TextView) footerView.findViewById(R.id.no_more_data_txt);
            View leftDivider = footerView.findViewById(R.id.left_divider);
            View rightDivider = footerView.findViewById(R.id.right_divider);
            leftDivider.setBackgroundColor(lineColor);
            rightDivider.setBackgroundColor(lineColor);
            noMoreTxt.setTextColor(noMoreTextColor);
            noMoreView.setBackgroundColor(noMoreViewBgColor);
            loadErrorText.setTextColor(readFontColor);
        }
    }

    private View createFooterView() {
        if (footerView == null) {
            footerView = View.inflate(activity, R.layout.pop_read_chap_notes_footer_layout, null);
            loadErrorText = (TextView) footerView.findViewById(R.id.loading_error);
            loadErrorText.setOnClickListener(loadMoreClickListener);
            loadingProgressBar = (BallProgressBar) footerView.findViewById(R.id.loading_progress_bar);
            loadingProgressBar.setMaxRadius(5f);
            loadingProgressBar.setMinRadius(2f);
            loadingProgressBar.setmDistance(6);
            noMoreView = footerView.findViewById(R.id.no_more_view);
            // Must run after loadErrorText and noMoreView are assigned, since it colors them; with
            // readFontColor 0 it leaves the layout's colors unchanged.
            applyReadTheme();
            // The footer starts hidden and is shown by onLoadMore, showNoMore or showLoadMoreErr.
            footerView.setVisibility(View.INVISIBLE);
        }
        return footerView;
    }

    private View createHeaderView() {
        if (noLocalNoteText == null) {
            noLocalNoteText = new TextView(activity);
            noLocalNoteText.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            noLocalNoteText.setPadding(0, Util.dipToPixel(activity, PADDING_DP), 0, Util.dipToPixel(activity, PADDING_DP));
            noLocalNoteText.setGravity(Gravity.CENTER_HORIZONTAL);
            noLocalNoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            noLocalNoteText.setText(activity.getResources().getString(R.string.pop_chap_list_no_local_note_txt));
            // Uses the same 70% alpha scaling as the footer's end-of-list text, so for 0xFF333333
            // the text color becomes 0xB2333333.
            if (readFontColor != 0) {
                float ratio = 0.7f;
                int alpha = (int) ((readFontColor >>> 24) * ratio);
                int color = (alpha << 24) + (readFontColor & 0xffffff);
                noLocalNoteText.setTextColor(color);
            } else {
                noLocalNoteText.setTextColor(activity.getResources().getColor(R.color.color_59222222));
            }
            // Stays hidden until a first page is applied with no local notes, or until local notes
            // are removed while other items remain.
            noLocalNoteText.setVisibility(View.GONE);
        }

        return noLocalNoteText;
    }

    private void requestNotes(final boolean isLoadMore) {
        // A call made while a request is in flight returns without requesting anything; this
        // includes a retry tap.
        if (loading) return;
        loading = true;
        // Example: on page 2 the base URL is followed by &bookId=<id>&page=2&pageSize=10, and then
        // the shared parameters are appended.
        String url = URL.URL_WONDERFUL_NOTES + "&bookId=" + book.getBookItem().mBookID
                + "&page=" + page + "&pageSize=" + PAGE_SIZE;
        url = PluginRely.appendURLParam(url);
        // The first argument is true for first-page loads and false for load-more.
        PluginRely.getUrlString(!isLoadMore, url, new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int tag, Object rs, Object... objects) {
                boolean handleError = false;
                // Tag 0 is handled as a failure and tag 5 carries the response text; any other tag
                // leaves handleError false, so nothing is done.
                switch (tag) {
                    case 0:
                        handleError = true;
                        break;
                    case 5:
                        if (rs != null && rs instanceof String && !TextUtils.isEmpty((String) rs)) {
                            try {
                                JSONObject root = new JSONObject((String) rs);
                                int code = root.optInt("code");
                                // Only code 0 with a body holding at least one kept note is
                                // applied. Any other code, an empty list, a parse exception, or an
                                // empty or non-string response falls through to handleLoadResult.
                                if (code == 0) {
                                    JSONObject bo = root.optJSONObject("body");
                                    WonderfulNoteInfo noteInfo = parseNoteInfo(bo);
                                    if (noteInfo != null && noteInfo.getList() != null && noteInfo.getList().size() > 0) {
                                        applyNotes(noteInfo, isLoadMore, false);
                                    } else {
                                        handleError = true;
                                    }
                                } else {
                                    handleError = true;
                                }
                            } catch (Exception e) {
                                handleError = true;
                            }
                        } else {
                            handleError = true;
                        }
                }
                if (handleError) {
                    handleLoadResult(isLoadMore);
                }
            }
        }, new PluginRely.IPluginHttpCacheListener() {
            @Override
            public <T> boolean isCacheAvailable(String url, Object... objects) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                boolean handleCache = false;
                try {
                    JSONObject root = new JSONObject(url);
                    int code = root.optInt("code");
                    if (code == 0) {
                        JSONObject bo = root.optJSONObject("body");
                        WonderfulNoteInfo noteInfo = parseNoteInfo(bo);
                        if (noteInfo != null && noteInfo.getList() != null && noteInfo.getList().size() > 0) {
                            applyNotes(noteInfo, isLoadMore, true);
                            handleCache = true;
                        }
                    }
                } catch (Exception e) {

                }
                return handleCache;
            }
        });
    }

    private void loadInitialData() {
        // Local notes are read only here; later changes happen only through clearLocalNotes and
        // deleteLocalNote.
        localNotes.addAll(book.getLocalIdeas());
        BookItem bookItem = book.getBookItem();
        if (bookItem.mBookID > 0) {
            // Only books with a positive id and a type other than 1, 3, 4 or 12 fetch notes; the
            // others show local notes alone. The saved switch state for the book defaults to
            // false, which leaves fetched notes on.
            if (bookItem.mType != 3 &&
                    bookItem.mType != 4 &&
                    bookItem.mType != 12 &&
                    bookItem.mType != 1) {
                offWonders = preferences.getBoolean("Book_" + bookItem.mBookID, false);
                requestNotes(false);
                return;
            }
        }
        // Without a fetch, the footer is never shown and the list is just the local notes, or the
        // no-notes message when there are none.
        if (localNotes.isEmpty()) {
            showNoNotesMessage();
        } else {
            emptyView.handleEmptyView(0, "");
            adapter.setData(localNotes);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void onItemClick(int itemIndex) {
        if (chapListWindow != null) {
            // close() is called on the chapter list window before the listener runs.
            chapListWindow.close();
        }
        if (itemClickListener != null && adapter != null) {
            itemClickListener.onItemClick(adapter.getItem(itemIndex), adapter, itemIndex);
        }
    }

    private void switchWonders() {
        if (isOffWonders()) {
            enableWonders();
        } else {
            disableWonders();
        }
    }

    /**
     * Removes local notes from both the adapter and localNotes. If nothing remains, the no-notes
     * message is shown; otherwise the header text stands in for the missing local notes above the
     * switch row and the fetched notes.
     */
    public void clearLocalNotes() {
        adapter.removeAll(localNotes);
        localNotes.clear();
        if (adapter.getItemCount() <= 0) {
            showNoNotesMessage();
        } else {
            noLocalNoteText.setVisibility(View.VISIBLE);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void closeWindow() {
        // After this, pending results are dropped; the switch state is written synchronously with
        // commit under "Book_" plus the book id.
        closed = true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Book_" + book.getBookItem().mBookID, offWonders);
        editor.commit();
    }

    public void deleteLocalNote(Object note, int position) {
        if (note instanceof ListItem) {
            // The removal is announced at position before the item leaves the adapter; the range
            // change that follows rebinds the rows from position onward.
            recyclerView.getAdapter().notifyItemRemoved(position);
            adapter.remove((ListItem) note);
            localNotes.remove(note);
            // If the adapter is empty, the no-notes message and a full refresh replace the list.
            // Otherwise the header text appears once the last local note is gone while fetched
            // notes remain.
            if (adapter.getItemCount() <= 0) {
                showNoNotesMessage();
                recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                if (localNotes.isEmpty()) {
                    noLocalNoteText.setVisibility(View.VISIBLE);
                }
                recyclerView.getAdapter().notifyItemRangeChanged(position, adapter.getItemCount());
            }
        }
    }

    public BookController getBook() {
        return book;
    }

    public List<ListItem> getLocalNotes() {
        return localNotes;
    }

    public int getReadBgColor() {
        return readBgColor;
    }

    public int getReadFontColor() {
        return readFontColor;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Reads the flag kept by the recycler view rather than a field here; LoadApplyRunnable uses it
     * to decide whether to advance page.
     */
    public boolean isNoMoreData() {
        return recyclerView.isNoMoreData();
    }

    public boolean isOffWonders() {
        return offWonders;
    }

    @Override
    public void onLoadMore() {
        // Load-more needs a book with a positive id, the same id check that loadInitialData
        // applies before fetching.
        if (book == null || book.getBookItem() == null) {
            return;
        }
        if ((book.getBookItem().mBookID <= 0)) {
            return;
        }
        // Shows the spinner in the footer and hides the retry text and the end-of-list row before
        // requesting the next page.
        footerView.setVisibility(View.VISIBLE);
        loadErrorText.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingProgressBar.startBallAnimation();
        requestNotes(true);
    }

    public void setIsNoMoreData(boolean flag) {
        recyclerView.setIsNoMoreData(flag);
    }

    /**
     * Leaves the footer visible with only the retry text, so a tap calls onLoadMore again;
     * setLoadingMore(false) ends the recycler view's loading state.
     */
    public void showLoadMoreErr() {
        loadErrorText.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.INVISIBLE);
        loadingProgressBar.stopBallAnimation();
        noMoreView.setVisibility(View.INVISIBLE);
        footerView.setVisibility(View.VISIBLE);
        recyclerView.setLoadingMore(false);
    }

    /**
     * The child views are null-checked, but footerView itself is used unchecked, so
     * createFooterView must have run first.
     */
    public void showNoMore() {
        if (loadErrorText != null) {
            loadErrorText.setVisibility(View.INVISIBLE);
        }
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.INVISIBLE);
            loadingProgressBar.stopBallAnimation();
        }
        if (noMoreView != null) {
            noMoreView.setVisibility(View.VISIBLE);
        }
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebinds every row without changing the data.
     */
    public void update() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Applies one page of wonderful notes on the main thread. A first page rebuilds the list as
     * local notes, then the switch row, then the notes if enabled. A later page is appended if
     * enabled.
     */
    class LoadApplyRunnable implements Runnable {

        /**
         * Named nodeInfo here; it holds the parsed page that run applies.
         */
        WonderfulNoteInfo nodeInfo;
        boolean isLoadMore;
        /**
         * True when the page came from the cache listener. run then sets noMore, so a later failed
         * first-page fetch does not replace it with local notes.
         */
        boolean fromCache;

        LoadApplyRunnable(WonderfulNoteInfo noteInfo, boolean isLoadMore, boolean fromCache) {
            this.nodeInfo = noteInfo;
            this.isLoadMore = isLoadMore;
            this.fromCache = fromCache;
        }

        @Override
        public void run() {
            if (fromCache) {
                noMore = true;
            }
            emptyView.handleEmptyView(0, "");
            NotePageInfo pageInfo = nodeInfo.getPageInfo();
            // A missing pageInfo, or a current page at or past the total, marks the end. For
            // example, current_page 3 of total_page 3 shows the end-of-list row, while 1 of 3
            // keeps loading enabled.
            if (pageInfo == null || pageInfo.getCurrentPage() >= pageInfo.getTotalPage()) {
                setIsNoMoreData(true);
                showNoMore();
            } else {
                setIsNoMoreData(false);
            }

            // Only a first-page load rebuilds the list with local notes. Load-more results are
            // appended while the notes are on.
            boolean needAddLocalData = !isLoadMore;

            if (needAddLocalData) {
                List<ListItem> notesList = new LinkedList<>();
                notesList.addAll(localNotes);

                // With no local notes, the header text is shown above the switch row.
                if (notesList.isEmpty()) {
                    noLocalNoteText.setVisibility(View.VISIBLE);
                }

                //添加本地笔记与热门笔记分割控件
                CircleSwitchData circleSwitchData = new CircleSwitchData();
                // Callers post only lists with at least one note, so get(0) has an element. Its
                // circle code, or an empty string when it has no circle, is passed to the switch
                // row.
                String circleId = nodeInfo.getList().get(0).getCircle() != null ?
                        nodeInfo.getList().get(0).getCircle().getCircleCode() : "";
                circleSwitchData.setCircleId(circleId);
                notesList.add(circleSwitchData);
                //若打开热门笔记，刷新笔记数据
                if (!isOffWonders()) {
                    notesList.addAll(nodeInfo.getList());
                    wonderfulNotes.clear();
                    wonderfulNotes.addAll(nodeInfo.getList());
                } else {
                    // With fetched notes off, the page is dropped: only local notes and the switch
                    // row are shown, and load-more is stopped.
                    recyclerView.setLoadingMore(false);
                    setIsNoMoreData(true);
                    footerView.setVisibility(View.INVISIBLE);
                }

                adapter.setData(notesList);
                recyclerView.getAdapter().notifyDataSetChanged();
                // Reset before the increment below, so after a first page with more to come, the
                // next request asks for page 2.
                page = 1;
            } else if (isOffWonders()) {
                recyclerView.setLoadingMore(false);
                setIsNoMoreData(true);
                footerView.setVisibility(View.INVISIBLE);
            } else {
                // Load-more pages are appended after the existing rows and recorded in
                // wonderfulNotes, so disableWonders can remove them.
                adapter.addData(nodeInfo.getList());
                recyclerView.notifyMoreFinish(true);
                wonderfulNotes.addAll(nodeInfo.getList());
            }
            // page advances only when another page remains; for example, current page 1 of 3 moves
            // page from 1 to 2.
            if (!isNoMoreData()) {
                page++;
            }
        }
    }
}
