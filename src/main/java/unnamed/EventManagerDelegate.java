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
        // The component is added to every order of the dependency chain before it is registered,
        // so sorters already include it.
        delegate.getDependencyChain().appendToAllOrders(componentName);
        delegate.register(componentName, dependentComponentName);
    }

    @Override
    public void registerRemote(String componentName, String depComponentName, String order, RemoteConnListener listener) {
        delegate.registerRemote(componentName, depComponentName, order, listener);
    }
}
