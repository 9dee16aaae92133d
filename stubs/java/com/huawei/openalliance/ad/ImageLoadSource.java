// Stand-in for the PPS ads SDK class ImageLoadSource: where a bitmap is loaded from (a local file path).
package com.huawei.openalliance.ad;

public class ImageLoadSource {
    private final Image imageInfo;

    public ImageLoadSource(String filePath) {
        this.imageInfo = new Image(filePath);
    }

    public Image getImageInfo() {
        return imageInfo;
    }

    public static class Image {
        private final String filePath;

        public Image(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
