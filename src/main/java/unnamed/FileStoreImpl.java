package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The cached answer of one HTTP request, in a file of the app cache folder named by the MD5 of
 * the cache key (url, cache version and post data). Text is stored as UTF-8.
 */
public class FileStoreImpl implements FileStore {

    private static final String DIR_NAME = "httpcache";

    private final File file;

    public FileStoreImpl(String cacheKey) {
        String name = MD5.getMD5(cacheKey == null ? "" : cacheKey);
        this.file = new File(PATH.getCacheDir(), DIR_NAME + File.separator + name);
    }

    @Override
    public boolean delete() {
        return !file.exists() || file.delete();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    /** 0 when there is no cached answer. */
    @Override
    public long getLastModifyTime() {
        return file.exists() ? file.lastModified() : 0L;
    }

    /** The cached text, null when there is none or it cannot be read. */
    @Override
    public synchronized String load() {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.e(e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Replaces the cached text; written to a temp file first so a reader never sees half of it. */
    @Override
    public synchronized boolean save(String str) {
        if (str == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(str.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            LOG.e(e);
            closeQuietly(out);
            tmp.delete();
            return false;
        }
        closeQuietly(out);
        if (file.exists() && !file.delete()) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }

    /** Nothing stays open between calls. */
    @Override
    public void close() {
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LOG.e(e);
            }
        }
    }
}
