package unnamed;

/**
 * Takes part in the boot of the component registry (ComponentManager.boot): it runs before the
 * components are registered, registers them, and is told when they are created; it then tells the
 * registry through the given listener that boot is finished, which makes the components active.
 */
public interface BootListener {

    void beforeRegisterComponents();

    /**
     * @param registrar where the components are registered
     */
    void onRegisterComponents(DependentComponentRegistrar registrar);

    /**
     * @param bootFinishListener to be called when boot is finished
     */
    void afterComponentsCreated(BootListener2 bootFinishListener);
}
