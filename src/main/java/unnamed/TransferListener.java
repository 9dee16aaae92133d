package unnamed;

public interface TransferListener {
    /**
     * The outcome, success or failure, is reported only through onComplete's isSuccess and
     * resultCode.
     */
    void onStart();

    /**
     * on complete
     * @param isSuccess is file transfer success.
     * @param resultCode resultCode
     * @param outputPath output path
     * @param fileCount file count.
     * @param fileLength file length
     */
    void onComplete(boolean isSuccess, int resultCode, String outputPath, int fileCount, int fileLength);
}
