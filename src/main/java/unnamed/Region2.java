/*
 * Four regions, each with a fixed int value from 0 to 3 in declaration order, exposed through
 * getValue.
 */
package unnamed;

public enum Region2 {
    EUROPE(0),
    AALA(1),
    CHINA(2),
    RUSSIA(3);
    public int value;

    Region2(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
