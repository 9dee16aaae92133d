package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The QingTing player's sleep timer (its pages reach it under this name): an option of 15, 30, 45 or 60
 * minutes counts down on the main thread, telling its listeners each second and when it runs out (the
 * player then pauses); MIN_CANCLE is no timer. isConnected tells a page whether it may show the mini bar,
 * which needs the network.
 */
public final class NetworkMonitor {
    /** The timer options, with their length in minutes. */
    public enum NetworkStatus {
        MIN_CANCLE(0), MIN_15(15), MIN_30(30), MIN_45(45), MIN_60(60);

        public final int minutes;

        NetworkStatus(int minutes) {
            this.minutes = minutes;
        }
    }

    /** Told of the time left (seconds) each second and with 0 when the timer was cancelled; onTimeEnd when it ran out. */
    public interface TimeChangListener {
        void onTimeChanged(NetworkStatus state, long remainTime);

        void onTimeEnd();
    }

    /** A page's listener of the timer (the player page shows the time left). */
    public interface NetworkListener extends TimeChangListener {
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private static final long SECOND = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TimeChangListener> listeners = new ArrayList<>();
    private NetworkStatus state = NetworkStatus.MIN_CANCLE;
    private long remainTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainTime--;
            if (remainTime <= 0) {
                remainTime = 0;
                state = NetworkStatus.MIN_CANCLE;
                notifyListeners();
                for (TimeChangListener listener : new ArrayList<>(listeners)) {
                    listener.onTimeEnd();
                }
                return;
            }
            handler.postDelayed(this, SECOND);
            notifyListeners();
        }
    };

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isConnected(String tag) {
        boolean connected = NetworkUtil.isNetworkAvailable();
        AppLogger.logWithTag(tag, "network connected " + connected);
        return connected;
    }

    public NetworkStatus getState() {
        return state;
    }

    /** The time left in seconds, 0 without a timer. */
    public long getRemainTime() {
        return remainTime;
    }

    /** The index of the option in the timer dialog: 0 to 3 for 15 to 60 minutes, -1 for none. */
    public int getSelectedOption() {
        return state.ordinal() - 1;
    }

    /** Starts the timer of the given option anew, or cancels it (MIN_CANCLE). */
    public void setOption(NetworkStatus status) {
        handler.removeCallbacks(tick);
        state = status == null ? NetworkStatus.MIN_CANCLE : status;
        remainTime = state.minutes * 60L;
        if (remainTime > 0) {
            handler.postDelayed(tick, SECOND);
        }
        notifyListeners();
    }

    public void addListener(TimeChangListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TimeChangListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (TimeChangListener listener : new ArrayList<>(listeners)) {
            listener.onTimeChanged(state, remainTime);
        }
    }
}
