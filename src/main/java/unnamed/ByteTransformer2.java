/*
 * Declares one method that turns a byte array into another byte array.
 */
package unnamed;

public interface ByteTransformer2 {
    byte[] transform(byte[] original);
}
