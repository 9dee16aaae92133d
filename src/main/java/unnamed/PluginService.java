package unnamed;

/**
 * How ServiceLocator gets the implementation of an interface: a ready instance, or a class to build (once, when
 * singleton).
 */
public final class PluginService {
    private final Class<?> serviceInterface;

    private final Class<?> type;

    private final Object instance;

    private final boolean singleton;

    /**
     * @param serviceInterface the interface that callers ask for
     * @param type the class that implements it
     * @param singleton whether one instance serves every call
     */
    public PluginService(Class<?> serviceInterface, Class<?> type, boolean singleton) {
        this.serviceInterface = serviceInterface;
        this.type = type;
        this.instance = null;
        this.singleton = singleton;
    }

    /**
     * @param serviceInterface the interface that callers ask for
     * @param instance the implementation handed out for every call
     */
    public PluginService(Class<?> serviceInterface, Object instance) {
        this.serviceInterface = serviceInterface;
        this.type = instance == null ? null : instance.getClass();
        this.instance = instance;
        this.singleton = true;
    }

    public Class<?> getInterface() {
        return serviceInterface;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getInstance() {
        return instance;
    }

    public boolean isSingleton() {
        return singleton;
    }
}
