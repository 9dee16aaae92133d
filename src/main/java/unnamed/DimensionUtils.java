package unnamed;

/**
 * The dimension helpers of DimenUtils under the name that the catalogue views use.
 */
public final class DimensionUtils extends DimenUtils {
    private DimensionUtils() {
    }
}
