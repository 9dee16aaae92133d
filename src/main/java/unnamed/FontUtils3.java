package unnamed;

/**
 * The font helpers of FontUtils under the name that the detail and purchase views use.
 */
public final class FontUtils3 extends FontUtils {
    private FontUtils3() {
    }
}
