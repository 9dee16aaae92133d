/*
 * Process-wide timer that has AlarmManager send a package-scoped broadcast every timeInterval
 * milliseconds and passes each tick to registered listeners. getInstance creates the object and
 * runs setupAlarm, which prepares the PendingIntent and registers the receiver; nothing is
 * scheduled until startAlarm or resumeAlarm is called. On KitKat and later each alarm is one-shot,
 * so the receiver re-arms it before notifying listeners. pauseAlarm and resumeAlarm cancel and
 * restore both the alarm and the receiver registration, while listeners are kept in a list guarded
 * by lock.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

public class AlarmLooper {
    /**
     * The PendingIntent's Intent and the receiver's filter both use this action, and onReceive
     * fires only when the two match.
     */
    public static final String ALARM_ACTION = "com.torbedor.iReader.AlarmLooper";
    public static AlarmLooper instance;
    /**
     * Receives every alarm tick. On KitKat and later startAlarm used setExact, which fires once,
     * so the next alarm is set here before listeners run; older versions use setRepeating and need
     * no re-arm.
     */
    public BroadcastReceiver alarmReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.I("LOG", "----onReceive-----");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AlarmLooper.this.startAlarm();
            }
            AlarmLooper.this.notifyAlarmRepeat();
        }
    };
    public AlarmManager alarmManager;
    /**
     * Guards only listeners; the synchronized methods lock the instance itself, which is a
     * different monitor.
     */
    public Object lock = new Object();
    public List<AlarmLoopListener> listeners = new ArrayList<>();
    public PendingIntent pendingIntent;
    /**
     * Milliseconds added to elapsedRealtime in startAlarm; 900000 ms is 15 minutes.
     */
    public long timeInterval = 900000;

    public interface AlarmLoopListener {
        void onAlarmLoop();
    }

    /**
     * Fetches AlarmManager, builds the broadcast PendingIntent with request code 0 and registers
     * the receiver. It does not schedule anything, so startAlarm or resumeAlarm must follow.
     */
    private void setupAlarm() {
        this.alarmManager = (AlarmManager) APP.getAppContext().getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(ALARM_ACTION);
        intent.setPackage(APP.getPackageName());
        this.pendingIntent = PendingIntent.getBroadcast(APP.getAppContext(), 0, intent, 134217728);
        registerAlarmReceiver();
    }

    private void registerAlarmReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ALARM_ACTION);
            // Failures here are logged and not rethrown, so callers get no signal that the
            // receiver is missing.
            APP.getAppContext().registerReceiver(this.alarmReceiver, intentFilter);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Lazily creates the shared instance on the first call and runs setupAlarm on it once; later
     * calls return the same object.
     */
    public static AlarmLooper getInstance() {
        if (instance == null) {
            synchronized (AlarmLooper.class) {
                if (instance == null) {
                    instance = new AlarmLooper();
                    instance.setupAlarm();
                }
            }
        }
        return instance;
    }

    /**
     * Locks the same class monitor as getInstance and reports whether the instance exists, without
     * creating one.
     */
    public static synchronized boolean isInited() {
        return instance != null;
    }

    /**
     * A null listener throws NullPointerException; duplicates are ignored, so each listener is
     * called at most once per tick.
     */
    public void addAlarmLoopListener(AlarmLoopListener alarmLoopListener) {
        if (alarmLoopListener != null) {
            synchronized (this.lock) {
                if (!this.listeners.contains(alarmLoopListener)) {
                    this.listeners.add(alarmLoopListener);
                }
            }
            return;
        }
        throw new NullPointerException("OnAlarmLoopListener 不能为 null");
    }

    public void clear() {
        synchronized (this.lock) {
            if (this.listeners != null) {
                this.listeners.clear();
            }
        }
    }

    /**
     * Copies the list under the lock and calls listeners outside it, so a callback can add or
     * remove listeners without a ConcurrentModificationException. Null entries are skipped.
     */
    public void notifyAlarmRepeat() {
        List<AlarmLoopListener> snapshot;
        synchronized (this.lock) {
            snapshot = new ArrayList<>(this.listeners);
        }
        if (snapshot.size() != 0) {
            for (AlarmLoopListener listener : snapshot) {
                if (listener != null) {
                    listener.onAlarmLoop();
                }
            }
        }
    }

    /**
     * Any Throwable is discarded, such as the one from unregistering a receiver that is not
     * registered, so calling pause twice does not throw.
     */
    public synchronized void pauseAlarm() {
        try {
            if (!(this.alarmManager == null || this.pendingIntent == null)) {
                this.alarmManager.cancel(this.pendingIntent);
            }
            APP.getAppContext().unregisterReceiver(this.alarmReceiver);
        } catch (Throwable e) {
        }
    }

    public void removeAlarmLoopListener(AlarmLoopListener alarmLoopListener) {
        if (alarmLoopListener != null) {
            synchronized (this.lock) {
                if (this.listeners.contains(alarmLoopListener)) {
                    this.listeners.remove(alarmLoopListener);
                }
            }
            return;
        }
        throw new NullPointerException("OnAlarmLoopListener 不能为 null");
    }

    /**
     * Reverses pauseAlarm by registering the receiver again and scheduling a new alarm from now.
     */
    public synchronized void resumeAlarm() {
        registerAlarmReceiver();
        startAlarm();
    }

    /**
     * Only alarms set by later startAlarm calls use the new value; an alarm already scheduled
     * keeps its old time.
     */
    public AlarmLooper setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
        return instance;
    }

    /**
     * Both branches use elapsedRealtime, so wall-clock changes don't move the trigger. KitKat and
     * later set one exact alarm at now + interval. Older versions set a repeating alarm that fires
     * after 1000 ms and then every interval.
     */
    public void startAlarm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                this.alarmManager.setExact(3, SystemClock.elapsedRealtime() + this.timeInterval, this.pendingIntent);
            } catch (Throwable e) {
                LOG.e(e);
            }
        } else {
            this.alarmManager.setRepeating(3, SystemClock.elapsedRealtime() + 1000, this.timeInterval, this.pendingIntent);
        }
    }

    /**
     * An unregister failure is logged, and the receiver reference is dropped either way.
     */
    public synchronized void unregisterBoradcast() {
        try {
            APP.getAppContext().unregisterReceiver(this.alarmReceiver);
        } catch (Throwable e) {
            LOG.e(e);
        }
        this.alarmReceiver = null;
    }
}
