package unnamed;

/**
 * Hand drawn by the new-user guide: pointing, tapping a choice, tapping at a slant.
 */
public enum FingerType {
    FINGERS_NORMAL,
    FINGERS_SELECT,
    FINGERS_SELECT_SLANT
}
