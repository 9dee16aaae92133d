package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Forwards each event to every registered listener. Being an EventListener itself, it can be
 * registered wherever one is expected.
 */
public class EventDispatcher3 implements EventListener {
    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners during notify
     * without a ConcurrentModificationException. Duplicates and nulls are never stored.
     */
    public final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    public static volatile EventDispatcher3 sInstance;
    public static EventDispatcher3 getInstance(){
        if(sInstance == null){
            synchronized(EventDispatcher3.class){
                sInstance = new EventDispatcher3();
            }
        }
        return sInstance;
    }

    public void removeListener(EventListener listener) {
        if(listener != null){
            listeners.remove(listener);
        }
    }

    @Override
    public void notifyEvent(long callbackId, String modelId) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            EventListener listener = (EventListener)iterator.next();
            listener.notifyEvent(callbackId, modelId);
        }

    }

    @Override
    public void notifyEventWithData(long callbackId, String modelId, JSONObject data) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            EventListener listener = (EventListener)iterator.next();
            listener.notifyEventWithData(callbackId, modelId, data);
        }

    }

    public void addListener(EventListener listener) {
        if(listener != null) {
            listeners.add(listener);
        }
    }
}
