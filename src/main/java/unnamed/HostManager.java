package unnamed;

/**
 * Holds the {@link HostHandler} that the host registered with the listen module (null when none is
 * registered or it was unregistered).
 */
public class HostManager {
    private static final HostManager INSTANCE = new HostManager();

    private volatile HostHandler hwHostHandler;

    protected HostManager() {
    }

    public static HostManager getInstance() {
        return INSTANCE;
    }

    public HostHandler getHwHostHandler() {
        return hwHostHandler;
    }

    public void setHwHostHandler(HostHandler hwHostHandler) {
        this.hwHostHandler = hwHostHandler;
    }
}
