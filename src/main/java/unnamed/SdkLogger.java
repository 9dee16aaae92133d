package unnamed;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Where the QingTing module's HTTP log goes: the module's log (AppLogger).
 */
public class SdkLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        AppLogger.log(message);
    }
}
