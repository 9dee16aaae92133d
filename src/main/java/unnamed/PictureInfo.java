/*
 * Serializable picture record holding URL, size, category, position and dimensions, plus a
 * focusInfo string from which focus coordinates and a colour are parsed lazily. The focus and hue
 * getters call parseFocusInfo first, which parses once and sets focusInfoParsed; setting focusInfo
 * afterwards does not reparse unless that flag is cleared.
 */
package unnamed;

import android.graphics.Color;

import java.io.Serializable;

public class PictureInfo implements Serializable {
    public static final int PIC_CATEGORY_COVER = 1;

    public static final String ITEM_SEPARATOR = ",";
    public static final String VALUE_SEPARATOR = "-";
    public static final String FOCUS_KEY = "focus";
    public static final String RGB_KEY = "rgb";

    public static final long serialVersionUID = -9213289827956740863L;

    public String url;

    public String picSize;

    public Integer picCategory;

    public Integer position;

    public String focusInfo;

    /**
     * -1 means no focus point was found; hue stays 0 when no valid rgb item exists.
     */
    public int focusX = -1;
    public int focusY = -1;
    public int hue = 0;
    /**
     * Set after the first parse, even when focusInfo is empty, so later getter calls return the
     * cached values.
     */
    public boolean focusInfoParsed;

    public int width;

    public int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicSize() {
        return picSize;
    }

    public void setPicSize(String picSize) {
        this.picSize = picSize;
    }

    public Integer getPicCategory() {
        return picCategory;
    }

    public void setPicCategory(Integer picCategory) {
        this.picCategory = picCategory;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getFocusInfo() {
        return focusInfo;
    }

    public void setFocusInfo(String focusInfo) {
        this.focusInfo = focusInfo;
    }

    public int getFocusX() {
        parseFocusInfo();
        return focusX;
    }

    public int getFocusY() {
        parseFocusInfo();
        return focusY;
    }

    public int getHue() {
        parseFocusInfo();
        return hue;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private void parseFocusInfo() {
        if (!this.focusInfoParsed) {
            if (StringUtils4.isNotEmpty(this.focusInfo)) {
                // Items are comma-separated and their values dash-separated; for example
                // focus-120-80,rgb-10-20-30 gives focusX 120, focusY 80 and an opaque colour
                // packed from red 10, green 20, blue 30.
                for (String str : this.focusInfo.split(ITEM_SEPARATOR)) {
                    String[] focusInfoArr = str.split(VALUE_SEPARATOR);
                    if (str.startsWith(FOCUS_KEY)) {
                        // A focus item with any other number of parts is skipped; a number that
                        // fails to parse becomes -1.
                        if (focusInfoArr.length == 3) {
                            this.focusX = FloatUtils.parseInt(focusInfoArr[1], -1);
                            this.focusY = FloatUtils.parseInt(focusInfoArr[2], -1);
                        }
                    } else if (str.startsWith(RGB_KEY) && focusInfoArr.length == 4) {
                        int red = FloatUtils.parseInt(focusInfoArr[1], -1);
                        int green = FloatUtils.parseInt(focusInfoArr[2], -1);
                        int blue = FloatUtils.parseInt(focusInfoArr[3], -1);
                        // The colour is set only if all three channels parse, and a later valid
                        // rgb item overwrites an earlier one.
                        if (red != -1 && green != -1 && blue != -1) {
                            this.hue = Color.argb(255, red, green, blue);
                        }
                    }
                }

            }
            this.focusInfoParsed = true;
        }
    }
}
