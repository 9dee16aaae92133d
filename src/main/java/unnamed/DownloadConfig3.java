package unnamed;

/**
 * DownloadConfig3
 *
 */
public interface DownloadConfig3 {
    /**
     * Get file to be download local full path
     *
     * @return String file to be download local full path
     */
    String getFilePath(LoadParameter loadParameter);

    /**
     * Get read buffer size per time.
     *
     * @return buffersize the buffer size per time.
     */
    int getReadBufferSize();

    /**
     * is enable divide
     *
     * @return boolean whether divide is enabled
     */
    boolean isDivideEnable();
}
