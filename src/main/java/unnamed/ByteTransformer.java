/*
 * Single-method contract that maps one byte array to another byte array.
 */
package unnamed;

public interface ByteTransformer {

    byte[] transform(byte[] b);

}
