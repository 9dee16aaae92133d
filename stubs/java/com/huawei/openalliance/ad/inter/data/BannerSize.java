// Stand-in for the PPS ads SDK class BannerSize: width and height (dp) of a banner ad.
package com.huawei.openalliance.ad.inter.data;

public final class BannerSize {
    public static final BannerSize BANNER = new BannerSize(320, 50);

    public static final BannerSize LARGE_BANNER = new BannerSize(320, 100);

    private final int width;

    private final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
