/*
 * Holds a mutable int index that starts at zero whatever arguments are passed.
 */
package unnamed;

public final class IndexHolder {

    public int index = 0;

    public IndexHolder(DictReader dictReader, int index) {
        this.index = 0;
    }
}
