package unnamed;

/**
 * One resource (a comic image) in a chapter package, as listed by its IndexFile (JSON): its id,
 * name and format, and where it lies in the package (offset and size in bytes).
 */
public class ResourceFile {
    public String fileId;

    public String fileName;

    public String format;

    public long offset;

    public long size;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFormat() {
        return format;
    }

    public long getOffset() {
        return offset;
    }

    public long getSize() {
        return size;
    }
}
