package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class IoUtils2 {
    /**
     * 关闭对象
     *
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }



    // 通过反射调用 android.os.FileUtils.setPermissions
    public static void setPermissions(String file, int mode) {
        ReflectUtils.invokeByName("android.os.FileUtils", "setPermissions",
                file, mode, -1, -1);
    }

    /**
     * Closes the given ZipFile (by calling {@link ZipFile#close()}),
     * ignoring any errors that arise.
     *
     * @param zipFile a potentially {@code null} zipFile
     */
    public static void closeZip(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }
        try {
            zipFile.close();
        } catch (IOException e) {
            // Ignore
        }
    }

}
