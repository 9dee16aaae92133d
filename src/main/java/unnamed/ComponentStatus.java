package unnamed;

/**
 * Connection state of a remote component (a component living in another process and reached through
 * its service connection).
 */
public enum ComponentStatus {
    /**
     * Bound: calls reach the component.
     */
    CONNECTED,

    /**
     * Binding is under way.
     */
    CONNECTING,

    /**
     * Unbinding is under way.
     */
    DISCONNECTING,

    /**
     * Not bound (never bound, unbound, or the remote process died).
     */
    DISCONNECTED,

    /**
     * No valid remote component of that name is registered.
     */
    UNAVAILABLE
}
