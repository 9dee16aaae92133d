// Stand-in for the PPS ads SDK type ImageInfo: an ad picture.
package com.huawei.openalliance.ad.inter.data;

public interface ImageInfo {
    int getHeight();

    String getImageType();

    String getOriginalUrl();

    String getSha256();

    String getUrl();

    int getWidth();
}
