/*
 * Holds a single string, given at construction, and returns it unchanged from getVal.
 */
package unnamed;

public class StringValue extends ValueHolder3<String>{
    public String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String getVal() {
        return value;
    }
}
