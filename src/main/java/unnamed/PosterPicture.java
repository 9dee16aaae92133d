package unnamed;

/**
 * A poster picture chosen by PictureUtils: its shape, its URL ("" when none), and the width/height ratio and height
 * of the chosen size.
 */
public class PosterPicture {
    public enum Shape {
        SQUARE,

        VERTICAL
    }

    private final Shape shapes;

    private final String picUrl;

    private float aspectRatio;

    private int height;

    public PosterPicture(Shape shapes, String picUrl) {
        this.shapes = shapes;
        this.picUrl = picUrl;
    }

    public Shape getShapes() {
        return shapes;
    }

    /**
     * @return the URL, or "" instead of null
     */
    public String getPicUrl() {
        return picUrl == null ? "" : picUrl;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
