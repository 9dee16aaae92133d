package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.secure.android.common.util.SecurityCommonException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file (a downloaded plugin or layout package) into a directory, refusing entries whose
 * path would leave that directory.
 */
public final class ZipExtractor {
    private static final String TAG = "ZipExtractor";

    private static final int BUFFER_SIZE = 8 * 1024;

    private ZipExtractor() {
    }

    /**
     * @param zipFile   the zip file to unpack
     * @param targetDir the directory the entries are written to; created when missing
     * @param isRemove  true: what the target directory holds is deleted first
     * @return true when every entry was written
     * @throws SecurityCommonException an entry's path leaves the target directory
     */
    public static boolean unZip(String zipFile, String targetDir, boolean isRemove) throws SecurityCommonException {
        if (zipFile == null || targetDir == null) {
            return false;
        }
        File target = new File(targetDir);
        if (isRemove && target.exists()) {
            CollectionUtils3.deleteFile(target);
        }
        if (!target.exists() && !target.mkdirs()) {
            Logger.w(TAG, "unZip: cannot create " + targetDir);
            return false;
        }
        String targetPath;
        try {
            targetPath = target.getCanonicalPath() + File.separator;
        } catch (IOException e) {
            Logger.e(TAG, "unZip: target path", e);
            return false;
        }
        ZipInputStream zipIn = null;
        try {
            zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry entry;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((entry = zipIn.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    throw new SecurityCommonException("unzip entry leaves the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.exists() && !out.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    return false;
                }
                writeEntry(zipIn, out, buffer);
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "unZip failed", e);
            return false;
        } finally {
            CollectionUtils3.closeQuietly(zipIn);
        }
    }

    private static void writeEntry(InputStream in, File out, byte[] buffer) throws IOException {
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(out));
            int count;
            while ((count = in.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } finally {
            CollectionUtils3.closeQuietly(os);
        }
    }
}
