package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells several listeners, in order, that a task ended: the one given at creation, with the ones added by
 * addListenerFirst ahead of it (the last added first).
 */
public class CompositeTaskListener implements TaskEndListener {
    private final List<TaskEndListener> listeners = new CopyOnWriteArrayList<>();

    public CompositeTaskListener(TaskEndListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addListenerFirst(TaskEndListener listener) {
        if (listener != null) {
            listeners.add(0, listener);
        }
    }

    @Override
    public void taskEnded(AsyncTaskHandle task) {
        for (TaskEndListener listener : listeners) {
            listener.taskEnded(task);
        }
    }
}
