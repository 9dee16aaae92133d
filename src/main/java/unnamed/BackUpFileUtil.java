/*
 * Keeps a text backup in the app's internal files directory, one file per backup type: type 1 maps
 * to token.db and type 2 to guide.db. Every method resolves the path through getBackUpFilePath.
 * When the type is anything else, that path is null, and each method returns false or null instead
 * of throwing. Writing and reading also require StorageUtil.hasSdcard() to be true; deleting and
 * the existence check do not test it.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

public class BackUpFileUtil {

    public static final int TOKEN_DB_TYPE = 1;
    public static final int GUIDE_DB_TYPE = 2;
    public static final String TOKEN_DB_NAME = "token.db";
    public static final String GUIDE_DB_NAME = "guide.db";

    /**
     * Throws so the static-only class can't be instantiated, even through reflection.
     */
    private BackUpFileUtil() {
        throw new AssertionError();
    }

    /**
     * Returns false when StringUtil.isEmptyNull(data) holds, storage is missing, the type is
     * unknown or encoding throws; otherwise returns the result of FILE.writeFile for the UTF-8
     * bytes.
     */
    public static boolean backUpToFile(int backUpType, String data) {
        if (StringUtil.isEmptyNull(data) || !StorageUtil.hasSdcard()) {
            return false;
        }
        String bakPath = getBackUpFilePath(backUpType);
        if (bakPath == null) {
            return false;
        }
        byte[] bytes;
        try {
            bytes = data.getBytes("utf-8");
            return FILE.writeFile(bytes, bakPath);
        } catch (Exception e) {
            LOG.E("backUpToFile","getBytes error");
        }
        return false;
    }

    public static boolean deleteBackUpFile(int backUpType) {
        String bakPath = getBackUpFilePath(backUpType);
        return bakPath != null && FILE.delete(bakPath);
    }

    public static boolean isBackUpFileExist(int backUpType) {
        String bakPath = getBackUpFilePath(backUpType);
        return bakPath != null && FILE.isExist(bakPath);
    }

    public static String readBackUpFromFile(int backUpType) {
        if (!StorageUtil.hasSdcard()) {
            return null;
        }
        String bakPath = getBackUpFilePath(backUpType);
        if (bakPath == null) {
            return null;
        }
        return FILE.read(bakPath);
    }

    @Nullable
    public static String getBackUpFilePath(int backUpType) {
        String name;
        String path;
        switch (backUpType) {
            case TOKEN_DB_TYPE:
                name = TOKEN_DB_NAME;
                break;
            case GUIDE_DB_TYPE:
                name = GUIDE_DB_NAME;
                break;
            default:
                name = null;
        }
        if (name == null) {
            return null;
        }
        path = APP.getAppContext().getFilesDir() + File.separator + name;
        return path;
    }
}
