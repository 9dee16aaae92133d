package unnamed;

import org.greenrobot.eventbus.EventBus;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A registration on one EventBus for a set of actions. Subclasses carry the @Subscribe method
 * (its thread mode) and hand each EventMessage to handleEvent, which passes on those whose action
 * was added.
 */
public abstract class EventSubscriber implements EventRegisterHandler {
    private static final String TAG = "EventSubscriber";

    public final EventBus eventBus;

    public final EventMessageListener listener;

    private final Set<String> actions = new CopyOnWriteArraySet<>();

    public EventSubscriber(EventBus eventBus, EventMessageListener listener) {
        this.eventBus = eventBus;
        this.listener = listener;
    }

    @Override
    public EventSubscriber addAction(String action) {
        if (action != null) {
            actions.add(action);
        }
        return this;
    }

    @Override
    public EventSubscriber register() {
        if (eventBus != null && !eventBus.isRegistered(this)) {
            try {
                eventBus.register(this);
            } catch (Exception e) {
                AppLog2.e(TAG, "register failed. this is " + this, e);
            }
        }
        return this;
    }

    @Override
    public void unregister() {
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Hands the message to the listener when its action is one of this subscriber's.
     */
    public void handleEvent(EventMessage msg) {
        if (msg == null || listener == null || !actions.contains(msg.getAction())) {
            return;
        }
        listener.onEventMessageReceive(msg);
    }
}
