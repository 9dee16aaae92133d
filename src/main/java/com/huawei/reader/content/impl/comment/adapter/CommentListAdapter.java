/*
 * Shows a book's latest comments as one adapter item whose data type (1 no network, 2 request
 * failed, 3 has comments, 4 no comments) chooses which holder draws it. loadComments fetches up to
 * five comments, writes the result and a new type into the shared commentParams, and rebinds that
 * single item. For type 3, CommentListHolder hosts a horizontal, snapping list fed by
 * CommentItemAdapter, and CommentItemHolder binds each comment. Card width and padding come from
 * onScreenParamsChanged and are applied by an item decoration. A card tap goes through
 * itemClickListener2 to the comment detail page, and the error view's retry calls loadComments
 * again.
 */
package com.huawei.reader.content.impl.comment.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.complaint.ComplaintWebActivity;
import com.huawei.reader.common.complaint.entity.ComplaintInfo;
import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.BaseRecyclerViewAdapter;
import com.huawei.reader.common.vlayout.ContentRecyclerViewAdapter;
import com.huawei.reader.content.api.IBookCommentsService;
import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.http.event.GetBookCommentsEvent;
import com.huawei.reader.http.response.GetBookCommentsResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.Collections;
import java.util.List;

import unnamed.OnItemClickListener;
import unnamed.SafeClickListener;
import unnamed.TimeUtils2;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComplaintConfig;
import unnamed.SubSceneKind;
import unnamed.CountryManager;
import unnamed.ComplaintType;
import unnamed.CastUtils;
import unnamed.InnerEventListener;
import com.huawei.reader.common.comment.CommentsUtils;
import unnamed.ComplaintDialogManager;
import unnamed.NetworkChangeMonitor;
import unnamed.ComponentManager;
import unnamed.CommentsParams;
import unnamed.TouchListeners;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.ColumnData;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils4;
import unnamed.ReaderImageLoader;
import unnamed.CommentRequester;

/**
 * 评论列表页
 *
 */
public class CommentListAdapter extends ContentRecyclerViewAdapter {
    private static final String TAG = "Content_BDetail_CommentListAdapter";

    /**
     * Width in pixels given to every comment card; set in onScreenParamsChanged and written into
     * each card's layout params by the item decoration.
     */
    private int itemWidth;

    /**
     * Column edge padding, used both in the card width arithmetic and as the gap offsets between
     * cards.
     */
    private int edgePadding;

    /**
     * Tap callback shared by all CommentItemHolders. It is assigned when a CommentListHolder is
     * built, and item holders are only created by the adapter inside that holder's view.
     */
    private unnamed.OnItemClickListener itemClickListener2;

    @NonNull
    private CommentsParams commentParams;

    public CommentListAdapter() {
        commentParams = new CommentsParams();
        // Starts as type 4 so the empty layout shows until comments have been fetched.
        commentParams.setCommentDataType(4);
        addItem(commentParams);
    }

