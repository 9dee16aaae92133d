/*
 * Binds the single comment shown on a comment detail page into a CommentDetailViewHolder row:
 * avatar, nickname, star rating, area, text, formatted time and a complaint icon. setCommentsData
 * replaces the data with at most one comment and refreshes the whole list. The complaint icon uses
 * the same country and configuration check as the book detail comment list, and its click opens a
 * dialog whose callback launches ComplaintWebActivity.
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
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.CommentDetailViewHolder;
import unnamed.ComplaintConfig;
import unnamed.ComplaintDialogManager;
import unnamed.ComplaintType;
import unnamed.CountryManager;
import unnamed.ReaderImageLoader;
import unnamed.StringUtils;
import unnamed.SubSceneKind;
import unnamed.TextViewUtils;
import unnamed.TimeUtils3;
import com.huawei.reader.common.comment.CommentsUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.SafeClickListener;

public class CommentDetailAdapter extends RecyclerView.Adapter<CommentDetailViewHolder> {
    public Context context;

    /**
     * Holds zero or one comment, since setCommentsData clears it before adding.
     */
    public List<Comment> comments = new ArrayList<>();

    public CommentDetailAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentDetailViewHolder holder, int position) {
        // A null entry returns early and leaves the row's earlier content in place.
        Comment comment = comments.get(position);
        if (comment == null) {
            return;
        }

        holder.avatar.setRoundAsCircle(true);
        if (StringUtils.isNotEmpty(comment.getAvatar())) {
            ReaderImageLoader.loadImage(context, holder.avatar, comment.getAvatar());
        } else {
            ReaderImageLoader.loadImage(context, holder.avatar,
                "res:///" + R.drawable.content_icon_comment_avatar_default);
        }

        TextViewUtils.setText(holder.nickname, comment.getNickName());
        // The rating goes straight to the bar, without the one-to-five clamping or -1 hiding used
        // by BookDetailCommentAdapter.
        holder.ratingBar.setStar(comment.getStarRating());
        holder.area.setText(comment.getAreaName());
        TextViewUtils.setText(holder.content, comment.getComment());
        // The create time is read with the pattern yyyy-MM-dd HH:mm:ss and formatted by
        // CommentsUtils.parseCreateTime, with no empty-string check first, unlike the list
        // adapter.
        String time = comment.getCreateTime();
        TextViewUtils.setText(holder.time, CommentsUtils.parseCreateTime(
                TimeUtils3.parseUTCTimeToLong(time, "yyyy-MM-dd HH:mm:ss")));
        bindComplaint(holder.complaint, comment);
    }

    @NonNull
    @Override
    public CommentDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.content_item_comment_detail, parent, false);
        return new CommentDetailViewHolder(itemView);
    }

    /**
     * set comments data.
     *
     * @param rComments rComments
     */
    public void setCommentsData(Comment rComments) {
        // Passing null empties the list, so the page shows no rows after the refresh.
        comments.clear();
        if (rComments != null) {
            comments.add(rComments);
        }

        AppLog.i("Content_CommentDetailAdapter", "setCommentsData, size: " + getItemCount());
        notifyDataSetChanged();
    }

    /**
     * bind complaint.
     *
     * @param complaint complaint
     */
    private void bindComplaint(View complaint, Comment comment) {
        // The icon is visible only when CountryManager reports China and the configured comment
        // complaint type matches the web type; the listener is attached even when the icon is
        // hidden.
        boolean complaintEntryEnabled =
                CountryManager.getInstance().isChina() && StringUtils.isEqual(ComplaintConfig.getComplaintCommentType(),
                        ComplaintType.TYPE_WEB.getComplaintsConfigType());
        ViewUtils.setVisibility(complaint, complaintEntryEnabled);
        ViewUtils.setSafeClickListener(complaint, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onComplaintClick(complaint, comment, view);
            }
        });
    }

    /**
     * on complaint click.
     *
     * @param view view
     */
    private void onComplaintClick(View complaint, Comment comment, View view) {
        // The dialog is anchored on the icon, and the complaint page opens only when the dialog
        // invokes the startComplaint callback.
        ComplaintDialogManager.getInstance().showDialog(context, complaint,
                ComplaintDialogManager.DialogType.COMMENT_COMPLAINT, () -> startComplaint(comment));
    }

    /**
     * start complaint.
     */
    private void startComplaint(Comment comment) {
        // Sends the comment's ID and text with no title and the comment sub-scene type.
        ComplaintInfo complaintInfo = new ComplaintInfo();
        complaintInfo.setComplaintId(comment.getCommentID());
        complaintInfo.setComplaintTitle(null);
        complaintInfo.setComplaintType(SubSceneKind.SUB_SCENE_COMMENT.getSubSceneType());
        complaintInfo.setComplaintContent(comment.getComment());
        ComplaintWebActivity.launcherComplaintActivity(context, complaintInfo);
    }
}
