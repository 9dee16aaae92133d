/*
 * Builds one row of a listen-history or download list as a RelativeLayout that holds a cover, a
 * title, a subtitle, an expired label, an icon, a headset background, a download overlay and a
 * count view. A caller fills a row through the setters. The cover comes either from a plain URL
 * or, for whole albums, from a JSON Picture resolved through PosterUtils. The visibility setters
 * toggle groups that exclude each other: the download overlay and count against the subtitle, icon
 * and headset, and the expired label against the subtitle. setExpired and setItemViewVisibility
 * both set subtitleText, so whichever runs last decides whether it is shown.
 */
package com.huawei.reader.user.impl.listensdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.listensdk.personal.view.DownloadNumView;
import com.huawei.reader.utils.img.VSImageView;

import unnamed.StringUtils;
import com.huawei.reader.utils.img.VSImageUtils;
import unnamed.PosterUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.HrFileUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * recycler item view
 *
 */
public class PlayOrDownloadItemView extends RelativeLayout {

    private static final String TAG = "User_Personal_PersonalHistoryItemView";

    public VSImageView bookPicture;

    public TextView bookNameText;

    public TextView subtitleText;

    public TextView expiredText;

    public VSImageView iconImage;

    public VSImageView downloadForeground;

    public View headsetBackground;

    public DownloadNumView downloadNumView;

    public PlayOrDownloadItemView(Context context) {
        super(context);
        initView();
    }

    public PlayOrDownloadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayOrDownloadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * With a non-null root and no attach flag, inflate attaches the layout to this view and
     * returns this view. The lookups that follow therefore search this row's own children.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_listen_sdk_play_or_download_history_item,
                this);

        bookPicture = view.findViewById(R.id.listen_sdk_history_image);
        bookNameText = view.findViewById(R.id.listen_sdk_content);
        expiredText = view.findViewById(R.id.listen_sdk_content_expired);
        subtitleText = view.findViewById(R.id.listen_sdk_content_subtitle);
        iconImage = view.findViewById(R.id.listen_sdk_icon);
        headsetBackground = view.findViewById(R.id.listen_sdk_audio_headset_bg);
        downloadForeground = view.findViewById(R.id.listen_sdk_download_image_foreground);
        downloadNumView = view.findViewById(R.id.listen_sdk_download_num_view);

    }

    /**
     * set listen history item bookName
     *
     * @param bookName
     */
    public void setBookNameView(String bookName) {
        TextViewUtils.setText(bookNameText, bookName);
    }

    /**
     * set listen history item image
     *
     * @param bookPictureUrl
     * @param isWholeAlbum   --- history item whether whole album
     */
    public void setBookPictureView(String bookPictureUrl, boolean isWholeAlbum) {
        // For a whole album the string is JSON and not a URL. It is parsed into a Picture, and
        // PosterUtils picks the poster URL from it. A parse failure or a blank input loads an
        // empty URL instead.
        if (bookPicture != null) {
            if (StringUtils.isNotBlank(bookPictureUrl)) {
                if (isWholeAlbum) {
                    try {
                        Picture picture = JSON.parseObject(bookPictureUrl, Picture.class);
                        String url = PosterUtils.getPosterPic(picture, false, false).getPicUrl();
                        VSImageUtils.loadImage(getContext(), bookPicture, url);
                    } catch (JSONException e) {
                        Logger.e(TAG, "convert error!");
                        VSImageUtils.loadImage(getContext(), bookPicture, "");
                    }
                } else {
                    VSImageUtils.loadImage(getContext(), bookPicture, bookPictureUrl);
                }
            } else {
                VSImageUtils.loadImage(getContext(), bookPicture, "");
            }
        } else {
            Logger.e(TAG, "setBookPictureView bookPictureView is null");
        }
        // The icon is shown in every case, even when the cover view is missing.
        ViewUtils.setVisibility(iconImage, true);
    }

    /**
     * set downloaded item number and download cost size: fullAlbum show "full album" and number
     *
     * @param downloadedItemCount --- downloaded item number
     * @param downloadSize        --- downloaded item size
     * @param isFullAlbum         --- download item is full album or not
     */
    public void setDownloadedCountAndSize(long downloadedItemCount, long downloadSize, boolean isFullAlbum) {

        // A full album shows the album label followed by the count. Any other entry shows the
        // count followed by the formatted size, for example the count text, a space, then
        // formatFileSize(2048). The int cast chooses the plural form, and the long value fills the
        // format argument.
        if (isFullAlbum) {
            String albumText = ResourceUtils.getString(R.string.user_listen_sdk_download_full_album);
            String countText =
                    ResourceUtils.getQuantityString(R.plurals.download_number_count, (int) downloadedItemCount,
                            downloadedItemCount);
            TextViewUtils.setText(subtitleText, albumText + " " + countText);
        } else {
            String countText =
                    ResourceUtils.getQuantityString(R.plurals.download_number_count, (int) downloadedItemCount,
                            downloadedItemCount);
            String text = countText + " " + HrFileUtils.formatFileSize(downloadSize);
            TextViewUtils.setText(subtitleText, text);
        }

    }

    /**
     * set download view for downloading or not
     *
     * @param isDownloading      --- is downloading or not
     * @param wholeAlbumIncCount --- whole album include downloaded item count
     */
    public void setDownloadingStatueAndSize(boolean isDownloading, int wholeAlbumIncCount) {
        // Sets the count first, then picks the downloading label when isDownloading is true and
        // the paused label otherwise. Nothing happens when the layout has no count view.
        if (downloadNumView != null) {
            downloadNumView.setDownloadNum(wholeAlbumIncCount);
            downloadNumView.setDownloadStatusText(
                    isDownloading ? R.string.user_listen_sdk_downloading : R.string.user_listen_sdk_download_paused);
        }
    }

    /**
     * set item is expired or not
     *
     * @param isExpired
     */
    public void setExpired(boolean isExpired) {
        // The expired label and the subtitle are never shown together.
        ViewUtils.setVisibility(expiredText, isExpired);
        ViewUtils.setVisibility(subtitleText, !isExpired);
    }

    /**
     * set download view visible or not
     *
     * @param isVisible
     */
    public void setItemViewVisibility(boolean isVisible) {
        // true shows the download overlay and count and hides the subtitle, icon and headset
        // background; false does the reverse.
        ViewUtils.setVisibility(downloadForeground, isVisible);
        ViewUtils.setVisibility(downloadNumView, isVisible);
        ViewUtils.setVisibility(subtitleText, !isVisible);
        ViewUtils.setVisibility(iconImage, !isVisible);
        ViewUtils.setVisibility(headsetBackground, !isVisible);
    }

    /**
     * Replaces any count or size text the subtitle already holds.
     */
    public void setPlayHistorySubTitle(String subTitleCotent) {
        TextViewUtils.setText(subtitleText, subTitleCotent);
    }

}
