/*
 * Packs files and directories into one zip archive, descending into directories so entry names
 * follow the relative path from each given root.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * Each listed path is added at the archive root under its own base name; the output stream is
     * closed in finally even when adding fails.
     */
    public static void zipFiles(List<String> filelist, String ziplocapath) throws IOException {
        ZipOutputStream zipStream = null;

        try {
            zipStream = new ZipOutputStream(new FileOutputStream(ziplocapath));

            for (String string : filelist) {
                File file = new File(string);
                addToZip(zipStream, file, file.getName());
            }
        } finally {
            CollectionUtils3.close(zipStream);
        }

    }

    public static void addToZip(ZipOutputStream zipStream, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // The directory gets its own "name/" entry; an empty name drops the prefix so child
            // entries do not start with "/".
            zipStream.putNextEntry(new ZipEntry(name + "/"));
            String prefix = name.length() == 0 ? "" : name + "/";

            for(int i = 0; i < files.length; ++i) {
                addToZip(zipStream, files[i], prefix + files[i].getName());
            }
        } else {
            InputStream inStream = null;
            FileInputStream fileStream = null;

            try {
                zipStream.putNextEntry(new ZipEntry(name));
                fileStream = new FileInputStream(file);
                inStream = new BufferedInputStream(fileStream);
                byte[] buffer = new byte[8192];

                while(true) {
                    // Copied in 8192-byte chunks; at end of file the entry is left open, and the
                    // next putNextEntry or the close in zipFiles finishes it.
                    int read = inStream.read(buffer, 0, 8192);
                    if (read == -1) {
                        return;
                    }

                    zipStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                // Any failure, IOException included, is rethrown unchecked after the finally
                // closes both input streams.
                throw new RuntimeException(e);
            } finally {
                CollectionUtils3.closeQuietly(inStream);
                CollectionUtils3.closeQuietly(fileStream);
            }
        }

    }
}
