package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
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
     * False for an empty path, a missing path, a regular file, or any exception.
     */
    public static boolean isDirectoryExists(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            File it = new File(str);
            if (it.exists()) {
                if (it.isDirectory()) {
                    return true;
                }
            }
            return false;
        } catch (SecurityException e) {
            AppLog2.error5(TAG, "isDirectoryExists", e);
            return false;
        } catch (Exception e2) {
            AppLog2.error5(TAG, "isDirectoryExists:", e2);
            return false;
        }
    }

    /**
     * Returns true when the path is not an existing directory and on any exception, so absent and
     * empty look the same.
     */
    public static boolean isFolderEmpty(String str) {
        if (!isDirectoryExists(str)) {
            return true;
        }
        try {
            return CollectionUtils.isEmpty(new File(str).list());
        } catch (SecurityException e) {
            AppLog2.error5(TAG, "isFolderEmpty", e);
            return true;
        } catch (Exception e2) {
            AppLog2.error5(TAG, "isFolderEmpty:", e2);
            return true;
        }
    }

    /**
     * A zero-length file counts as not existing.
     */
    public static boolean isFileExists(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            File file = new File(str);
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
     * A failed mkdirs is only logged, so callers must not assume the directory exists.
     */
    public static void makeSureFullDirExist(File file) {
        if (!file.exists() && !file.mkdirs()) {
            AppLog2.info3(TAG, "Create dir failed: " + getCanonicalPath(file));
        }
    }

    /**
     * Returns null for null. Falls back to the absolute path when the canonical path cannot be
     * resolved.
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
     * Argument order is destination first: the file at str2 is renamed to str. Returns false if
     * either path is empty.
     */
    public static boolean renameFile(String str, String str2) {
        boolean z = false;
        if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(str2))) {
            AppLog2.debug3(TAG, "renameFile:" + str2 + " to " + str);
            z = new File(str2).renameTo(new File(str));
        }
        return z;
    }

    /**
     * Unlike deleteFile(File), an empty or missing path returns false here.
     */
    public static boolean deleteFile(String str) {
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            File file = new File(str);
            if (file.exists()) {
                z = file.delete();
                if (!z) {
                    AppLog2.warn3(TAG, "delete file failed, file path=" + str);
                }
            }
        }
        return z;
    }

    public static boolean deleteFileInDataFileDir(String str) {
        return AppContext2.getContext().deleteFile(str);
    }

    /**
     * Appends UTF-8 text. IO errors are logged and swallowed.
     */
    public static void appendToFile(File file, String str) {
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
            bufferedWriter.write(str);
        } catch (IOException e) {
            AppLog2.error5(TAG, e);
        } finally {
            CloseUtils.close(bufferedWriter);
        }
    }

    /**
     * readLine drops line terminators and lines are joined with no separator, so the asset arrives
     * as one line. On any read error, partial content is discarded and "" is returned.
     */
    public static String getJsonFromFile(Context context, String str) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assets = context.getAssets();
        try {
            inputStreamReader = new InputStreamReader(assets.open(str), "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
        } catch (IOException e) {
            AppLog2.error5(TAG, "assets read exception", e);
            stringBuilder.delete(0, stringBuilder.length());
        } finally {
            CloseUtils.close(bufferedReader);
            CloseUtils.close(inputStreamReader);
        }
        return stringBuilder.toString().trim();
    }

    /**
     * Returns the text after the last dot only when that dot comes after the last slash and is not
     * the final character. For example, "a/b.txt" gives "txt", "a.b/c" gives "" and "file." gives
     * "".
     */
    public static String extension(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int lastIndexOf = str.lastIndexOf("/");
        int lastIndexOf2 = str.lastIndexOf(".");
        return (lastIndexOf2 <= lastIndexOf || lastIndexOf2 >= str.length() + -1) ? "" : StringUtils4.cutString(str, lastIndexOf2 + 1, str.length());
    }

    /**
     * Falls back to "*&#47;*" when the extension is empty or unknown.
     */
    public static String mimeType(String str) {
        String extension = extension(str);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeTypeFromExtension == null ? "*/*" : mimeTypeFromExtension;
    }

    /**
     * A failed copy reports false; otherwise the result comes from isFileExists(str2), so an
     * empty source also reports false.
     */
    public static boolean copyFile(String str, String str2) {
        if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(str2))) {
            File file = new File(str);
            File file2 = new File(str2);
            AppLog2.debug3(TAG, "copyFile:" + str + " to " + str2);
            if (!file.exists()) {
                AppLog2.warn3(TAG, "copyFile from File isnot exists!");
                return false;
            }
            FileChannel inputChannel = null;
            FileChannel outputChannel = null;
            try {
                inputChannel = new FileInputStream(file).getChannel();
                // Opening the output stream truncates an existing destination before any bytes are
                // transferred.
                outputChannel = new FileOutputStream(file2).getChannel();
                long size = inputChannel.size();
                if (outputChannel.transferFrom(inputChannel, 0L, size) < size) {
                    AppLog2.warn3(TAG, "copyFile transfer incomplete");
                    return false;
                }
            } catch (FileNotFoundException e) {
                AppLog2.error5(TAG, e);
                return false;
            } catch (IOException e2) {
                AppLog2.error5(TAG, e2);
                return false;
            } finally {
                CloseUtils.close(inputChannel);
                CloseUtils.close(outputChannel);
            }
        }
        return isFileExists(str2);
    }

    /**
     * True only for a directory with at least one entry. A regular file gives false.
     */
    @Deprecated
    public static boolean isFolderExists(String str) {
        boolean z = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            File file = new File(str);
            if (!file.exists()) {
                return false;
            }
            boolean isDirectory = file.isDirectory();
            if (isDirectory) {
                String[] list = file.list();
                if (list != null && list.length > 0) {
                    z = true;
                }
                return z;
            }
            return isDirectory;
        } catch (SecurityException e) {
            AppLog2.error5(TAG, "isFolderExists", e);
            return false;
        } catch (Exception e2) {
            AppLog2.error5(TAG, "isFolderExists:", e2);
            return false;
        }
    }

    /**
     * Deletes recursively, depth first. A null or missing file counts as success. Child results
     * are ignored, so the final delete fails if any child remained.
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
            for (File deleteFile : listFiles) {
                deleteFile(deleteFile);
            }
        }
        return file.delete();
    }

    /**
     * target is a regular expression for replaceAll and also appears in the replacement, where '$'
     * and '\' are special. Text is unchanged in left-to-right locales.
     */
    public static String mirrorDirection(String tmp, String target) {
        // In right-to-left locales, prefix each match with a right-to-left mark
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            tmp = tmp.replaceAll(target, "\u200f" + target);
        }
        return tmp;
    }
}