    private void loadComments() {
        // The request needs a book id, so nothing is fetched until book info has been set on the
        // params.
        if (commentParams.getBookInfo() == null) {
            AppLog2.e(TAG, "loadComments: bookInfo is null");
            return;
        }
        GetBookCommentsEvent event = new GetBookCommentsEvent(commentParams.getBookInfo().getBookId());
        event.setLimit(5);// 默认拉去五条评论
        // Requests the newest comments, so the strip shows the latest five rather than a ranked
        // selection.
        event.setCategory(GetBookCommentsEvent.CommentCategory.LATEST);

        CommentRequester.getComments(event, new InnerEventListener<GetBookCommentsEvent, GetBookCommentsResp>() {
            @Override
            public void onComplete(GetBookCommentsEvent event, GetBookCommentsResp result) {
                List<Comment> commentList = result.getComments();
                if (CollectionUtils.isNotEmpty(commentList)) {
                    // The list is cleared and refilled in place, so the same params object stays
                    // the adapter's item and holders that read commentParams see the new comments.
                    commentParams.getCommentList().clear();
                    commentParams.getCommentList().addAll(commentList);
                    commentParams.setCommentDataType(3);
                } else {
                    // An empty or missing list selects type 4, which is drawn by EmptyHolder.
                    commentParams.setCommentDataType(4);
                }
                // Replacing with a one-element list keeps the adapter at exactly one item and
                // rebinds it, so getCustomViewType picks the holder for the new type.
                replaceAll(Collections.singletonList(commentParams));
            }

            @Override
            public void onError(GetBookCommentsEvent event, String errorCode, String errorMsg) {
                AppLog2.w(TAG, "loadComments request comment failed");
                // Without a connection, type 1 selects NetworkErrorHolder, which offers a retry.
                // Any other failure selects type 2 and shows the plain empty layout.
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    commentParams.setCommentDataType(1);
                } else {
                    commentParams.setCommentDataType(2);
                }
                replaceAll(Collections.singletonList(commentParams));
            }
        });
    }

    @NonNull
    @Override
    public AbsItemHolder<CommentsParams> createItemHolder(Context context, int viewType) {
        // 1: 无网络, 2: 请求失败, 3: 有评论, 4: 无评论
        switch (viewType) {
            case 3:
                return new CommentListHolder(context);
            case 1:
                return new NetworkErrorHolder(context);
            // Failed requests, empty results and any unknown type all fall through to the same
            // empty layout.
            case 4:
            case 2:
            default:
                return new EmptyHolder(context);
        }
    }

    @Override
    public SingleLayoutHelper createLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public boolean onScreenParamsChanged(@Nullable ColumnData oldColumnData, @NonNull ColumnData newColumnData) {
        // Stored before the width is computed because both the width formulas and the item offsets
        // read it.
        this.edgePadding = newColumnData.getEdgePadding();
        // A single comment takes the full width minus both edges. For example, a 1080 px layout
        // with 24 px padding gives 1080 - 48 = 1032.
        if (CollectionUtils.getListSize(commentParams.getCommentList()) == 1) {
            //列表大小为1时占满屏幕
            this.itemWidth = newColumnData.getLayoutSize().x - edgePadding * 2;
        } else {
            // Screen type 1 fits two cards across three gaps: (1080 - 72) / 2 = 504. Type 2 fits
            // three cards across four gaps: (1080 - 96) / 3 = 328. Otherwise one card is 1080 - 72
            // = 1008 wide, so with the 24 px lead and 12 px gap a 36 px strip of the next card
            // stays in view.
            switch (newColumnData.getScreenType()) {
                case 1:
                    this.itemWidth = (newColumnData.getLayoutSize().x - edgePadding * 3) / 2;
                    break;
                case 2:
                    this.itemWidth = (newColumnData.getLayoutSize().x - edgePadding * 4) / 3;
                    break;
                default:
                    this.itemWidth = newColumnData.getLayoutSize().x - edgePadding * 3;
                    break;
            }
        }
        // createLayoutHelper returns a SingleLayoutHelper, so the cast matches the helper this
        // adapter built.
        SingleLayoutHelper singleLayoutHelper = (SingleLayoutHelper) getLayoutHelper();
        int marginTop = (int) ResUtils.getDimension(newColumnData.getContext(), R.dimen.reader_margin_m);
        singleLayoutHelper.setMarginTop(marginTop);
        return true;
    }

    @Override
    public Integer getCustomViewType(int position) {
        CommentsParams commentsParams = (CommentsParams) getItem(position);
        int dataType = commentsParams.getCommentDataType();
        // -1 means no data type has been chosen, so the base adapter's view type is used instead.
        if (dataType != -1) {
            return dataType;
        }
        return super.getCustomViewType(position);
    }

    public void refreshCommentsParams(@NonNull CommentsParams result) {
        // The field is replaced as well as the item, so later fetches, holders and tap handling
        // all work on the new params. notifyItemRangeChanged rebinds the existing row rather than
        // inserting one.
        commentParams = result;
        getAll().clear();
        getAll().add(result);
        notifyItemRangeChanged(0, getItemCount());
    }

    // 评论列表Item
    private class CommentListHolder extends AbsItemHolder<CommentsParams> {
        private final Context context;

        private CommentItemAdapter commentAdapter;

        public CommentListHolder(Context con) {
            super(con);
            this.context = con;
            // Assigned here, before the item adapter exists, so every card tap can reach
            // launchCommentDetail with its adapter position.
            itemClickListener2 = position -> launchCommentDetail(con, position);
        }

        // 跳转到评论详情页
        private void launchCommentDetail(Context con, int position) {
            List<Comment> commentList = commentParams.getCommentList();
            // A position at or past the end of the list, for example after the list was refilled
            // with fewer comments, opens nothing.
            if (CollectionUtils.getListSize(commentList) <= position) {
                return;
            }
            IBookCommentsService bookCommentProvider = ComponentManager.getService(IBookCommentsService.class);
            // Opening the detail page needs both the comments service and book info. If either is
            // missing, the tap does nothing.
            if (bookCommentProvider != null && commentParams.getBookInfo() != null) {
                Comment comment = CollectionUtils.getListElement(commentList, position);
                bookCommentProvider.launchCommentDetailActivity(con, commentParams.getBookInfo().getBookName(), comment);
            }
        }

        // 点击查看全部评论，跳转到评论列表页
        private void launchBookComments(View view) {
            IBookCommentsService bookComment = ComponentManager.getService(IBookCommentsService.class);
            if (bookComment != null && commentParams.getBookInfo() != null) {
                bookComment.launchBookCommentsActivity(getContext(), commentParams.getBookInfo().getBookId());
            }
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            View commentView = LayoutInflater.from(context).inflate(R.layout.content_comment_list_layout, parent, false);
            HorizontalRecyclerView contentCommentList = commentView.findViewById(R.id.content_comment_list);
            TextView textView = commentView.findViewById(R.id.content_jump_to_comments);
            // The "view all" link is shown only when the params hold comments (type 3) at the time
            // the view is created.
            if (commentParams.getCommentDataType() != 3) {
                ViewUtils.setVisibility(textView, false);
            } else {
                ViewUtils.setVisibility(textView, true);
                textView.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
                textView.setOnClickListener(v -> launchBookComments(v));
                // The link text is the localized "view all" string with ">>" appended.
                textView.setText(ResUtils.getString(context, R.string.cotent_comment_view_all) + ">>");
            }
            contentCommentList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                    // Each card's width is overwritten with itemWidth on every offset pass, so
                    // cards follow the latest screen parameters without re-inflating.
                    super.getItemOffsets(outRect, view, parent, state);
                    RecyclerView.LayoutParams params =
                        CastUtils.cast(view.getLayoutParams(), RecyclerView.LayoutParams.class);
                    if (params != null) {
                        params.width = itemWidth;
                    }
                    // The mirrored offsets keep the wide edge gap on the leading side in
                    // right-to-left layouts.
                    if (ScreenUtils.isLayoutDirectionRTL()) {
                        rtlSetOutRect(outRect, view, parent, state);
                    } else {
                        ltrSetOutRect(outRect, view, parent, state);
                    }
                }
            });
            commentAdapter = new CommentItemAdapter();
            contentCommentList.setAdapter(commentAdapter);

            HorizontalSnapHelper pagerSnapHelper = new HorizontalSnapHelper();
            pagerSnapHelper.attachToRecyclerView(contentCommentList);
            contentCommentList.setDisallowInterceptorTouch(true);
            return commentView;
        }

        private void ltrSetOutRect(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
            // With 24 px padding: the first card gets 24 left, middle cards get 12 left, and the
            // last gets 12 left and 24 right. A lone card is position 0, so it gets only the left
            // 24.
            int itemPosition = parent.getChildLayoutPosition(view);
            if (itemPosition == 0) {
                outRect.set(edgePadding, 0, 0, 0);
            } else if (itemPosition == state.getItemCount() - 1) {
                outRect.set(edgePadding / 2, 0, edgePadding, 0);
            } else {
                outRect.set(edgePadding / 2, 0, 0, 0);
            }
        }

        private void rtlSetOutRect(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
            // Mirror of the left-to-right case. The first card gets the full padding on the right,
            // middle cards get half on the right, and the last gets the full padding on the left
            // and half on the right.
            int itemPosition = parent.getChildLayoutPosition(view);
            if (itemPosition == 0) {
                outRect.set(0, 0, edgePadding, 0);
            } else if (itemPosition == state.getItemCount() - 1) {
                outRect.set(edgePadding, 0, edgePadding / 2, 0);
            } else {
                outRect.set(0, 0, edgePadding / 2, 0);
            }
        }

        @Override
        public void fillData(CommentsParams commentParams, int position, @NonNull ColumnData columnData) {
            // The inner adapter exists only after createView. If it does, its whole contents are
            // replaced with the params' comment list.
            if (commentAdapter != null) {
                commentAdapter.replaceAll(commentParams.getCommentList());
            }
        }
    }

    // 评论列表Adapter
    private class CommentItemAdapter extends BaseRecyclerViewAdapter<Comment> {

        @NonNull
        @Override
        public AbsItemHolder<Comment> createItemHolder(Context con, int viewType) {
            return new CommentItemHolder(con);
        }
    }

    // 评论的列表项Holder
    private class CommentItemHolder extends AbsItemHolder<Comment> {
        private View complaintView;

        private VSImageView avatarView;

        private HwTextView nicknameView;

        private CommentRatingBarView ratingBar;

        private HwTextView scoreView;

        private HwTextView contentView;

        private HwTextView timeView;

        private HwTextView areaView;

        private View itemView;

        private Context context;

        public CommentItemHolder(Context con) {
            super(con);
            this.context = con;
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            itemView = LayoutInflater.from(context).inflate(R.layout.content_comment_item_layout, parent, false);
            avatarView = itemView.findViewById(R.id.iv_comment_user_photo);
            avatarView.setRoundAsCircle(true);
            nicknameView = itemView.findViewById(R.id.tv_comment_userid);
            scoreView = itemView.findViewById(R.id.tv_comment_score);
            ratingBar = itemView.findViewById(R.id.ratingbar);
            complaintView = itemView.findViewById(R.id.iv_comment_complaint);
            contentView = itemView.findViewById(R.id.tv_comment_content);
            // Comment text is capped at three lines, ending with an ellipsis.
            contentView.setLines(3);
            contentView.setEllipsize(TextUtils.TruncateAt.END);//设置末尾省略号
            timeView = itemView.findViewById(R.id.tv_comment_time);
            areaView = itemView.findViewById(R.id.tv_area);
            itemView.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
            // Taps resolve their position from the view tag set in fillData.
            itemView.setOnClickListener(v -> onItemClick2(v));
            contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                    // The text box is fixed at three lines' height so every card is the same
                    // height. For example, a 20 px line height gives 60 px even for one-line
                    // comments.
                    int lineCount = 3;
                    int height = lineCount * contentView.getLineHeight();
                    ViewGroup.LayoutParams params = contentView.getLayoutParams();
                    // Returns early once the height already matches, which stops each layout from
                    // triggering another one.
                    if (params == null || params.height == height) {
                        return;
                    }
                    params.height = height;
                    // The re-layout is posted so it runs after the current layout pass, rather
                    // than being requested while that pass is still running.
                    contentView.post(() -> relayout());
                }

                private void relayout() {
                    contentView.requestLayout();
                }
            });
            return itemView;
        }

        @Override
        public void fillData(Comment comment, int position, @NonNull ColumnData columnData) {
            // The tag is set before the null check, so a tap on a card with no comment still
            // resolves a position.
            itemView.setTag(position);
            if (comment == null) {
                return;
            }
            loadAvatar(comment.getAvatar());
            nicknameView.setText(comment.getNickName());
            bindScore(comment.getStarRating());
            contentView.setText(comment.getComment());
            updateTime(comment.getCreateTime());
            bindComplaint(comment);
            areaView.setText(comment.getAreaName());
        }

        private void bindScore(int score) {
            if (-1 != score) {
                // Stars are clamped to 1..5, so 7 shows 5 stars and 0 shows 1. -1 means there is
                // no rating and hides both views.
                score = Math.max(1, Math.min(score, 5));
                ratingBar.setStar(score);
                float star = score * 1.0f;// 5星转换成10分的评分显示
                // The score is shown on a 10-point scale with one decimal, so 4 stars reads "8.0".
                scoreView.setText(StringUtils4.formatForShow("%.1f", star * 2));
                ViewUtils.setVisibility(scoreView, true);
                ViewUtils.setVisibility(ratingBar, true);
            } else {
                ViewUtils.setVisibility(scoreView, false);
                ViewUtils.setVisibility(ratingBar, false);
            }
        }

        private void loadAvatar(String avatarUrl) {
            if (StringUtils4.isEmpty(avatarUrl)) {
                ReaderImageLoader.loadImage(context, avatarView,
                    "res:///" + R.drawable.content_comment_user_icon_default);
            } else {
                ReaderImageLoader.loadImage(context, avatarView, avatarUrl);
            }
        }

        private void updateTime(String createTime) {
            if (StringUtils4.isEmpty(createTime)) {
                // Cleared explicitly so a recycled holder does not keep the previous comment's
                // time.
                timeView.setText("");
            } else {
                // 注意转换时间类是否需要统一？
                long time = TimeUtils2.parseUTCTimeToLong(createTime, "yyyy-MM-dd HH:mm:ss");
                // The parsed UTC millisecond value is turned into display text by the shared
                // comment utility.
                String commentTime = CommentsUtils.parseCreateTime(time);
                timeView.setText(commentTime);
            }
        }

        /**
         * 投诉按钮绑定
         *
         * @param comment 需要投诉的评论
         */
        private void bindComplaint(Comment comment) {
            // The complaint icon is shown only in the China region when the configured complaint
            // type is the web type. The click listener is attached in both cases.
            if (CountryManager.getInstance().isChina() && StringUtils4
                .isEqual(ComplaintConfig.getComplaintCommentType(), ComplaintType.TYPE_WEB.getComplaintsConfigType())) {
                ViewUtils.setVisibility(complaintView, true);
            } else {
                ViewUtils.setVisibility(complaintView, false);
            }
            ViewUtils.setSafeClickListener(complaintView, new SafeClickListener() {
                @Override
                public void onSafeClick(View listener) {
                    showComplaintDialog(comment, listener);
                }
            });
        }

        private void showComplaintDialog(Comment comment, View view) {
            // The confirm action of the complaint dialog opens the web complaint page for this
            // comment.
            ComplaintDialogManager.getInstance()
                .showDialog(getContext(), complaintView, ComplaintDialogManager.DialogType.COMMENT_COMPLAINT,
                    () -> launchComplaint(comment));
        }

        private void launchComplaint(Comment comment) {
            ComplaintInfo complaintInfo = new ComplaintInfo();
            complaintInfo.setComplaintId(comment.getCommentID());
            // The complaint is sent with no title. It is keyed by the comment id, marked as a
            // comment sub-scene and carries the comment text.
            complaintInfo.setComplaintTitle(null);
            complaintInfo.setComplaintType(SubSceneKind.SUB_SCENE_COMMENT.getSubSceneType());
            complaintInfo.setComplaintContent(comment.getComment());
            ComplaintWebActivity.launcherComplaintActivity(getContext(), complaintInfo);
        }

        @Override
        public boolean isNeedExposure() {
            return true;
        }

        private void onItemClick2(View view) {
            // The position comes from the tag set in fillData and is passed to the shared
            // listener, which resolves it against commentParams.
            int position = (Integer) itemView.getTag();
            itemClickListener2.onItemClick(position);
        }
    }

    /**
     * Static because it only inflates the empty layout and reads no adapter state.
     */
    private static class EmptyHolder extends AbsItemHolder<CommentsParams> {
        private final Context context;

        public EmptyHolder(Context con) {
            super(con);
            this.context = con;
        }

        @Override
        public void fillData(CommentsParams commentParams, int position, @NonNull ColumnData columnData) {
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            return LayoutInflater.from(context)
                .inflate(R.layout.content_comment_item_empty_layout, parent, false);
        }
    }

    /**
     * Not static because its retry action calls the outer adapter's loadComments.
     */
    private class NetworkErrorHolder extends AbsItemHolder<CommentsParams> {
        public NetworkErrorHolder(Context con) {
            super(con);
        }

        @Override
        public void fillData(CommentsParams commentParams, int position, @NonNull ColumnData columnData) {
        }

        @NonNull
        @Override
        public View createView(@NonNull ViewGroup parent) {
            EmptyLayoutView errorView = new EmptyLayoutView(parent.getContext());
            errorView.showNetworkError();
            // A retry fetches again. On success or failure, the item's type changes and the holder
            // is swapped.
            errorView.setNetworkRefreshListener(() -> loadComments());
            return errorView;
        }
    }
}
