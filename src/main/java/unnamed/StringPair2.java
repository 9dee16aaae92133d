/*
 * Mutable pair of strings, where the no-argument constructor leaves both fields empty rather than
 * null.
 */
package unnamed;

public class StringPair2 {

    public String first = "";

    public String second = "";

    public StringPair2() {
    }

    public StringPair2(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
