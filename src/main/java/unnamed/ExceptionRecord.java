/*
 * Holds one captured exception's type, message, stack, time span and extra JSON, and renders the
 * stack as text.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 异常数据
 */
public abstract class ExceptionRecord {

    public String type;
    public String message;
    public StackTraceElement[] stackTrace;
    public long startTime;
    public long endTime;
    public JSONObject extra;

    /**
     * 获取Java异常堆栈详情，跳过前9帧
     *
     * @return 跳过前9帧后的Java异常堆栈详情
     */
    public String getStackTraceText() {
        StringBuilder traceText = new StringBuilder();
        // Starts at index 9; a stack of nine or fewer frames gives an empty string, and stackTrace
        // must be set before calling.
        for (int i = 9; i < stackTrace.length; i++) {
            traceText.append("\tat ").append(stackTrace[i].toString()).append("\n");
        }
        return traceText.toString();
    }
}
