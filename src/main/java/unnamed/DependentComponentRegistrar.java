package unnamed;

/**
 * Where a component registers the components it depends on (by name and class name), and the
 * order in which the components receive an event.
 */
public interface DependentComponentRegistrar {
    void register(String componentName, String componentClass);

    PlaylistReorderer getComponentEventSorter(String event);

    void registerRemote(String componentName, String appId, String serviceId, RegistrationListener remoteCallback);
}
