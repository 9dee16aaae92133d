package unnamed;

/**
 * Told when the start view is shown or hidden: ViewVisibilityListener under the name that its callers use.
 */
public interface StartViewVisibleListener extends ViewVisibilityListener {
}
