/*
 * Data holder, implementing JsonBean, for a file's index, name, SHA-256 text, size, scene, suffix
 * and type. Each field is public and paired with a getter and setter that only read or assign it,
 * with no checks or conversions.
 */
package unnamed;

public class FileInfo implements JsonBean {
    public String fileIndex;
    public String fileName;
    /**
     * Kept as a string; nothing here checks its format or length.
     */
    public String fileSha256;
    /**
     * A long, so sizes beyond the int range fit; the setter accepts any value, including
     * negatives.
     */
    public long fileSize;
    public int scene;
    public String suffix;
    public int type;

    public String getFileIndex() {
        return fileIndex;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSha256() {
        return fileSha256;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getScene() {
        return scene;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getType() {
        return type;
    }

    public void setFileIndex(String fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSha256(String fileSha256) {
        this.fileSha256 = fileSha256;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setType(int type) {
        this.type = type;
    }
}
