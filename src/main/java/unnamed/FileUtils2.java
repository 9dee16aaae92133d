/*
 * Static file helpers for an Android app: appending, copying, deleting, renaming and resetting
 * files, reading asset content, testing whether paths exist, and deriving extensions and MIME
 * types. Most helpers that take a path string build their File through newFile, which returns null
 * for an empty path or one containing a "../" or "..\" segment, so such paths are treated as
 * failing or absent rather than opened. I/O failures are caught, logged through AppLog and turned
 * into false, empty strings or silent returns. Several writers first call resetFile or deleteFile
 * to start from an empty target, and streams are released in finally blocks through close or
 * CloseUtils2.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * FileUtils
 *
 */
public final class FileUtils2 {
    public static final String LOG_TAG = "FileUtils";

    /**
     * Substrings that checkFilePathValid rejects, so entries added here apply to every helper that
     * goes through newFile or checkFilePathValid.
     */
    public static final List<String> PATH_TRAVERSAL_MARKERS = new ArrayList<>();

    static {
        PATH_TRAVERSAL_MARKERS.add("../");
        PATH_TRAVERSAL_MARKERS.add("..\\");
    }

    /**
     * Opens the file in append mode and writes the string as UTF-8. An IOException is logged and
     * swallowed, so the caller gets no signal that nothing was written. The content leaves the
     * BufferedWriter only when it is flushed or closed, which is why the writer is handed to close
     * in finally.
     */
    public static void appendToFile(File file, String content) {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));
            bw.write(content);
        } catch (IOException e) {
            AppLog.error(LOG_TAG, e);
        } finally {
            close(bw);
        }
    }

    public static void appendToFile(File file, byte[] contentBytes) {
        // Returns without writing when ArrayUtils2.isEmpty reports no bytes; otherwise the whole
        // array is appended.
        if (ArrayUtils2.isEmpty(contentBytes)) {
            return;
        }
        appendToFile(file, contentBytes, contentBytes.length);
    }

    /**
     * Appends the first len bytes. len must lie between 0 and the array length, because an
     * out-of-range len makes write throw an IndexOutOfBoundsException, which the IOException
     * handler does not catch.
     */
    public static void appendToFile(File file, byte[] contentBytes, int len) {
        if (ArrayUtils2.isEmpty(contentBytes) || file == null) {
            AppLog.warn(LOG_TAG, "Invalid data status");
            return;
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file, true));
            bos.write(contentBytes, 0, len);
        } catch (IOException e) {
            AppLog.error(LOG_TAG, e);
        } finally {
            close(bos);
        }
    }

    /**
     *  check file path valid
     * 
     * @param pathName
     * @return
     */
    public static boolean checkFilePathValid(String pathName) {
        // Empty input fails first, so newFile never builds a File from an empty path.
        if (StringUtils.isEmpty(pathName)) {
            AppLog.error(LOG_TAG, "checkFilePath: name is null");
            return false;
        }
        // This is a plain substring match: "a/../b" contains "../" and is rejected, while
        // "a/b..c/d" passes because neither marker occurs in it.
        for (String marker : PATH_TRAVERSAL_MARKERS) {
            if (pathName.contains(marker)) {
                AppLog.error(LOG_TAG, "checkFilePath, pathName=" + pathName);
                return false;
            }
        }
        return true;
    }

    /**
     * Delegates to CloseUtils2.close. Some methods below call CloseUtils2 directly instead.
     */
    public static void close(Closeable closeable) {
        CloseUtils2.close(closeable);
    }

    /**
     * Copies an asset to a filesystem path by streaming it through writeToFile. writeToFile
     * deletes any existing target and removes a partial one on a read or write failure.
     */
    public static boolean copyAssetsFile(Context context, String assetsFile, String targetFile) {
        if (StringUtils.isEmpty(assetsFile) || StringUtils.isEmpty(targetFile)) {
            AppLog.warn(LOG_TAG, "copyAssetsFile failed, file empty");
            return false;
        }

        InputStream inputStream = null;
        AssetManager assetManager = context.getAssets();
        try {
            inputStream = assetManager.open(assetsFile);
            return writeToFile(inputStream, targetFile);
        } catch (IOException e) {
            AppLog.error(LOG_TAG, "copyAssetsFile exception", e);
            deleteFile(targetFile);
            return false;
        } finally {
            // The asset stream is closed here and not in writeToFile, which leaves input streams
            // open for their caller.
            CloseUtils2.close(inputStream);
        }
    }

    /**
     * copy file
     * 
     * @param sourceFileName
     * @param destinationFileName
     * @return
     */
    public static boolean copyFile(String sourceFileName, String destinationFileName) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
                // newFile yields null for empty or rejected paths, and the next check turns that
                // into false.
                File sourceFile = newFile(sourceFileName);
                File destinationFile = newFile(destinationFileName);
                AppLog.debug(LOG_TAG, "copyFile:" + sourceFileName + " to " + destinationFileName);
                // Fails on an invalid source path, a missing source, or an invalid destination
                // path. The destination does not need to exist yet.
                if (sourceFile == null || sourceFile != null && !sourceFile.exists() || destinationFile == null) {
                    AppLog.warn(LOG_TAG, "copyFile from File isnot exists!");
                    return false;
                } else {
                    inputChannel = new FileInputStream(sourceFile).getChannel();
                    outputChannel = new FileOutputStream(destinationFile).getChannel();
                    // Copies the whole source, starting at position 0, into the destination. The
                    // FileOutputStream constructor has already truncated the destination.
                    outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
                    // Success is re-checked through isFileExists, which demands a non-empty
                    // regular file, so copying a zero-byte source returns false.
                    return isFileExists(destinationFileName);
                }
        } catch (FileNotFoundException e) {
            AppLog.error(LOG_TAG, e);
        } catch (Exception e) {
            AppLog.error(LOG_TAG, e);
        } finally {
            // Both channels are closed in finally, whichever branch returns.
            close(inputChannel);
            close(outputChannel);
        }
        // Reached only after an exception, so the copy failed.
        return false;
    }

    /**
     * delete file
     * 
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        boolean result = false;
        // Returns false for an invalid path, a missing file, or a failed delete. Unlike
        // deleteFileOrDir, a file that is already absent counts as a failure here.
        if (checkFilePathValid(filePath)) {
            File file = newFile(filePath);
            if (file != null && file.exists()) {
                result = file.delete();
                if (!result) {
                    AppLog.warn(LOG_TAG, "delete file failed, file path=" + filePath);
                }
            }
        } else {
            AppLog.warn(LOG_TAG, "delete file failed, invalid file path=" + filePath);
        }

        return result;
    }

    /**
     *  delete file
     *
     * @param filePath
     */
    public static boolean deleteFileInDataFileDir(String filePath) {
        // Context.deleteFile works on a name inside the app's private files directory, so filePath
        // must be a bare name; a name containing a path separator makes Android throw
        // IllegalArgumentException.
        return AppContextHolder.getContext().deleteFile(filePath);
    }

    /**
     * Deletes a file or a whole directory tree depth-first. Null or missing input counts as
     * already deleted and returns true.
     */
    public static boolean deleteFileOrDir(File file) {
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isFile()) {
            boolean result = file.delete();
            if (!result) {
                AppLog.warn(LOG_TAG, "delete file failed, file path=" + getCanonicalPath(file));
            }
            return result;
        }

        // listFiles returns null when the directory cannot be read, and in that case only the
        // directory itself is tried.
        File[] relativeFiles = file.listFiles();
        if (relativeFiles != null && relativeFiles.length > 0) {
            for (File relativeFile : relativeFiles) {
                // Child results are ignored. If any child survives, the final delete of the
                // non-empty directory fails and false is returned.
                deleteFileOrDir(relativeFile);
            }
        }
        return file.delete();
    }

    public static String extension(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        // Only forward slashes are treated as separators when locating the last dot.
        int lastSlash = path.lastIndexOf("/");
        int lastDot = path.lastIndexOf(".");

        // Traced: "dir/file.txt" gives lastSlash 3 and lastDot 8, so the result is "txt".
        // "dir.v2/file" has its dot before the slash and "name." ends in the dot, and both give an
        // empty string.
        if (lastDot < lastSlash || lastDot >= path.length() - 1) {
            return "";
        }

        return StringUtils.cutString(path, lastDot + 1, path.length());
    }

    /**
     * Returns the asset as one trimmed UTF-8 string with line breaks dropped, so an asset whose
     * lines are "a" and "b" yields "ab". Use getAssetsFileRawContent when line breaks matter.
     */
    public static String getAssetsFileContent(Context context, String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            AppLog.warn(LOG_TAG, "getAssetsFileContent failed, file empty");
            return "";
        }

        StringBuilder sbAssetsFileContent = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStreamReader = new InputStreamReader(assetManager.open(fileName), StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;

            do {
                line = bufferedReader.readLine();
                if (line != null) {
                    sbAssetsFileContent.append(line);
                }
            } while (line != null);
        } catch (IOException e) {
            AppLog.error(LOG_TAG, "assets read exception", e);
            // On a read failure the partial text is discarded, so callers get an empty string
            // rather than a truncated one.
            sbAssetsFileContent.delete(0, sbAssetsFileContent.length());
        } finally {
            close(bufferedReader);
            close(inputStreamReader);
        }

        return sbAssetsFileContent.toString().trim();
    }

    /**
     * Unlike getAssetsFileContent, this keeps every byte, including line breaks and surrounding
     * whitespace. It buffers the whole asset in memory and decodes it as UTF-8 in one step, so a
     * multi-byte character split across two 1024-byte reads is still decoded intact.
     */
    public static String getAssetsFileRawContent(Context context, String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            AppLog.warn(LOG_TAG, "getAssetsFileRawContent failed, file empty");
            return "";
        }
        if (context == null) {
            AppLog.warn(LOG_TAG, "getAssetsFileRawContent failed, context null");
            return "";
        }

        InputStream inputStream = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        AssetManager assetManager = context.getAssets();
        byte[] readBuf = new byte[1024];
        int len;

        try {
            inputStream = assetManager.open(fileName);
            while ((len = inputStream.read(readBuf)) != -1) {
                buffer.write(readBuf, 0, len);
            }
        } catch (IOException e) {
            AppLog.error(LOG_TAG, "getAssetsFileRawContent exception", e);
            // Returns before the buffer is decoded, so a partial read never reaches the caller.
            return "";
        } finally {
            CloseUtils2.close(inputStream);
        }

        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Returns null only for null input. When resolving the canonical path throws, the absolute
     * path is returned instead.
     */
    public static String getCanonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException ioe) {
            AppLog.warn(LOG_TAG, "CanonicalPath is not avaliable.");
            return file.getAbsolutePath();
        }
    }

    /**
     * Takes an asset name, not a filesystem path, since it only forwards to getAssetsFileContent.
     */
    @Deprecated
    public static String getJsonFromFile(Context context, String jsonFilePath) {
        return getAssetsFileContent(context, jsonFilePath);
    }

    /**
     * check file is Exists
     *
     * file exists and isDirectory
     * 
     * @param filePath
     * @return
     */
    public static boolean isDirectoryExists(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            File file = newFile(filePath);
            // False for an invalid path, a missing entry, or a regular file.
            return file != null && file.exists() && file.isDirectory();
        } catch (SecurityException e) {
            AppLog.error(LOG_TAG, "isDirectoryExists", e);
            return false;
        } catch (Exception e) {
            AppLog.error(LOG_TAG, "isDirectoryExists:", e);
            return false;
        }
    }

    /**
     * check file is Exists
     *
     * file exists and isFile and file.length > 0
     * 
     * @param filePath
     * @return
     */
    public static boolean isFileExists(String filePath) {
        File file = null;
        try {
            file = newFile(filePath);
            // A zero-byte file counts as absent here, which also affects copyFile's result.
            return file != null && file.exists() && file.isFile() && file.length() > 0;
        } catch (Exception e) {
            AppLog.error(LOG_TAG, "isFileExists:", e);
        }

        return false;
    }

    /**
     * check file is empty qualify
     *
     * isDirectoryExists = false or file.list is empty
     *
     * @param filePath
     * @return
     */
    public static boolean isFolderEmpty(String filePath) {
        // Treats a missing, invalid or non-directory path as empty, and also returns true when any
        // exception is caught below.
        if (!isDirectoryExists(filePath)) {
            return true;
        }
        try {
            File file = newFile(filePath);
            return file != null ? ArrayUtils2.isEmpty(file.list()) : true;
        } catch (SecurityException e) {
            AppLog.error(LOG_TAG, "isFolderEmpty", e);
            return true;
        } catch (Exception e) {
            AppLog.error(LOG_TAG, "isFolderEmpty:", e);
            return true;
        }
    }

    /**
     * check folder exists and is not empty
     *
     * @param path
     * @return
     */
    @Deprecated
    public static boolean isFolderExists(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = newFile(path);
            if (file == null || !file.exists() || !file.isDirectory()) {
                return false;
            }
            String[] list = file.list();
            // An existing directory alone is not enough: it must list at least one entry, so an
            // empty directory yields false.
            return list != null && list.length > 0;
        } catch (SecurityException e) {
            AppLog.error(LOG_TAG, "isFolderExists", e);
            return false;
        } catch (Exception e) {
            AppLog.error(LOG_TAG, "isFolderExists:", e);
            return false;
        }
    }

    public static void makeSureFullDirExist(File fullDir) {
        // mkdirs also creates missing parents. A failure is only logged at info level, so callers
        // that need the directory must check it themselves.
        if (!fullDir.exists() && !fullDir.mkdirs()) {
            AppLog.info(LOG_TAG, "Create dir failed: " + getCanonicalPath(fullDir));
        }
    }

    /**
     * Extensions unknown to MimeTypeMap yield the fixed fallback "*&#47;*".
     */
    public static String mimeType(String path) {
        String fileExtension = extension(path);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);
        if (mimeType == null) {
            mimeType = "*/*";
        }

        return mimeType;
    }

    /**
     * When the default locale lays text out right to left, each match of regex is replaced by a
     * right-to-left mark followed by the regex string itself. With the literal regex "," the text
     * "1,2" becomes "1", the mark, then ",2". In other locales the input comes back unchanged.
     */
    public static String mirrorDirection(String imagePointTxt, String regex) {
        String result = imagePointTxt;
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            result = imagePointTxt.replaceAll(regex, "\u200F" + regex);
        }
        return result;
    }

    /**
     * Single gate from path strings to File objects: a rejected path yields null instead of a
     * File. Every caller in this class checks for null or passes the result to resetFile, which
     * does.
     */
    public static File newFile(String pathname) {
        if (checkFilePathValid(pathname)) {
            return new File(pathname);
        } else {
            return null;
        }
    }

    /**
     * Returns null if either the parent or the child fails checkFilePathValid, including when
     * either one is empty.
     */
    public static File newFile(String parent, String child) {
        if (checkFilePathValid(parent)) {
            if (checkFilePathValid(child)) {
                return new File(parent, child);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     *  rename file
     * @param fileName
     * @param newFile
     * @return
     */
    public static boolean renameFile(String fileName, String newFile){
        if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(newFile)){
            return false;
        }

        // Moves the existing file at path newFile to path fileName, and the log line prints them
        // in that order.
        File renameFile = newFile(newFile);
        File newF = newFile(fileName);
        AppLog.debug(LOG_TAG, "renameFile:" + newFile + " to " + fileName);
        // renameTo signals failure through its boolean result, which becomes this method's result.
        if (renameFile != null && newF != null && renameFile.renameTo(newF)){
            return true;
        }
        return false;
    }

    /**
     * Reset file
     *
     * @param targetFile resetFile
     * @return true/false
     */
    public static boolean resetFile(File targetFile) {
        if (targetFile == null) {
            AppLog.error(LOG_TAG, "resetFile failed, param is null");
            return false;
        }
        try {
            // Create new file
            if (!targetFile.exists()) {
                // A missing file is simply created. createNewFile throws IOException when the
                // parent directory is absent, and that ends in false.
                return targetFile.createNewFile();
            }

            // Delete original file
            if (!targetFile.delete()) {
                AppLog.warn(LOG_TAG, "resetFile delete original failed");
                return false;
            }

            return targetFile.createNewFile();
        } catch (IOException e) {
            AppLog.error(LOG_TAG, "resetFile failed", e);
            return false;
        }
    }

    /**
     * save bitmap to file
     *
     * @param bitmap  bitmap
     * @param filePath  filePath
     * @param format  CompressFormat
     * @param quality  quality
     * @return
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            AppLog.warn(LOG_TAG, "saveBitmapToFile failed, bitmap null");
            return false;
        }

        // An invalid path makes newFile return null, which resetFile rejects, so the method
        // returns false without writing.
        File file = newFile(filePath);
        if (!resetFile(file)) {
            return false;
        }

        BufferedOutputStream bos = null;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // If compression fails, the target is left as the empty file that resetFile created.
            if (!bitmap.compress(format, quality, bos)) {
                AppLog.warn(LOG_TAG, "saveBitmapToFile compress failed");
                return false;
            }
            // Flushes before reporting success, so a write error surfaces here as an IOException
            // and a false result instead of inside close.
            bos.flush();
            return true;
        } catch (IOException e) {
            AppLog.error(LOG_TAG, "saveBitmapToFile FileOutputStream failed", e);
            return false;
        } finally {
            close(bos);
        }

    }

    /**
     * The caller keeps ownership of inputStream: it is read to its end but not closed.
     * copyAssetsFile closes its asset stream itself.
     */
    public static boolean writeToFile(InputStream inputStream, String targetFile) {
        if (inputStream == null) {
            AppLog.warn(LOG_TAG, "writeToFile failed, inputStream null");
            return false;
        }

        if (!checkFilePathValid(targetFile)) {
            AppLog.warn(LOG_TAG, "writeToFile failed, targetFile invalid.");
            return false;
        }

        // Any existing target is removed first and the result is ignored; FileOutputStream would
        // truncate an existing file regardless.
        deleteFile(targetFile);

        FileOutputStream outputStream = null;
        int count = 0;
        byte[] buffer = new byte[4096];

        try {
            outputStream = new FileOutputStream(targetFile);
            // read returns -1 at end of stream. Each chunk of up to 4096 bytes is written before
            // the next read.
            while ((count = inputStream.read(buffer)) > -1) {
                outputStream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            AppLog.error(LOG_TAG, "copyAssetsFile exception", e);
            // A failed copy removes the partial target, so no truncated file is left at
            // targetFile.
            deleteFile(targetFile);
            return false;
        } finally {
            CloseUtils2.close(outputStream);
        }

        return true;
    }

    /**
     * output the content to file
     *
     * @param content  content
     * @param file  wirte file
     * @return
     */
    public static boolean writeToFile(byte[] content, File file) {
        // resetFile returns false for a null file and otherwise leaves an empty file in place, so
        // content is written into a freshly created file.
        if (!resetFile(file)) {
            return false;
        }

        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            output.write(content);
            return true;
        } catch (IOException e) {
            AppLog.error(LOG_TAG, "output.write failed", e);
        } finally {
            CloseUtils2.close(output);
        }
        // Reached only when opening or writing threw an IOException.
        return false;
    }

    /**
     * Unlike deleteFile(String), this recursive variant removes directories too and returns true
     * for a null or missing path.
     */
    @Deprecated
    public static boolean deleteFile(File filePath) {
        return FileUtils2.deleteFileOrDir(filePath);
    }
}
