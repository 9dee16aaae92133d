package unnamed;

/**
 * The service mode (basic or full) under the name that the terms page and the permission code
 * use; the mode is the one ServiceModeHelper keeps.
 */
public final class ServiceModeManager {
    private static final ServiceModeManager INSTANCE = new ServiceModeManager();

    private ServiceModeManager() {
    }

    public static ServiceModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isBasicServiceMode() {
        return ServiceModeHelper.getInstance().isBasicServiceMode();
    }

    public void changeToBasicServiceMode() {
        ServiceModeHelper.getInstance().changeToBasicServiceMode();
    }
}
