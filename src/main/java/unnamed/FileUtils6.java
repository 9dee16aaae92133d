package unnamed;

/**
 * File helpers of the uploader (FileUploader2).
 */
public final class FileUtils6 {
    private FileUtils6() {
    }

    /**
     * One part of a multipart upload.
     */
    public static class FilePart {
    }
}
