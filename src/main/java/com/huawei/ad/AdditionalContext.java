/*
 * Plain mutable holder for one advertisement's identifiers, title, landing page URL, and lists of
 * image and video URLs. Every field is public and has a matching getter and setter that read or
 * assign it directly. There is no validation, defaulting or copying, so callers may also bypass
 * the accessors entirely.
 */
package com.huawei.ad;

import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

@VersionCode(803)
public class AdditionalContext {
    public String advertiseId;
    public String advertiseTitle;
    public String creativeId;
    public List<String> imageUrl;
    public String landingPageUrl;
    public String slotId;
    public List<String> videoUrl;

    public String getAdvertiseId() {
        return this.advertiseId;
    }

    public String getAdvertiseTitle() {
        return this.advertiseTitle;
    }

    public String getCreativeId() {
        return this.creativeId;
    }

    public List<String> getImageUrl() {
        return this.imageUrl;
    }

    public String getLandingPageUrl() {
        return this.landingPageUrl;
    }

    public String getSlotId() {
        return this.slotId;
    }

    public List<String> getVideoUrl() {
        return this.videoUrl;
    }

    public void setAdvertiseId(String advertiseId) {
        this.advertiseId = advertiseId;
    }

    public void setAdvertiseTitle(String advertiseTitle) {
        this.advertiseTitle = advertiseTitle;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getImageUrl and the public field; the same holds for setVideoUrl.
     */
    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setVideoUrl(List<String> videoUrl) {
        this.videoUrl = videoUrl;
    }
}
