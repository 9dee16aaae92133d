package unnamed;

/**
 * The registered {@link HostHandler} under the name the catalog and player service use: its
 * getInstance() is the one {@link HostManager}.
 */
public final class HostHandlerHolder extends HostManager {
    private HostHandlerHolder() {
    }
}
