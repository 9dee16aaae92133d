/*
 * Groups file helpers: zipping one file or a list of files into a new archive and then deleting
 * the sources, copying a file through NIO channels, today's date as an integer, a hex digest
 * string of text, and a blank-string test. The zip methods copy each source in 4096-byte chunks
 * into an entry named after the file, and they signal failure by throwing a plain Exception. No
 * method here reads the string constants.
 */
package unnamed;

import android.text.format.DateFormat;

import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils5 {
    public static final boolean ENABLED = true;
    public static final String MAX_BOOK_KEY = "maxBook";
    public static final String SN_KEY = "sn";
    public static final int RETRY_LIMIT = 5;
    public static final String A_KEY = "a";
    public static final String P_KEY = "p";
    public static final String URL_KEY = "url";
    public static final String S_KEY = "s";
    public static final String D_KEY = "d";

    /**
     * Requires source to exist; on success the archive at zipPath is returned and source is
     * deleted. createNewFile leaves an existing file in place, and FileOutputStream then truncates
     * it.
     */
    public static File ZipFile(File source, String zipPath) throws Exception {
        FileInputStream input = null;
        ZipOutputStream zipOutput = null;
        if (source.exists()) {
            File zipFile = new File(zipPath);
            try {
                zipFile.createNewFile();
                zipOutput = new ZipOutputStream(new FileOutputStream(zipFile));
                ZipEntry entry = new ZipEntry(source.getName());
                input = new FileInputStream(source);
                zipOutput.putNextEntry(entry);
                // The buffer is reused on every pass, and only the bytes counted by read are
                // written each time.
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    zipOutput.write(buffer, 0, read);
                }
            } catch (Throwable th) {
                // On any failure the source is kept, the partial archive removed, and a bare
                // Exception thrown without the cause.
                if (input != null) {
                    input.close();
                }
                if (zipOutput != null) {
                    zipOutput.closeEntry();
                    zipOutput.finish();
                    zipOutput.close();
                }
                zipFile.delete();
                throw new Exception();
            }
            // The entry is closed before the stream is finished, and the source deleted only once
            // the archive is closed.
            input.close();
            zipOutput.closeEntry();
            zipOutput.finish();
            zipOutput.close();
            if (source != null) {
                source.delete();
            }
            return zipFile;
        }
        if (source != null) {
            source.delete();
        }
        ((File) null).delete();
        throw new Exception();
    }

    /**
     * Writes one entry per existing file, and every listed path, existing or not, is deleted
     * afterwards. A null or empty list, or one with no existing files, still creates the archive,
     * then deletes it and throws.
     */
    public static void ZipFiles(List<File> files, String zipPath) throws Exception {
        File zipFile = new File(zipPath);
        zipFile.createNewFile();
        ZipOutputStream zipOutput = new ZipOutputStream(new FileOutputStream(zipFile));
        int count = files != null ? files.size() : 0;
        int index = 0;
        boolean zipped = false;
        while (index < count) {
            // Files that do not exist are skipped; the copied files are deleted once the archive
            // is closed.
            File file = (File) files.get(index);
            if (file.exists()) {
                ZipEntry entry = new ZipEntry(file.getName());
                FileInputStream input = new FileInputStream(file);
                zipOutput.putNextEntry(entry);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    zipOutput.write(buffer, 0, read);
                }
                zipOutput.closeEntry();
                input.close();
                zipped = true;
            }
            index++;
        }
        zipOutput.finish();
        zipOutput.close();
        for (index = 0; index < count; index++) {
            ((File) files.get(index)).delete();
        }
        // no existing file was added to the archive
        if (!zipped) {
            zipFile.delete();
            throw new Exception();
        }
    }

    /**
     * Copies source to target through a 512-byte buffer: flip readies the bytes just read for
     * writing, and clear resets the buffer for the next read. Open and I/O errors are only logged,
     * so the caller gets no signal of failure.
     */
    public static void copyByNIO(File source, File target) {
        try {
            FileInputStream input = new FileInputStream(source);
            FileOutputStream output = new FileOutputStream(target);
            ByteBuffer buffer = ByteBuffer.allocate(512);
            FileChannel inChannel = input.getChannel();
            FileChannel outChannel = output.getChannel();
            while (inChannel.read(buffer) != -1) {
                buffer.flip();
                outChannel.write(buffer);
                buffer.clear();
            }
            inChannel.close();
            outChannel.close();
            input.close();
            output.close();
        } catch (FileNotFoundException fnfe) {
            LOG.e(fnfe);
        } catch (IOException ioe) {
            LOG.e(ioe);
        }
    }

    /**
     * Formats today as yyyyMMdd and parses it, giving an eight-digit number in which later days
     * compare greater.
     */
    public static int getCurrDate() {
        return Integer.parseInt(DateFormat.format("yyyyMMdd", new Date()).toString());
    }

    /**
     * Returns the same digest string as getSHA256Key.
     */
    public static final String getMD5Key(String s) {
        return getSHA256Key(s);
    }

    /**
     * Hashes the text's bytes in the platform default charset; null text or an unavailable
     * algorithm gives an empty string. Each byte is written as lowercase hex with one or two
     * digits, so the length varies.
     */
    public static final String getSHA256Key(String text) {
        if (text != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA256");
                digest.update(text.getBytes());
                byte[] hash = digest.digest();
                StringBuilder builder = new StringBuilder(hash.length * 2);
                for (int i = 0; i < hash.length; i++) {
                    builder.append(String.format("%x", new Object[]{Byte.valueOf(hash[i])}));
                }
                return builder.toString();
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return new String("");
    }

    /**
     * Treats null, the empty string and the literal word null in any letter case as empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.equals("") || value.equalsIgnoreCase("null");
    }

}
