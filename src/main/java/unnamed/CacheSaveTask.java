/*
 * Writes a string to a file on a background thread, encoded as UTF-8 and encrypted first when the
 * flag is set. The encryption key comes from KeyProvider. Missing parent directories are created
 * first. A file that cannot be opened and an unsupported encoding are logged, not thrown.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class CacheSaveTask implements Runnable {
    /**
     * The constructor always sets this, so the true default only applies before construction
     * finishes.
     */
    public boolean encrypt = true;
    public String content;
    public File file;

    public CacheSaveTask(String content, File file, boolean encrypt) {
        this.content = content;
        this.file = file;
        this.encrypt = encrypt;
    }

    public void doSave() {
        // Returns at once; the caller gets no signal when the write finishes or fails.
        ThreadUtils.submit(this);
    }

    @Override
    public void run() {
        PrintWriter printWriter = null;
        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream fileOutputStream = null;
        try {
            // With no file, nothing is written but the finally block still runs.
            if (this.file != null) {
                String str;
                File parentFile = this.file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    // A failed mkdirs only logs a warning; the open below then fails with
                    // FileNotFoundException, which is caught and logged.
                    if (!parentFile.mkdirs()) {
                        AppLog2.w("HttpCache", "cache dir missing, and cant not creat!");
                    }
                }
                // Opens in overwrite mode, so any existing cache content is replaced.
                fileOutputStream = new FileOutputStream(FileUtils8.getCanonicalPath(this.file));
                outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
                printWriter = new PrintWriter(outputStreamWriter);
                if (this.encrypt) {
                    str = CryptoUtil2.encrypt(this.content, KeyProvider.getKey());
                } else {
                    str = this.content;
                }
                printWriter.print(str);
            }
        } catch (FileNotFoundException e) {
            AppLog2.e("HttpCache", "save cache error,file invalid!");
        } catch (UnsupportedEncodingException e) {
            AppLog2.e("HttpCache", "save cache error，UnsupportedEncodingException.", e);
        } finally {
            // The outermost writer is closed first so buffered text is flushed through to the file
            // stream before it closes.
            CloseUtils.close(printWriter);
            CloseUtils.close(outputStreamWriter);
            CloseUtils.close(fileOutputStream);
        }
    }
}
