package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 图片精确尺寸, in pixels
 */
public class PictureExactSize extends CustomFieldHolder {
    public Integer width;
    public Integer height;

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
