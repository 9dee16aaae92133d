/*
 * Receives EventMessage posts from the given EventBus on the main thread, non-sticky at default
 * priority, and passes each to the inherited handleEvent.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaunchEventSubscriber extends BaseEventSubscriber {
    public LaunchEventSubscriber(EventBus eventBus, EventMessageListener impl) {
        super(eventBus, impl);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage msg) {
        this.handleEvent(msg);
    }
}
