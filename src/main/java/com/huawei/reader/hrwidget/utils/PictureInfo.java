/*
 * Value object pairing an image URL with a shape, square or vertical; getPicUrl returns an empty
 * string in place of a null URL.
 */
package com.huawei.reader.hrwidget.utils;

/**
 * 图片信息，包含形状和地址
 *
 */
public class PictureInfo {
    public PictureInfo.Shapes shapes;

    public String picUrl;

    public PictureInfo(Shapes shapesInfo, String url) {
        shapes = shapesInfo;
        picUrl = url;
    }

    public String getPicUrl() {
        if (picUrl == null) {
            return "";
        }
        return picUrl;
    }

    public Shapes getShapes() {
        return shapes;
    }

    /**
     * 形状
     */
    public enum Shapes {
        /**
         * 正方形
         */
        SQUARE,

        /**
         * 竖形
         */
        VERTICAL
    }
}
