/*
 * Lists the PPS sources, each carrying a fixed integer code from 100 to 103.
 */
package unnamed;

public enum PpsSource {
    PPS_COMMON(100),
    PPS_SPLASH(101),
    PPS_INFO_FLOW(102),
    PPS_READER(103),
    ;

    public int value;

    PpsSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
