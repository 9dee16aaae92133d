package unnamed;

/**
 * A download list adapter with an edit (select) mode: the page switches the mode, selects all or
 * nothing, and leaves the mode after a delete.
 */
public interface EditModeController {

    /** Leaves edit mode and tells the page so. */
    void clearEditMode();

    boolean isInEditMode();

    /** Enters (true) or leaves edit mode. */
    void setInEditMode(boolean isInEditMode);

    /** Checks (true) or unchecks every item. */
    void setAllChecked(boolean isAllChecked);
}
