/*
 * Shows one book-list comment with its replies and lets the user like it, reply to it or to one of
 * its replies, and delete it, then reports the final counts back to the caller. onCreate stores
 * the launch extras before calling the base onCreate. bindViews wires the header views and the
 * reply input container. requestData asks BookListApi for a page of comment detail, and
 * parseResponse turns the JSON into the header (via bindCommentHeader), commentModel and the reply
 * rows of CommentDetailAdapter2. ReplyState tracks whether the input targets the comment itself or
 * a reply, and finish turns commentModel and isDeleted into the activity result.
 */
package com.torbedor.iReader.online.ui.booklist.Comment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.online.ui.booklist.detail.AbsActivityDetailLoadMore;
import com.torbedor.iReader.online.ui.booklist.detail.ViewReplenishContainer;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.uploadicon.AvatartFrameView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseBookListAdapter;
import unnamed.BitmapUtil;
import unnamed.BookCommentParser;
import unnamed.BookListApi;
import unnamed.BookListNavigator;
import unnamed.BookUtils;
import unnamed.CommentDetailAdapter2;
import unnamed.CommentData;
import unnamed.HttpEventListener2;
import unnamed.PendantInfo2;

/**
 * Fields such as bookListId, listView, adapter, totalCount, mToolbar, mListDialogHelper and
 * responseListener are not declared here and come from the base hierarchy; this class fills in its
 * content, adapter, request and response hooks.
 */
public class ActivityCommentDetail extends AbsActivityDetailLoadMore {

    /**
     * Sentinel stored in bookListId once the comment is known to be gone, either after a
     * successful delete or when the detail response has no cmnt object; the replenish container is
     * then given this id with an empty name.
     */
    public static final String INVALIDATE = "invalidate";
    /**
     * 是否展示所在书单一行,由启动参数 isShowTitle 决定
     */
    public String showTitle = "false";
    public LinearLayout commentHeadTop;
    public LinearLayout commentContainer;
    public TextView fromBooklistNameTv;
    public AvatartFrameView avatarView;
    /** The no-network view (booklist_channel_no_net), shown when loading fails. */
    public View placeholderView;
    public TextView commentNameIpTv;
    public TextView commentNameTv;
    public TextView commentTimeTv;
    public TextView commentContentTv;
    public TextView commentNumTv;
    public TextView likeNumTv;
    /**
     * Id of the comment being shown, read from the commentId extra; it is the page request key and
     * the default parent id for new replies through ReplyState.reset and prepareNewComment.
     */
    public String commentId;
    public TextView noCommentTv;

    /**
     * 某个评论的信息
     */
    public PendantInfo2 commentModel;

    /**
     * 回评所在的书单信息
     */
    public String bookListName;

    /**
     * Created in onCreate after super.onCreate returns, so the click handlers that use it assume
     * onCreate has finished.
     */
    public ReplyState replyState;

    public ViewReplenishContainer replenishContainer;
    /**
     * Raw canAdd extra; only the value "yes", in any letter case, makes the reply input visible,
     * and a missing extra (null) hides it.
     */
    public String canAdd;
    // 判断评论是否被删除
    public String isDeleted = "false";


    public class IntentExtraKeys {
        public static final String AUTHOR_KEY = "author";
        public static final String BOOK_NAME_KEY = "book_name";
        public static final String BOOK_ID_KEY = "book_id";
        public static final String CMNT_ID_KEY = "cmnt_id";
        public static final String NICK_NAME_KEY = "nick_name";
    }

    /**
     * 添加一条新评论
     */
    private void prepareNewComment() {
        // The account check runs first with both flags true; then, if a reply to a reply was being
        // prepared, the typed text and hint are cleared so the input goes back to the comment
        // itself.
        replenishContainer.checkAccountAuth(true, true);
        if (replyState.mode == ReplyState.MODE_REPLY) {
            resetCommentInput();
        }

        // 保存评论状态
        replyState.parentId = commentId;
        // Whatever the previous mode was, the container's parent id ends up as commentId, so the
        // next submission is a direct comment on the shown comment.
        replenishContainer.setParentId(replyState.parentId);
        replyState.mode = ReplyState.MODE_NEW_COMMENT;
    }

