/*
 * Binds a list of FeedMedia attachments to RecyclerView rows, choosing a video or an image row
 * layout from each download URL. For each row it looks up a MediaEntity by attachment id. When one
 * is found, Glide loads a preview from the local path, then the cache file, then the content URI;
 * when none is found, the failed overlay is shown. Taps on the preview or on the failed icon are
 * forwarded to the ItemActionListener with the row's views, URL, attachment id and parsed size.
 * The Context given to the constructor is used for inflation, the MediaDataManager lookup and
 * every Glide load.
 */
package com.huawei.phoneservice.feedback.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.phoneservice.faq.base.util.FaqStringUtil;
import com.huawei.phoneservice.faq.base.widget.FaqCITArrayAdapter;
import com.huawei.phoneservice.faq.base.widget.FaqCITViewHolder;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.entity.FeedMedia;
import com.huawei.phoneservice.feedback.entity.MediaEntity;
import com.huawei.phoneservice.feedback.photolibrary.MimeType;
import com.huawei.phoneservice.feedback.utils.MediaDataManager;

import java.io.File;

/**
 * Items are FeedMedia records kept by FaqCITArrayAdapter and read with getItem. onCreateViewHolder
 * and onBindViewHolder hand the work to createItemHolder and bindItemView.
 */
public class FromImgAdapter extends FaqCITArrayAdapter<FeedMedia> {

    private Context context;

    /**
     * View-type codes. getItemViewType returns one of them, and createItemHolder and bindItemView
     * compare against them, so the two values must stay distinct.
     */
    private static int imageType = 0x01;
    private static int videoType = 0x00;

    /**
     * May be null, in which case every click handler set in bindItemView does nothing.
     */
    ItemActionListener listener;

