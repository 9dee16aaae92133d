package unnamed;

/**
 * Immersive status and navigation bar helpers under the name the order, favorite and base activities
 * use; they are those of {@link ImmersiveUtils}.
 */
public class ImmersionBarHelper extends ImmersiveUtils {
}
