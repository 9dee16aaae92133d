/*
 * File-system helpers for several jobs. They read and write gzip-compressed UTF-8 text, build
 * filename regexes and check whether a path stays inside a base directory. Instance methods copy,
 * move and delete directory trees recursively. These instance methods share the volatile stopped
 * flag. Once another thread calls setStop(true), each directory loop and the copyFile read loop
 * leaves at its next check, so a tree may be handled only in part.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileUtils3 {

    public static String basePath = "";

    /**
     * Marked volatile so a stop set on one thread is seen by loops running on another. Nothing
     * here resets it, so later calls stop at their first check until setStop(false).
     */
    public volatile boolean stopped = false;

    /**
     * 删除文件夹中的所有内容
     */
    public static void deleteDir(File dir) throws IOException {
        // listFiles serves only to visit each entry, and accept does the deleting. Directories are
        // emptied by the recursive call before their own delete. dir itself is kept, and failed
        // deletes are ignored.
        dir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File path) {
                try {
                    if (path.isDirectory()) {
                        deleteDir(path);
                    }
                    path.delete();
                } catch (IOException e) {
                }
                return true;
            }
        });

    }

    /**
     * Returns false for null, for a path containing ".." or a doubled separator, and for an empty
     * name. Otherwise it returns true when basePath is null or the path resolves inside basePath,
     * so "a/../b" is rejected before any canonical check.
     */
    public static boolean fileIsInvalid(File file, String basePath) {
        if (file == null) {
            return false;
        }
        String filePath = file.getPath();
        String fileName = file.getName();

        if (filePath.contains("..") || filePath.contains(File.separator + File.separator) ||
                TextUtils.isEmpty(fileName)) {
            return false;
        }

        return (basePath == null || isSafePath(basePath, filePath));
    }

    /**
     * Gives the number of entries listed in a directory, and 0 for a plain file or a missing path.
     */
    public static final int getCount(File f) {
        return f.isDirectory() ? f.listFiles().length : 0;
    }

    /**
     * 获取文件名称不带扩展名的
     */
    public static String getFileExtensionName(String fileName) {
        // Returns the part before the last dot: "book.txt" gives "book" and "a.b.txt" gives "a.b".
        // A name without a dot, or an empty or null name, gives null.
        if (!TextUtils.isEmpty(fileName)) {
            int index = fileName.lastIndexOf('.');
            if (index > -1 && index < fileName.length()) {
                return fileName.substring(0, index);
            }
        }
        return null;
    }

    public static boolean isExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // Directories count as absent, so the result is true only for an existing non-directory.
        if (!file.isDirectory()) {
            return file.exists();
        }
        return false;
    }

    public static boolean isSafePath(String basePath, String path) {
        try {
            File id = new File(basePath);
            File iod = new File(path);
            // Canonical forms resolve ".." and symbolic links, so both paths are compared where
            // they actually lie on disk.
            String canonicalPath = id.getCanonicalFile().getPath();
            String executableFilesPath = iod.getCanonicalFile().getPath();

            // The trailing separator stops "/data/app2" from passing as inside "/data/app", and
            // the equals check admits the base itself. Failing to build a canonical path counts as
            // outside.
            String prefix = canonicalPath.endsWith(File.separator) ? canonicalPath : canonicalPath + File.separator;
            return executableFilesPath.equals(canonicalPath) || executableFilesPath.startsWith(prefix);

        } catch (IOException e) {
            return false;
        }
    }


    /**
     * For word "abc" and extensions txt and epub, this builds ".*abc.*([.]txt$|[.]epub$)". A null
     * or empty word gives just ".*", and no extensions leaves out the group. The word and
     * extensions are inserted unescaped, so any regex characters in them act as regex.
     */
    public static String makeRegex(String word, String[] ext) {
        String strExp = "";

        if (word != null && !"".equals(word)) {
            strExp = strExp + ".*" + word + ".*";
        } else {
            strExp = strExp + ".*";
        }
        if (ext.length > 0) {
            strExp = strExp + "(";
        }
        for (int i = 0; i < ext.length; i++) {
            if (i > 0) {
                strExp = strExp + "|";
            }
            strExp = strExp + "[" + "." + "]" + ext[i] + "$";
        }
        if (ext.length > 0) {
            strExp = strExp + ")";
        }
        return strExp;
    }

    /**
     * Returns "" when the file is missing or empty.
     */
    public static String openGzip(String gzipPath) {
        File gzipFile = new File(gzipPath);
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        String str = "";
        try {
            if (gzipFile.exists()) {
                byte[] buf = new byte[4096];
                int len = -1;
                in = new BufferedInputStream(new FileInputStream(gzipFile));
                out = new ByteArrayOutputStream();

                // The whole file is read into memory first, because ZipUtil2.unGZip takes a byte
                // array.
                while ((len = in.read(buf, 0, 4096)) > 0) {
                    out.write(buf, 0, len);
                }
                if (out.size() > 0) {
                    byte[] result = ZipUtil2.unGZip(out.toByteArray());
                    str = new String(result, "UTF-8");
                }
            }

        } catch (Exception e) {
            // A failure while reading, decompressing or decoding deletes the file, so the next
            // call finds it missing. The method then returns "".
            LOG.e(e);
            if (gzipFile.exists()) {
                gzipFile.delete();
            }
        } finally {
            FILE.close(in);
            FILE.close(out);
        }

        return str;
    }

    public static void saveGzip(String path, String content) {
        // Does nothing when StringUtil.isEmpty reports either argument empty.
        if (StringUtil.isEmpty(content) || StringUtil.isEmpty(path)) {
            return;
        }
        BufferedOutputStream bos = null;
        File file = new File(path);
        try {
            // mkdirs builds the target path, parents included, as a directory. The delete below
            // removes that last empty directory, or an existing old file, so createNewFile can
            // make the file with its parents in place.
            file.mkdirs();
            final byte[] result = ZipUtil2.gZip(content.getBytes("UTF-8"));
            if (file.exists()) {
                file.delete();
            }
            if (file.createNewFile()) {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(result);
            }
        } catch (Exception e) {
            // On any failure the file at path is deleted, including the old one if compression
            // failed before it was replaced.
            LOG.e(e);
            if (file.exists()) {
                file.delete();
            }
        } finally {
            FILE.close(bos);
        }
    }

    /**
     * Recreates a directory tree under newFile one child at a time, and hands plain files to
     * copyFile. It returns false at the first directory that cannot be made or child that fails to
     * copy. A stop leaves the remaining children uncopied.
     */
    public boolean copy(File oldFile, File newFile) {
        if (oldFile.isDirectory()) {
            File destDir = new File(newFile.getPath() + "/");
            if (!destDir.exists()) {
                if (!destDir.mkdirs()) {
                    return false;
                }
            }
            File[] files = oldFile.listFiles();
            for (int i = 0, N = files.length; i < N; i++) {
                if (stopped) {
                    break;
                }
                File copy = new File(newFile.getPath() + "/" + files[i].getName());
                if (!copy(files[i], copy)) {
                    return false;
                }
            }
        } else {
            if (!copyFile(oldFile, newFile)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A plain file is always deleted. A directory's contents are deleted, recursing with self true
     * so nested directories go too, and the directory itself goes only when self is true. A
     * missing file counts as success. Results for individual children are ignored, so false comes
     * only from a subdirectory or the final delete.
     */
    public boolean delete(File file, boolean self) {
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0, N = files.length; i < N; i++) {
                if (stopped) {
                    break;
                }
                if (files[i].isDirectory()) {
                    if (!delete(files[i], true)) {
                        return false;
                    }
                }
                files[i].delete();
            }
        }
        if ((file.isFile() || self) && !file.delete()) {
            return false;
        }
        return true;
    }

    /**
     * Behaves the same as delete(file, false): a directory is emptied but kept, and a plain file
     * is removed.
     */
    public boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0, N = files.length; i < N; i++) {
                if (stopped) {
                    break;
                }
                if (files[i].isDirectory()) {
                    if (!delete(files[i], true)) {
                        return false;
                    }
                }
                files[i].delete();
            }
        }
        if (file.isFile() && !file.delete()) {
            return false;
        }
        return true;
    }

    public boolean isStop() {
        return stopped;
    }

    /**
     * Succeeds only when renameTo does; the delete afterwards clears anything left at src.
     */
    public boolean move(File src, File dst) {
        if (src.renameTo(dst)) {
            delete(src, true);
            return true;
        }

        return false;
    }

    public void setStop(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * 清空目录内容，递归操作
     */
    public void deleteDir(String path, boolean self) {
        File file = new File(path);

        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0, N = files.length; i < N; i++) {
                if (stopped) {
                    break;
                }
                if (files[i].isDirectory()) {
                    try {
                        deleteDir(files[i].getCanonicalPath(), true);
                    } catch (IOException e) {
                    }
                }
                files[i].delete();
            }
        }
        if (self) {
            file.delete();
        }
    }

    /**
     * copy srcFile to dstFile
     */
    public boolean copyFile(File src, File dst) {
        ByteBuffer bb = ByteBuffer.allocate(4096);
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src.getPath());
            out = new FileOutputStream(dst.getPath());
            FileChannel inC = in.getChannel();
            FileChannel outC = out.getChannel();

            boolean completed;
            while (true) {
                if (-1 == inC.read(bb)) {
                    completed = true;
                    break;
                }

                if (stopped) {
                    completed = false;
                    break;
                }

                // flip lets write see the bytes just read, and clear makes room for the next read.
                // Without them the channel would write nothing or the wrong range.
                bb.flip();
                outC.write(bb);
                bb.clear();
            }

            // The finally block passes the streams to FILE.close again, which also covers the
            // exception path.
            inC.close();
            outC.close();
            in.close();
            out.close();

            return completed;
        } catch (IOException e) {
            return false;
        } finally {
            FILE.close(in);
            FILE.close(out);
        }
    }
}
