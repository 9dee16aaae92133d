package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * Polls the file every delay ms and passes each complete line to the listener. All listener calls
 * come from the single thread that runs this.
 */
public class FileTailer implements Runnable {
    public static final int DEFAULT_DELAY = 1000;     // 默认轮询间隔
    public static final String MODE_READ = "r";      // 只读模式打开文件
    public static final int DEFAULT_BUFFER_SIZE = 4 * 1024;  // 默认缓冲区 4KB
    public final static Charset DEFAULT_CHARSET = Charset.defaultCharset();

    // 扫描间隔毫秒
    public final long delay;
    // 被监控的文件对象
    public final File file;
    // true=从文件当前末尾开始，false=从头读
    public final boolean fromEnd;
    // 读块缓冲区复用，避免频繁分配
    public final byte[] buffer;
    // 读到内容时回调
    public final LogFileListener listener;
    // true=每次休眠前关闭文件，休眠后重新打开
    public final boolean reopen;
    // 字节→String 的解码字符集
    public final Charset charset;
    // 生命周期标志；用 volatile 语义
    public volatile boolean running = true;

    public FileTailer(File file, LogFileListener listener) { this(file, listener, DEFAULT_DELAY); }
    public FileTailer(File file, LogFileListener listener, long delay) { this(file, listener, delay, false); }
    public FileTailer(File file, LogFileListener listener, long delay, boolean fromEnd) {
        this(file, listener, delay, fromEnd, DEFAULT_BUFFER_SIZE);
    }
    public FileTailer(File file, LogFileListener listener, long delay, boolean fromEnd, int bufSize) {
        this(file, listener, delay, fromEnd, false, bufSize);
    }
    public FileTailer(File file, LogFileListener listener, long delay, boolean fromEnd, boolean reopen) {
        this(file, listener, delay, fromEnd, reopen, DEFAULT_BUFFER_SIZE);
    }
    public FileTailer(File file, LogFileListener listener, long delay, boolean fromEnd, boolean reopen, int bufSize) {
        this(file, DEFAULT_CHARSET, listener, delay, fromEnd, reopen, bufSize);
    }
    public FileTailer(File file, Charset charset, LogFileListener listener,
                      long delay, boolean fromEnd, boolean reopen, int bufSize) {
        this.file = file;
        this.delay = delay;
        this.fromEnd = fromEnd;
        this.buffer = new byte[bufSize];
        this.listener = listener;
        listener.init(this);
        this.reopen = reopen;
        this.charset = charset;
    }

    // 工厂方法
    public static FileTailer create(File file, LogFileListener listener) {
        return create(file, listener, DEFAULT_DELAY, false);
    }
    public static FileTailer create(File file, LogFileListener listener, long delay) {
        return create(file, listener, delay, false);
    }
    public static FileTailer create(File file, LogFileListener listener, long delay, boolean fromEnd) {
        return create(file, listener, delay, fromEnd, DEFAULT_BUFFER_SIZE);
    }
    public static FileTailer create(File file, LogFileListener listener,
                                    long delay, boolean fromEnd, int bufSize) {
        return create(file, listener, delay, fromEnd, false, bufSize);
    }
    public static FileTailer create(File file, LogFileListener listener,
                                    long delay, boolean fromEnd, boolean reopen) {
        return create(file, listener, delay, fromEnd, reopen, DEFAULT_BUFFER_SIZE);
    }
    public static FileTailer create(File file, LogFileListener listener,
                                    long delay, boolean fromEnd, boolean reopen, int bufSize) {
        return create(file, DEFAULT_CHARSET, listener, delay, fromEnd, reopen, bufSize);
    }
    public static FileTailer create(File file, Charset charset, LogFileListener listener,
                                    long delay, boolean fromEnd, boolean reopen, int bufSize) {
        FileTailer tailer = new FileTailer(file, charset, listener, delay, fromEnd, reopen, bufSize);
        Thread thread = new Thread(tailer);
        // Daemon thread, so a tailer that is never stopped does not keep the JVM from exiting.
        thread.setDaemon(true); // 令尾随线程为守护线程
        thread.start();         // 启动线程
        return tailer;
    }

