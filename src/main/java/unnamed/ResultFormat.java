/*
 * Three result kinds: raw bytes, strings, or an error.
 */
package unnamed;

public enum ResultFormat {
    Bytes,
    Strings,
    Error
}
