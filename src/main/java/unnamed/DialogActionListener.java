package unnamed;

/**
 * The two answers of the terms update dialogs: agree (positive) or refuse (negative).
 */
public interface DialogActionListener {

    /** The user agreed. */
    void onPositive();

    /** The user refused or cancelled. */
    void onNegative();
}