    /**
     * Only clears the flag. The loop sees it at its next check, so a sleeping thread first
     * finishes its delay, and readLines stops after its current buffer.
     */
    public void stop() {
        this.running = false;
    }

    /**
     * 尾随主循环
     * 核心流程如同 Linux tail -f：
     * 1) 尝试打开文件 -> 若不存在，通知 listener.fileNotFound()（但继续等待）
     * 2) 可选 seek(end)（从末尾开始）
     * 3) 循环：比较文件长度/最后修改时间 -> 读新行并通知 listener
     * 4) 文件被截断则认为发生“轮转”，通知 listener.fileRotated()
     * 5) 可选 reopen：每次休眠前关闭文件，休眠后重新打开
     */
    @Override
    @SuppressWarnings("resource")
    public void run() {
        RandomAccessFile reader = null;
        try {
            // 上次检查时File的 lastModified、lastSeek
            long last = 0; // The last time the file was checked for
            long position = 0; // position within the file
            // 若生命周期仍有效 & reader为null，等待文件可打开
            while (isRunning() && reader == null) {
                // Retries every delay ms until the file opens, calling fileNotFound on each failed
                // attempt. No lines are read before the file opens.
                try { reader = new RandomAccessFile(file, MODE_READ); }
                // 文件不存在 则调用文件未找到处理
                catch (FileNotFoundException e) { listener.fileNotFound(); }
                // 文件未打开
                if (reader == null) Thread.sleep(delay);
                else {
                    // The current position in the file
                    // 若需从文件末尾开始阅读
                    if (fromEnd) position = file.length();
                    else position = 0;
                    // 最后一次修改
                    last = file.lastModified();
                    // With fromEnd, content already in the file is skipped, and only bytes
                    // appended after opening are reported.
                    reader.seek(position);
                }
            }
            // 主循环：持续检查文件变化
            while (isRunning()) {
                // 文件时间戳是否比上次新
                boolean newer = FileUtils7.isFileNewer(file, last);
                // 获取文件最新长度
                long length = file.length();
                // 若最新长度小于最后一次读取的长度 则文件被截断
                if (length < position) {
                    // File was truncated.
                    listener.fileRotated();
                    // ensure that the file is still there
                    try {
                        RandomAccessFile save = reader;
                        // A length below the read position counts as rotation. The new handle is
                        // opened first. The old one is then drained of its unread lines and closed.
                        // If the file cannot be opened, the old one is kept, fileNotFound is
                        // reported and the check repeats after delay.
                        reader = new RandomAccessFile(file, MODE_READ);
                        try {
                            // 读完旧文件中剩余的行
                            readLines(save);
                        }
                        catch (IOException ioe) { listener.handle(ioe); }
                        save.close();
                        // 新文件从头开始读
                        position = 0;
                    }
                    catch (FileNotFoundException e) {
                        // 异常处理
                        listener.fileNotFound();
                        Thread.sleep(delay);
                    }
                    // Skips the sleep so the new file is read on the very next pass.
                    continue;
                }
                else {
                    // 若最新文件长度大于最后一次读取长度
                    if (length > position) {
                        // File must have had something added to it!
                        position = readLines(reader);
                        // 再次更新最后一次修改时间
                        last = file.lastModified();
                    }
                    else if (newer) {
                        /*
                         * The file has more recent change time -- this covers the case where
                         * the file has been deleted and recreated, with the same size. In
                         * this case we want to reset the position to the beginning.
                         */
                        // 回到文件开头重新读取
                        reader.seek(0);
                        // Same length but a newer timestamp: the whole file is read again from the
                        // start, so lines already delivered can be delivered again.
                        position = readLines(reader);
                        last = file.lastModified();
                    }
                }
                // 开启 reopen 时关闭文件
                if (reopen && reader != null) reader.close();
                // 线程休眠
                Thread.sleep(delay);
                // 重新打开文件并定位到上次位置
                if (isRunning() && reopen) {
                    // 重新打开文件
                    reader = new RandomAccessFile(file, MODE_READ);
                    // 重新设定文件当前位置
                    reader.seek(position);
                }
            }
        }
        catch (InterruptedException e) {
            // Restores the interrupt flag before reporting, so code further up the stack can still
            // see it.
            Thread.currentThread().interrupt();
            listener.handle(e);
        }
        catch (Exception e) { listener.handle(e); }
        finally {
            try { if (reader != null) reader.close(); }
            catch (IOException ioe) { listener.handle(ioe); }
            // Clears running on every exit path, exceptions included, so isRunning reports false
            // once the thread ends. Any exception ends tailing after listener.handle.
            stop();
        }
    }

