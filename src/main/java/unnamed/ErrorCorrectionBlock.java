/*
 * Pair of byte arrays holding a block's data bytes and its error-correction bytes; the arrays are
 * stored and returned as given, without copying.
 */
package unnamed;

public final class ErrorCorrectionBlock {

    public final byte[] dataBytes;

    public final byte[] errorCorrectionBytes;

    public ErrorCorrectionBlock(byte[] dataBytes, byte[] errorCorrectionBytes) {
        this.dataBytes = dataBytes;
        this.errorCorrectionBytes = errorCorrectionBytes;
    }

    public byte[] getDataBytes() {
        return dataBytes;
    }

    public byte[] getErrorCorrectionBytes() {
        return errorCorrectionBytes;
    }
}
