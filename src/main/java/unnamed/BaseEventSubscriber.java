package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the subscribers that carry their own @Subscribe method (thread mode, priority); the
 * action filter and the hand-over to the listener are EventSubscriber's.
 */
public abstract class BaseEventSubscriber extends EventSubscriber {
    public BaseEventSubscriber(EventBus eventBus, EventMessageListener listener) {
        super(eventBus, listener);
    }
}
