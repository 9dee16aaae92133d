/*
 * Mutable name/value pair; toString joins the two with '=', so ("a", "1") prints "a=1" and an
 * unset field prints as "null".
 */
package unnamed;

public class KeyValuePair {
    public String name;
    public String value;

    public KeyValuePair() {
    }

    public KeyValuePair(String name, String value) {
        super();
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }

}
