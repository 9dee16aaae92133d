/*
 * Mutable holder for one decryption request: book and chapter ids, input bytes, a block index and
 * a decrypt-all flag. Both the getter and the setter for the bytes pass the array through
 * ArrayUtils.arrayCopy, but the fields are public, so direct reads and writes skip that call.
 */
package unnamed;

public class DecryptParams {
    public String bookId;
    public byte[] inputData;
    public String chapterId;
    public int blockIndex;
    public boolean decryptAll;

    public int getBlockIndex() {
        return this.blockIndex;
    }

    public String getBookId() {
        return this.bookId;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public byte[] getInputData() {
        return ArrayUtils.arrayCopy(this.inputData);
    }

    public boolean isDecryptAll() {
        return this.decryptAll;
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setDecryptAll(boolean decryptAll) {
        this.decryptAll = decryptAll;
    }

    public void setInputData(byte[] inputData) {
        this.inputData = ArrayUtils.arrayCopy(inputData);
    }
}
