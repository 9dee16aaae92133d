/*
 * Holds the image lists of one object, keyed by placement: twenty-three slots hold PictureItem
 * lists, and tags alone holds CornerTag entries. Six placements come in horizontal and vertical
 * pairs: ad, animation, live booking image, live post-ad, live pre-ad and poster. Each slot is
 * null until set, and getters and setters pass the list reference straight through.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.BaseBean;

public class Picture extends BaseBean implements Serializable {
    /**
     * Serializing with this UID works only when each assigned list and its elements are themselves
     * serializable, because the fields are declared only as List.
     */
    public static final long serialVersionUID = -8917257106896610538L;

    public List<PictureItem> background;

    public List<PictureItem> foreground;

    public List<PictureItem> headImg;

    /**
     * Each horizontal slot has a vertical twin further down; they are separate lists, so filling
     * one orientation leaves the other null.
     */
    public List<PictureItem> horizontalAd;

    public List<PictureItem> horizontalAnimation;

    public List<PictureItem> horizontalLiveBookingImg;

    public List<PictureItem> horizontalLivePostAd;

    public List<PictureItem> horizontalLivePreAd;

    public List<PictureItem> horizontalPoster;

    public List<PictureItem> icon;

    public List<PictureItem> introPoster;

    public List<PictureItem> loadImg;

    public List<PictureItem> opPoster;

    public List<PictureItem> popup;

    public List<PictureItem> squarePoster;

    public List<PictureItem> still;

    /**
     * tags is the only slot not typed as PictureItem, so code that walks all image slots
     * generically must handle it on its own.
     */
    public List<CornerTag> tags;

    public List<PictureItem> title;

    public List<PictureItem> verticalAd;

    public List<PictureItem> verticalAnimation;

    public List<PictureItem> verticalLiveBookingImg;

    public List<PictureItem> verticalLivePostAd;

    public List<PictureItem> verticalLivePreAd;

    public List<PictureItem> verticalPoster;

    /**
     * Returns the stored list itself; a caller that adds or removes items changes this bean's
     * state, and null means the slot was never set.
     */
    public List<PictureItem> getBackground() {
        return background;
    }

    public List<PictureItem> getForeground() {
        return foreground;
    }

    public List<PictureItem> getHeadImg() {
        return headImg;
    }

    public List<PictureItem> getHorizontalAd() {
        return horizontalAd;
    }

    public List<PictureItem> getHorizontalAnimation() {
        return horizontalAnimation;
    }

    public List<PictureItem> getHorizontalLiveBookingImg() {
        return horizontalLiveBookingImg;
    }

    public List<PictureItem> getHorizontalLivePostAd() {
        return horizontalLivePostAd;
    }

    public List<PictureItem> getHorizontalLivePreAd() {
        return horizontalLivePreAd;
    }

    public List<PictureItem> getHorizontalPoster() {
        return horizontalPoster;
    }

    /**
     * An empty list and a null list are different results here, so a caller wanting to know there
     * is no icon has to check both.
     */
    public List<PictureItem> getIcon() {
        return icon;
    }

    public List<PictureItem> getIntroPoster() {
        return introPoster;
    }

    public List<PictureItem> getLoadImg() {
        return loadImg;
    }

    public List<PictureItem> getOpPoster() {
        return opPoster;
    }

    public List<PictureItem> getPopup() {
        return popup;
    }

    public List<PictureItem> getSquarePoster() {
        return squarePoster;
    }

    public List<PictureItem> getStill() {
        return still;
    }

    /**
     * Returns CornerTag entries, not PictureItem, even though it sits among the image getters.
     */
    public List<CornerTag> getTags() {
        return tags;
    }

    public List<PictureItem> getTitle() {
        return title;
    }

    public List<PictureItem> getVerticalAd() {
        return verticalAd;
    }

    public List<PictureItem> getVerticalAnimation() {
        return verticalAnimation;
    }

    public List<PictureItem> getVerticalLiveBookingImg() {
        return verticalLiveBookingImg;
    }

    public List<PictureItem> getVerticalLivePostAd() {
        return verticalLivePostAd;
    }

    public List<PictureItem> getVerticalLivePreAd() {
        return verticalLivePreAd;
    }

    /**
     * Orientation twins are read separately: a poster set only on the vertical slot is returned
     * here while getHorizontalPoster returns null.
     */
    public List<PictureItem> getVerticalPoster() {
        return verticalPoster;
    }

    /**
     * Stores the caller's list by reference, so later changes made through the caller's variable
     * show up here too; passing null clears the slot.
     */
    public void setBackground(List<PictureItem> background) {
        this.background = background;
    }

    public void setForeground(List<PictureItem> foreground) {
        this.foreground = foreground;
    }

    public void setHeadImg(List<PictureItem> headImg) {
        this.headImg = headImg;
    }

    public void setHorizontalAd(List<PictureItem> horizontalAd) {
        this.horizontalAd = horizontalAd;
    }

    public void setHorizontalAnimation(List<PictureItem> horizontalAnimation) {
        this.horizontalAnimation = horizontalAnimation;
    }

    public void setHorizontalLiveBookingImg(List<PictureItem> horizontalLiveBookingImg) {
        this.horizontalLiveBookingImg = horizontalLiveBookingImg;
    }

    public void setHorizontalLivePostAd(List<PictureItem> horizontalLivePostAd) {
        this.horizontalLivePostAd = horizontalLivePostAd;
    }

    public void setHorizontalLivePreAd(List<PictureItem> horizontalLivePreAd) {
        this.horizontalLivePreAd = horizontalLivePreAd;
    }

    public void setHorizontalPoster(List<PictureItem> horizontalPoster) {
        this.horizontalPoster = horizontalPoster;
    }

    public void setIcon(List<PictureItem> icon) {
        this.icon = icon;
    }

    public void setIntroPoster(List<PictureItem> introPoster) {
        this.introPoster = introPoster;
    }

    public void setLoadImg(List<PictureItem> loadImg) {
        this.loadImg = loadImg;
    }

    public void setOpPoster(List<PictureItem> opPoster) {
        this.opPoster = opPoster;
    }

    public void setPopup(List<PictureItem> popup) {
        this.popup = popup;
    }

    public void setSquarePoster(List<PictureItem> squarePoster) {
        this.squarePoster = squarePoster;
    }

    public void setStill(List<PictureItem> still) {
        this.still = still;
    }

    /**
     * Accepts only CornerTag lists; a PictureItem list taken from another slot will not compile
     * here.
     */
    public void setTags(List<CornerTag> tags) {
        this.tags = tags;
    }

    public void setTitle(List<PictureItem> title) {
        this.title = title;
    }

    public void setVerticalAd(List<PictureItem> verticalAd) {
        this.verticalAd = verticalAd;
    }

    public void setVerticalAnimation(List<PictureItem> verticalAnimation) {
        this.verticalAnimation = verticalAnimation;
    }

    public void setVerticalLiveBookingImg(List<PictureItem> verticalLiveBookingImg) {
        this.verticalLiveBookingImg = verticalLiveBookingImg;
    }

    public void setVerticalLivePostAd(List<PictureItem> verticalLivePostAd) {
        this.verticalLivePostAd = verticalLivePostAd;
    }

    public void setVerticalLivePreAd(List<PictureItem> verticalLivePreAd) {
        this.verticalLivePreAd = verticalLivePreAd;
    }

    /**
     * As with every other setter in this class, nothing validates the list, rejects empty input or
     * removes duplicate items.
     */
    public void setVerticalPoster(List<PictureItem> verticalPoster) {
        this.verticalPoster = verticalPoster;
    }
}
