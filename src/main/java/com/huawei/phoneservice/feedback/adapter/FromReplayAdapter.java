/*
 * Fills RecyclerView rows for reply attachments, using the replay layouts and view ids. Each row
 * is typed as video or image from its download URL. A MediaEntity looked up by attachment id
 * decides whether Glide loads a preview from the path, the cache or the content URI, or whether
 * the failed overlay is shown. Taps on the preview and on the failed icon go to ItemActionListener
 * together with the views it needs to update, so that listener owns any download or retry work.
 * One Context serves inflation, the MediaDataManager singleton and Glide.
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
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which delegate to createItemHolder
 * and bindItemView. Item data comes from FaqCITArrayAdapter's getItem.
 */
public  class FromReplayAdapter extends FaqCITArrayAdapter<FeedMedia> {

    private Context context;

    /**
     * getItemViewType returns these codes and the create and bind steps branch on them, so they
     * must differ.
     */
    private static int imageType = 0x01;
    private static int videoType = 0x00;

    /**
     * When null, taps are ignored.
     */
    ItemActionListener listener;

    public FromReplayAdapter(Context context,ItemActionListener listener){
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
        // Safe as a cast because createItemHolder only returns FaqCITViewHolder or its
        // VideoFromViewHolder subtype.
        bindItemView((FaqCITViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        String url = getItem(position).getDownloadURL();
        // The video test runs first and wins for a URL that both tests accept.
        if (MimeType.isVideoFromUrl(url)) {
            return videoType;
        }
        if (MimeType.isImageFromUrl(url)) {
            return imageType;
        }
        // Unclassified URLs return 0, the same code as videoType, so they are inflated and bound
        // as video rows.
        return 0;
    }

    @NonNull
    public FaqCITViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only produces 0 or 1, so one branch always assigns the holder.
        FaqCITViewHolder itemViewHolder = null;
        if (viewType == videoType) {
            itemViewHolder = new VideoFromViewHolder(LayoutInflater.from(context).inflate(R.layout.feedback_sdk_video_item_replay, parent, false));
        } else if (viewType == imageType) {
            itemViewHolder = new FaqCITViewHolder(LayoutInflater.from(context).inflate(R.layout.feedback_sdk_item_replay, parent, false));
        }
        return itemViewHolder;
    }

    public void bindItemView(@NonNull FaqCITViewHolder holder, final int position) {
        final  int viewType = getItemViewType(position);
        final FeedMedia media = getItem(position);
        // No entity for the attachment id leads to the failed overlay. Otherwise, the bind helpers
        // try the local sources.
        MediaEntity mediaEntity = MediaDataManager.getInstance(context).getMediaEntityByAttach(media.getAttachId());

        if (imageType == viewType) {
            final ImageView imageView = (ImageView)holder.getView(R.id.replay_img_success);
            final RelativeLayout rlFailed = (RelativeLayout) holder.getView(R.id.rl_replay_img_failed);
            final ImageView imgFailed = (ImageView) holder.getView(R.id.replay_img_failed);
            final RelativeLayout rlProgress = (RelativeLayout) holder.getView(R.id.replay_img_progress);
            // Reset visibility first because recycled holders keep the state of the row they
            // showed before.
            if (mediaEntity != null) {
                imgFailed.setVisibility(View.GONE);
                rlFailed.setVisibility(View.GONE);
                bindImageEntity(mediaEntity, imageView, imgFailed, rlFailed);
            } else {
                imgFailed.setVisibility(View.VISIBLE);
                rlFailed.setVisibility(View.VISIBLE);
            }
            // The failed icon acts as a retry button. It hides itself and reports again=true. The
            // closures keep position and media from this bind.
            imgFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        imgFailed.setVisibility(View.GONE);
                        // For example, a size of "512" is passed as 512. A size that is not a
                        // decimal number makes Long.parseLong throw.
                        listener.notifyItemAction(position,imageView,rlFailed,rlProgress,imgFailed,media.getDownloadURL(), media.getAttachId(), Long.parseLong(media.getSize()),true);
                    }
                }
            });

            // A tap on the preview reports again=false and does not touch the failed icon.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.notifyItemAction(position,imageView,rlFailed,rlProgress,imgFailed,media.getDownloadURL(), media.getAttachId(), Long.parseLong(media.getSize()),false);
                    }
                }
            });
        }

        // Video rows mirror the image branch with the replay video ids. Only one branch runs per
        // row.
        if (videoType == viewType) {
            final ImageView frameView = (ImageView)holder.getView(R.id.replay_video_frame);
            final RelativeLayout rlFailed = (RelativeLayout) holder.getView(R.id.rl_replay_video_frame);
            final ImageView imgFailed = (ImageView) holder.getView(R.id.replay_video_failed);
            final RelativeLayout rlProgress = (RelativeLayout) holder.getView(R.id.replay_video_progress);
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
     * Order of sources: the path file if it exists and is readable, else the cache file if it
     * exists and is readable, else strUri. An existing but unreadable path skips the cache.
     */
    private void bindVideoEntity(MediaEntity mediaEntity, ImageView imgView, ImageView imageFailed, RelativeLayout rlFailed) {
        String strPath = mediaEntity.path;
        String strCache = mediaEntity.cache;
        String strUri = mediaEntity.strUri;
        // createFile turns a null path into an empty File, which the isEmpty check treats as empty.
        File mediaFile = createFile(mediaEntity.path);
        if (!FaqStringUtil.isEmpty(mediaEntity.path) && mediaFile.exists()) {
            if (mediaFile.canRead()) {
                loadFile(createFile(strPath), imgView);
                return;
            }
        } else {
            // The same holds for cache, so a null cache shows the failed overlay.
            File file = createFile(strCache);
            // Here the path was empty or missing. A missing cache ends the binding with the
            // overlay shown and no URI attempt.
            if (FaqStringUtil.isEmpty(mediaEntity.cache) || !file.exists()) {
                rlFailed.setVisibility(View.VISIBLE);
                imageFailed.setVisibility(View.VISIBLE);
                return;
            }
            // If the cache exists but is unreadable, control falls to the URI. An empty strUri
            // then leaves the view without any load.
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
     * Follows the same order as bindVideoEntity, using loadFilePath for the file cases.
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
                imageFailed.setVisibility(View.VISIBLE);
                rlFailed.setVisibility(View.VISIBLE);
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
     * Glide loads asynchronously, and the view is made visible immediately.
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
     * Null becomes an empty path so that File calls are possible. The string emptiness checks make
     * the real decision.
     */
    private File createFile(String path) {
        return new File(path == null ? "" : path);
    }

    /**
     * again distinguishes a retry from the failed icon (true) from a tap on the preview (false).
     * The views let the listener show progress or failure.
     */
    interface  ItemActionListener{
        void  notifyItemAction(int position,ImageView imgView,RelativeLayout rlFailed,RelativeLayout rlProgress,ImageView imgFailed,String urlPath,String attachId,long length,boolean again);
    }
}
