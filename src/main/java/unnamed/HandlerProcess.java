package unnamed;

/**
 * The handler side of the hybrid bridge: Java handlers that pages call by name (registered,
 * checked, removed), JS handlers and events that Java invokes on the page, and the bridge options.
 */
public interface HandlerProcess {

    void config(BridgeOption option);

    void registerHandler(String name, Object handler, boolean forceRegister);

    void registerHandler(String name, Object handler);

    void unregisterHandler(String name);

    void unregisterHandlers();

    boolean checkHandler(String name);

    void invokeHandler(String handlerInfo, String data, CompleteCallback callback);

    void triggerEvent(String eventName, String eventData);

    void release();
}
