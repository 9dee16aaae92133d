/*
 * Holds the data for one share: a share type plus a title, description, three thumbnail strings
 * and a URL with its title, each with a plain getter and setter. Each string field starts as an
 * empty string rather than null, and setters store whatever they are given without checks.
 */
package fm.qingting.customize.huaweireader.module.share.model;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class, so its field and method names
 * stay as written.
 */
@Keep
public class ShareInfo {
    /**
     * These values mark the share kind held in shareType: 0 image, 1 text, 2 H5; setShareType
     * accepts any int.
     */
    public static int TEXT_SHARE = 1;
    public static int IMAGE_SHARE = 0;
    public static int H5_SHARE = 2;

    //默认为TEXT_SHARE
    public int shareType = TEXT_SHARE;
    public String title = "";
    public String despriction = "";
    public String thumb = "";
    public String largeThumb = "";
    public String smallThumb = "";
    public String shareUrl = "";
    public String shareUrlTitle = "";

    public String getDespriction() {
        return despriction;
    }

    public String getLargeThumb() {
        return largeThumb;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareUrlTitle() {
        return shareUrlTitle;
    }

    public String getSmallThumb() {
        return smallThumb;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setDespriction(String despriction) {
        this.despriction = despriction;
    }

    public void setLargeThumb(String largeThumb) {
        this.largeThumb = largeThumb;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareUrlTitle(String shareUrlTitle) {
        this.shareUrlTitle = shareUrlTitle;
    }

    public void setSmallThumb(String smallThumb) {
        this.smallThumb = smallThumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
