package unnamed;

/**
 * One bubble of the floating bubble layout: its centre (x, y) and radius, in pixels. Only y changes
 * after creation, when the layout is shifted to start at the top.
 */
public class FloatingBubble {

    private final int x;

    private int y;

    private final int radius;

    public FloatingBubble(int x, int y, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        return "FloatingBubble{x=" + x + ", y=" + y + ", radius=" + radius + "}";
    }
}
