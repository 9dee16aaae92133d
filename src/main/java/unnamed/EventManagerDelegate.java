package unnamed;

/**
 * Forwards every call to the held ComponentHolder.
 */
public class EventManagerDelegate implements DependentComponentRegistrar {
    public final ComponentHolder delegate;

    public EventManagerDelegate(ComponentHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public PlaylistReorderer getComponentEventSorter(String order) {
        return delegate.getComponentEventSorter(order);
    }

    @Override
    public void register(String componentName, String dependentComponentName) {
        // The component becomes the current one of the dependency chain before it is registered,
        // so a dependency that leads back to it is seen as a cycle.
        delegate.getDependencyChain().setCurrentComponent(componentName);
        delegate.register(componentName, dependentComponentName);
    }

    @Override
    public void registerRemote(String componentName, String depComponentName, String order, RegistrationListener listener) {
        delegate.registerRemote(componentName, depComponentName, order, listener);
    }
}
