package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscriber whose messages are delivered with ThreadMode.BACKGROUND.
 */
public class EventSubscriberBackground extends EventSubscriber {
    public EventSubscriberBackground(EventBus eventBus, EventMessageListener impl) {
        super(eventBus, impl);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(EventMessage msg) {
        handleEvent(msg);
    }
}
