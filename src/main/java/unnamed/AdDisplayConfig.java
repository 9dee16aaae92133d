package unnamed;

import com.huawei.reader.http.bean.CornerTag;
import com.huawei.reader.http.bean.PictureItem;

import java.io.Serializable;
import java.util.List;

/**
 * Image set for a packaged book, with one list per placement plus the corner tags. Every field is
 * public and stays null until something assigns it, so callers must check before iterating.
 */
public class AdDisplayConfig implements Serializable, JsonBean {

    /**
     * Fixed serialization id. Changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    public static final long serialVersionUID = 527674056128456550L;

    /**
     * Getters return these lists themselves, and setters store the reference they are given. A
     * change made through either side shows up in this object.
     */
    public List<PictureItem> background;
    public List<PictureItem> headImg;
    public List<PictureItem> popup;
    public List<PictureItem> loadImg;
    public List<PictureItem> horizontalAd;
    public List<PictureItem> verticalAd;
    public List<PictureItem> horizontalAnimation;
    public List<PictureItem> verticalAnimation;
    public List<PictureItem> horizontalPoster;
    public List<PictureItem> verticalPoster;
    public List<PictureItem> squarePoster;
    public List<PictureItem> horizontalLiveBookingImg;
    public List<PictureItem> verticalLiveBookingImg;
    public List<PictureItem> horizontalLivePreAd;
    public List<PictureItem> verticalLivePreAd;
    public List<PictureItem> horizontalLivePostAd;
    public List<PictureItem> verticalLivePostAd;
    public List<PictureItem> opPoster;
    public List<PictureItem> introPoster;
    public List<PictureItem> still;

    public List<PictureItem> title;
    /**
     * The only list here whose elements are CornerTag rather than PictureItem.
     */
    public List<CornerTag> tags;
    public List<PictureItem> pressedIcon;
    /**
     * The field is unPressedIcon, but its accessors are getUnpressedIcon and setUnpressedIcon.
     * Mapping by field name and mapping by accessor name therefore see different keys, so check
     * both before renaming either.
     */
    public List<PictureItem> unPressedIcon;
    public List<PictureItem> icon;
    public List<PictureItem> foreground;

    public List<PictureItem> getTitle() {
        return title;
    }

    public void setTitle(List<PictureItem> title) {
        this.title = title;
    }

    public List<CornerTag> getTags() {
        return tags;
    }

    public void setTags(List<CornerTag> tags) {
        this.tags = tags;
    }

    public List<PictureItem> getPressedIcon() {
        return pressedIcon;
    }

    public void setPressedIcon(List<PictureItem> pressedIcon) {
        this.pressedIcon = pressedIcon;
    }

    /**
     * Returns the unPressedIcon field even though the method name is capitalised differently.
     */
    public List<PictureItem> getUnpressedIcon() {
        return unPressedIcon;
    }

    public void setUnpressedIcon(List<PictureItem> unPressedIcon) {
        this.unPressedIcon = unPressedIcon;
    }

    public List<PictureItem> getIcon() {
        return icon;
    }

    public void setIcon(List<PictureItem> icon) {
        this.icon = icon;
    }

    public List<PictureItem> getBackground() {
        return background;
    }

    public List<PictureItem> getHeadImg() {
        return headImg;
    }

    public List<PictureItem> getPopup() {
        return popup;
    }

    public List<PictureItem> getLoadImg() {
        return loadImg;
    }

    public List<PictureItem> getHorizontalAd() {
        return horizontalAd;
    }

    public List<PictureItem> getVerticalAd() {
        return verticalAd;
    }

    public List<PictureItem> getHorizontalAnimation() {
        return horizontalAnimation;
    }

    public List<PictureItem> getVerticalAnimation() {
        return verticalAnimation;
    }

    public List<PictureItem> getHorizontalPoster() {
        return horizontalPoster;
    }

    public List<PictureItem> getVerticalPoster() {
        return verticalPoster;
    }

    public List<PictureItem> getSquarePoster() {
        return squarePoster;
    }

    public List<PictureItem> getHorizontalLiveBookingImg() {
        return horizontalLiveBookingImg;
    }

    public List<PictureItem> getVerticalLiveBookingImg() {
        return verticalLiveBookingImg;
    }

    public List<PictureItem> getHorizontalLivePreAd() {
        return horizontalLivePreAd;
    }

    public List<PictureItem> getVerticalLivePreAd() {
        return verticalLivePreAd;
    }

    public List<PictureItem> getHorizontalLivePostAd() {
        return horizontalLivePostAd;
    }

    public List<PictureItem> getVerticalLivePostAd() {
        return verticalLivePostAd;
    }

    public List<PictureItem> getOpPoster() {
        return opPoster;
    }

    public List<PictureItem> getIntroPoster() {
        return introPoster;
    }

    public List<PictureItem> getStill() {
        return still;
    }

    public List<PictureItem> getForeground() {
        return foreground;
    }

    public void setBackground(List<PictureItem> background) {
        this.background = background;
    }

    public void setHeadImg(List<PictureItem> headImg) {
        this.headImg = headImg;
    }

    public void setPopup(List<PictureItem> popup) {
        this.popup = popup;
    }

    public void setLoadImg(List<PictureItem> loadImg) {
        this.loadImg = loadImg;
    }

    public void setHorizontalAd(List<PictureItem> horizontalAd) {
        this.horizontalAd = horizontalAd;
    }

    public void setVerticalAd(List<PictureItem> verticalAd) {
        this.verticalAd = verticalAd;
    }

    public void setHorizontalAnimation(List<PictureItem> horizontalAnimation) {
        this.horizontalAnimation = horizontalAnimation;
    }

    public void setVerticalAnimation(List<PictureItem> verticalAnimation) {
        this.verticalAnimation = verticalAnimation;
    }

    public void setHorizontalPoster(List<PictureItem> horizontalPoster) {
        this.horizontalPoster = horizontalPoster;
    }

    public void setVerticalPoster(List<PictureItem> verticalPoster) {
        this.verticalPoster = verticalPoster;
    }

    public void setSquarePoster(List<PictureItem> squarePoster) {
        this.squarePoster = squarePoster;
    }

    public void setHorizontalLiveBookingImg(List<PictureItem> horizontalLiveBookingImg) {
        this.horizontalLiveBookingImg = horizontalLiveBookingImg;
    }

    public void setVerticalLiveBookingImg(List<PictureItem> verticalLiveBookingImg) {
        this.verticalLiveBookingImg = verticalLiveBookingImg;
    }

    public void setHorizontalLivePreAd(List<PictureItem> horizontalLivePreAd) {
        this.horizontalLivePreAd = horizontalLivePreAd;
    }

    public void setVerticalLivePreAd(List<PictureItem> verticalLivePreAd) {
        this.verticalLivePreAd = verticalLivePreAd;
    }

    public void setHorizontalLivePostAd(List<PictureItem> horizontalLivePostAd) {
        this.horizontalLivePostAd = horizontalLivePostAd;
    }

    public void setVerticalLivePostAd(List<PictureItem> verticalLivePostAd) {
        this.verticalLivePostAd = verticalLivePostAd;
    }

    public void setOpPoster(List<PictureItem> opPoster) {
        this.opPoster = opPoster;
    }

    public void setIntroPoster(List<PictureItem> introPoster) {
        this.introPoster = introPoster;
    }

    public void setStill(List<PictureItem> still) {
        this.still = still;
    }

    public void setForeground(List<PictureItem> foreground) {
        this.foreground = foreground;
    }
}
