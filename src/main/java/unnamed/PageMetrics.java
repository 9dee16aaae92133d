/*
 * Mutable holder for a page's offsets, level, selection flag and ratio.
 */
package unnamed;

/**
 * 记录每页的起点和终点
 */
public class PageMetrics {

    public int startOffset;
    public int endOffset;
    public int level;
    public boolean selected;
    public double ratio;
}
