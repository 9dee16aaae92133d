package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File helpers of the book cache and chapter files (HrFileUtils does the work), with the folder
 * where downloaded e-books keep their content.
 */
public final class FileDeleter {
    /**
     * Folder of the downloaded e-books, one sub-folder per book.
     */
    public static final String bookRootPath = HrFileUtils.getEBookDownloadParentDir(false);

    private FileDeleter() {
    }

    public static boolean delete(String path) {
        return HrFileUtils.delete(path);
    }

    public static boolean isFileExists(String path) {
        return HrFileUtils.isFileExists(path);
    }

    public static boolean isFileExists(File file) {
        return HrFileUtils.isFileExists(file);
    }

    public static File createFile(String path) {
        return HrFileUtils.createFile(path);
    }

    public static RandomAccessFile createRandomAccessFile(String path, String mode) throws IOException {
        return HrFileUtils.createRandomAccessFile(path, mode);
    }

    public static String readFileToString(String path) {
        return HrFileUtils.readFileToString(path);
    }

    public static boolean writeToLocalContent(String content, String path) {
        return HrFileUtils.writeToLocalContent(content, path);
    }

    public static String formatFileSize(long size) {
        return HrFileUtils.formatFileSize(size);
    }
}
