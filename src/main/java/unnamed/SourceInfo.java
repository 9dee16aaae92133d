package unnamed;

/**
 * How the splash screen was reached: a normal start, or through the open ability (a deep link
 * from another app). It travels as an int intent extra ("isFromWhere").
 */
public enum SourceInfo {
    NORMAL(0),
    OPEN_ABILITY(1);

    private final int value;

    SourceInfo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The source with that value; NORMAL for an unknown value.
     */
    public static SourceInfo parse(int value) {
        for (SourceInfo sourceInfo : values()) {
            if (sourceInfo.value == value) {
                return sourceInfo;
            }
        }
        return NORMAL;
    }
}
