/*
 * Opens an animated image from an asset descriptor, file descriptor, path, stream, byte array or
 * ByteBuffer, choosing WebP or GIF decoding by sniffing the leading bytes with AnimUtils.isWebp
 * and recording the choice in isWebp. Every instance method forwards to that one decoder while
 * holding this object's monitor, so renderFrame, seeks, reset and recycle called from different
 * threads never run on it at once. finalize calls recycle so the decoder is still recycled when an
 * owner drops the object without doing so.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import com.torbedor.widget.anim.utils.AnimGif;
import com.torbedor.widget.anim.utils.AnimUtils;
import com.torbedor.widget.anim.utils.AnimWebp;

import java.io.BufferedInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class AnimDecoder {
    /**
     * The finally block closes afd on every exit, whether a decoder is returned or opening throws;
     * an exception from that close is swallowed so it cannot replace the method's own result or
     * error.
     */
    public static AnimDecoder openAssetFd(AssetFileDescriptor afd, boolean isCover) throws IOException {
        BufferedInputStream is = new BufferedInputStream(afd.createInputStream());
        try {
            if (AnimUtils.isWebp(is, false)) {
                return new AnimDecoder(AnimWebp.openWebpInputStream(is), true);
            } else {
                // For GIF decoding goes through the descriptor and start offset instead, and the
                // sniffing stream is closed once the decoder is open.
                AnimDecoder gif = new AnimDecoder(AnimGif.openFd(afd.getFileDescriptor(), afd.getStartOffset(), isCover), false);
                is.close();
                return gif;
            }
        } finally {
            try {
                afd.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * On the WebP path the buffered stream stays open because the decoder reads from it; the GIF
     * path hands AnimGif the descriptor and offset and closes the sniffing stream in the finally
     * block, even if opening throws.
     */
    public static AnimDecoder openFileDescriptor(FileDescriptor fd, long offset, boolean isCover) throws IOException {
        FileInputStream fis = new FileInputStream(fd);
        // A FileInputStream built on a descriptor shares that descriptor's file position, so
        // moving its channel makes the sniff read the header at offset, for example byte 4096 of a
        // container file, instead of byte 0.
        fis.getChannel().position(offset);
        BufferedInputStream is = new BufferedInputStream(fis);
        if (AnimUtils.isWebp(is, false)) {
            return new AnimDecoder(AnimWebp.openWebpInputStream(is), true);
        } else {
            try {
                return new AnimDecoder(AnimGif.openFd(fd, offset, isCover), false);
            } finally {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The handedOff flag decides who owns the stream: it stays open only when the WebP decoder was
     * built on it, and is closed on the GIF path, where AnimGif gets the path instead, and on any
     * exception.
     */
    public static AnimDecoder openPath(String path, boolean isCover) throws IOException {
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(path));
        boolean handedOff = false;
        try {
            if (AnimUtils.isWebp(is, false)) {
                AnimDecoder webp = new AnimDecoder(AnimWebp.openWebpInputStream(is), true);
                // Set only after the constructor returns, so an exception in openWebpInputStream
                // still leaves the stream to be closed.
                handedOff = true;
                return webp;
            } else {
                return new AnimDecoder(AnimGif.openFile(path, isCover), false);
            }
        } finally {
            if (!handedOff) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The caller's stream is sniffed and then passed on unwrapped to the chosen decoder, so mark
     * support is demanded up front; nothing here closes it.
     */
    public static AnimDecoder openStream(InputStream is, boolean isCover) throws IOException {
        if (!is.markSupported()) {
            throw new IllegalArgumentException("InputStream does not support marking");
        }
        if (AnimUtils.isWebp(is, false)) {
            return new AnimDecoder(AnimWebp.openWebpInputStream(is), true);
        } else {
            return new AnimDecoder(AnimGif.openStream(is, isCover), false);
        }
    }

    public static AnimDecoder openByteArray(byte[] buffer, boolean isCover) throws IOException {
        // Only the first 12 bytes are copied for the sniff, with copyOfRange padding a shorter
        // array with zeros up to 12; the decoder receives the whole original array.
        if (AnimUtils.isWebp(Arrays.copyOfRange(buffer, 0, 12))) {
            return new AnimDecoder(AnimWebp.openWithByteArray(buffer), true);
        } else {
            return new AnimDecoder(AnimGif.openByteArray(buffer, isCover), false);
        }
    }

    public static AnimDecoder openDirectByteBuffer(ByteBuffer buffer, boolean isCover) throws IOException {
        byte[] bytes = new byte[12];
        // Reading the header advances the buffer's position by 12, and fewer than 12 remaining
        // bytes raise BufferUnderflowException.
        buffer.get(bytes);
        if (AnimUtils.isWebp(bytes)) {
            // The duplicate shares the contents but has its own position, so stepping it back 12
            // puts the header into the copy without moving buffer; a 1000-byte buffer read from
            // position 0 yields 1000 bytes of data.
            ByteBuffer src = buffer.duplicate();
            src.position(src.position() - bytes.length);
            byte[] data = new byte[src.remaining()];
            src.get(data);
            return new AnimDecoder(AnimWebp.openWithByteArray(data), true);
        } else {
            return new AnimDecoder(AnimGif.openDirectByteBuffer(buffer, isCover), false);
        }
    }

    /**
     * Both formats are driven through this GifDecoder type, so isWebp is the only record of which
     * format was opened.
     */
    public GifDecoder decoder;
    public boolean isWebp;

    public AnimDecoder(GifDecoder gifDecoder, boolean isWebp) {
        this.decoder = gifDecoder;
        this.isWebp = isWebp;
    }

    public synchronized long getAllocationByteCount() {
        return decoder.getAllocationByteCount();
    }

    public synchronized String getComment() {
        return decoder.getComment();
    }

    public synchronized int getCurrentPosition() {
        return decoder.getCurrentPosition();
    }

    public synchronized int getFrameCount() {
        return decoder.getFrameCount();
    }

    public synchronized int getHeight() {
        return decoder.getHeight();
    }

    public synchronized int getErrorCode() {
        return decoder.getErrorCode();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            recycle();
        } finally {
            super.finalize();
        }
    }

    public synchronized int getWidth() {
        return decoder.getWidth();
    }

    public synchronized int getDuration() {
        return decoder.getDuration();
    }

    public synchronized int getLoopCount() {
        return decoder.getLoopCount();
    }

    public synchronized boolean isRecycled() {
        return decoder.isRecycled();
    }

    public synchronized boolean isWebp() {
        return isWebp;
    }

    public synchronized void recycle() {
        decoder.recycle();
    }

    public synchronized long renderFrame(Bitmap bitmap) {
        return decoder.renderFrame(bitmap);
    }

    public synchronized void reset() {
        decoder.reset();
    }

    public synchronized void restoreRemainder() {
        decoder.restoreRemainder();
    }

    public synchronized void saveRemainder() {
        decoder.saveRemainder();
    }

    public synchronized void seekToFrame(int frameNumber, Bitmap bitmap) {
        decoder.seekToFrame(frameNumber, bitmap);
    }

    public synchronized void seekToTime(int millisecond, Bitmap bitmap) {
        decoder.seekToTime(millisecond, bitmap);
    }

    public synchronized void setSpeedFactor(float factor) {
        decoder.setSpeedFactor(factor);
    }
}
