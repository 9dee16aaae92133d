/*
 * Wraps a mutable int field and reports it boxed through getVal.
 */
package unnamed;

public class IntegerValue2 extends ValueHolder3<Integer> {
    public int value;

    public IntegerValue2(int value2) {
        this.value = value2;
    }

    @Override
    public Integer getVal() {
        return Integer.valueOf(this.value);
    }
}
