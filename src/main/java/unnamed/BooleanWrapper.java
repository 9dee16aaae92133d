/*
 * Wraps a mutable boolean field and exposes it boxed through ValueHolder3's getVal.
 */
package unnamed;

public class BooleanWrapper extends ValueHolder3<Boolean> {

    public boolean value;

    public BooleanWrapper(boolean value) {
        this.value = value;
    }


    @Override
    public Boolean getVal() {
        return value;
    }
}
