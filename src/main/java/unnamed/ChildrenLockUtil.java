package unnamed;

/**
 * The kids-mode lock checks under the name some callers use; they are those of {@link KidModeUtils}.
 */
public class ChildrenLockUtil extends KidModeUtils {
}
