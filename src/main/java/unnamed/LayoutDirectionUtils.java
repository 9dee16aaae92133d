package unnamed;

/**
 * Layout direction checks under the name the content and purchase views use; they are those of
 * {@link RtlUtils} (right-to-left only when the app declares RTL support and the locale is RTL).
 */
public class LayoutDirectionUtils extends RtlUtils {
}
