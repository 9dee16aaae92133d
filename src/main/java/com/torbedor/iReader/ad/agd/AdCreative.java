/*
 * Holds one ad creative in public fields with plain getters and setters: a deep link and a web
 * URL, a creative type, two int flags, an id, a list of Image entries, a slogan, a title and a
 * Video. Nothing is validated or defaulted, so unset strings, the list and the video stay null and
 * the ints stay 0. @Keep stops code shrinking from removing or renaming these members.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

@Keep
@VersionCode(798)
public class AdCreative {

    public String adDeeplink;
    public String adWapUrl;
    public String creativeType;
    /**
     * Both flags are stored as int rather than boolean, so callers compare numbers.
     */
    public int fastAppAd;
    public int fastAppAdCardShowFlag;
    public String id;
    /**
     * The setter stores the caller's list and the getter returns that same object, so changes made
     * through either side show up in both.
     */
    public List<Image> images;
    public String slogan;
    public String title;
    public Video video;

    public String getAdDeeplink() {
        return adDeeplink;
    }

    public String getAdWapUrl() {
        return adWapUrl;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public int getFastAppAd() {
        return fastAppAd;
    }

    public int getFastAppAdCardShowFlag() {
        return fastAppAdCardShowFlag;
    }

    public String getId() {
        return id;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getTitle() {
        return title;
    }

    public Video getVideo() {
        return video;
    }

    public void setAdDeeplink(String adDeeplink) {
        this.adDeeplink = adDeeplink;
    }

    public void setAdWapUrl(String adWapUrl) {
        this.adWapUrl = adWapUrl;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public void setFastAppAd(int fastAppAd) {
        this.fastAppAd = fastAppAd;
    }

    public void setFastAppAdCardShowFlag(int fastAppAdCardShowFlag) {
        this.fastAppAdCardShowFlag = fastAppAdCardShowFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
