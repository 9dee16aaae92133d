/*
 * Holds ExceptionRecord items by integer key and prunes them in onFinish, once at least ten
 * minutes have passed since the previous call. Pruning drops records that ended before they
 * started or before the last check. Every other record that has already started goes to the
 * subclass's evictItem.
 */
package unnamed;

import com.bytedance.apm.core.ActivityLifeObserver;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ExpiringItemStore<T extends ExceptionRecord> implements ActionListener {
    public boolean foreground;
    public ConcurrentHashMap<Integer, T> items = new ConcurrentHashMap<Integer, T>();
    public long lastCheckTime;

    public String name;

    public ExpiringItemStore(String name) {
        this.name = name;
        this.foreground = ActivityLifeObserver.getInstance().isForeground();
    }

    /**
     * An endTime of 0 or less counts as still open; e.g. with since 1000 and now 2000, start
     * 500/end 800 is removed, an open record started at 1500 goes to evictItem, and one started at
     * 2500 is left alone.
     */
    public void evictExpired(long since, long now) {
        Iterator<Map.Entry<Integer, T>> it = this.items.entrySet().iterator();
        while (it.hasNext()) {
            ExceptionRecord exceptionRecord = (ExceptionRecord) it.next().getValue();
            long endTime = exceptionRecord.endTime;
            if (0 < endTime && endTime < exceptionRecord.startTime) {
                it.remove();
            } else if (0 < endTime && endTime < since) {
                it.remove();
            } else if (now >= exceptionRecord.startTime) {
                evictItem((T) exceptionRecord, since, now);
            }
        }
    }

    public abstract void evictItem(T item, long since, long now);

    @Override
    public void onFinish() {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.items.size() != 0 && currentTimeMillis - this.lastCheckTime >= 600000L) {
            evictExpired(this.lastCheckTime, currentTimeMillis);
        }
        // Updated on every call, even when no sweep runs, so the 600000 ms gap is measured from
        // the previous onFinish; the first call with items sweeps from 0.
        this.lastCheckTime = currentTimeMillis;
    }
}
