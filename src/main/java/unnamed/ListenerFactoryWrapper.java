/*
 * Wraps an OkHttp EventListener.Factory so every call gets a ForwardingEventListener around the
 * delegate's listener, or around null when no delegate factory was given.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.EventListener;

public class ListenerFactoryWrapper implements EventListener.Factory {
    public EventListener.Factory delegateFactory;

    public ListenerFactoryWrapper(EventListener.Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public EventListener create(Call call) {
        EventListener eventListener = null;
        if (delegateFactory != null)
            eventListener = delegateFactory.create(call);
        return new ForwardingEventListener(eventListener);
    }
}
