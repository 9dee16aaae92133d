package unnamed;

/**
 * The service lookup of ServiceLoader under the name that the listen content, comment and
 * download code use.
 */
public final class ServiceManager {

    private ServiceManager() {
    }

    /**
     * The registered implementation of the service interface, or null when none is registered.
     */
    public static <T> T getService(Class<T> serviceClass) {
        return ServiceLoader.getService(serviceClass);
    }
}
