package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscriber whose messages are delivered with ThreadMode.POSTING.
 */
public class EventSubscriberPosting extends EventSubscriber {
    public EventSubscriberPosting(EventBus eventBus, EventMessageListener impl) {
        super(eventBus, impl);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMessage(EventMessage msg) {
        handleEvent(msg);
    }
}
