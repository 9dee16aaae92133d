/*
 * Lists the payload compression choices; the constructor does not keep the int code given to each
 * constant.
 */
package unnamed;

public enum CompressionType {
    /**
     * 不压缩
     */
    NONE(0), /**
     * gzip压缩
     */
    GZIP(1), /**
     * deflater压缩
     */
    DEFLATER(2);

    CompressionType(int type) {
    }
}
