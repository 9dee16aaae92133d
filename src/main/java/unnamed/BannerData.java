package unnamed;

import java.util.List;

/**
 * Everything a bookstore banner needs to lay its pages out: the pages, how many show at once, their
 * width and aspect ratio, the screen type, the edge padding and the gap between pages.
 */
public class BannerData {

    private final int showPageCount;

    private final int itemWidth;

    private final float aspectRatio;

    private final List<BannerElement> list;

    private int screenType;

    private int edgePadding;

    private int gapH;

    /**
     * @param showPageCount pages visible at once
     * @param itemWidth width of one page in px
     * @param aspectRatio width / height of a page
     * @param list the pages
     */
    public BannerData(int showPageCount, int itemWidth, float aspectRatio, List<BannerElement> list) {
        this.showPageCount = showPageCount;
        this.itemWidth = itemWidth;
        this.aspectRatio = aspectRatio;
        this.list = list;
    }

    public int getShowPageCount() {
        return showPageCount;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public List<BannerElement> getList() {
        return list;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getEdgePadding() {
        return edgePadding;
    }

    public void setEdgePadding(int edgePadding) {
        this.edgePadding = edgePadding;
    }

    public int getGapH() {
        return gapH;
    }

    public void setGapH(int gapH) {
        this.gapH = gapH;
    }
}
