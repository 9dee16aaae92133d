package unnamed;

/**
 * In general case, back press operations are handed over to the activity/fragment.
 * But in some cases, there can be certain conditions which might require the framework
 * to handle these back key events based on some conditions. The fragments can implement
 * this interface which can then be used to handle back press event which finally
 * bubbles up to the activity and then to the framework for processing.
 *
 */
public interface BackPressHandler {
    /**
     * Flag indicating if the current fragment can handle the navigation back key event.
     * @return Boolean flag indicating if current fragment can handle navigation back key event.
     */
    boolean canHandleBackPressed();
}
