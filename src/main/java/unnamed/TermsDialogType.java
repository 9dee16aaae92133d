package unnamed;

/**
 * Which terms a terms update dialog asks the user to sign again: both, only the user agreement,
 * only the privacy statement, or the China variants (full dialog and the short tips dialog).
 * Passed to TermsUpdateDialogActivity as a Serializable extra.
 */
public enum TermsDialogType {
    ALL,
    USER,
    PRIVACY,
    CHINA,
    CHINA_TIPS
}
