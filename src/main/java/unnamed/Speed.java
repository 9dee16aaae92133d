/*
 * Three speed levels, each carrying a fixed int; slower levels carry larger values.
 */
package unnamed;

public enum Speed {
    SLOW(18),
    NORMAL(14),
    FAST(12);

    public int value;

    Speed(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
