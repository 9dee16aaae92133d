/*
 * Shows the paged comments of one book list on top of a load-more detail activity, with an
 * empty-state text and a replenish section below. onCreate reads the list id, name and canAdd flag
 * from the intent before calling super.onCreate, so initContentView and createAdapter can use
 * them, then hands id and name to the replenish container. requestData fetches one page per
 * pageId, and parseResponse turns the JSON reply into items, switching between list and empty
 * text. Results from other screens remove or update a loaded comment. totalCount is shared by
 * parsing, deletion, the empty check and the result returned by finish.
 */
package com.torbedor.iReader.online.ui.booklist.Comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.online.ui.booklist.detail.AbsActivityDetailLoadMore;
import com.torbedor.iReader.online.ui.booklist.detail.ViewCenterDrawableTV;
import com.torbedor.iReader.online.ui.booklist.detail.ViewReplenishContainer;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AudioPlayEntryUtils;
import unnamed.BaseBookListAdapter;
import unnamed.BookCommentAdapter;
import unnamed.BookCommentParser;
import unnamed.BookListApi;
import unnamed.HttpEventListener2;
import unnamed.PendantInfo2;
import unnamed.StringUtil;

public class ActivityComment extends AbsActivityDetailLoadMore {

    /**
     * Kept as the concrete type, so that onActivityResult can reach its comment list; set in
     * createAdapter.
     */
    public BookCommentAdapter adapter2;
    public String bookListName;
    /**
     * Only a case-insensitive "yes" shows the replenish section; the value is also passed to the
     * adapter.
     */
    public String canAdd;
    public ViewReplenishContainer replenishContainer;
    /**
     * Empty-state text whose top compound drawable is tinted white in dark mode.
     */
    public ViewCenterDrawableTV defaultTextView;

    /**
     * The null check covers calls made before initContentView has assigned the container.
     */
    @Override
    public void onCustomMultiWindowChanged(boolean isInMultiWindowMode) {
        super.onCustomMultiWindowChanged(isInMultiWindowMode);
        if (replenishContainer != null) {
            replenishContainer.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (replenishContainer != null)
            replenishContainer.onResume();
    }

    /**
     * Acts only when the count is zero or below; it never makes the list visible again, which is
     * left to parseResponse.
     */
    private void updateEmptyState() {

        if (totalCount <= 0) {

            listView.setVisibility(View.GONE);
            defaultTextView.setVisibility(View.VISIBLE);
            showEndOfList();
        }
    }

    /**
     * -1 is the value of Activity.RESULT_OK, so the caller gets the count as it stands after any
     * deletions made here.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("commentCount", totalCount);
        setResult(-1, data);
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (replenishContainer != null)
            replenishContainer.onPause();
    }

    /**
     * Field names used in comment JSON objects.
     */
    public class JsonKeys {
        public static final String KEY_ID = "id";
        public static final String KEY_CONTENT = "content";
        public static final String KEY_TIME = "time";
        public static final String KEY_AVATAR = "avatar";

        public static final String KEY_AVATAR_FRAME = "avatarFrame";
        public static final String KEY_REPLY = "reply";
        public static final String KEY_REPLY_ALL = "reply_all";
        public static final String KEY_TITLE = "title";
        public static final String KEY_USER_NICK = "user_nick";
        public static final String KEY_USER_NAME = "user_name";
        public static final String KEY_AGREE = "agree";
        public static final String KEY_PARENT = "parent";

        public static final String KEY_ADDITION_BOOKS = "addition_books";

        public static final String KEY_EXT = "ext";
        public static final String KEY_IP_SECTION = "ip_section";
        public static final String KEY_ANONYMOUS = "anonymous";

    }

    /**
     * Lowers the count and rechecks emptiness, so going from 1 to 0 hides the list and shows the
     * empty text.
     */
    public void minusCount() {
        totalCount--;
        updateEmptyState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 1 refreshes the container for any request code, apart from the switch below.
        if (resultCode == 1) {
            replenishContainer.refreshView(data);
        }
        switch (requestCode) {
            // After a login for this request, the container completes account authorization,
            // counting RESULT_OK as success.
            case 28672:
                replenishContainer.handleAccountAuthAfterLogin(resultCode == Activity.RESULT_OK);
                break;

            // The reply names a comment by "commentId" and says whether it was deleted through
            // "isDelete"; a null intent changes nothing.
            case 4356:
                if (data == null) {
                    break;
                }
                String commentIdStr = null;
                String curDeleteState = null;
                try {
                    commentIdStr = data.getStringExtra("commentId");
                    curDeleteState = data.getStringExtra("isDelete");

                    final ArrayList<PendantInfo2> comments = adapter2.getCommentList();
                    if (comments == null)
                        break;

                    int index = -1;
                    String commentId = null;
                    for (int i = 0; i < comments.size(); i++) {
                        commentId = comments.get(i).commentId;
                        if (commentIdStr.equals(commentId)) {
                            index = i;
                            break;
                        }
                    }

                    // A comment that is not among the loaded items leaves list and count
                    // unchanged.
                    if (-1 == index) {
                        break;
                    }

                    // Only the exact string "true" counts as deleted; anything else, null
                    // included, updates the item instead.
                    if ("true".equals(curDeleteState)) {
                        totalCount--;
                        comments.remove(index);
                    } else {
                        PendantInfo2 bean = comments.get(index);

                        // The like state is stored in the item's count and the comment count in
                        // its type, matching how the adapter's items are used here.
                        int count = data.getIntExtra("commentCount", 0);
                        int doLike = data.getIntExtra("doLike", 0);
                        bean.count = doLike;
                        bean.type = count;
                    }

                    if (adapter2 != null)
                        adapter2.notifyDataSetChanged();

                    updateEmptyState();

                } catch (Throwable e) {
                    LOG.e(e);
                }
                break;
        }

        // The base class still sees every result, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void parseResponse(Object result) {
        // A null reply returns at once, without touching the views or responseListener.
        if (result == null) {
            return;
        }

        String resp = (String) result;

        try {
            JSONObject jo = new JSONObject(resp);
            JSONArray commentsForCount = new JSONArray();
            // Replies whose msg is not "OK" (in any case) are ignored; totalCount is taken from
            // body.count before the list is checked, and a missing body ends in the catch below.
            if ("OK".equalsIgnoreCase(jo.getString("msg"))) {
                JSONObject body = jo.optJSONObject("body");
                totalCount = body.optInt("count");
                JSONArray comments = body.optJSONArray("list");
                // Without a list array no page is reported through onPageLoaded.
                if (comments == null) {
                    return;
                }
                // View changes are posted through runOnUiThread, while parsing and appending stay
                // on the calling thread.
                if (comments.length() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.setVisibility(View.GONE);
                            defaultTextView.setVisibility(View.VISIBLE);
                            showEndOfList();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.setVisibility(View.VISIBLE);
                            defaultTextView.setVisibility(View.GONE);
                        }
                    });
                    // Items are appended to the adapter, then the page size goes to onPageLoaded
                    // for paging.
                    ArrayList<PendantInfo2> data = BookCommentParser.parserComments(comments);
                    if (data != null) {
                        appendItems(data);
                        onPageLoaded(data.size());
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
            responseListener.onHttpEvent(0, null);
        }
    }

    /**
     * Each page uses a new BookListApi; the reply comes back through the given listener.
     */
    @Override
    public void requestData(int pageId, HttpEventListener2 listener) {
        BookListApi bookListApi = new BookListApi();
        bookListApi.requestBookListComments(bookListId, pageId, listener);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.booklist_comment);
        replenishContainer = findViewById(R.id.replenish_container_ll);
        defaultTextView = findViewById(R.id.comment_default_tv);
        // Index 1 is the top drawable; mutate keeps the tint from reaching other users of the same
        // drawable, and null clears it in light mode.
        if (defaultTextView.getCompoundDrawables()[1] != null) {
            Drawable mDrawable = defaultTextView.getCompoundDrawables()[1].mutate();
            mDrawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter((getResources().getColor(R.color.color_FF_FFFFFF)), PorterDuff.Mode.SRC_IN) : null);
        }

