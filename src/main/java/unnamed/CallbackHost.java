package unnamed;

/**
 * Handed to a {@link RegistrationListener}: registers a service interface of a remote component,
 * which the host backs with a proxy that calls the remote side.
 */
public interface CallbackHost {
    void register(Class<? extends BaseService> serviceInterface);
}
