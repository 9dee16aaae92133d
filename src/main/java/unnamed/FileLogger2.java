package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The traffic monitor's events in the main process (LogManager), where no service is bound: each event is appended
 * to the traffic log in the app's files folder, one line each (time, name, flag); data that asks for a clean-up
 * empties the log and refreshes the traffic collector, as the service does for the other processes.
 */
public class FileLogger2 implements EventListener5 {
    public static final String LOG_NAME = "apm_traffic_events.log";

    public File logFile() {
        Context context = ApmDebug.context;
        return context == null ? null : new File(context.getFilesDir(), LOG_NAME);
    }

    private synchronized void append(String line) {
        File file = logFile();
        if (file == null) {
            return;
        }
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + "\t" + line + "\n");
        } catch (IOException e) {
            ApmLogger.log("APM-Traffic-Detail", "traffic log not written: " + e.getMessage());
        }
    }

    @Override
    public void onStateChanged(boolean oldState, boolean newState) {
        append("state\t" + oldState + "\t" + newState);
    }

    @Override
    public void onEventWithFlag(String eventName, boolean flag) {
        append(eventName + "\t" + flag);
    }

    @Override
    public void onEvent(String eventName) {
        append(eventName);
    }

    @Override
    public synchronized void onEventData(StorageLimits data) {
        if (data.autoClean) {
            File file = logFile();
            if (file != null && file.exists() && !file.delete()) {
                ApmLogger.log("APM-Traffic-Detail", "traffic log not cleaned");
            }
            TrafficManager.Holder.INSTANCE.collector.refresh();
        }
    }
}
