/*
 * Supplies a fixed message on demand to AVMDLLog. Each get() passes that message to AVMDLLog.b and
 * then returns it unchanged.
 */
package unnamed;

import com.ss.mediakit.medialoader.AVMDLLog;

public final class LazyLogMessage implements AVMDLLog.LogMessageSupplier {
    public final String message;

    public LazyLogMessage(String message) {
        this.message = message;
    }

    @Override
    public final String get() {
        String message = this.message;
        AVMDLLog.b(message);
        return message;
    }
}
