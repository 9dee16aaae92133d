/*
 * Holds a fixed message; each get call passes that string to a static AVMDLLog method and then
 * returns it unchanged.
 */
package unnamed;

import com.ss.mediakit.medialoader.AVMDLLog;

public final class LogMessageWrapper implements AVMDLLog.LogMessageSupplier {
    public final String message;

    public LogMessageWrapper(String message) {
        this.message = message;
    }

    @Override
    public final String get() {
        String message = this.message;
        AVMDLLog.a(message);
        return message;
    }
}
