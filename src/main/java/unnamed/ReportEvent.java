package unnamed;

/**
 * Product kinds of the purchase analytics events: whole book, by chapter, recharge, VIP. The
 * event code is the part of the name after EVENT_.
 */
public enum ReportEvent {
    EVENT_ALL("ALL"),
    EVENT_DZ2("DZ2"),
    EVENT_CZ("CZ"),
    EVENT_V2("V2");

    private final String type;

    ReportEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