    public FromImgAdapter(Context context,ItemActionListener listener){
        this.context=context;
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only builds FaqCITViewHolder instances,
        // VideoFromViewHolder included.
        bindItemView((FaqCITViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Video is tested first, so a URL that matches both tests counts as video.
        String url = getItem(position).getDownloadURL();
        if (MimeType.isVideoFromUrl(url)) {
            return videoType;
        }
        if (MimeType.isImageFromUrl(url)) {
            return imageType;
        }
        // A URL that is neither falls back to 0, which equals videoType, so such a row gets the
        // video layout and binding.
        return 0;
    }

    @NonNull
    public FaqCITViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Since getItemViewType yields only 0 or 1, one branch always runs for view types that
        // come from it.
        FaqCITViewHolder itemViewHolder = null;
        if (viewType == videoType) {
            itemViewHolder = new VideoFromViewHolder(LayoutInflater.from(context).inflate(R.layout.feedback_sdk_item_videofrom, parent, false));
        } else if (viewType == imageType) {
            itemViewHolder = new FaqCITViewHolder(LayoutInflater.from(context).inflate(R.layout.feedback_sdk_item_imagefrom, parent, false));
        }
        return itemViewHolder;
    }

    public void bindItemView(@NonNull FaqCITViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        final FeedMedia media = getItem(position);
        // A null result means no local media is recorded for this attachment, so the failed
        // overlay is shown instead of a preview.
        MediaEntity mediaEntity = MediaDataManager.getInstance(context).getMediaEntityByAttach(media.getAttachId());

        if (imageType == viewType) {
            final ImageView imageView = (ImageView) holder.getView(R.id.img_success);
            final RelativeLayout rlFailed = (RelativeLayout) holder.getView(R.id.rl_img_failed);
            final ImageView imgFailed = (ImageView) holder.getView(R.id.img_img_failed);

            final RelativeLayout rlProgress = (RelativeLayout) holder.getView(R.id.rl_img_progress);
            // Holders are reused, so the overlay left by an earlier row is cleared here first.
            // bindImageEntity turns it back on only when neither the path nor the cache file
            // exists.
            if (mediaEntity != null) {
                rlFailed.setVisibility(View.GONE);
                imgFailed.setVisibility(View.GONE);
                bindImageEntity(mediaEntity, imageView, imgFailed, rlFailed);
            } else {
                rlFailed.setVisibility(View.VISIBLE);
                imgFailed.setVisibility(View.VISIBLE);
            }
            // Retry tap: the icon hides itself, then the listener gets again=true. position and
            // media are captured at bind time.
            imgFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        imgFailed.setVisibility(View.GONE);
                      // The size string is parsed on each tap. For example, "2048" arrives as
                      // 2048, and a non-numeric value throws NumberFormatException.
                      listener.notifyItemAction(position,imageView,rlFailed,rlProgress,imgFailed,media.getDownloadURL(), media.getAttachId(), Long.parseLong(media.getSize()),true);
                    }
                }
            });

            // Preview tap sends the same arguments with again=false and leaves the failed icon
            // unchanged.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.notifyItemAction(position,imageView,rlFailed,rlProgress,imgFailed,media.getDownloadURL(), media.getAttachId(), Long.parseLong(media.getSize()),false);
                    }
                }
            });
        }

        // Same flow with the video view ids. A row matches only one of the two ifs because the
        // type codes differ.
        if (videoType == viewType) {
            final ImageView frameView = (ImageView) holder.getView(R.id.video_frame);
            final RelativeLayout rlFailed = (RelativeLayout) holder.getView(R.id.rl_video_frame);
            final ImageView imgFailed = (ImageView) holder.getView(R.id.img_video_failed);
            final RelativeLayout rlProgress = (RelativeLayout) holder.getView(R.id.rl_video_progress);
            if (mediaEntity != null) {
                imgFailed.setVisibility(View.GONE);
                rlFailed.setVisibility(View.GONE);
                bindVideoEntity(mediaEntity, frameView, imgFailed, rlFailed);
            } else {
                imgFailed.setVisibility(View.VISIBLE);
                rlFailed.setVisibility(View.VISIBLE);
            }
            imgFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        imgFailed.setVisibility(View.GONE);
                        listener.notifyItemAction(position,frameView,rlFailed,rlProgress,imgFailed,media.getDownloadURL(), media.getAttachId(), Long.parseLong(media.getSize()),true);
                    }
                }
            });

            frameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.notifyItemAction(position,frameView,rlFailed,rlProgress,imgFailed,media.getDownloadURL(), media.getAttachId(), Long.parseLong(media.getSize()),false);
                    }
                }
            });

        }
    }

    /**
     * Picks a source in this order: a readable path file, else an existing and readable cache
     * file, else the URI. For example, a path that exists but cannot be read skips the cache
     * entirely and goes to the URI.
     */
    private void bindVideoEntity(MediaEntity mediaEntity, ImageView imgView, ImageView imageFailed, RelativeLayout rlFailed) {
        String strPath = mediaEntity.path;
        String strCache = mediaEntity.cache;
        String strUri = mediaEntity.strUri;
        // createFile wraps a null mediaEntity.path as an empty File, so it is treated like an empty
        // path by the emptiness check.
        File mediaFile = createFile(mediaEntity.path);
        if (!FaqStringUtil.isEmpty(mediaEntity.path) && mediaFile.exists()) {
            if (mediaFile.canRead()) {
                loadFile(createFile(strPath), imgView);
                return;
            }
        } else {
            // The same applies to cache, so a null cache ends at the failed overlay.
            File file = createFile(strCache);
            // Reached only when the path is empty or its file is missing. Without a usable cache,
            // the URI is never tried.
            if (FaqStringUtil.isEmpty(mediaEntity.cache) || !file.exists()) {
                rlFailed.setVisibility(View.VISIBLE);
                imageFailed.setVisibility(View.VISIBLE);
                return;
            }
            // An existing but unreadable cache falls through to the URI. If strUri is also empty,
            // nothing loads and the overlays stay hidden.
            if (file.canRead()) {
                loadFile(createFile(strCache), imgView);
                return;
            }
        }
        // Fall back to the content uri when the local file cannot be read
        if (!FaqStringUtil.isEmpty(mediaEntity.strUri)) {
            loadUri(Uri.parse(strUri), imgView);
        }
    }

    /**
     * Same source order as bindVideoEntity, except that file sources go through loadFilePath.
     */
    private void bindImageEntity(MediaEntity mediaEntity, ImageView imgView, ImageView imageFailed, RelativeLayout rlFailed) {
        String strPath = mediaEntity.path;
        String strCache = mediaEntity.cache;
        String strUri = mediaEntity.strUri;
        File mediaFile = createFile(mediaEntity.path);
        if (!FaqStringUtil.isEmpty(mediaEntity.path) && mediaFile.exists()) {
            if (mediaFile.canRead()) {
                loadFilePath(imgView, strPath);
                return;
            }
        } else {
            File file = createFile(strCache);
            if (FaqStringUtil.isEmpty(mediaEntity.cache) || !file.exists()) {
                rlFailed.setVisibility(View.VISIBLE);
                imageFailed.setVisibility(View.VISIBLE);
                return;
            }
            if (file.canRead()) {
                loadFilePath(imgView, strCache);
                return;
            }
        }
        // Fall back to the content uri when the local file cannot be read
        if (!FaqStringUtil.isEmpty(mediaEntity.strUri)) {
            loadUriInto(imgView,Uri.parse(strUri));
        }
    }

    /**
     * Starts an asynchronous Glide load and shows the view at once, before the image arrives.
     */
    private void loadUri(Uri urlPath, ImageView imgView) {
        Glide.with(context).load(urlPath)
                .into(imgView);
        imgView.setVisibility(View.VISIBLE);
    }


    private void loadUriInto(ImageView imgView,Uri uriPath) {
        Glide.with(context).load(uriPath).into(imgView);
        imgView.setVisibility(View.VISIBLE);
    }

    private void loadFilePath(ImageView imgView,String strPath) {
        Glide.with(context).load(new File(strPath)).into(imgView);
        imgView.setVisibility(View.VISIBLE);
    }

    private void loadFile(File mediaFile, ImageView imgView) {
        Glide.with(context).load(mediaFile).into(imgView);
        imgView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps null to an empty path so that exists and canRead need no null check.
     */
    private File createFile(String path) {
        return new File(path == null ? "" : path);
    }

    /**
     * Gets the row's views so the implementer can drive the progress and failed overlays itself.
     * again is true for a retry tap and false for a preview tap.
     */
    interface  ItemActionListener{
        void  notifyItemAction(int position,ImageView imgView,RelativeLayout rlFailed,RelativeLayout rlProgress,ImageView imgFailed,String urlPath,String attachId,long length,boolean again);
    }
}
