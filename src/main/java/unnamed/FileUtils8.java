/*
 * Static helpers for the local file system and app assets: existence checks, rename, copy, delete
 * of files and whole trees, appending text, reading an asset into one string, and getting an
 * extension and MIME type from a path. Most helpers treat an empty path as a no-op. They catch I/O
 * and security exceptions, log through AppLog2 and return a fallback value instead of throwing.
 * Streams and channels are closed through CloseUtils in finally blocks. mirrorDirection is a text
 * helper that adds a right-to-left mark in RTL locales.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.Locale;
import com.huawei.reader.utils.base.CollectionUtils;

public final class FileUtils8 {
    public static final String TAG = "FileUtils";

    /**
     * True only for an existing directory. An empty path, a regular file or any exception gives
     * false.
     */
    public static boolean isDirectoryExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File it = new File(path);
            if (it.exists()) {
                if (it.isDirectory()) {
                    return true;
                }
            }
            return false;
        } catch (SecurityException e) {
            AppLog2.error5(TAG, "isDirectoryExists", e);
            return false;
        } catch (Exception e) {
            AppLog2.error5(TAG, "isDirectoryExists:", e);
            return false;
        }
    }

    public static boolean isFolderEmpty(String path) {
        // A missing path or a non-directory counts as empty, and an exception while listing also
        // reports true.
        if (!isDirectoryExists(path)) {
            return true;
        }
        try {
            return CollectionUtils.isEmpty(new File(path).list());
        } catch (SecurityException e) {
            AppLog2.error5(TAG, "isFolderEmpty", e);
            return true;
        } catch (Exception e) {
            AppLog2.error5(TAG, "isFolderEmpty:", e);
            return true;
        }
    }

    /**
     * Needs a regular file longer than zero bytes, so an existing empty file reports false.
     */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    if (file.length() > 0) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            AppLog2.error5(TAG, "isFileExists:", e);
            return false;
        }
    }

    /**
     * mkdirs also creates missing parents. A failure is only logged, and the caller gets no
     * result.
     */
    public static void makeSureFullDirExist(File file) {
        if (!file.exists() && !file.mkdirs()) {
            AppLog2.info3(TAG, "Create dir failed: " + getCanonicalPath(file));
        }
    }

    /**
     * Null in gives null out. When canonical resolution throws, the absolute path is returned
     * instead.
     */
    public static String getCanonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            AppLog2.warn3(TAG, "CanonicalPath is not avaliable.");
            return file.getAbsolutePath();
        }
    }

    /**
     * Argument order is destination first: the file at srcPath is renamed to destPath. Returns false if
     * either path is empty.
     */
    public static boolean renameFile(String destPath, String srcPath) {
        boolean renamed = false;
        if (!(TextUtils.isEmpty(destPath) || TextUtils.isEmpty(srcPath))) {
            AppLog2.debug3(TAG, "renameFile:" + srcPath + " to " + destPath);
            // A false from renameTo is returned as is, without a log entry.
            renamed = new File(srcPath).renameTo(new File(destPath));
        }
        return renamed;
    }

    /**
     * False covers an empty path and a missing file as well as a failed delete. A non-empty
     * directory cannot be removed here.
     */
    public static boolean deleteFile(String path) {
        boolean deleted = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                deleted = file.delete();
                if (!deleted) {
                    AppLog2.warn3(TAG, "delete file failed, file path=" + path);
                }
            }
        }
        return deleted;
    }

    public static boolean deleteFileInDataFileDir(String fileName) {
        // Context.deleteFile works in the app's private files directory and takes a bare file
        // name, not a path.
        return AppContext2.getContext().deleteFile(fileName);
    }

    public static void appendToFile(File file, String text) {
        BufferedWriter bufferedWriter = null;
        try {
            // The stream opens in append mode, creating the file if needed, and the text is
            // encoded as UTF-8. On an IOException the text is only logged.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
            bufferedWriter.write(text);
        } catch (IOException e) {
            AppLog2.error5(TAG, e);
        } finally {
            // Closing the buffered writer flushes the text and closes the streams beneath it.
            CloseUtils.close(bufferedWriter);
        }
    }

    public static String getJsonFromFile(Context context, String assetName) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assets = context.getAssets();
        try {
            inputStreamReader = new InputStreamReader(assets.open(assetName), "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            // readLine strips line breaks, so lines are joined with no separator. The lines "{"
            // and "\"a\":1}" become "{\"a\":1}".
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            AppLog2.error5(TAG, "assets read exception", e);
            // A read error clears any partial text, so the caller gets "" instead of a fragment.
            stringBuilder.delete(0, stringBuilder.length());
        } finally {
            CloseUtils.close(bufferedReader);
            CloseUtils.close(inputStreamReader);
        }
        return stringBuilder.toString().trim();
    }

    public static String extension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int lastSlash = path.lastIndexOf("/");
        int lastDot = path.lastIndexOf(".");
        // Returns "" when the last dot is part of a folder name, as in "/a.b/c", or is the final
        // character, as in "name.". Otherwise the text after the last dot is cut out.
        return (lastDot <= lastSlash || lastDot >= path.length() - 1) ? "" : StringUtils4.cutString(path, lastDot + 1, path.length());
    }

    /**
     * Falls back to "*&#47;*" when the extension is empty or unknown.
     */
    public static String mimeType(String path) {
        String extension = extension(path);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeTypeFromExtension == null ? "*/*" : mimeTypeFromExtension;
    }

    /**
     * A failed copy reports false; otherwise the result comes from isFileExists(destPath), so an
     * empty source also reports false.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (!(TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath))) {
            File srcFile = new File(srcPath);
            File destFile = new File(destPath);
            AppLog2.debug3(TAG, "copyFile:" + srcPath + " to " + destPath);
            // A missing source returns false before the destination is opened.
            if (!srcFile.exists()) {
                AppLog2.warn3(TAG, "copyFile from File isnot exists!");
                return false;
            }
            FileChannel inputChannel = null;
            FileChannel outputChannel = null;
            try {
                inputChannel = new FileInputStream(srcFile).getChannel();
                // Opening the output stream creates or truncates the destination, so a failed
                // transfer can leave it empty or partial.
                outputChannel = new FileOutputStream(destFile).getChannel();
                long size = inputChannel.size();
                // One transferFrom call must move every byte. If 600 of 1000 bytes move, the
                // result is false.
                if (outputChannel.transferFrom(inputChannel, 0L, size) < size) {
                    AppLog2.warn3(TAG, "copyFile transfer incomplete");
                    return false;
                }
            } catch (FileNotFoundException e) {
                AppLog2.error5(TAG, e);
                return false;
            } catch (IOException e) {
                AppLog2.error5(TAG, e);
                return false;
            } finally {
                CloseUtils.close(inputChannel);
                CloseUtils.close(outputChannel);
            }
        }
        // Also reached when either path is empty. With an empty srcPath no copy happens, and the
        // result only shows whether destPath already holds a non-empty file.
        return isFileExists(destPath);
    }

    /**
     * True only for a directory with at least one entry. A regular file or an empty directory
     * gives false.
     */
    @Deprecated
    public static boolean isFolderExists(String path) {
        boolean hasEntries = false;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            boolean isDirectory = file.isDirectory();
            if (isDirectory) {
                String[] list = file.list();
                if (list != null && list.length > 0) {
                    hasEntries = true;
                }
                return hasEntries;
            }
            // isDirectory is false here, so this always returns false.
            return isDirectory;
        } catch (SecurityException e) {
            AppLog2.error5(TAG, "isFolderExists", e);
            return false;
        } catch (Exception e) {
            AppLog2.error5(TAG, "isFolderExists:", e);
            return false;
        }
    }

    /**
     * Null or missing input counts as success. A directory's children are deleted depth-first with
     * their results ignored. The directory's own delete then fails if any child is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            boolean delete = file.delete();
            if (!delete) {
                AppLog2.warn3(TAG, "delete file failed, file path=" + getCanonicalPath(file));
            }
            return delete;
        }
        File[] listFiles = file.listFiles();
        if (!(listFiles == null || listFiles.length <= 0)) {
            for (File child : listFiles) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static String mirrorDirection(String text, String target) {
        // In right-to-left locales, prefix each match with a right-to-left mark
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // replaceAll reads target as a regular expression. The target also sits in the
            // replacement string, where "$" and backslash have special meaning.
            text = text.replaceAll(target, "\u200f" + target);
        }
        return text;
    }
}
