/*
 * Lays out one play-history or download row. The row has a cover image, a title, a subtitle or an
 * expired label, an icon with a headset background, and a download overlay made of a foreground
 * image and a DownloadNumView. The constructors inflate the row layout into this view and bind the
 * children. The public setters then fill in text, load the cover and choose which children are
 * visible. setExpired and setItemViewVisibility both set the subtitle's visibility, so whichever
 * runs last decides it.
 */
package com.huawei.reader.user.impl.listensdk.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.TextViewUtils;
import unnamed.FileDeleter;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PictureUtils;
import unnamed.StringUtils;
import unnamed.JsonUtils;
import unnamed.ReaderImageLoader;
import unnamed.AdDisplayConfig;

/**
 * 播放和下载通用的item布局
 */
public class PlayOrDownloadItemView extends RelativeLayout {
    /**
     * 封面图
     */
    public VSImageView historyImage;

    /**
     * 音频标题
     */
    public TextView contentText;

    /**
     * 已过期
     */
    public TextView expiredText;

    /**
     * 图片前景化
     */
    public VSImageView foregroundImage;

    /**
     * 下载状态数量布局
     */
    public DownloadNumView downloadNumView;

    /**
     * 音频副标题
     */
    public TextView subtitleText;

    /**
     * 图像标志
     */
    public VSImageView iconImage;

    /**
     * 耳机图标背景
     */
    public View headsetBg;

    public PlayOrDownloadItemView(Context context) {
        super(context);
        initViews();
    }

    public PlayOrDownloadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayOrDownloadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with a root and no attach flag attaches the layout to this view and returns
        // this view, so the lookups below search the inflated children.
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.user_listen_sdk_play_or_download_history_item, this);
        this.historyImage = rootView.findViewById(R.id.listen_sdk_history_image);
        this.contentText = rootView.findViewById(R.id.listen_sdk_content);
        this.expiredText = rootView.findViewById(R.id.listen_sdk_content_expired);
        this.subtitleText = rootView.findViewById(R.id.listen_sdk_content_subtitle);
        this.iconImage = rootView.findViewById(R.id.listen_sdk_icon);
        this.headsetBg = rootView.findViewById(R.id.listen_sdk_audio_headset_bg);
        this.foregroundImage = rootView.findViewById(R.id.listen_sdk_download_image_foreground);
        this.downloadNumView = rootView.findViewById(R.id.listen_sdk_download_num_view);
    }

    /**
     * 设置音频标题
     *
     * @param contentName 音频标题
     */
    public void setBookNameView(String contentName) {
        TextViewUtils.setText(contentText, contentName);
    }

    /**
     * 设置图片
     *
     * @param imageUrl    图片URL
     * @param isFullAlbum 是不是全集，true：是，false：不是
     */
    public void setBookPictureView(String imageUrl, boolean isFullAlbum) {
        // A null cover view is only logged, and the icon is still made visible at the end.
        if (historyImage != null) {
            if (StringUtils.isNotBlank(imageUrl)) {
                // 默认有封面可请求展示，否则为无封面展示
                if (isFullAlbum) {
                    // For a full album the value is a JSON poster config rather than a URL, and
                    // the picture URL is picked from it by getPosterPic with both flags false.
                    // When parsing yields null, the empty URL is loaded, the same as for a blank
                    // value.
                    AdDisplayConfig poster = JsonUtils.fromJson(imageUrl, AdDisplayConfig.class);
                    if (poster != null) {
                        ReaderImageLoader.loadImage(getContext(), historyImage,
                                PictureUtils.getPosterPic(poster, false, false).getPicUrl());
                    } else {
                        ReaderImageLoader.loadImage(getContext(), historyImage, "");
                    }
                } else {
                    ReaderImageLoader.loadImage(getContext(), historyImage, imageUrl);
                }
            } else {
                ReaderImageLoader.loadImage(getContext(), historyImage, "");
            }
        } else {
            Logger.e("User_Personal_PersonalHistoryItemView", "setBookPictureView bookPictureView is null");
        }
        // This runs on every path, including a blank URL and a null cover view.
        ViewUtils.setVisibility(iconImage, true);
    }

    /**
     * 设置下载数量大小
     *
     * @param count       数量
     * @param size        大小
     * @param isFullAlbum 是否全集
     */
    public void setDownloadedCountAndSize(long count, long size, boolean isFullAlbum) {
        // The plural form is chosen by count, which is also the formatted
        // argument. Full albums show a label instead of a file size.
        if (isFullAlbum) {
            // The (int) cast only picks the plural form, while the full long is what gets printed.
            // The label, the count string and the formatted size are joined with single spaces.
            TextViewUtils.setText(subtitleText, ResourceUtils.getString(R.string.user_listen_sdk_download_full_album)
                    + " "
                    + ResourceUtils.getQuantityString(R.plurals.download_number_count, (int) count, count));
        } else {
            TextViewUtils.setText(subtitleText, ResourceUtils.getQuantityString(R.plurals.download_number_count,
                    (int) count, count) + " " + FileDeleter.formatFileSize(size));
        }
    }

    /**
     * 下载状态和数量
     *
     * @param downloading   是否是下载中状态
     * @param downloadCount 需要下载的数量
     */
    public void setDownloadingStatueAndSize(boolean downloading, int downloadCount) {
        if (downloadNumView != null) {
            // Only the count and the status text change here; the status image is left as it was.
            downloadNumView.setDownloadNum(downloadCount);
            int statusResId = downloading ? R.string.user_listen_sdk_downloading : R.string.user_listen_sdk_download_paused;
            downloadNumView.setDownloadStatusText(statusResId);
        }
    }

    /**
     * 设置是否过期
     *
     * @param expired true：过期，false：未过期
     */
    public void setExpired(boolean expired) {
        // Keeps the expired label and the subtitle mutually exclusive: true shows only the label,
        // false shows only the subtitle.
        ViewUtils.setVisibility(expiredText, expired);
        ViewUtils.setVisibility(subtitleText, !expired);
    }

    /**
     * 控制view的显示或隐藏
     *
     */
    public void setItemViewVisibility(boolean isVisible) {
        // true shows the download overlay (foreground image and count view) and hides the
        // subtitle, icon and headset background; false does the opposite. A later setExpired call
        // can change the subtitle again.
        ViewUtils.setVisibility(foregroundImage, isVisible);
        ViewUtils.setVisibility(downloadNumView, isVisible);
        ViewUtils.setVisibility(subtitleText, !isVisible);
        ViewUtils.setVisibility(iconImage, !isVisible);
        ViewUtils.setVisibility(headsetBg, !isVisible);
    }

    public void setPlayHistorySubTitle(String subTitle) {
        // This writes the same subtitle view that setDownloadedCountAndSize writes, so the last
        // call wins.
        TextViewUtils.setText(subtitleText, subTitle);
    }
}
