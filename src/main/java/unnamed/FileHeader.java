/*
 * Holds header values (version, head and first-read lengths, magic bytes, algorithm id, block and
 * slice sizes) plus a table of IV slots sized at construction. Byte-array fields pass through
 * ArrayUtils.arrayCopy when stored and when returned. IV access is bounds-checked against ivCount:
 * an out-of-range read gives an empty array and an out-of-range write is ignored.
 */
package unnamed;

public class FileHeader {
    private byte headVersion;
    private int headLength;
    private int firstReadLength;
    private byte[] magicBytes;

    private byte algorithm;
    private int ivSize;
    private int ivCount;
    private int blockSize;
    private int sliceSize;

    private byte[] fileHeadBuffer;
    private byte[][] ivs;

    /**
     * ivCount and ivSize fix the table shape; each slot starts as ivSize zero bytes, and putIv may
     * later store an array of any length there. A negative count or size throws
     * NegativeArraySizeException.
     */
    public FileHeader(int ivCount, int ivSize) {
        this.ivCount = ivCount;
        this.ivSize = ivSize;
        ivs = new byte[ivCount][ivSize];
    }

    public byte getAlgorithm() {
        return algorithm;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public byte[] getFileHeadBuffer() {
        return ArrayUtils.arrayCopy(fileHeadBuffer);
    }

    public int getFirstReadLength() {
        return firstReadLength;
    }

    public int getHeadLength() {
        return headLength;
    }

    public byte getHeadVersion() {
        return headVersion;
    }

    public byte[] getIv(int index) {
        // With ivCount 4, index 4 or -1 returns a length-0 array instead of throwing.
        if (index >= ivCount || index < 0) {
            return new byte[0];
        }
        return ArrayUtils.arrayCopy(ivs[index]);
    }

    public int getIvCount() {
        return ivCount;
    }

    public int getIvSize() {
        return ivSize;
    }

    public byte[] getMagicByte() {
        return ArrayUtils.arrayCopy(magicBytes);
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public void putIv(byte[] iv, int index) {
        // An out-of-range index silently drops the IV; the caller gets no signal.
        if (index < ivCount && index >= 0) {
            ivs[index] = ArrayUtils.arrayCopy(iv);
        }
    }

    public void setAlgorithm(byte algorithm) {
        this.algorithm = algorithm;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setFileHeadBuffer(byte[] fileHeadBuffer) {
        this.fileHeadBuffer = ArrayUtils.arrayCopy(fileHeadBuffer);
    }

    public void setFirstReadLength(int firstReadLength) {
        this.firstReadLength = firstReadLength;
    }

    public void setHeadLength(int headLength) {
        this.headLength = headLength;
    }

    public void setHeadVersion(byte headVersion) {
        this.headVersion = headVersion;
    }

    public void setMagicByte(byte[] magicBytes) {
        this.magicBytes = ArrayUtils.arrayCopy(magicBytes);
    }

    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
    }
}
