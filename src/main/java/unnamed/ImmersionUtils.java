package unnamed;

/**
 * Immersive status and navigation bar helpers under the name the content and purchase screens use;
 * they are those of {@link ImmersiveUtils}.
 */
public class ImmersionUtils extends ImmersiveUtils {
}
