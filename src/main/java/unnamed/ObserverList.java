/*
 * Keeps a de-duplicated list of UpdateCallback observers and delivers update calls only when
 * setChanged has been called since the last delivery. Registration and the snapshot taken for
 * delivery both lock on this instance. Callbacks run outside the lock and, when requested, are
 * moved to the main thread.
 */
package unnamed;

import android.os.Looper;

import com.torbedor.iReader.app.IreaderApplication;

import java.util.LinkedList;

public class ObserverList {
    /**
     * Set by setChanged and cleared by the first notify that sees it, so one setChanged allows
     * exactly one delivery round.
     */
    public boolean changed = false;
    public LinkedList<UpdateCallback> observers = new LinkedList<UpdateCallback>();

    public void clearChanged() {
        changed = false;
    }

    /**
     * Inserts at the front exactly as addObserverFirst does. An observer already present, compared
     * by equals, is not added twice.
     */
    public void addObserver(UpdateCallback o) {
        if (o == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(o)) {
                observers.addFirst(o);
            }
        }
    }

    public void addObserverFirst(UpdateCallback o) {
        if (o == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(o)) {
                observers.addFirst(o);
            }
        }
    }

    /**
     * Appending at the end makes this observer run after those added at the front.
     */
    public void addObserverLast(UpdateCallback o) {
        if (o == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(o)) {
                observers.addLast(o);
            }
        }
    }

    public int countObservers() {
        return observers.size();
    }

    /**
     * Removing an observer mid-notify does not affect the current round, which iterates over a
     * copied array.
     */
    public synchronized void deleteObserver(UpdateCallback o) {
        observers.remove(o);
    }

    public synchronized void deleteObservers() {
        observers.clear();
    }

    public boolean hasChanged() {
        return changed;
    }

    /**
     * Delivers on the main thread by default. For example, setChanged() followed by
     * notifyObserversFinish() calls each observer with (this, true, null), and a second call
     * without setChanged delivers nothing.
     */
    public void notifyObservers(boolean ret, final Object data) {
        notifyObservers(ret, data, true);
    }

    public void notifyObserversFail() {
        notifyObservers(false, null);
    }

    public void notifyObserversFinish() {
        notifyObservers(true, null);
    }

    public void setChanged() {
        changed = true;
    }

    public void notifyObservers(boolean ret, final Object data, boolean MainThread) {
        UpdateCallback[] arrLocal;
        synchronized (this) {
            // The flag is cleared and the list copied under the same lock, so two racing notifies
            // after one setChanged deliver only once. An empty list returns with the flag already
            // cleared.
            if (hasChanged()) {
                clearChanged();
                int size = observers.size();
                if (size == 0) {
                    return;
                }
                arrLocal = new UpdateCallback[size];
                observers.toArray(arrLocal);
            } else
                arrLocal = null;
        }
        final boolean success = ret;
        if (arrLocal != null) {
            int length = arrLocal.length;
            for (int i = 0; i < length; i++) {
                final UpdateCallback observer = arrLocal[i];
                // When called off the main looper, each observer is posted as its own task. On the
                // main thread, or when MainThread is false, observers are called directly in list
                // order.
                if (MainThread && Looper.myLooper() != Looper.getMainLooper()) {
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (observer != null) {
                                observer.update(ObserverList.this, success, data);
                            }
                        }
                    });
                } else if (observer != null) {
                    observer.update(this, success, data);
                }
            }
        }

    }

}
