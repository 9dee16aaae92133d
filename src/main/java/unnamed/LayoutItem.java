package unnamed;

/**
 * Where one cell of a dynamic flow column goes: its line, the style item it was made from, and its
 * width and margins in pixels. It is kept as the cell view's tag for measuring and layout.
 */
public class LayoutItem {
    public final int line;
    public final TitleBarStyle dynamicItem;
    public int width;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;

    public LayoutItem(int line, TitleBarStyle dynamicItem) {
        this.line = line;
        this.dynamicItem = dynamicItem;
    }

    public int getLine() {
        return line;
    }

    public TitleBarStyle getDynamicItem() {
        return dynamicItem;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }
}
