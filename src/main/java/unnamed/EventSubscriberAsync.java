package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscriber whose messages are delivered with ThreadMode.ASYNC.
 */
public class EventSubscriberAsync extends EventSubscriber {
    public EventSubscriberAsync(EventBus eventBus, EventMessageListener impl) {
        super(eventBus, impl);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMessage(EventMessage msg) {
        handleEvent(msg);
    }
}
