package com.torbedor.iReader.tools;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.StreamUtils2;

/**
 * File helpers of the reading core: names and extensions of paths, reading and writing whole files,
 * copying, deleting and the numbered version folders ("<dir>/<version>/") of downloaded resources.
 */
public class FILE {
    private static final String TAG = "FILE";
    private static final int BUFFER_SIZE = 8192;

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isDirExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    public static boolean createDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the parent folders of a file path (or the folder itself when the path ends with a separator).
     *
     * @return that folder (callers clean or list it), or null when it can't be made
     */
    public static File createDirWithFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dir = path.endsWith(File.separator) ? new File(path) : new File(path).getAbsoluteFile().getParentFile();
        return dir != null && (dir.isDirectory() || dir.mkdirs()) ? dir : null;
    }

    public static boolean createEmptyFile(String path) {
        if (createDirWithFile(path) == null) {
            return false;
        }
        try {
            File file = new File(path);
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            LOG.e(e);
            return false;
        }
    }

    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** Deletes the oldest files of a folder so that at most maxCount files are left. */
    public static void delete(String dir, int maxCount) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null || files.length <= maxCount) {
            return;
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - maxCount; i++) {
            if (files[i].isFile()) {
                files[i].delete();
            }
        }
    }

    public static boolean deleteFileSafe(String path) {
        try {
            return delete(path);
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    public static boolean deleteFileSafe(File file) {
        return file != null && deleteFileSafe(file.getAbsolutePath());
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteDirectory(String path) {
        return !TextUtils.isEmpty(path) && deleteDirectory(new File(path));
    }

    public static boolean deleteDirectorySafe(File dir) {
        try {
            return deleteDirectory(dir);
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    /** Deletes the files directly in a folder; the folder and its sub-folders stay. */
    public static void deleteFilesInDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    /** Deletes the downloaded chapter files of a book (PATH.getChapPathName / getPACKPathName). */
    public static void clearChapCache(int bookId) {
        File[] files = new File(PATH.getChapDir()).listFiles();
        if (files == null) {
            return;
        }
        String prefix = bookId + "_";
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(prefix)) {
                f.delete();
            }
        }
    }

    public static List<String> getAllDataFileName(String dir) {
        List<String> names = new ArrayList<String>();
        if (TextUtils.isEmpty(dir)) {
            return names;
        }
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    names.add(f.getName());
                }
            }
        }
        return names;
    }

    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf('/');
        return index < 0 ? path : path.substring(index + 1);
    }

    public static String getNameNoPostfix(String path) {
        String name = getName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension without the dot, or "" when there is none. */
    public static String getExt(String path) {
        String name = getName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The folder of a path, with a trailing separator. */
    public static String getPath(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf('/');
        return index < 0 ? "" : path.substring(0, index + 1);
    }

    public static String getPath_TTS_Init_Folder() {
        return PATH.getInsidePluginPath() + "tts_init" + File.separator;
    }

    public static boolean isApk(String path) {
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    /** The length of the file at path; 0 for a folder, a missing file or an empty path. */
    public static long getSize(String path) {
        return CommonUtils.getFileSize(path);
    }

    /** Size of a file, or of everything in a folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    public static long getLastModified(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).lastModified();
    }

    /** Closes the stream (null is ignored); an IOException is logged, not thrown. */
    public static void close(Closeable closeable) {
        StreamUtils2.close(closeable);
    }

    public static byte[] readToByte(String path) {
        if (!isFile(path)) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            return readStream(in);
        } catch (IOException e) {
            LOG.e(e);
            return null;
        } finally {
            close(in);
        }
    }

    private static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The whole file as UTF-8 text, or null when it can't be read. */
    public static String read(String path) {
        byte[] data = readToByte(path);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String readPathContent(String path) {
        return read(path);
    }

    /** Reads len bytes at offset of a file into buf at bufOffset; true when all of them were read. */
    public static boolean readData(String path, long offset, int len, byte[] buf, int bufOffset) {
        if (!isFile(path) || buf == null) {
            return false;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            file.seek(offset);
            file.readFully(buf, bufOffset, len);
            return true;
        } catch (IOException e) {
            LOG.e(e);
            return false;
        } finally {
            close(file);
        }
    }

    public static boolean writeFile(byte[] data, String path) {
        return writeFileReturnError(data, path) == null;
    }

    /**
     * Appends data to the file (or replaces it when append is false); a file that would grow past
     * maxSize bytes is started anew.
     */
    public static boolean writeFile(byte[] data, String path, boolean append, int maxSize) {
        if (data == null || TextUtils.isEmpty(path)) {
            return false;
        }
        boolean keep = append && getSize(path) + data.length <= maxSize;
        FileOutputStream out = null;
        try {
            createDirWithFile(path);
            out = new FileOutputStream(path, keep);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            LOG.e(e);
            return false;
        } finally {
            close(out);
        }
    }

    /** Writes the file (replacing it) and returns null, or the error message when writing failed. */
    public static String writeFileReturnError(byte[] data, String path) {
        if (data == null || TextUtils.isEmpty(path)) {
            return "no data or path";
        }
        FileOutputStream out = null;
        try {
            createDirWithFile(path);
            out = new FileOutputStream(path, false);
            out.write(data);
            out.flush();
            return null;
        } catch (IOException e) {
            LOG.e(e);
            return String.valueOf(e.getMessage());
        } finally {
            close(out);
        }
    }

    public static boolean writePathContent(String path, String content) {
        return content != null && writeFile(content.getBytes(StandardCharsets.UTF_8), path);
    }

    /** Like writePathContent, but writes to a temporary file first and renames it, so a reader never sees half a file. */
    public static boolean writePathContent2(String path, String content) {
        if (content == null || TextUtils.isEmpty(path)) {
            return false;
        }
        String tmp = path + ".tmp";
        if (!writePathContent(tmp, content)) {
            return false;
        }
        File target = new File(path);
        if (target.exists()) {
            target.delete();
        }
        return new File(tmp).renameTo(target);
    }

    public static boolean rename(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return false;
        }
        createDirWithFile(newPath);
        return new File(oldPath).renameTo(new File(newPath));
    }

    /** Copies a file; returns the number of bytes copied, or -1 on failure. */
    public static int copy(String from, String to) {
        if (!isFile(from)) {
            return -1;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(from);
            return copy(in, to);
        } catch (IOException e) {
            LOG.e(e);
            return -1;
        } finally {
            close(in);
        }
    }

    /** Copies a stream into a file; returns the number of bytes copied, or -1 on failure. */
    public static int copy(InputStream in, String to) {
        if (in == null || TextUtils.isEmpty(to)) {
            return -1;
        }
        FileOutputStream out = null;
        try {
            createDirWithFile(to);
            out = new FileOutputStream(to, false);
            byte[] buf = new byte[BUFFER_SIZE];
            int total = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                total += n;
            }
            out.flush();
            return total;
        } catch (IOException e) {
            LOG.e(e);
            return -1;
        } finally {
            close(out);
        }
    }

    public static void copyFileUsingFileChannels(String from, String to) throws IOException {
        createDirWithFile(to);
        FileChannel input = null;
        FileChannel output = null;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            input = in.getChannel();
            output = out.getChannel();
            output.transferFrom(input, 0, input.size());
        } finally {
            close(input);
            close(output);
            close(in);
            close(out);
        }
    }

    private static List<Integer> getVersions(String path) {
        List<Integer> versions = new ArrayList<Integer>();
        if (TextUtils.isEmpty(path)) {
            return versions;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return versions;
        }
        for (File f : files) {
            if (!f.isDirectory()) {
                continue;
            }
            try {
                versions.add(Integer.parseInt(f.getName()));
            } catch (NumberFormatException ignored) {
            }
        }
        return versions;
    }

    private static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** The highest numbered version folder in path, or -1 when there is none. */
    public static int getMaxVersion(String path) {
        int max = -1;
        for (int v : getVersions(path)) {
            max = Math.max(max, v);
        }
        return max;
    }

    /** The highest numbered version folder in path (with a trailing separator), or null when there is none. */
    public static String getMaxVersionDir(String path) {
        int max = getMaxVersion(path);
        return max < 0 ? null : withSeparator(path) + max + File.separator;
    }

    /** The version folders in path below the highest one. */
    public static List<String> getVersionDirBelowMax(String path) {
        List<String> dirs = new ArrayList<String>();
        int max = getMaxVersion(path);
        for (int v : getVersions(path)) {
            if (v < max) {
                dirs.add(withSeparator(path) + v + File.separator);
            }
        }
        return dirs;
    }
}
