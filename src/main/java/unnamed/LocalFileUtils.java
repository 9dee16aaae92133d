package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small local file helpers: whether a file exists, and a whole file read as UTF-8 text.
 */
public final class LocalFileUtils {
    private static final int BUFFER_SIZE = 4096;

    private LocalFileUtils() {
    }

    public static boolean isFileExists(String filePath) {
        return HrFileUtils.isFileExists(filePath);
    }

    /**
     * @throws IOException when the file is missing or cannot be read
     */
    public static String readFile(String filePath) throws IOException {
        if (filePath == null) {
            throw new IOException("file path is null");
        }
        try (InputStream in = new FileInputStream(filePath);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
