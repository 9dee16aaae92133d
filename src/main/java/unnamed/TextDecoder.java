/*
 * A callback that builds a decoded string from a string and a byte array.
 */
package unnamed;

public interface TextDecoder {
    String decode(String result, byte[] data);
}
