package unnamed;

/**
 * Base of a column-grid measurement (TextLayoutMeasure): the width to split, the paddings and gaps,
 * the number of blocks and the layout type set it up; calculate() then works out the block width and
 * the measured size, in pixels.
 */
public abstract class TextLayoutBase {
    /**
     * The width available to the layout.
     */
    public int availableWidth;

    /**
     * Padding on each side.
     */
    public int padding;

    /**
     * Gap between two blocks.
     */
    public int spacing;

    /**
     * Number of blocks the width is split into.
     */
    public int blockCount;

    /**
     * Width of one block, set by calculate().
     */
    public float blockWidth;

    /**
     * ViewGroup.LayoutParams.WRAP_CONTENT, or the number of blocks the width spans.
     */
    public int widthMode;

    /**
     * ViewGroup.LayoutParams.WRAP_CONTENT, or the number of blocks the height spans.
     */
    public int heightMode;

    /**
     * The grid type, which decides the extra padding of some block counts.
     */
    public int layoutType;

    public abstract float getBlockSize(int count);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getPreferredWidth();

    public abstract void calculate();
}
