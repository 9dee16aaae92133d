package unnamed;

import com.huawei.reader.common.player.model.PlayerCancelException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * A RandomAccessFile for the audio cache that can be canceled and
 * reports every write to a listener.
 */
public class CacheRandomAccessFile extends RandomAccessFile implements CancelableTask {
    public CacheWriteListener listener;
    /**
     * Atomic so that a cancel from another thread is seen by the writing thread.
     */
    public final AtomicBoolean canceled = new AtomicBoolean(false);
    /**
     * Constructs a CacheRandomAccessFile.
     * @param file File to access
     * @param mode Type of access
     * @param listener Observer for write progress
     * @throws FileNotFoundException Thrown if underlying calls fail
     */
    public CacheRandomAccessFile(File file, String mode,
                                 CacheWriteListener listener) throws FileNotFoundException {
        super(file, mode);
        this.listener = listener;
    }

    @Override
    public void cancel() {
        Logger.i("ReaderCommon_Audio_RandomAccessCacheFile", "cancel: true");
        canceled.set(true);
    }

    @Override
    public boolean isCanceled() {
        return canceled.get();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Checked before writing, so after cancel no bytes reach the file and the listener is not
        // told.
        if (isCanceled()) {
            throw new PlayerCancelException("isCanceled");
        }
        super.write(b, off, len);
        // Reached only after a successful write; a null listener throws here with the bytes
        // already written.
        listener.notifyWrite(len);
    }
}
