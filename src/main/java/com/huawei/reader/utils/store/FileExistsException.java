/*
 * IOException for a file that already exists; the File constructor puts the file's string form
 * into a message such as "File /a/b exists".
 */
package com.huawei.reader.utils.store;

import java.io.File;
import java.io.IOException;

/**
 * file exists exception
 */
public class FileExistsException extends IOException {
    public static final long serialVersionUID = -6486442365868396293L;

    public FileExistsException() {
        super();
    }

    public FileExistsException(String detailMessage) {
        super(detailMessage);
    }

    public FileExistsException(File file) {
        super("File " + file + " exists");
    }
}
