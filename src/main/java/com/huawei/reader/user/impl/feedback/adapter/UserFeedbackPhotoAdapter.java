/*
 * Shows the photos picked for a feedback form in a RecyclerView, with an add tile after them while
 * fewer than nine photos are held. The photo list is replaced as a whole through setPhotoList.
 * Item count, binding and click handling are all worked out from that list when needed, so the
 * adapter keeps no other per-item state. Each view holder sends taps on the image or the delete
 * icon to the PhotoActionListener, passing the same list and the tapped layout position. The
 * adapter itself never edits the list.
 */
package com.huawei.reader.user.impl.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;
import com.huawei.reader.utils.img.VSImageView;

import java.util.List;

import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 反馈图片adapter
 *
 */
public class UserFeedbackPhotoAdapter extends RecyclerView.Adapter<UserFeedbackPhotoAdapter.FeedbackPhotoViewHolder> {
    /**
     * Photo limit. Once the list holds this many, the add tile is dropped from the item count.
     */
    private static final int FEEDBACK_PHOTO_NUMBERS = 9;

    private final Context context;

    private LayoutInflater inflater;

    /**
     * Null until setPhotoList is called, and countPhotos and getPhotoUri treat null as empty. The
     * adapter keeps this reference, so listener callbacks receive this same list object.
     */
    private List<Photo> photos;

    /**
     * May be null, in which case every tap is ignored.
     */
    private PhotoActionListener listener;

    public UserFeedbackPhotoAdapter(Context context, PhotoActionListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    private String getPhotoUri(int position) {
        String uri = "";
        if (CollectionUtils.isNotEmpty(photos) && position < photos.size()) {
            Photo photo = photos.get(position);
            if (photo != null) {
                uri = "file://" + photo.getData();
            }
        }
        return uri;
    }

    private int countPhotos() {
        return photos == null ? 0 : photos.size();
    }

    /**
     * Example: 3 photos give 4 items, with the add tile at position 3; 9 photos give 9 items and
     * no add tile.
     */
    @Override
    public int getItemCount() {
        int count = countPhotos();
        // 未达到上限时末尾多一个添加按钮
        return count < FEEDBACK_PHOTO_NUMBERS ? count + 1 : count;
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackPhotoViewHolder feedbackPhotoViewHolder, int position) {
        // When the cast yields null, the margin updates below are skipped and only the image and
        // padding change.
        FrameLayout.LayoutParams params = CastUtils.cast(feedbackPhotoViewHolder.imageView.getLayoutParams(),
            FrameLayout.LayoutParams.class);

        // Below the limit the last position is the add tile. The click listener repeats this same
        // test, so the two must be kept in step.
        if (countPhotos() < FEEDBACK_PHOTO_NUMBERS && position >= getItemCount() - 1) {
            feedbackPhotoViewHolder.imageView.setImageResource(R.drawable.user_feedback_add);

            // 添加按钮不显示删除按钮
            ViewUtils.setVisibility(feedbackPhotoViewHolder.deleteView, View.GONE);
            // 没有图片时才显示星标
            ViewUtils.setVisibility(feedbackPhotoViewHolder.starView, getItemCount() <= 1);

            // Holders are recycled between the add tile and photo tiles, so each branch must set
            // its own padding and margin and undo what the other branch set.
            int imgPadding = ResUtils.getDimensionPixelOffset(context, R.dimen.reader_padding_m);
            feedbackPhotoViewHolder.imageView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);

            if (params != null) {
                // With no photos the item count is 1, so the lone add tile gets the medium end
                // margin; otherwise it gets the small one.
                params.setMarginEnd(ResUtils.getDimensionPixelOffset(context,
                    getItemCount() - 1 <= 0 ? R.dimen.reader_margin_m : R.dimen.reader_margin_s));
            }
        } else {
            ViewUtils.setVisibility(feedbackPhotoViewHolder.deleteView, View.VISIBLE);
            ViewUtils.setVisibility(feedbackPhotoViewHolder.starView, View.GONE);
            // The failure drawable is set before loading starts, so a missing or unreadable file
            // shows a placeholder.
            feedbackPhotoViewHolder.imageView
                .setFailureImage(ResUtils.getDrawable(R.drawable.user_icon_photo_empty));
            ReaderImageLoader.loadImage(context, feedbackPhotoViewHolder.imageView, getPhotoUri(position));
            feedbackPhotoViewHolder.imageView.setPadding(0, 0, 0, 0);
            if (params != null) {
                params.setMarginEnd(ResUtils.getDimensionPixelOffset(context, R.dimen.reader_margin_s));
            }
        }
        // The params are assigned back so the changed end margin takes effect.
        if (params != null) {
            feedbackPhotoViewHolder.imageView.setLayoutParams(params);
        }
    }

    @NonNull
    @Override
    public FeedbackPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.user_feedback_media_item_image, viewGroup, false);
        return new FeedbackPhotoViewHolder(view);
    }

    /**
     * 设置新数据
     *
     * @param list 图片数据
     */
    public void setPhotoList(List<Photo> list) {
        // Keeps the caller's list by reference and redraws every item. Changes made to the list
        // later only show after another notify call.
        this.photos = list;
        notifyDataSetChanged();
    }

    public interface PhotoActionListener {
        /**
         * 拉起照片预览页
         *
         * @param list     图片数据
         * @param position 点击位置
         */
        void launchPhotoPreviewActivity(List<Photo> list, int position);

        /**
         * 拉起照片选择页
         *
         * @param list 图片数据
         */
        void launchPhotoSelectActivity(List<Photo> list);

        /**
         * 删除item
         *
         * @param list 图片数据
         * @param position 点击位置
         */
        void removeItem(List<Photo> list, int position);
    }

    /**
     * 反馈图片viewholder
     */
    public class FeedbackPhotoViewHolder extends RecyclerView.ViewHolder {
        /**
         * 图片框
         */
        private VSImageView imageView;

        /**
         * 删除操作按钮
         */
        private ImageView deleteView;

        /**
         * 星标
         */
        private ImageView starView;

        public FeedbackPhotoViewHolder(View itemView) {
            super(itemView);
            PhotoClickListener photoClickListener = new PhotoClickListener();
            imageView = itemView.findViewById(R.id.user_feedback_sdk_iv_pic);
            imageView.setOnClickListener(photoClickListener);
            deleteView = itemView.findViewById(R.id.user_feedback_sdk_iv_del);
            deleteView.setOnClickListener(photoClickListener);
            starView = itemView.findViewById(R.id.user_feedback_sdk_iv_star);
        }

        /**
         * 图片点击事件
         */
        private class PhotoClickListener extends SafeClickListener {
            @Override
            public void onSafeClick(View view) {
                int id = view.getId();
                // Uses the layout position so the tap is matched to what is shown on screen. The
                // photos passed on may be null if setPhotoList was never called.
                int position = getLayoutPosition();
                if (id == R.id.user_feedback_sdk_iv_pic && listener != null) {
                    // A tap on the add tile opens the selection page. A tap on any photo opens the
                    // preview at that photo's index.
                    if (countPhotos() < FEEDBACK_PHOTO_NUMBERS && position >= getItemCount() - 1) {
                        // 拍照或者从相册选择界面
                        listener.launchPhotoSelectActivity(photos);
                    } else {
                        listener.launchPhotoPreviewActivity(photos, position);
                    }
                } else if (id == R.id.user_feedback_sdk_iv_del && listener != null) {
                    // The delete icon is visible only on photo tiles, so this position indexes a
                    // photo.
                    listener.removeItem(photos, position);
                }
            }
        }
    }
}
