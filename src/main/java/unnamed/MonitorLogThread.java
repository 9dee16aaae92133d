package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

/**
 * Thread_Monitor 线程从队列取出日志，写入到文件
 */
public class MonitorLogThread extends Thread {

    public static final int BUFFER_LIMIT   = 10000;

    /**
     * Limits how many lines go into one write while no flush is requested.
     */
    public static final int MAX_BATCH_SIZE = 50;

    /**  单个log文件大小上限**/
    public static final int MAX_FILE_SIZE = 200 * 1024;
    
    /** 可存储log文件总数 **/
    public static final int MAX_LOG_FILES = 5;
    
    public boolean   stopped;
    
    public LogEntry currentEntry;
    
    public StringBuilder logBuffer = new StringBuilder();
    
    public String currentLogPath;
    
    public OutputStream outputStream;
    
    public Object lock = new Object();
    
    /**
     * Volatile because flushAndLock sets it on the caller's thread and this thread reads it.
     */
    public volatile boolean flushRequested;
    
    public volatile boolean flushing;

    public MonitorLogThread() {
        setName("Thread_Monitor");
    }
    
    /**
     * Results of scanning a directory whose log files are named by bare integers. An index of -1
     * means no such file was found.
     */
    public class LogFileInfo {
        public String newestPath;
        public String oldestPath;
        public int    count;
        public int    minIndex = -1;
        public int    maxIndex = -1;
        
    }

    /**
     * Appends to the newest file while it is under MAX_FILE_SIZE, and otherwise opens file
     * maxIndex + 1. The open stream is reused while the path stays the same.
     */
    private OutputStream openLogStream() {

        String monitorLog = PATH.getMonitorLogPath();
        LogFileInfo info = scanLogFiles(monitorLog);
        
        // 找到最后一条记录，如果它大于单个日志文件的最大限制，选择新增文件
        int curSize = (int) FILE.getSize(info.newestPath);
        if (curSize > MAX_FILE_SIZE) {
            // 判断日志保存数，超过则删除最旧的一个
            if (info.count >= MAX_LOG_FILES) {
                FILE.delete(info.oldestPath);
            }
        }
        boolean app = !TextUtils.isEmpty(info.newestPath) && curSize < MAX_FILE_SIZE;

        // With no files, maxIndex is -1, so the first file is named "0". The path is plain
        // concatenation, so the monitor log path must end with a separator.
        String path = app ? info.newestPath : (monitorLog + (info.maxIndex + 1));

        try {
            OutputStream os = outputStream;
            if (os != null) {
                if (path.equals(currentLogPath)) {
                    return os;
                }
                FILE.close(os);
            }
            File file = new File(path);

            if (!file.exists()) {
                if(!file.createNewFile()) {
                    throw new IOException();
                }
            }
            LOG.E("LOG", "LogFile:" + path);
            currentLogPath = path;
            outputStream = new BufferedOutputStream(new FileOutputStream(file, true));

        } catch (Exception e) {
            // Any failure returns null and leaves currentLogPath unchanged.
            return null;
        }
        return outputStream;
    }

    private LogFileInfo scanLogFiles(String path) {
        File parentDir = new File(path);
        LogFileInfo info = new LogFileInfo();
        if (!parentDir.exists()) {
            return info;
        }
        
        if (!parentDir.isDirectory()) {
            return info;
        }

        File[] files = parentDir.listFiles(new FileFilter() {
            
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile();
            }
        });
        
        if (files == null) {
            return info;
        }
        
        for (int i = 0; i < files.length; i++) {
            try {
                String name = files[i].getName();
                // Names that are not integers throw here and are neither counted nor ranked.
                int index = Integer.parseInt(name);
                info.count++;
                if (index > info.maxIndex) {
                    info.maxIndex = index;
                    info.newestPath = path + name;
                }
                
                if ((index < info.minIndex) || (info.minIndex == -1)) {
                    info.minIndex = index;
                    info.oldestPath = path + name;
                }
            }  catch (Exception e) {
                
            }
        }

        return info;
    }

    /**
     * Gathers up to MAX_BATCH_SIZE lines, or once a flush is requested, everything left in the
     * queue. Entries with empty text are skipped and not counted.
     */
    private String collectLogText() {
        logBuffer.delete(0, logBuffer.length());

        int count = 0;

        try {
            do {
                if (stopped || count >= MAX_BATCH_SIZE) { // 等待结束或者超量保护
                    return logBuffer.toString();
                }
                currentEntry = LogQueue.getInstance().obtains();
                if (currentEntry != null && !TextUtils.isEmpty(currentEntry.text)) {
                    logBuffer.append(currentEntry.text).append("\r\n");
                    count++;
                }
            } while (!flushRequested);

            // Setting flushing tells writeLog to wake the thread waiting in flushAndLock once this
            // batch is written.
            flushRequested = false;
            flushing = true;
            // 把剩下的写完
            LinkedList<LogEntry> entrys = new LinkedList<LogEntry>();
            LogQueue.getInstance().drainTo(entrys);
            for (LogEntry e : entrys) {
                if (e == null || TextUtils.isEmpty(e.text)) {
                    continue;
                }
                logBuffer.append(e.text).append("\r\n");
            }
        } catch (Exception e) {
        }

        return logBuffer.toString();
    }

    private void writeLog(OutputStream out, byte[] buffer) {
        if (out != null && buffer != null) {
            try {
                out.write(buffer);
                out.flush();
            } catch (IOException e) {
                LOG.e(e);
            }
        }

        // The notify runs even if the write failed, so after a flush batch the waiter is released
        // without sitting out its full timeout.
        if (flushing) {
            flushing = false;
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    /**
     * Blocks the caller for up to 5000 ms until the writer has handled the drained batch. The
     * queued entry has null text and is never written.
     */
    public void flushAndLock() {
        try {
            synchronized (lock) {
                flushRequested = true;
                LogQueue.getInstance().add(new LogEntry(1, null));
                lock.wait(1000 * 5);
            }
        } catch (Exception e) {
        }
    }

    public void unlockFlush() {
    }
    
    @Override
    public void run() {
        while (!stopped) {
            String text = collectLogText();
            // An empty batch writes nothing but still releases a pending flush waiter, and the
            // loop goes round again.
            if (TextUtils.isEmpty(text)) {
                writeLog(null, null);
                continue;
            }

            byte[] buffer = null;
            try {
                // Lines are written as UTF-8, each followed by "\r\n".
                buffer = text.getBytes("utf-8");
                OutputStream realOutPutStream = openLogStream();
                OutputStream bufferedOut = new WrappedOutputStream(realOutPutStream);
                writeLog(bufferedOut, buffer);
            } catch (Exception e) {
            }

        }
    }

}
