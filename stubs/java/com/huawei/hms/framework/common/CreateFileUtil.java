// Stand-in for the HMS framework utility CreateFileUtil: opens files (RandomAccessFile, File) for a path.
package com.huawei.hms.framework.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public final class CreateFileUtil {
    private CreateFileUtil() {
    }

    public static RandomAccessFile newRandomAccessFile(String filePath, String mode) throws FileNotFoundException {
        if (filePath == null) {
            throw new FileNotFoundException("null path");
        }
        return new RandomAccessFile(filePath, mode);
    }

    public static File newFile(String filePath) {
        return filePath == null ? null : new File(filePath);
    }
}
