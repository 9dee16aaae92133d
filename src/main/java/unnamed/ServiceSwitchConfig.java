package unnamed;

/**
 * The monitor's switches, read from the APM config manager: whether a service's events are sampled.
 */
public final class ServiceSwitchConfig {
    public static final SwitchConfig INSTANCE = new SwitchProvider();

    private ServiceSwitchConfig() {
    }
}
