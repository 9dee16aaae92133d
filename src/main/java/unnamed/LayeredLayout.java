/*
 * Extends a detector result with the symbol's layout: whether it is compact, and how many data
 * blocks and layers it holds. All three values are fixed at construction and read back through
 * plain getters.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

public final class LayeredLayout extends DetectorResult
{
    public final boolean compact;
    public final int datablockCount;
    public final int layerCount;

    public LayeredLayout(BitMatrix matrix, PatternPoint[] patterns, boolean compact, int nbDatablocks, int nbLayers)
    {
        super(matrix, patterns);
        this.compact = compact;
        datablockCount = nbDatablocks;
        layerCount = nbLayers;
    }

    public int getNbDatablocks()
    {
        return datablockCount;
    }

    public int getNbLayers()
    {
        return layerCount;
    }

    public boolean isCompact()
    {
        return compact;
    }
}
