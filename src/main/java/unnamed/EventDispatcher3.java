/*
 * Lazily created shared fan-out point: getInstance builds one instance with double-checked locking
 * over the volatile field. Each notify call walks the listener set and hands every listener the
 * same arguments it received.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Forwards each event to every registered listener. Being a CallbackEventListener itself, it can be
 * registered wherever one is expected.
 */
public class EventDispatcher3 implements CallbackEventListener {
    /**
     * Copy-on-write set, so each notify iterates a snapshot and listeners may add or remove
     * themselves during a call without breaking it; a listener added twice is held once.
     */
    public final CopyOnWriteArraySet<CallbackEventListener> listeners = new CopyOnWriteArraySet<>();
    public static volatile EventDispatcher3 sInstance;
    public static EventDispatcher3 getInstance(){
        if(sInstance == null){
            synchronized(EventDispatcher3.class){
                if(sInstance == null){
                    sInstance = new EventDispatcher3();
                }
            }
        }
        return sInstance;
    }

    public void removeListener(CallbackEventListener listener) {
        if(listener != null){
            listeners.remove(listener);
        }
    }

    @Override
    public void notifyEvent(long callbackId, String modelId) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            CallbackEventListener listener = (CallbackEventListener)iterator.next();
            // A listener that throws stops delivery to those after it, since nothing here catches.
            listener.notifyEvent(callbackId, modelId);
        }

    }

    @Override
    public void notifyEventWithData(long callbackId, String modelId, JSONObject data) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            CallbackEventListener listener = (CallbackEventListener)iterator.next();
            listener.notifyEventWithData(callbackId, modelId, data);
        }

    }

    public void addListener(CallbackEventListener listener) {
        // Null is ignored on both add and remove.
        if(listener != null) {
            listeners.add(listener);
        }
    }
}
