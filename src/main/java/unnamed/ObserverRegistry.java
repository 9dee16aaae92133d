package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ObserverRegistry {

    public static ObserverRegistry instance;

    public List<Watcher> observers;

    public ObserverRegistry() {
        observers = new ArrayList<Watcher>();
    }

    /**
     * Creates the shared registry under the class lock. Both paths return the same instance.
     */
    public static ObserverRegistry getInstance() {
        synchronized (ObserverRegistry.class) {
            if (instance == null) {
                instance = new ObserverRegistry();
                return instance;
            }
        }
        return instance;
    }


    public void notifyWatcher(Object messages) {
        synchronized (observers) {
            // Walks backwards so a watcher that unregisters itself in its callback does not shift
            // the indexes still to visit. The lock is reentrant, so that call does not block.
            for (int i = observers.size() - 1; i >= 0; i--) {
                if ((Watcher) observers.get(i) != null) {
                    observers.get(i).notifyWatcher(messages);
                }
            }
        }
    }


    /**
     * Adds an observer.
     *
     * @param observer the DataSetObserver to register
     * @throws IllegalArgumentException if the observer is null
     * @throws IllegalStateException    if the observer is already registered
     */
    public void registerDataSetObserver(Watcher observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (observers) {
            // Duplicates are rejected, so each watcher gets a message at most once.
            if (observers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }

            observers.add(observer);
        }
    }

    /**
     * Removes a previously registered observer. Has no effect if the observer
     * is not registered.
     *
     * @param observer the observer to unregister
     * @throws IllegalArgumentException if the observer is null
     */
    public void unregisterObserver(Watcher observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (observers) {
            // Matching uses equals, and only the first match is removed.
            int index = observers.indexOf(observer);

            if (index == -1) {
                return;
            }
            observers.remove(index);
        }
    }

}
