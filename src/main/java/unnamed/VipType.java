/*
 * Kinds of VIP membership, each carrying the string that getValue returns.
 */
package unnamed;

public enum VipType {

    /**
     * 阅读 VIP
     */
    VIP("VIP"),

    /**
     * 听书 VIP
     */
    LISTEN_VIP("LISTEN_VIP");

    public String value;

    VipType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
