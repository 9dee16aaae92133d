/*
 * Wraps a mutable int and returns it boxed through getVal.
 */
package unnamed;

public class IntegerValue extends BaseValueHolder {

    public int value;

    public IntegerValue(int value) {
        this.value = value;
    }

    @Override
    public Integer getVal() {
        return value;
    }
}
