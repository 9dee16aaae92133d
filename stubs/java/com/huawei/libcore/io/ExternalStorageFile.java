// Stand-in for the EMUI libcore class ExternalStorageFile: a File on external storage (a plain java.io.File).
package com.huawei.libcore.io;

import java.io.File;

public class ExternalStorageFile extends File {
    public ExternalStorageFile(String path) {
        super(path);
    }
}
