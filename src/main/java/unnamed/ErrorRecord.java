/*
 * Holds one captured error or crash: timing, thread and process names, CPU and memory figures,
 * stack traces and four JSON sections; copy() duplicates it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 数据记录实体类
 *
 */
public class ErrorRecord {
    public JSONObject extraJson;
    public JSONObject deviceJson;
    public JSONObject appJson;
    public JSONObject eventJson;
    /**
     * timestamp and endTime start at -1 until set, and the constructor always sets timestamp.
     */
    public long timestamp = -1;
    public long endTime = -1;
    public long durationMs;
    public String tag;
    public boolean isCrash = false;
    public long cpuTime;
    public long memoryUsage;
    public StackTraceElement[] stackTrace;
    public StackTraceElement[] causeStackTrace;
    public String threadName;
    public String processName;
    public String exceptionName;

    public ErrorRecord(long timestamp, String tag) {
        this.timestamp = timestamp;
        this.tag = tag;
    }

    public  ErrorRecord copy(){
        // The copy is shallow: the stack trace arrays and JSONObjects are shared, so changing a
        // JSON section through the copy also changes the original.
        ErrorRecord record = new ErrorRecord(timestamp,tag);
        record.endTime =endTime;
        record.durationMs =durationMs;
        record.isCrash =isCrash;
        record.cpuTime =cpuTime;
        record.memoryUsage =memoryUsage;
        record.stackTrace =stackTrace;
        record.causeStackTrace =causeStackTrace;
        record.threadName =threadName;
        record.processName =processName;
        record.exceptionName =exceptionName;
        record.extraJson =extraJson;
        record.deviceJson =deviceJson;
        record.appJson =appJson;
        record.eventJson = eventJson;
        return record;
    }
}
