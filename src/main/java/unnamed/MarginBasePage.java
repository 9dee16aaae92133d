/*
 * Abstract one-dimensional writer whose default margin is fixed at 9.
 */
package unnamed;

public abstract class MarginBasePage extends BaseOneDimensionalWriter
{
    @Override
    public int getDefaultMargin()
    {
        return 9;
    }
}
