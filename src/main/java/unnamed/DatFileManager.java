/*
 * Deletes the file "<bookId>.dat" inside the given directory if it exists. A null or empty path
 * does nothing, since TextUtils.isEmpty covers both.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class DatFileManager {

    public final ArrayList<String> fileNames = new ArrayList<>();

    public final void deleteDatFile(String path, String bookId) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String removePath = StringPrefsUtils.newBuilder(path).append(File.separator).append(bookId).append(".dat").toString();
        File filePath = new File(removePath);
        if (filePath.exists()) {
            filePath.delete();
        }
    }
}
