/*
 * Holds image data for one picture: candidate URLs, a size code, a theme type and exact pixel
 * sizes. Helper methods derive the first URL and the first width-to-height ratio, and they test
 * the size against the S, M and F codes. Each helper returns a fallback rather than throwing on
 * missing data.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CustomFieldHolder;

/**
 * 图片相关
 */
public class PictureItem extends CustomFieldHolder implements Serializable {

    public static final long serialVersionUID = 5223973886066787500L;

    /**
     * One of the size codes that isSSize, isMSize and isFSize compare against the size field.
     */
    public static final String S = "S";

    public static final String M = "M";

    public static final String F = "F";

    /**
     * Starts as null; getFirstUrl treats null and empty the same.
     */
    public List<String> url = null;

    public String size;

    /**
     * 样式类型
     */
    public int themeType;

    public List<PictureExactSize> exactSizes = null;

    public List<PictureExactSize> getExactSizes() {
        return exactSizes;
    }

    /**
     * Returns exactly what getFirstUrl returns.
     */
    public String fetchFirstUrl() {
        return getFirstUrl();
    }

    public String getFirstUrl() {
        if (!CollectionUtils.isEmpty(url)) {
            return url.get(0);
        }
        // Returns an empty string, not null, when no URL is present.
        return "";
    }

    /**
     * 获取第一个宽高比
     *
     * @return 第一个宽高比
     */
    public float getFirstAspectRatio() {
        // Only the first exact size is used; an empty list, a null entry, or a null width or
        // height all give 0.0f.
        if (CollectionUtils.isNotEmpty(exactSizes)) {
            PictureExactSize pictureExactSize = exactSizes.get(0);
            if (pictureExactSize != null) {
                Integer width = pictureExactSize.getWidth();
                Integer height = pictureExactSize.getHeight();

                if (width != null && height != null) {
                    // Float division by zero would yield Infinity or NaN rather than throwing, so
                    // a zero height is mapped to 0.0f explicitly.
                    if (height == 0) {
                        return 0.0f;
                    }

                    // Both values are cast before dividing to avoid integer division: width 1080
                    // and height 1920 give 0.5625 instead of 0.
                    return (float) width / (float) height;
                }
            }
        }

        return 0.0f;
    }

    public List<String> getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    /**
     * The constant is the receiver, so a null size returns false instead of throwing.
     */
    public boolean isSSize() {
        return S.equals(size);
    }

    public boolean isMSize() {
        return M.equals(size);
    }

    public boolean isFSize() {
        return F.equals(size);
    }

    public int getThemeType() {
        return themeType;
    }

    public void setExactSizes(List<PictureExactSize> exactSizes) {
        this.exactSizes = exactSizes;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }
}
