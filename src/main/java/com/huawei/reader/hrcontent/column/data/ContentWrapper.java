/*
 * Extends a Content with its id and list position, which are fixed at construction, plus display
 * extras set later: picture info, a compat-mode flag and a nullable show-price flag. The cover
 * ratio, picture URL and advert getters combine these extras with the superclass's book and
 * advert, and each handles a missing value.
 */
package com.huawei.reader.hrcontent.column.data;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Content;

import unnamed.PicInfo;

/**
 * {@link Content} 子类
 */
public class ContentWrapper extends Content {

    public static final long serialVersionUID = -3130283183906013683L;
    public final String contentId;

    public final int position;

    public PicInfo pictureInfo;

    public boolean compatMode;

    public Boolean showPrice;

    public ContentWrapper(@NonNull String contentId, @NonNull Content content, int position) {
        super(content);
        this.contentId = contentId;
        this.position = position;
    }

    @NonNull
    public String getContentId() {
        return contentId;
    }

    public float getCoverRatio() {
        // A picture ratio is used only when it is positive; zero or negative falls through to the
        // book-based default.
        if (pictureInfo != null && pictureInfo.getAspectRatio() > 0) {
            return pictureInfo.getAspectRatio();
        }
        BookBriefInfo bookBriefInfo = getBook();
        // Calling equals on the literal means a null book type gives false, not an exception.
        boolean isAudio = bookBriefInfo != null && "2".equals(bookBriefInfo.getBookType());
        // Example: with no picture info and a book of type "2" the ratio is 1; with no book at
        // all, or any other type, it is 0.7.
        return isAudio ? 1f : 0.7f;
    }

    //can be null
    public String getPPSAdId() {
        Advert advert = getAdvert();
        return advert == null ? null : advert.getExtAdId();
    }

    public PicInfo getPictureInfo() {
        return pictureInfo;
    }

    public String getPictureUrl() {
        return pictureInfo == null ? null : pictureInfo.getPicUrl();
    }

    public int getPosition() {
        return position;
    }

    public boolean isCompatMode() {
        return compatMode;
    }

    public boolean isPPSAdvert() {
        Advert advert = getAdvert();
        // A null advert or a null source gives false; only a source equal to "2" returns true.
        return advert != null && "2".equals(advert.getSource());
    }

    /**
     * Returns the raw Boolean, which is null until setShowPrice is called.
     */
    public Boolean isShowPrice() {
        return showPrice;
    }

    /**
     * Maps null to false, so callers avoid the NullPointerException that unboxing a null Boolean
     * would throw.
     */
    public boolean isShowPriceSafe() {
        return showPrice != null && showPrice;
    }

    public void setCompatMode(boolean compatMode) {
        this.compatMode = compatMode;
    }

    //可以为空
    public void setPictureInfo(PicInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setShowPrice(Boolean showPrice) {
        this.showPrice = showPrice;
    }
}
