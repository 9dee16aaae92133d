package unnamed;

/**
 * The font helpers of FontUtils under the name that the comment pages use.
 */
public final class FontsHelper extends FontUtils {
    private FontsHelper() {
    }
}
