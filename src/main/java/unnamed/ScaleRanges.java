/*
 * Two-element scale ranges with the lower value first, one for each size tier named by its
 * constant.
 */
package unnamed;

/**
 * 缩放比例的范围
 */
public final class ScaleRanges {
    public static final float[] PAGE_SCALE_SMALL = new float[]{1.5f, 4.0f};

    public static final float[] PAGE_SCALE_MEDIUM = new float[]{2.0f, 6.5f};

    public static final float[] PAGE_SCALE_LARGE = new float[]{7.0f, 30.0f};

    public static final float[] PAGE_SCALE_XLARGE = new float[]{1.0f, 4.0f};
}
