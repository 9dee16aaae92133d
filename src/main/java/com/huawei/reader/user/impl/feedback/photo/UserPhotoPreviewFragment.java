/*
 * Shows one photo in a zoomable view, as a single ViewPager page. newInstance stores the photo in
 * the fragment arguments, and onViewCreated reads it back and loads its cover uri as a bitmap
 * through Glide with memory and disk caching turned off. PhotoLoadListener switches between the
 * image and an empty-state layout depending on whether the load succeeds. The host can call
 * resetView to undo any zoom or pan on the page.
 */
package com.huawei.reader.user.impl.feedback.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;
import com.huawei.reader.user.impl.feedback.photo.wideget.ImageViewTouch;
import com.huawei.reader.user.impl.feedback.photo.wideget.ImageViewTouchBase;

import unnamed.ScaledCenterInside;
import unnamed.UserFeedbackUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 图片预览展示fragment
 *
 */
public class UserPhotoPreviewFragment extends Fragment {
    /**
     * 该函数用于新建一个实例
     *
     * @param item 图片文件
     * @return 该函数的结果是返回一个新的实例
     */
    public static UserPhotoPreviewFragment newInstance(@NonNull Photo item) {
        UserPhotoPreviewFragment fragment = new UserPhotoPreviewFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onViewCreated.
        args.putParcelable("args_item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_preview_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, no activity or no photo, the page stays as inflated and nothing is
        // loaded.
        if (getArguments() == null || getActivity() == null) {
            return;
        }
        Photo item = getArguments().getParcelable("args_item");
        if (item == null) {
            return;
        }

        ImageViewTouchBase imageView = view.findViewById(R.id.user_fragment_photo_selector_iv);
        // Starts fitted to the screen. The touch view then handles zoom and pan from this fit.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        EmptyLayoutView emptyLayoutView = view.findViewById(R.id.user_activity_photo_selector_empty);
        UserFeedbackUtils.updateEmptyImageViewLayout(emptyLayoutView.getImageView());

        if (getActivity() != null) {
            // Skipping both caches makes every page decode from its source.
            // DownsampleStrategy.NONE keeps the full decoded size, and the ScaledCenterInside
            // transform is then applied before the bitmap reaches the view.
            Glide.with(getActivity()).asBitmap().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(item.getCoverUri())
                .listener(new PhotoLoadListener(imageView, emptyLayoutView))
                .downsample(DownsampleStrategy.NONE)
                .transform(new ScaledCenterInside(2))
                .into(imageView);
        }
    }

    /**
     * 重置View
     */
    public void resetView() {
        // Acts only when the photo view in the layout is an ImageViewTouch; otherwise nothing is reset.
        View view = getView();
        if (view != null && view.findViewById(R.id.user_fragment_photo_selector_iv) instanceof ImageViewTouch) {
            ImageViewTouch imageView = view.findViewById(R.id.user_fragment_photo_selector_iv);
            imageView.resetMatrix(); // 重置
        }
    }

    /**
     * Keeps the page's image view and empty layout for the length of the request, and shows
     * exactly one of them depending on the outcome.
     */
    private static class PhotoLoadListener implements RequestListener<Bitmap> {
        private final ImageView imageView;

        private final EmptyLayoutView emptyView;

        PhotoLoadListener(@NonNull ImageView imageView, @NonNull EmptyLayoutView emptyView) {
            this.imageView = imageView;
            this.emptyView = emptyView;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
            boolean isFirstResource) {
            // The image is hidden so it does not sit over the empty layout's message.
            ViewUtils.setVisibility(imageView, false);
            emptyView.showCustomLocalNoData(R.drawable.user_icon_photo_empty, R.string.no_result_public);

            // 返回true，失败由空布局自行展示，不再交给target处理
            return true;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
            boolean isFirstResource) {
            // The empty layout is hidden and the image shown before Glide hands the bitmap to the
            // view target.
            emptyView.hide();
            ViewUtils.setVisibility(imageView, true);

            // 返回false的情况下，Target会继续走Target.onResourceReady-->Target.setResource()将资源显示到View上
            return false;
        }
    }
}
