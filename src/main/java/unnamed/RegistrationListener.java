package unnamed;

/**
 * Told by a remote component proxy when its services can be registered: the listener registers
 * each service interface of the component through the host, which backs it with a proxy that calls
 * the remote side.
 */
public interface RegistrationListener {
    /**
     * @param host registers the component's service interfaces
     */
    void onRegisterService(CallbackHost host);
}
