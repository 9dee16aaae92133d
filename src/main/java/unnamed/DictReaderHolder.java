/*
 * Holds nothing: the constructor takes a HolderToken and ignores it.
 */
package unnamed;

public final class DictReaderHolder {

    public DictReaderHolder(HolderToken token) {
    }

}
