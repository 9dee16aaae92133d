/*
 * Extends FileInfo with an int multipart flag, read and written through its getter and setter.
 */
package unnamed;

public class MultipartInfo extends FileInfo {
    public int multipart;

    /**
     * 是否分片发送
     *
     * @return 是否分片
     */
    public int getIsMultipart() {
        return multipart;
    }

    public void setIsMultipart(int isMultipart) {
        this.multipart = isMultipart;
    }
}
