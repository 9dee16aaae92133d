package unnamed;

import com.ss.mediakit.medialoader.AVMDLLog;

/**
 * Supplies a fixed log message, passing it through {@link AVMDLLog} before returning it.
 */
public final class MessageSupplier implements AVMDLLog.LogMessageSupplier {
    /**
     * Fixed at construction. get() returns it unchanged.
     */
    public final String message;

    public MessageSupplier(String message) {
        this.message = message;
    }

    /**
     * Each call passes the message to AVMDLLog.h again before returning it.
     */
    @Override
    public final String get() {
        String message = this.message;
        AVMDLLog.h(message);
        return message;
    }
}
