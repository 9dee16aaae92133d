package unnamed;

/**
 * Why the launcher page opens the splash page instead of jumping at once: a normal start (the
 * splash may show its advert), loading permissions not yet granted, or terms not yet signed. It
 * travels as an int intent extra ("whyOpen").
 */
public enum PpsOpenReason {
    NORMAL(0),
    PERMISSION(1),
    TERMS(2);

    private final int value;

    PpsOpenReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
