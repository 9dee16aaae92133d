package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A content item of the bookstore lists and search results: the same item as ContentItem (whose
 * log tag is "Content_SimpleItem"), under the name that the cataloglist, ranking and search code
 * use. Adds the marker items that adapters compare by identity and the forms of the setters that
 * take the other picture bean and a joined source text.
 */
public class SimpleItem extends ContentItem {
    /**
     * An empty cell that fills up a row.
     */
    public static final SimpleItem EMPTY_ITEM = new SimpleItem();

    /**
     * The last item of a list: no divider line is drawn under it.
     */
    public static final SimpleItem LAST_ITEM = new SimpleItem();

    /**
     * A cover that is shown as a placeholder while the list loads.
     */
    public static final SimpleItem PLACEHOLDER = new SimpleItem();

    public SimpleItem() {
        super();
    }

    public SimpleItem(int position) {
        super(position);
    }

    public SimpleItem(int position, PosterPicture pictureInfo, String name, String intro) {
        super(position, pictureInfo, name, intro);
    }

    public SimpleItem(int position, PicInfo pictureInfo, String name, String intro) {
        super(position, toPosterPicture(pictureInfo), name, intro);
    }

    /**
     * Takes the picture as a PicInfo (url, shape, aspect ratio and height are kept).
     */
    public void setPictureInfo(PicInfo pictureInfo) {
        setPictureInfo(toPosterPicture(pictureInfo));
    }

    /**
     * Takes the sources as one text separated by commas, the form getNetBookFrom gives back.
     */
    public void setNetBookFrom(String netBookFrom) {
        List<String> sources = new ArrayList<String>();
        if (netBookFrom != null) {
            for (String source : netBookFrom.split(",")) {
                if (source.trim().length() > 0) {
                    sources.add(source.trim());
                }
            }
        }
        setNetBookFrom(sources);
    }

    private static PosterPicture toPosterPicture(PicInfo picInfo) {
        if (picInfo == null) {
            return null;
        }
        PosterPicture.Shape shape = picInfo.getShapes() == PicInfo.Shape.VERTICAL
                ? PosterPicture.Shape.VERTICAL : PosterPicture.Shape.SQUARE;
        PosterPicture posterPicture = new PosterPicture(shape, picInfo.getPicUrl());
        posterPicture.setAspectRatio(picInfo.getAspectRatio());
        if (picInfo.getHeight() != null) {
            posterPicture.setHeight(picInfo.getHeight());
        }
        return posterPicture;
    }
}
