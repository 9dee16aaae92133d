/*
 * Holds one batch of log records decoded from a binary buffer. parse reads a marker short, a start
 * id, a record count and a byte total, then that many length-prefixed records. It returns null on
 * a wrong marker, a size overrun or any read failure.
 */
package unnamed;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LogFile {
    public long startId;
    public int totalCount;
    public int totalBytes;

    /**
     * parse never sets this; it stays null until a caller assigns it.
     */
    public File source;

    public List<JsonByteArray> logList;

    public LogFile(long startID, int totalCount, int totalBytes, List<JsonByteArray> logList) {
        this.startId = startID;
        this.totalCount = totalCount;
        this.totalBytes = totalBytes;
        this.logList = logList;
    }

    public static LogFile parse(ByteBuffer buffer) {
        try {
            short header = buffer.getShort();
            if (header != 0x822) {
                return null;
            }

            long startId = buffer.getLong();
            int totalCount = buffer.getInt();
            int totalBytes = buffer.getInt();

            List<JsonByteArray> logList = new ArrayList<JsonByteArray>();
            int processedBytes = 0;
            for (int i = 0; i < totalCount; i++) {
                int size = buffer.getInt();
                processedBytes += size;
                // Only payload bytes count here, not the four-byte length prefixes; for example,
                // totalBytes 10 with sizes 4 and 7 reaches 11 and is rejected.
                if (processedBytes > totalBytes) {
                    return null;
                }
                byte[] array = new byte[size];
                buffer.get(array);
                logList.add(new JsonByteArray(array));
            }
            return new LogFile(startId, totalCount, totalBytes, logList);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "LogFile{" +
                "startID=" + startId +
                ", totalCount=" + totalCount +
                ", totalBytes=" + totalBytes +
                ", source=" + source +
                ", logList=" + logList +
                '}';
    }
}
