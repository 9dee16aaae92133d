/*
 * Describes one image of an ad creative, held in AdCreative's images list: a URL string with an
 * int width and height that start at 0 and are not checked.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

@Keep
@VersionCode(798)
public class Image {

    public int height;
    public String imgUrl;

    public int width;

    public int getHeight() {
        return height;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
