/*
 * Counts the bytes passed through to a delegate stream that subclasses supply, and calls a
 * subclass hook once the running total would pass a fixed threshold. Each write checks the
 * threshold before it writes, and adds to byteCount only after the delegate write returns, so a
 * write that throws leaves the count unchanged. The hook fires at most once until reset() clears
 * both the flag and the count.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 带阀值参数的输出流
 */
public abstract class ThresholdOutputStream extends OutputStream {

    /**
     * 阈值
     */
    public final int threshold;


    /**
     * 写的字节数大小
     */
    public long byteCount;


    /**
     * 写入的字节大小是否大于阈值，
     */
    public boolean thresholdExceeded;

    /**
     * 创建一个指定阀值的输出流
     *
     * @param threshold 阀值
     */
    public ThresholdOutputStream(final int threshold) {
        this.threshold = threshold;
    }


    @Override
    public void close() throws IOException {
        try {
            // Flush errors are swallowed so that the delegate is still closed; an error from close
            // itself propagates.
            flush();
        } catch (final IOException ignored) {
            // ignore
        }
        getDelegateStream().close();
    }


    /**
     * 检查写入的字节数是否大于阈值
     *
     * @param count 写入的字节数
     * @throws IOException onThresholdExceeded 处理出错时抛出
     */
    public void checkThreshold(final int count) throws IOException {
        //当前写入的字节数超过threshold，调用onThresholdExceeded
        if (!thresholdExceeded && byteCount + count > threshold) {
            // Example: with threshold 10 and byteCount 8, writing 3 bytes gives 11 > 10, so the
            // flag is set and the hook runs before those bytes reach the delegate; later writes do
            // not call it again.
            thresholdExceeded = true;
            onThresholdExceeded();
        }
    }

    @Override
    public void flush() throws IOException {
        getDelegateStream().flush();
    }

    /**
     * 获取此时写入的字节大小
     *
     * @return 当前写入的字节数
     */
    public long getByteCount() {
        return byteCount;
    }

    /**
     * 获取阈值大小
     *
     * @return 当前使用的阀值
     */
    public int getThreshold() {
        return threshold;
    }

    /**
     * 检查写入的字节数是否大于阀值
     *
     * @return true: 写入的字节数大于阈值 false: 写入的字节数小于阈值
     */
    public boolean isThresholdExceeded() {
        // Compares the count directly, so the result follows byteCount alone, including values set
        // through setByteCount, independent of the flag that gates the hook.
        return byteCount > threshold;
    }

    /**
     * 重置输出流.
     */
    public void reset() {
        thresholdExceeded = false;
        byteCount = 0L;
    }

    /**
     * 手动设置写入的字节数
     *
     * @param byteCount 写入的字节数
     */
    public void setByteCount(final long byteCount) {
        // The flag is not touched, so a hook that has already fired stays suppressed.
        this.byteCount = byteCount;
    }

    @Override
    public void write(final int b) throws IOException {
        checkThreshold(1);
        getDelegateStream().write(b);
        byteCount++;
    }

    @Override
    public void write(final byte[] b) throws IOException {
        checkThreshold(b.length);
        getDelegateStream().write(b);
        byteCount += b.length;
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        checkThreshold(len);
        getDelegateStream().write(b, off, len);
        byteCount += len;
    }

    /**
     * 获取内部的输出流
     *
     * @return 输出流，通过 write(byte[]) 方法写入的字节需要输出到此
     * @throws IOException 如果创建输出流出现错误
     */
    public abstract OutputStream getDelegateStream() throws IOException;

    /**
     * 写入的字节大小超过阀值后触发
     *
     * @throws IOException 如果处理时出错
     */
    public abstract void onThresholdExceeded() throws IOException;
}
