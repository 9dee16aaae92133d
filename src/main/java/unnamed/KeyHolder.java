/*
 * Keyed implementation that wraps a single final string value.
 */
package unnamed;

public class KeyHolder implements Keyed {
    public final String value;

    public KeyHolder(String value) {
        this.value = value;
    }
}
