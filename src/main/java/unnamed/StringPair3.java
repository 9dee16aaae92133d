/*
 * A mutable pair of strings whose two fields default to empty strings.
 */
package unnamed;

public class StringPair3 {
    public String first;
    public String second;

    public StringPair3() {
        this.first = "";
        this.second = "";
    }

    /**
     * The empty defaults are overwritten, so null arguments leave null fields.
     */
    public StringPair3(String first, String second) {
        this.first = "";
        this.second = "";
        this.first = first;
        this.second = second;
    }
}
