package unnamed;

/**
 * Registration of the player's message receiver (EventReceiver.register()/unregister()). Written as
 * the smallest registry its calls imply: registerMessageReceiver() adds the registration,
 * unregister() removes it. The calls pass no receiver and no code shows which messages it takes,
 * so only the registration is kept; nothing posts to it yet.
 */
public class MessageReceiverManager {
    public volatile boolean registered = false;

    public static class InstanceHolder {
        public static final MessageReceiverManager INSTANCE = new MessageReceiverManager();
    }

    public static MessageReceiverManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerMessageReceiver() {
        registered = true;
    }

    public void unregister() {
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }
}
