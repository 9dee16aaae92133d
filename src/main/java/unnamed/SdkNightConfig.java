package unnamed;

/**
 * Night settings that the host gives the listen SDK: the colour laid over its pages (eye
 * protection mask); 0 means no mask.
 */
public class SdkNightConfig {
    private int maskingColor;

    public int getMaskingColor() {
        return maskingColor;
    }

    public void setMaskingColor(int maskingColor) {
        this.maskingColor = maskingColor;
    }
}
