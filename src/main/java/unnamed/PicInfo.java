/*
 * Serializable description of one picture: URL and Shape are fixed at construction, while width,
 * height and aspect ratio are set afterwards through setters.
 */
package unnamed;

import java.io.Serializable;

public class PicInfo implements Serializable {
    public static final long serialVersionUID = 8130943277476862797L;
    public final String picUrl;
    public Integer width;
    public Integer height;
    /**
     * Stored as set; nothing here derives it from width and height.
     */
    public float mAspectRatio;
    public final Shape mShapes;


    public static enum Shape {
        SQUARE, VERTICAL
    }


    public String getPicUrl() {
        // A null URL is returned as an empty string, so callers never receive null.
        if (picUrl == null) {
            return "";
        } else {
            return picUrl;
        }
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public Shape getShapes() {
        return this.mShapes;
    }

    public PicInfo(Shape shape, String url) {
        this.mShapes = shape;
        this.picUrl = url;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setAspectRatio(float aspectRatio) {
        this.mAspectRatio = aspectRatio;
    }
}
