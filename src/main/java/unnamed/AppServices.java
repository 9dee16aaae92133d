package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * The monitor's shared worker: one background thread whose handler runs posted tasks in order.
 */
public class AppServices implements Executor {
    public static final AppServices instance = new AppServices();

    public final Handler handler;

    public AppServices() {
        HandlerThread thread = new HandlerThread("AppServices");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

    public static final class Holder {
        public static final AppServices instance = AppServices.instance;
    }
}
