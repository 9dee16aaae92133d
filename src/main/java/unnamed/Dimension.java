/*
 * A mutable width and height pair. Its setters return the same instance, so calls can be chained,
 * as in setWidth(4).setHeight(3).
 */
package unnamed;

public class Dimension {
    public int width;
    public int height;

    public Dimension(int w, int h) {
        width = w;
        height = h;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public Dimension setHeight(int h) {
        height = h;
        return this;
    }

    public Dimension setWidth(int w) {
        width = w;
        return this;
    }
}
