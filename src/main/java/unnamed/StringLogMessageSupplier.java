package unnamed;

import com.ss.mediakit.medialoader.AVMDLLog;

/**
 * Supplies a fixed log message
 *
 */
public final class StringLogMessageSupplier implements AVMDLLog.LogMessageSupplier {
    public final String message;

    /**
     * constructor
     *
     * @param message message
     */
    public StringLogMessageSupplier(String message) {
        this.message = message;
    }

    /**
     * Passes the message to AVMDLLog.g on every call, then returns it unchanged.
     */
    @Override
    public final String get() {
        AVMDLLog.g(message);
        return message;
    }
}
