/*
 * Two connectivity states carrying the string flags "1" for online and "0" for offline.
 */
package unnamed;

/**
 * 是否联网
 */
public enum NetworkState {
    NETWORK("1"), // 联网
    NO_NETWORK("0"); // 没联网

    public final String value;

    private NetworkState(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
