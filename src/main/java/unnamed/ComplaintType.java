package unnamed;

/**
 * The ways a complaint is taken, as the complaint types of ComplaintsConfig name them.
 */
public enum ComplaintType {
    /**
     * No complaint entry is offered.
     */
    TYPE_NONE("0"),

    /**
     * The complaint platform's web page (ComplaintWebActivity).
     */
    TYPE_WEB("1");

    private final String complaintsConfigType;

    ComplaintType(String complaintsConfigType) {
        this.complaintsConfigType = complaintsConfigType;
    }

    public String getComplaintsConfigType() {
        return complaintsConfigType;
    }
}