    /**
     * 重置评论的输入框状态
     */
    private void resetCommentInput() {
        // reset puts mode back to MODE_NEW_COMMENT, position to 0 and parentId to commentId; the
        // hint joins the comment prompt and the anonymous hint in the form "prompt(anonymous)".
        replyState.reset();
        replenishContainer.setEtvText("");
        replenishContainer.setEditHit(String.format("%s(%s)", APP.getString(R.string.booklist_detail_input_comment), APP.getString(R.string.anonymous_hint)));
    }

    /**
     * Looks up every view and applies the theme colour filters; it must run after onCreate has
     * stored bookListId, bookListName and canAdd, since the reply container is configured with
     * them here.
     */
    private void bindViews() {
        avatarView = this.findViewById(R.id.comment_avatar_iv);
        avatarView.setImageResource(R.drawable.profile_default_avatar);
                commentNameIpTv = (TextView) findViewById(R.id.comment_name_ip);
        commentNameTv = (TextView) findViewById(R.id.comment_name_tv);
        commentTimeTv = (TextView) findViewById(R.id.comment_time_tv);
        commentContentTv = (TextView) findViewById(R.id.comment_content_tv);
        commentNumTv = (TextView) findViewById(R.id.comment_num_tv);
        // getCompoundDrawables returns left, top, right, bottom, so index 0 is the icon left of
        // the count text. In dark mode the icon is tinted white with SRC_IN; in light mode a null
        // filter removes any tint.
        Drawable commentDrawable = commentNumTv.getCompoundDrawables()[0];
        if (commentDrawable != null) {
            Drawable commentNumDrawable = commentNumTv.getCompoundDrawables()[0];
            commentNumDrawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }
        likeNumTv = (TextView) findViewById(R.id.comment_like_num_tv);
        Drawable likeDrawable = likeNumTv.getCompoundDrawables()[0];
        if(likeDrawable != null){
            Drawable likeNumDrawable = likeNumTv.getCompoundDrawables()[0];
            // The like icon uses a different white-based colour and SRC_ATOP rather than SRC_IN;
            // onThemeChanged repeats these same filters, so a change here should be mirrored
            // there.
            likeNumDrawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        fromBooklistNameTv = (TextView) findViewById(R.id.from_booklist_name_tv);
        placeholderView = (View) findViewById(R.id.booklist_channel_no_net);
        noCommentTv = (TextView) findViewById(R.id.default_tv);
        // Index 1 is the top drawable of the empty-state text.
        Drawable nocommentDrawable = noCommentTv.getCompoundDrawables()[1];
        if (nocommentDrawable != null){
            Drawable noCommentIcon = noCommentTv.getCompoundDrawables()[1];
            noCommentIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }
        commentContainer = (LinearLayout) findViewById(R.id.booklist_comment_detail_item);
        commentHeadTop = (LinearLayout) findViewById(R.id.comment_detail_head_top_ll);
        // init replenish view;
        replenishContainer = (ViewReplenishContainer) findViewById(R.id.replenish_container_ll);
        replenishContainer.setBookListIdAndName(bookListId, bookListName);
        // Calling equalsIgnoreCase on the literal tolerates a null canAdd, which then hides the
        // container.
        if ("yes".equalsIgnoreCase(canAdd)) {
            replenishContainer.setReplenishVisibility(View.VISIBLE);
        } else {
            replenishContainer.setReplenishVisibility(View.GONE);
        }

        commentContainer.setBackgroundColor(Util.getColor(R.color.color_common_window_background));
        // The header reuses a comment item layout; its divider line is hidden in this detail
        // header.
        View view = commentContainer.findViewById(R.id.comment_detail_divider_line);
        view.setVisibility(View.GONE);
    }

    /**
     * Fills the header from a parsed comment on the UI thread, so it can be called from
     * parseResponse; a null pendantInfo leaves the header untouched.
     */
    private void bindCommentHeader(final PendantInfo2 pendantInfo) {
        runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("SetTextI18n")
            public void run() {
                if (pendantInfo != null) {
                    // 如果我是从书单进入那么就不显示展示书单那一行
                    if ("true".equalsIgnoreCase(showTitle)) {
                        // A null showTitle, from a missing isShowTitle extra, fails the check
                        // above and leaves this row untouched; clicking the row opens the book
                        // list named by bookListId.
                        fromBooklistNameTv.setVisibility(View.VISIBLE);
                        fromBooklistNameTv.setText(APP.getString(R.string.booklist_detail_from) + ":" + bookListName);
                        fromBooklistNameTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BookListNavigator.startActivityBookListDetail(ActivityCommentDetail.this, bookListId);
                            }
                        });
                    }


                    commentNameTv.setText(pendantInfo.nickName);

                    commentNameIpTv.setText(pendantInfo.source.getMSection());

                    commentTimeTv.setText(BookUtils.getYearMonthDay(pendantInfo.time));

                    commentContentTv.setText(pendantInfo.getContentWithReplenishBooks());

                    // The comment count shown here is the type field and the like count is count;
                    // finish, minusComment and the like handler read and change the same two
                    // fields.
                    commentNumTv.setText(pendantInfo.type + "");
                    likeNumTv.setText(pendantInfo.count + "");

                    // The avatar is loaded from title2 and cached under a path in the image save
                    // directory; that path is also stored as a tag on the view.
                    final String logoName = PATH.getImageSaveDir() + pendantInfo.title2;
                    avatarView.setTag(R.id.bitmap_str_key, logoName);
                    VolleyLoader.getInstance().get(pendantInfo.title2, logoName, new ImageListener() {
                        @Override
                        public void onErrorResponse(ErrorVolley error) {
                        }

                        @Override
                        public void onResponse(ImageContainer response, boolean isImmediate) {
                            // The bitmap is applied only if it is not recycled and its cache key
                            // still equals the view's tag, so a response for an earlier key cannot
                            // replace a newer avatar. Errors are ignored, leaving the default
                            // avatar set in bindViews.
                            if (!BitmapUtil.isRecycle(response.mBitmap)
                                    && response.mCacheKey.equals(avatarView.getTag(R.id.bitmap_str_key))
                            ) {
                                avatarView.setImageBitmap(response.mBitmap);
                            }
                        }
                    });
                    // The frame is set from url right away, whether or not the avatar image ever
                    // arrives.
                    avatarView.setFrame(pendantInfo.url);
                }

            }
        });

    }

    /**
     * Inner, non-static class: reset reads the enclosing activity's commentId, so an instance
     * always belongs to this activity.
     */
    public class ReplyState {
        /**
         * 新评论
         */
        public final static int MODE_NEW_COMMENT = 1;
        /**
         * 回评
         */
        public final static int MODE_REPLY = 2;

        /**
         * Starts as MODE_NEW_COMMENT; prepareComment switches to MODE_REPLY, and prepareNewComment
         * or reset switch back.
         */
        public int mode = MODE_NEW_COMMENT;

        /**
         * List position of the reply being answered, set by prepareComment and zeroed by reset.
         */
        public int position;

        /**
         * Id the next reply is attached to: commentId for a direct comment, or the chosen reply's
         * id in MODE_REPLY. prepareComment, prepareNewComment and onCreate copy it into
         * replenishContainer through setParentId.
         */
        public String parentId;

        public void reset() {
            position = 0;
            this.parentId = commentId;
            mode = MODE_NEW_COMMENT;
        }
    }

    @Override
    public void onCustomMultiWindowChanged(boolean isInMultiWIndowMode) {
        super.onCustomMultiWindowChanged(isInMultiWIndowMode);
        // replenishContainer is null until bindViews runs, so the forward is guarded.
        if (replenishContainer != null) {
            replenishContainer.onMultiWindowModeChanged(isInMultiWIndowMode);
        }
    }

    @Override
    public void initContentView() {
        // bindViews runs right after the layout is set, since every lookup needs it.
        setContentView(R.layout.booklist_comment_detail);

        bindViews();

    }

    @Override
    public BaseBookListAdapter createAdapter() {
        // Starts with no items; parseResponse casts adapter back to CommentDetailAdapter2 to pass
        // the parsed detail, so the type created here must stay.
        adapter = new CommentDetailAdapter2(this, null, "", bookListId);
        return adapter;
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(APP.getString(R.string.booklist_detail_comment));
    }

    @Override
    public void requestData(int page, HttpEventListener2 listener) {
        // Pages are requested by commentId and page number only; bookListId is not sent here.
        new BookListApi().requestBookCommentDetail(commentId, page, listener);
    }

    public void showCommentOptions(final PendantInfo2 pendantInfo){
        // There is one option only: key 1 maps to the delete label, and the click handler below
        // compares the click id with that same 1.
        Map<Integer, String> options = new HashMap<>();
        options.put(1, APP.getString(R.string.local_item_delete));
        mListDialogHelper = new ListDialogHelper(this, options);
        OnZYItemClickListener  mOptionItemClick = new OnZYItemClickListener() {
            @Override
            public void onItemClick(ZYDialog dialog,  AdapterView<?> parent, View view, int position, long id) {
                // The dialog is updated and dismissed before acting, so it closes whichever option
                // was tapped.
                mListDialogHelper.updateView(position);
                mListDialogHelper.tryDimissAlertDialog();

                if ((int)id == 1) {
                    deleteComment(pendantInfo);
                }
                return;
            }
        };

        mListDialogHelper.buildDialogSys(this ,mOptionItemClick).show();
    }

    /**
     * Deletes through the replenish-book API using bookListId and the id of the first replenish
     * book; when pendantInfo2 is null or has no replenish books, no request is sent and nothing is
     * shown.
     */
    public void deleteComment(PendantInfo2 pendantInfo2){
        if (pendantInfo2 != null  && pendantInfo2.replenishBooks != null && pendantInfo2.replenishBooks.size() > 0)  {
            String bookID = pendantInfo2.replenishBooks.get(0).mBookId;
            new BookListApi().
                    requestReplenishBooksDoDelete(bookListId, bookID, new HttpEventListener2() {
                @Override
                public void onHttpEvent(int event, Object data) {
                    // Only events 0 and 5 are handled. Event 0 shows the failure toast, event 5
                    // carries the JSON reply, and any other event is ignored.
                    switch (event) {
                        case 0 :
                            APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
                            break;
                        case 5 :
                            if (data != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject((String) data);
                                    int code = jsonObject.getInt("code");
                                    // Code 0 means success. isDeleted is set first so finish
                                    // reports it, then the screen reset is posted to the current
                                    // handler, which changes views.
                                    if (code == 0) {
                                        APP.showToast(APP.getString(R.string.booklist_detail_delete_sucess));
                                        isDeleted = "true";
                                        APP.getCurrHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Same reset parseResponse uses for a missing
                                                // comment: the list and header go away, the
                                                // no-comment text and placeholder show, and the
                                                // reply container is pointed at INVALIDATE with an
                                                // empty name.
                                                bookListId = INVALIDATE;
                                                bookListName = "";
                                                commentContainer.removeAllViews();
                                                listView.setAdapter(null);
                                                listView.setVisibility(View.GONE);
                                                noCommentTv.setText(APP.getString(R.string.booklist_detail_has_no_comment));
                                                placeholderView.setVisibility(View.VISIBLE);
                                                replenishContainer.setBookListIdAndName(bookListId, bookListName);
                                            }
                                        });
                                    } else {
                                        // Any other code shows the server's msg text; a missing
                                        // msg or code throws JSONException and falls through to
                                        // the failure toast.
                                        APP.showToast(jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    LOG.e(e);
                                    APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
                                }
                            } else {
                                APP.showToast(APP.getString(R.string.booklist_detail_delete_fail));
                            }
                            break;
                    }
                }
            });
        }

    }

    @Override
    public void parseResponse(Object data) {
        // Null data is ignored. A msg other than OK (in any letter case) also does nothing, and a
        // missing msg, a missing body or any other failure while parsing lands in the catch block.
        if (data != null) {
            String response = (String) data;
            try {
                JSONObject json = new JSONObject(response);
                String header = json.getString("msg");
                if ("OK".equalsIgnoreCase(header)) {
                    JSONObject body = json.optJSONObject("body");
                    PendantInfo2 pendantInfo = BookCommentParser.parserComment(body.optJSONObject("cmnt"));
                    // commentModel is set before the null check, so a response without cmnt leaves
                    // it null, and finish then sets no result.
                    commentModel = pendantInfo;
                    // No cmnt object means the comment no longer exists, so the screen is reset on
                    // the UI thread the same way as after a successful delete.
                    if (pendantInfo == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bookListId = INVALIDATE;
                                bookListName = "";
                                commentContainer.removeAllViews();
                                listView.setAdapter(null);
                                listView.setVisibility(View.GONE);
                                noCommentTv.setText(APP.getString(R.string.booklist_detail_has_no_comment));
                                placeholderView.setVisibility(View.VISIBLE);
                                replenishContainer.setBookListIdAndName(bookListId, bookListName);

                            }
                        });
                        return;
                    }
                    // totalCount takes the comment's type value, the same number shown as the
                    // comment count in the header.
                    totalCount = pendantInfo.type;
                    bindCommentHeader(pendantInfo);

                    JSONArray replyListJson = body.optJSONArray("reply_list");
                    // A missing reply_list adds nothing and does not signal the end of the list.
                    if (replyListJson != null) {
                        // An empty reply list appends nothing; the end of the list is shown on the
                        // UI thread instead.
                        if (replyListJson.length() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showEndOfList();
                                }
                            });
                        } else {
                            // A non-empty list is parsed from the whole body, not only the array.
                            // The adapter gets the full detail, the replies are appended, and
                            // onPageLoaded receives their count; for example, 20 replies give
                            // onPageLoaded(20). A null replyList skips both calls.
                            CommentData commentData = BookCommentParser.parserCommentDetail(body);
                            ArrayList<CommentData> retList = commentData.replyList;
                            ((CommentDetailAdapter2) adapter).setDetail(commentData);
                            if (retList != null) {
                                appendItems(retList);
                                onPageLoaded(retList.size());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LOG.e(e);
                // The placeholder appears only if no header was parsed yet; once commentModel is
                // set, the header stays visible. Either way, responseListener receives event 0
                // with null data.
                if (commentModel == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            placeholderView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                responseListener.onHttpEvent(0, null);
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        // Tapping the count or the header row both start a direct comment on the shown comment.
        commentNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareNewComment();
            }
        });

        commentHeadTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareNewComment();
            }
        });

        likeNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like request carries bookListId and commentId; only event 5 with non-null
                // data is handled.
                new BookListApi().requestBookCommentDoLike(bookListId, commentId, new HttpEventListener2() {
                    @Override
                    public void onHttpEvent(int event, Object data) {
                        switch (event) {
                            case 5:
                                if (data == null) {
                                    return;
                                }
                                String response = (String) data;
                                try {
                                    JSONObject json = new JSONObject(response);
                                    String header = json.getString("msg");
                                    if ("OK".equalsIgnoreCase(header)) {
                                        APP.showToast(APP.getString(R.string.booklist_detail_do_like_sucess));
                                        // The count update is posted to likeNumTv so it runs on
                                        // the UI thread. It adds one to commentModel.count (for
                                        // example, 7 becomes 8) and is skipped if no comment was
                                        // parsed.
                                        likeNumTv.post(new Runnable() {
                                            @Override
                                            @SuppressLint("SetTextI18n")
                                            public void run() {
                                                //将最新状态更新到主页面
                                                if (commentModel != null) {
                                                    commentModel.count = ++commentModel.count;
                                                    likeNumTv.setText(commentModel.count + "");
                                                }

                                            }
                                        });
                                    } else {
                                        // Codes other than the one checked below show no message.
                                        // Any exception here, including a missing code, shows the
                                        // already-liked toast.
                                        String code = json.getString("code");
                                        if (code.equalsIgnoreCase("31201")) {//已经点过赞
                                            APP.showToast(APP.getString(R.string.booklist_detail_has_do_like));
                                        }
                                    }

                                } catch (Exception e) {
                                    APP.showToast(APP.getString(R.string.booklist_detail_has_do_like));
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    public void prepareComment(CommentData data, int position) {
        // Points the input at the tapped reply: parentId becomes its id, the mode becomes
        // MODE_REPLY and its list position is kept. The hint reads the reply prompt, a space and
        // the reply author's nick name, and the account check runs last, after the state is set.
        replyState.parentId = data.id;
        replyState.mode = ReplyState.MODE_REPLY;
        replyState.position = position;

        replenishContainer.setParentId(replyState.parentId);
        replenishContainer.setEditHit(APP.getString(R.string.booklist_detail_comment_reply) + " " + data.nickName);

        replenishContainer.checkAccountAuth(true, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because bindViews reads bookListId,
        // bookListName and canAdd, and replenishContainer is used right after super.onCreate
        // returns. Missing extras leave these fields null.
        final Intent intent = getSafeIntent();
        commentId = intent.getStringExtra("commentId");
        bookListName =  intent.getStringExtra("bookListName");
        bookListId =  intent.getStringExtra("bookListId");
        canAdd =  intent.getStringExtra("canAdd");
        showTitle = intent.getStringExtra("isShowTitle");
        super.onCreate(savedInstanceState);

        // replyState exists only after super.onCreate; its parent id starts as commentId and is
        // copied into the container.
        replyState = new ReplyState();
        replyState.parentId = commentId;
        replenishContainer.setParentId(replyState.parentId);
    }

    @SuppressLint("SetTextI18n")
    public void minusComment(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (commentModel != null) {
                    // Lowers the shown comment count by one but never below zero: 3 becomes 2, and
                    // 0 stays 0. Nothing changes if no comment has been parsed.
                    commentModel.type = commentModel.type - 1 < 0 ? 0 : commentModel.type - 1;
                    commentNumTv.setText(commentModel.type + "");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (replenishContainer != null) {
            replenishContainer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (replenishContainer != null) {
            replenishContainer.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 refreshes the reply container with the returned data for any request code;
        // the request-code switch below runs independently, and the base handler is called last.
        if (resultCode == 1) {
            replenishContainer.refreshView(data);
        }

        switch (requestCode) {
            case 28672:
                // For this request code, the container learns whether login ended with RESULT_OK.
                replenishContainer.handleAccountAuthAfterLogin(resultCode == RESULT_OK);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        // Reapplies the dark-mode filters set in bindViews; each view is null-checked, so a theme
        // change before bindViews skips it.
        if (noCommentTv != null && noCommentTv.getCompoundDrawables()[1] != null ){
            Drawable noCommentIcon = noCommentTv.getCompoundDrawables()[1];
            noCommentIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);

        }
        if(commentNumTv != null && commentNumTv.getCompoundDrawables()[0] != null) {
            Drawable commentNumDrawable = commentNumTv.getCompoundDrawables()[0];
            commentNumDrawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }
        if(likeNumTv != null && likeNumTv.getCompoundDrawables()[0] != null) {
            Drawable likeNumDrawable = likeNumTv.getCompoundDrawables()[0];
            likeNumDrawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (commentContainer != null) {
            commentContainer.setBackgroundColor(Util.getColor(R.color.color_common_window_background));
        }

        // The adapter is notified so existing reply rows redraw with the new theme.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (replenishContainer != null) {
            replenishContainer.onThemeChanged(isNight);
        }
        // The IP text colour is set to the same fixed colour whichever theme is active.
        if (commentNameIpTv != null) {
            commentNameIpTv.setTextColor(Util.getColor(R.color.color_66000000));
        }
    }

    @Override
    public void finish() {
        // Without a parsed comment no result is set here. Otherwise the extras carry type as
        // commentCount, count as doLike, the comment id, and isDelete as the string "true" or
        // "false".
        if (commentModel != null) {
            Intent intent = new Intent();
            intent.putExtra("commentCount", (commentModel.type));
            intent.putExtra("doLike", commentModel.count);
            intent.putExtra("commentId", commentModel.commentId);
            intent.putExtra("isDelete", isDeleted);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

}
