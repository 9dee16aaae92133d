package unnamed;

import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.http.bean.PictureItem;

import java.util.List;

/**
 * Image set for a packaged book, with one list per placement plus the corner tags. Every field is
 * public and stays null until something assigns it, so callers must check before iterating.
 */
public class AdDisplayConfig extends Picture implements JsonBean {

    /**
     * Fixed serialization id. Changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    public static final long serialVersionUID = 527674056128456550L;

    /**
     * The slots of a book picture are Picture's; this bean adds the icon pair of a tab or entry.
     * Getters return these lists themselves, and setters store the reference they are given.
     */
    public List<PictureItem> pressedIcon;
    /**
     * The field is unPressedIcon, but its accessors are getUnpressedIcon and setUnpressedIcon.
     * Mapping by field name and mapping by accessor name therefore see different keys, so check
     * both before renaming either.
     */
    public List<PictureItem> unPressedIcon;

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
}
