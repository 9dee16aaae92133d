/*
 * Base for full-screen preview cells: binding runs scaleDisplay, then loads a downsampled bitmap
 * of the item into the PictureView. The result arrives in BitmapLoadCallback, which shows still
 * images directly and hands WebP and GIF paths back to the loader. The nested factory maps view
 * type 1 to an image preview, 2 to a video preview, and anything else to a plain holder using the
 * default layout.
 */
package com.huawei.phoneservice.feedback.media.impl.adapter.holder.preview;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.phoneservice.faq.base.util.FaqLogger;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.media.api.result.ResultCallback2;
import com.huawei.phoneservice.feedback.media.impl.adapter.holder.BaseMediaHolder;
import com.huawei.phoneservice.feedback.media.impl.bean.SelectableMedia;
import com.huawei.phoneservice.feedback.media.impl.configs.MediaTypes;
import com.huawei.phoneservice.feedback.media.impl.ImageLoader;
import com.huawei.phoneservice.feedback.media.impl.utils.BitmapSizeUtils;
import com.huawei.phoneservice.feedback.media.impl.wiget.pictureview.PictureView;

public abstract class BasePreviewHolder extends BaseMediaHolder<SelectableMedia> {
    public final PictureView pictureView;

    public BasePreviewHolder(@NonNull View itemView) {
        super(itemView);
        pictureView = itemView.findViewById(R.id.preview_image);
    }

    public void scaleDisplay(SelectableMedia media) {
        // The base version only logs, and VideoPreviewHolder overrides it with a no-op.
        FaqLogger.e("model_medias","scaleDisplaySize");
    }

    @Override
    public void bind(SelectableMedia media) {
        scaleDisplay(media);
        loadImage(media);
    }

    public void loadImage(SelectableMedia media) {
        // A layout without a preview_image view skips loading.
        if (pictureView == null) {
            return;
        }
        // BitmapSizeUtils reduces the media's recorded width and height to a sample size, and the
        // two values go to the loader in the same order.
        int[] pair = BitmapSizeUtils.computeSampleDimensions(media.getWidth(), media.getHeight());
        // The callback captures this holder's view and the media being bound.
        ImageLoader.load(pictureView.getContext(), media.getPath(), pair[0], pair[1], new BitmapLoadCallback(pictureView, media));
    }

    /**
     * Handles the result of a bitmap load. It holds the target view and the media whose type
     * decides how the result is shown.
     */
    public static class BitmapLoadCallback implements ResultCallback2<Bitmap> {
        public final ImageView imageView;
        public final SelectableMedia media;

        public BitmapLoadCallback(ImageView imageView, SelectableMedia media) {
            this.imageView = imageView;
            this.media = media;
        }

        @Override
        public void onResult(Bitmap resource) {
            String path = media.getPath();
            // A null bitmap leaves the view as it was.
            if (resource == null) {
                return;
            }
            // Either the MIME check or the path check is enough, so a file with MIME "image/gif"
            // counts as GIF whatever its path.
            boolean isWebp = MediaTypes.isWebpMime(media.getMimeType()) || MediaTypes.isWebpFile(path);
            boolean isGif = MediaTypes.isGifFile(path) || MediaTypes.isGifMime(media.getMimeType());
            if (!isWebp && !isGif) {
                imageView.setImageBitmap(resource);
            } else {
                // animated formats are loaded again by the loader instead of showing the still bitmap
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadFitCenter(path, imageView);
            }
        }
    }

    public static class PreviewHolderFactory {
        public static BasePreviewHolder create(ViewGroup parent, final int viewType) {
            View itemView;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case 1:
                    itemView = inflater.inflate(R.layout.feedback_sdk_preview_image, parent, false);
                    return new ImagePreviewHolder(itemView);
                case 2:
                    itemView = inflater.inflate(R.layout.feedback_sdk_preview_video, parent, false);
                    return new VideoPreviewHolder(itemView);
                default:
                    itemView = inflater.inflate(R.layout.feedback_sdk_preview_default, parent, false);
                    // This anonymous holder keeps the base bind, so it still loads the picture
                    // when the default layout has a preview_image view.
                    return new BasePreviewHolder(itemView) {
                        @Override
                        public void onAttach() {

                        }

                        @Override
                        public void onDetach() {

                        }
                    };
            }
        }
    }
}