        // canAdd must already be set here, which is why onCreate reads it before super.onCreate.
        if ("yes".equalsIgnoreCase(canAdd)) {
            replenishContainer.setReplenishVisibility(View.VISIBLE);
        } else {
            replenishContainer.setReplenishVisibility(View.GONE);
        }
    }

    @Override
    public BaseBookListAdapter createAdapter() {
        adapter2 = new BookCommentAdapter(this, null, bookListId, bookListName, canAdd);
        return adapter2;
    }

    /**
     * The title is set and an audio play-trend view is added as a toolbar menu.
     */
    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(APP.getString(R.string.booklist_detail_comment));
        mToolbar.setImmersive(true);
        mToolbar.addMenuWithParams(new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                // The view is sized from dimension resources, padded equally on all four sides and
                // kept in playTrendsView, which is then passed to AudioPlayEntryUtils.
                playTrendsView = new PlayTrendsView(ActivityComment.this);
                int w = getResources().getDimensionPixelSize(R.dimen.audio_play_trend_long);
                int h = getResources().getDimensionPixelSize(R.dimen.audio_play_trend_itempad);
                int x = getResources().getDimensionPixelSize(R.dimen.audio_play_trend_item_width_bookshelf);
                playTrendsView.setViewCustom(w, h, x);
                int playIconPadding = (int) getResources().getDimension(R.dimen.play_icon_padding);
                playTrendsView.setPadding(playIconPadding, playIconPadding, playIconPadding, playIconPadding);
                return playTrendsView;
            }
        });
        AudioPlayEntryUtils.addView(playTrendsView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getSafeIntent();

        // Reading the extras first makes id, name and canAdd available to the view and adapter
        // setup; a failure is only logged and leaves the fields unchanged.
        try {
            String bookListId = intent.getStringExtra("bookListId");
            String bookListName = intent.getStringExtra("bookListName");
            String canAdd = intent.getStringExtra("canAdd");

            this.bookListId = StringUtil.getNoneNullString(bookListId);
            this.bookListName = StringUtil.getNoneNullString(bookListName);
            this.canAdd = StringUtil.getNoneNullString(canAdd);
        } catch (Throwable e) {
            LOG.e(e);
        }

        super.onCreate(savedInstanceState);

        // bookListId here is the field, since the local variable ended with the try block.
        replenishContainer.setBookListIdAndName(bookListId, this.bookListName);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * Re-applies the dark-mode tint and redraws the container and adapter rows; each null check
     * covers calls made before the views exist.
     */
    @Override
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        if(defaultTextView != null && defaultTextView.getCompoundDrawables()[1] != null) {
            Drawable mDrawable = defaultTextView.getCompoundDrawables()[1].mutate();
            mDrawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter((getResources().getColor(R.color.color_FF_FFFFFF)), PorterDuff.Mode.SRC_IN) : null);
        }

        if (replenishContainer != null) {
            replenishContainer.onThemeChanged(isNight);
        }
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }
}
