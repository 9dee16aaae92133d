package unnamed;

/**
 * One slice of an encrypted audio file after the DRM service decrypted it.
 */
public class DecryptedSlice {
    private final byte[] outputData;

    public DecryptedSlice(byte[] outputData) {
        this.outputData = outputData == null ? new byte[0] : outputData;
    }

    /**
     * The plain bytes of the slice.
     */
    public byte[] getOutputData() {
        return outputData;
    }
}