    /**
     * 核心方法：从 current position 一直读到 EOF，按 \n、\r\n 或 \r 切分
     * 行尾和行内换行的处理
     * 不同 OS 混合：Windows \r\n、Unix \n、旧版 Mac \r
     * selof=下一次继续读的位置（写进 RAF seek，断点续读）
     */
    private long readLines(RandomAccessFile reader) throws IOException {
        // Splits on raw bytes before decoding, so CR and LF must be single bytes in the charset.
        // Returns the offset just past the last complete line and seeks there. A trailing line
        // without a terminator is not delivered and is read again on the next call. Example: bytes
        // "ab\ncd" from offset 0 deliver "ab" and return 3.
        ByteArrayOutputStream lineBuf = new ByteArrayOutputStream(64);
        long selof = reader.getFilePointer();    // 下一次继续读的位置
        long selop = selof;                      // 当前缓冲块的起始位置
        // A CR ends a line only once the next byte is known. CR LF ends one line. CR followed by
        // any other byte ends the line and starts the next with that byte. A CR at the end of the
        // data stays pending and is not delivered. This state is not kept between calls.
        boolean hitCR = false;

        try {
            int bytesRead;
            // Checks running once per buffer, so stop ends a long read early. The pointer is then
            // reset to the last line boundary.
            while (isRunning() && (bytesRead = reader.read(buffer)) != -1) {
                for (int i = 0; i < bytesRead; i++) {
                    byte ch = buffer[i];
                    switch (ch) {
                        case '\n': {
                            // 行末已经读取完成，进行处理
                            listener.handle(new String(lineBuf.toByteArray(), charset));
                            lineBuf.reset();
                            selof = selop + i + 1; // 设置行始指针位置
                            hitCR = false;
                            break;
                        }
                        case '\r': {
                            // A second CR in a row keeps the earlier one as line content.
                            if (hitCR) lineBuf.write('\r'); // write previous CR
                            hitCR = true;
                            break;
                        }
                        default: {
                            if (hitCR) {
                                // 行末已经读取完成，进行处理
                                listener.handle(new String(lineBuf.toByteArray(), charset));
                                lineBuf.reset();
                                selof = selop + i;
                                hitCR = false;
                            }
                            lineBuf.write(ch);
                        }
                    }
                }
                // File offset of buffer[0] for the next chunk, so selop + i is the offset of byte
                // i.
                selop = reader.getFilePointer(); // 更新下一个缓冲块的起始位置
            }
            reader.seek(selof);
            // Called after every drain, even when nothing new was found.
            if (listener instanceof EofListener) ((EofListener) listener).endOfFileReached();
        }
        finally { lineBuf.close(); }
        return selof;
    }

    /**
     * Return the sleep delay in milliseconds.
     *
     * @return The delay in milliseconds.
     */
    public long getDelay() {
        return delay;
    }

    /**
     * Return the file.
     *
     * @return The file being tailed.
     */
    public File getFile() {
        return file;
    }

    /**
     * Check to see if the tailer is still running.
     *
     * @return Whether the tailer is still running.
     */
    public boolean isRunning() {
        return running;
    }
}
