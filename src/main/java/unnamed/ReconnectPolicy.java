package unnamed;

/**
 * Whether a lost connection to a remote component may be bound again: the condition that
 * ComponentManager sets applies to every connector; without one, reconnecting is allowed.
 */
public final class ReconnectPolicy {
    private static final ReconnectPolicy INSTANCE = new ReconnectPolicy();

    private volatile AllowChecker reconnectCondition;

    private ReconnectPolicy() {
    }

    public static ReconnectPolicy getInstance() {
        return INSTANCE;
    }

    public void setReconnectCondition(AllowChecker condition) {
        this.reconnectCondition = condition;
    }

    public boolean isAllowReconnect() {
        AllowChecker condition = reconnectCondition;
        return condition == null || condition.isAllow();
    }
}
