package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Where the audio module keeps its downloads: the folder "qt_download" in the app's private files.
 */
public final class FileHelper {
    private static final String DOWNLOAD_DIR = "qt_download";

    private FileHelper() {
    }

    /**
     * The file of a download of this name in the download folder (made if missing). The file itself is
     * not created: one that exists already is a partial earlier download. Null before the app context is
     * set, for an empty name, or when the folder can't be made.
     */
    public static File createDownloadFile(String fileName) {
        String root = AppContextHolder.getFileDirPath();
        if (TextUtils.isEmpty(root) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File dir = new File(root, DOWNLOAD_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, fileName);
    }
}
