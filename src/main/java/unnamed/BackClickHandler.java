package unnamed;

/**
 * A tab fragment of the main page that may consume the back key itself (e.g. leave its edit mode or
 * close a panel) before the main activity handles it.
 */
public interface BackClickHandler {

    /**
     * @return true when the fragment handled the back key (the activity then does nothing more)
     */
    boolean onBackClick();
}
