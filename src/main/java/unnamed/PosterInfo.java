package unnamed;

/**
 * A book's poster as PosterUtils picks it: its shape and its URL ("" when none).
 */
public class PosterInfo {
    public enum PosterShape {
        SQUARE,

        VERTICAL
    }

    private final PosterShape shapes;

    private final String picUrl;

    public PosterInfo(PosterShape shapes, String picUrl) {
        this.shapes = shapes;
        this.picUrl = picUrl;
    }

    public PosterShape getShapes() {
        return shapes;
    }

    /**
     * @return the URL, or "" instead of null
     */
    public String getPicUrl() {
        return picUrl == null ? "" : picUrl;
    }
}
