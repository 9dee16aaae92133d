/*
 * Declares the settings of a view drawn with rounded corners: stroke color and width, a radius per
 * corner, a single setRadius, and flags for clipping the background and for drawing as a circle.
 */
package unnamed;

public interface RoundCornerView {
    int getStrokeColor();

    void setStrokeColor(int color);

    int getStrokeWidth();

    void setStrokeWidth(int width);

    /**
     * The corner radii are set as int but read back as float.
     */
    float getTopLeftRadius();

    void setTopLeftRadius(int topLeftRadius);

    float getTopRightRadius();

    void setTopRightRadius(int topRightRadius);

    float getBottomLeftRadius();

    void setBottomLeftRadius(int bottomLeftRadius);

    float getBottomRightRadius();

    void setBottomRightRadius(int bottomRightRadius);

    void setRadius(int radius);

    boolean isClipBackground();

    void setClipBackground(boolean clipBackground);

    boolean isRoundAsCircle();

    void setRoundAsCircle(boolean roundAsCircle);
}
