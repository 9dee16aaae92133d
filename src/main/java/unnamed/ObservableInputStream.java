/*
 * Wraps an InputStream so that registered Observer2 instances hear about each read, end of stream,
 * close and I/O error. Each read or close performs the wrapped call, catches any IOException,
 * notifies observers in registration order and only then returns. Errors go to onError instead of
 * straight to the caller. The base onError rethrows, so the exception surfaces only if an observer
 * rethrows it; otherwise the read returns 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ObservableInputStream extends ThrowingInputStream {
    /**
     * Every notify method iterates this list directly, so adding or removing observers inside a
     * callback throws ConcurrentModificationException.
     */
    public final List<Observer2> observers = new ArrayList();

    public static abstract class Observer2 {
        public void onClosed() throws IOException {
        }

        public void onEnd() throws IOException {
        }

        public void onError(final IOException e) throws IOException {
            throw e;
        }

        /**
         * Gets the byte value, 0 to 255, from single-byte reads only; array reads go to
         * onBytesRead.
         */
        public void onRead(final int n) throws IOException {
        }

        /**
         * Gets the caller's buffer, the offset and the number of bytes read, which is always above
         * zero.
         */
        public void onBytesRead(final byte[] array, final int n, final int n2) throws IOException {
        }
    }

    public ObservableInputStream(final InputStream inputStream) {
        super(inputStream);
    }

    public void add(final Observer2 observer) {
        this.observers.add(observer);
    }

    @Override
    public void close() throws IOException {
        IOException ex = null;
        try {
            super.close();
        } catch (final IOException ex2) {
            ex = ex2;
        }
        // onClosed fires only when the wrapped close succeeded.
        if (ex == null) {
            this.notifyClosed();
        } else {
            this.notifyError(ex);
        }
    }

    /**
     * Reads to the end in 8192-byte chunks and discards them, so observers see every chunk and
     * then onEnd.
     */
    public void consume() throws IOException {
        final byte[] array = new byte[8192];
        do {
        } while (this.read(array) != -1);
    }

    @Override
    public int read() throws IOException {
        int read = 0;
        IOException ex;
        try {
            read = super.read();
            ex = null;
        } catch (final IOException ex2) {
            ex = ex2;
        }
        if (ex != null) {
            this.notifyError(ex);
        } else if (read == -1) {
            this.notifyEnd();
        } else {
            this.notifyRead(read);
        }
        return read;
    }

    public void remove(final Observer2 observer) {
        this.observers.remove(observer);
    }

    public void removeAllObservers() {
        this.observers.clear();
    }

    public List<Observer2> getObservers() {
        return this.observers;
    }

    public void notifyClosed() throws IOException {
        for (final Observer2 observer2 : this.getObservers()) {
            observer2.onClosed();
        }
    }

    public void notifyRead(final int n) throws IOException {
        for (final Observer2 observer2 : this.getObservers()) {
            observer2.onRead(n);
        }
    }

    public void notifyBytesRead(final byte[] array, final int n, final int n2) throws IOException {
        for (final Observer2 observer2 : this.getObservers()) {
            observer2.onBytesRead(array, n, n2);
        }
    }

    public void notifyError(final IOException ex) throws IOException {
        for (final Observer2 observer2 : this.getObservers()) {
            observer2.onError(ex);
        }
    }

    public void notifyEnd() throws IOException {
        for (final Observer2 observer2 : this.getObservers()) {
            observer2.onEnd();
        }
    }

    @Override
    public int read(final byte[] b) throws IOException {
        int read = 0;
        IOException ex;
        try {
            read = super.read(b);
            ex = null;
        } catch (final IOException ex2) {
            ex = ex2;
        }
        if (ex != null) {
            this.notifyError(ex);
        } else if (read == -1) {
            this.notifyEnd();
        } else if (read > 0) {
            this.notifyBytesRead(b, 0, read);
        }
        return read;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        int read = 0;
        IOException ex;
        try {
            read = super.read(b, off, len);
            ex = null;
        } catch (final IOException ex2) {
            ex = ex2;
        }
        if (ex != null) {
            this.notifyError(ex);
        } else if (read == -1) {
            this.notifyEnd();
        } else if (read > 0) {
            this.notifyBytesRead(b, off, read);
        }
        return read;
    }
}
