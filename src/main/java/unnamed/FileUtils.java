/*
 * Static helpers for files given as path strings or File objects: existence and size checks,
 * whole-file reads into a UTF-8 string, renaming, deleting and writing a byte array. Blank or
 * empty paths are answered with false, 0 or null rather than an exception, and read, rename and
 * writeFile reuse delete and close so that streams are closed on every path.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    public static boolean isExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File f = new File(path);
            // Any existing non-directory counts here, including an empty file, which isFileExists
            // rejects.
            return !f.isDirectory() && f.exists();
        }
    }

    /**
     * A regular file that exists and is not empty (as HrFileUtils.isFileExists); null and errors give false.
     */
    public static boolean isFileExists(String filePath) {
        if (filePath == null) {
            return false;
        }
        try {
            File file = new File(filePath);
            return file.exists() && file.isFile() && file.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null in gives null out; falls back to the absolute path when the canonical one cannot be resolved.
     */
    public static String getCanonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    public static long getSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        } else {
            File f = new File(path);
            // A directory or a missing path reports 0, so a size of 0 does not tell an empty file
            // apart from no file.
            return f.isFile() ? f.length() : 0L;
        }
    }

    public static String read(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            return read(new File(path));
        }
    }

    public static boolean rename(String oldName, String newName) {
        if (TextUtils.isEmpty(oldName)) {
            return false;
        } else if (TextUtils.isEmpty(newName)) {
            return false;
        } else {
            // Clears any regular file already at the target so the move can take its place; a
            // directory at the target is left alone and makes the rename fail.
            delete(newName);
            File oldFile = new File(oldName);
            File newFile = new File(newName);
            File parentFile = newFile.getParentFile();
            // Missing parent folders are created first, and a failure here only shows up as
            // renameTo returning false.
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            return oldFile.renameTo(newFile);
        }
    }

    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File f = new File(path);
            // Only regular files are removed, so a directory path or a missing path returns false.
            return f.isFile() && f.exists() && f.delete();
        }
    }

    /**
     * Reads the whole file in 4096-byte chunks into memory and decodes it as UTF-8. A missing
     * file, an empty file and any read error all return null, so callers cannot tell these cases
     * apart.
     */
    public static String read(File f) {
        if (f.isFile() && f.exists()) {
            BufferedInputStream in = null;
            ByteArrayOutputStream out = null;

            try {
                out = new ByteArrayOutputStream();
                in = new BufferedInputStream(new FileInputStream(f));
                byte[] tmp = new byte[4096];

                int read;
                // The loop runs until read returns -1 at end of stream; with a length of 4096 it
                // does not return 0.
                while ((read = in.read(tmp, 0, 4096)) > 0) {
                    out.write(tmp, 0, read);
                }

                // An empty file leaves the buffer empty and falls through to return null instead
                // of an empty string.
                if (out.size() > 0) {
                    return new String(out.toByteArray(), "UTF-8");
                }
            } catch (Exception e) {
            } finally {
                // Both streams are closed on every path, including the early return of the decoded
                // string.
                close(in);
                close(out);
            }
        }

        return null;
    }

    /**
     * Replaces the file's contents with buffer and returns false if opening or writing throws,
     * including a null path. A failure while closing is only printed, and true is still returned.
     */
    public static boolean writeFile(byte[] buffer, String filePath) {
        OutputStream output = null;

        try {
            File file = new File(filePath);
            // An existing file is deleted, then recreated by the FileOutputStream below, which
            // truncates and writes from the start.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }

            output = new BufferedOutputStream(new FileOutputStream(filePath));
            output.write(buffer);
            output.flush();
        } catch (Exception e) {
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return true;
    }

    public static final void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // A close failure is printed and swallowed so callers can close several streams
                // one after another without their own try blocks.
                e.printStackTrace();
            }
        }

    }
}
