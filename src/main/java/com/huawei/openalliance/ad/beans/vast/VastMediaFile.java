/*
 * Describes one media file with its id, delivery, type, url, width and height. The setters assign
 * values without any checks.
 */
package com.huawei.openalliance.ad.beans.vast;

import com.huawei.openalliance.ad.annotations.Sensitive;

public class VastMediaFile {

    public String id;

    public String delivery;

    /**
     * Width and height stay 0 until set, so a 0 can mean either that the value was never given or
     * that it was given as zero.
     */
    public int width;

    public int height;

    public String type;

    @Sensitive
    public String url;

    public String getType() {
        return type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
