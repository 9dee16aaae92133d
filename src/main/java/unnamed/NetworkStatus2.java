package unnamed;

/**
 * Whether the network was there at a start-up step (the netFlg of the OM111 event).
 */
public enum NetworkStatus2 {
    // 无网络
    NO_NETWORK("0"),
    // 有网络
    NETWORK("1");

    /**
     * Code sent as the network flag; e.g. NETWORK sends "1".
     */
    public final String value;

    NetworkStatus2(String val) {
        value = val;
    }

    public String getValue() {
        return value;
    }
}
