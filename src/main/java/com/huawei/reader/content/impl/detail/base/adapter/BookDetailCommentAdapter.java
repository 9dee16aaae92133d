/*
 * Binds a list of book reviews into RecyclerView rows, each showing avatar, nickname, clamped star
 * rating, text, area, formatted time, a divider and a complaint icon. A row click reads the
 * position stored in the row's tag during binding and hands it to the supplied
 * OnItemClickListener. goToDetail can then open that comment's detail page through the
 * IBookCommentsService found by ComponentManager. The complaint icon is shown only when a country
 * and configuration check passes, and its click opens a dialog whose callback launches
 * ComplaintWebActivity with the comment's ID and text. Subclasses can swap the row layout through
 * generateItemLayoutId and add per-row binding through innerBindViewHolder.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.complaint.ComplaintWebActivity;
import com.huawei.reader.common.complaint.entity.ComplaintInfo;
import com.huawei.reader.content.api.IBookCommentsService;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.OnItemClickListener;
import unnamed.ComplaintConfig;
import unnamed.ComplaintDialogManager;
import unnamed.ComplaintType;
import unnamed.ComponentManager;
import unnamed.CountryManager;
import unnamed.ReaderImageLoader;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.SubSceneKind;
import unnamed.TextViewUtils;
import unnamed.TimeUtils3;
import com.huawei.reader.common.comment.CommentsUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookDetailCommentAdapter extends RecyclerView.Adapter<BookDetailCommentAdapter.CommentViewHolder> {

    /**
     * comments.
     */
    public List<Comment> comments;

    /**
     * Used to load avatar images and to launch the complaint and comment-detail screens.
     */
    public Context context;

    /**
     * Receives the adapter position of a tapped row; it is called without a null check, so it must
     * be set whenever rows can be clicked.
     */
    public OnItemClickListener itemListener;

    /**
     * Keeps the caller's list object itself, so setComments and addCommentsMore later change that
     * same list; if null is passed, setComments creates a fresh list on its first call.
     */
    public BookDetailCommentAdapter(Context context, List<Comment> comments, OnItemClickListener itemListener) {
        this.comments = comments;
        this.context = context;
        this.itemListener = itemListener;
    }

    /**
     * set new comments.
     *
     * @param newComments new comments
     */
    public void setComments(List<Comment> newComments) {
        // A null argument leaves the current rows untouched, while an empty list passes this check
        // and clears them.
        if (newComments == null) {
            AppLog.w("Content_BookDetailCommentAdapter", "setComments, newComments is null!");
            return;
        }
        // Reuses the existing list by clearing it in place, which also empties the list the
        // constructor received.
        if (this.comments != null) {
            this.comments.clear();
        } else {
            this.comments = new ArrayList<>();
        }
        // Nothing here notifies the RecyclerView, so the caller must refresh the view after
        // replacing the data.
        this.comments.addAll(newComments);
    }

    /**
     * add to comments.
     *
     * @param moreComments more comments
     */
    public void addCommentsMore(List<Comment> moreComments) {
        // Unlike setComments, empty input is ignored here as well as null.
        if (CollectionUtils.isEmpty(moreComments)) {
            AppLog.w("Content_BookDetailCommentAdapter", "setCommentsMore, moreComments is null!");
            return;
        }
        // When no list exists yet, the extra comments are dropped rather than starting a new list,
        // so a non-null constructor list or a setComments call must come first.
        if (this.comments != null) {
            this.comments.addAll(moreComments);
        }
    }

    @Override
    @NonNull
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // inflate item layout
        View view = LayoutInflater.from(parent.getContext()).inflate(generateItemLayoutId(), parent, false);
        final CommentViewHolder holder = new CommentViewHolder(view);
        // set listener
        view.setOnClickListener(new SafeClickListener() {
            // Reads the position that onBindViewHolder stored as the root view's tag, so the value
            // reflects this row's most recent bind.
            @Override
            public void onSafeClick(View view) {
                // get position
                int position = (int) view.getTag();
                // set on item clicked
                itemListener.onItemClick(position);
            }
        });
        return holder;
    }

    /**
     * Overridable layout hook; any replacement layout must still contain every view ID that
     * CommentViewHolder looks up, since the holder uses them without null checks.
     */
    public int generateItemLayoutId() {
        return R.layout.content_fragment_comment_item;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // view tag
        holder.rootView.setTag(position);
        // get data
        if (CollectionUtils.getListSize(comments) > position) {
            // The size check skips positions beyond the list, and a null entry leaves the row's
            // views as they were.
            Comment comment = comments.get(position);
            // bind data
            if (comment != null) {
                loadAvatar(holder, comment.getAvatar());
                holder.nickname.setText(comment.getNickName());
                bindRating(holder, comment.getStarRating());
                holder.content.setText(comment.getComment());
                holder.area.setText(comment.getAreaName());
                bindTime(holder, comment.getCreateTime());
                // Hides the divider only on the last row: with 5 comments, positions 0 to 3 show
                // it and position 4 does not.
                ViewUtils.setVisibility(holder.divider, position != getItemCount() - 1);
                // The subclass hook runs after the shared fields are bound, so its changes to them
                // stay, while complaint visibility and click handling are set afterwards.
                innerBindViewHolder(holder, comment);
                bindComplaintEntry(holder.complaint, comment);
            }
        }
    }

    /**
     * @param holder holder
     * @param comment comment
     */
    public void innerBindViewHolder(@NonNull CommentViewHolder holder, @NonNull Comment comment) {
        // The default only sets the score label from a fixed string resource and does not read the
        // comment.
        TextViewUtils.setText(holder.score, R.string.user_book_comments_star);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(comments);
    }

    /**
     * item of comments.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * comment item's root view.
         */
        public View rootView;

        /**
         * avatar.
         */
        public VSImageView avatar;

        /**
         * nick name.
         */
        public HwTextView nickname;

        /**
         * score.
         */
        public HwTextView score;

        /**
         * star rating bar.
         */
        public CommentRatingBarView ratingBar;

        /**
         * comment text content.
         */
        public HwTextView content;

        /**
         * create time.
         */
        public HwTextView time;

        /**
         * content area.
         */
        public HwTextView area;

        /**
         * divider.
         */
        public View divider;

        /**
         * complaint.
         */
        public View complaint;

        /**
         * Looks up every row view once per holder, and the avatar is made circular here so binding
         * does not repeat it.
         */
        public CommentViewHolder(View view) {
            super(view);
            rootView = view;
            avatar = view.findViewById(R.id.iv_comment_user_photo);
            // avatar as circle.
            avatar.setRoundAsCircle(true);
            nickname = view.findViewById(R.id.tv_comment_userid);
            score = view.findViewById(R.id.tv_comment_score);
            ratingBar = view.findViewById(R.id.ratingbar);
            content = view.findViewById(R.id.tv_comment_content);
            time = view.findViewById(R.id.tv_comment_time);
            divider = view.findViewById(R.id.comments_item_line);
            // complaint view
            complaint = view.findViewById(R.id.iv_comment_complaint);
            area = view.findViewById(R.id.tv_area);
        }
    }

    /**
     * bind rating.
     *
     * @param holder holder
     * @param rating rating
     */
    private void bindRating(@NonNull CommentViewHolder holder, int rating) {
        // only rating was not -1 need set score and rating view
        if (-1 != rating) {
            // Ratings are clamped into one to five stars: -5, 0 or 1 shows one star, 7 shows five
            // and 3 shows three; only exactly -1 hides the score and bar.
            ViewUtils.setVisibility(holder.score, true);
            ViewUtils.setVisibility(holder.ratingBar, true);
            // 设置星星
            if (rating <= 1) {
                holder.ratingBar.setStar(1.0F);
            } else if (rating >= 5) {
                holder.ratingBar.setStar(5.0F);
            } else {
                // 大于1星，小于5星，取实际星数
                holder.ratingBar.setStar(rating);
            }
        } else {
            // rating -1, do not display
            ViewUtils.setVisibility(holder.score, false);
            ViewUtils.setVisibility(holder.ratingBar, false);
        }
    }

    private void bindTime(@NonNull CommentViewHolder holder, String createTime) {
        boolean isEmptyCreateTime = StringUtils.isEmpty(createTime);
        // An empty time skips parsing and shows blank text; otherwise the string is read with the
        // pattern yyyy-MM-dd HH:mm:ss by parseUTCTimeToLong, and the resulting number is formatted
        // by CommentsUtils.parseCreateTime.
        String parsedTime = isEmptyCreateTime ? ""
                : CommentsUtils.parseCreateTime(TimeUtils3.parseUTCTimeToLong(createTime, "yyyy-MM-dd HH:mm:ss"));
        holder.time.setText(parsedTime);
    }

    private void loadAvatar(@NonNull CommentViewHolder holder, String avatarUrl) {
        if (StringUtils.isEmpty(avatarUrl)) {
            ReaderImageLoader.loadImage(context, holder.avatar,
                    "res:///" + R.drawable.content_comment_user_icon_default);
        } else {
            ReaderImageLoader.loadImage(context, holder.avatar, avatarUrl);
        }
    }

    /**
     * bind complaint entry.
     */
    public void bindComplaintEntry(View complaintView, Comment comment) {
        // comment complaint entry, only open for china
        boolean complaintEntryEnabled =
                CountryManager.getInstance().isChina() && StringUtils.isEqual(ComplaintConfig.getComplaintCommentType(),
                        ComplaintType.TYPE_WEB.getComplaintsConfigType());
        // The icon is visible only when CountryManager reports China and the configured comment
        // complaint type equals the web complaint type; the click listener below is attached
        // either way.
        ViewUtils.setVisibility(complaintView, complaintEntryEnabled);
        // complaint view
        ViewUtils.setSafeClickListener(complaintView, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onComplaintClick(complaintView, comment, view);
            }
        });
    }

    private void onComplaintClick(View complaint, Comment comment, View view) {
        // The dialog is anchored on the complaint icon and is given startComplaint as its action,
        // so the click itself launches nothing.
        ComplaintDialogManager.getInstance().showDialog(context, complaint,
                ComplaintDialogManager.DialogType.COMMENT_COMPLAINT, () -> startComplaint(comment));
    }

    private void startComplaint(Comment comment) {
        // Fills the complaint request from the comment, with its ID and text, no title and the
        // comment sub-scene type, then opens the web complaint screen.
        ComplaintInfo complaintInfo = new ComplaintInfo();
        complaintInfo.setComplaintId(comment.getCommentID());
        complaintInfo.setComplaintTitle(null);
        complaintInfo.setComplaintType(SubSceneKind.SUB_SCENE_COMMENT.getSubSceneType());
        complaintInfo.setComplaintContent(comment.getComment());
        ComplaintWebActivity.launcherComplaintActivity(context, complaintInfo);
    }

    /**
     * go to comment detail page.
     *
     * @param spId spId
     * @param position position
     */
    public void goToDetail(String spId, int position) {
        // Positions at or beyond the list size do nothing, so a stale tap position cannot index
        // past the end.
        if (CollectionUtils.getListSize(comments) <= position) {
            return;
        }
        IBookCommentsService iBookCommentsService = ComponentManager.getService(IBookCommentsService.class);
        // When no IBookCommentsService is registered, the launch is skipped without any message.
        if (iBookCommentsService != null) {
            iBookCommentsService.launchCommentDetailActivity(context, spId, comments.get(position));
        }
    }
}
