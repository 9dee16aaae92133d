package unnamed;

/**
 * Kid mode as the launch, push and store callers ask for it; the answer is that of
 * {@link PersonalizedHelper} (the kid mode switches of the custom config and the account).
 */
public final class KidModeManager {
    private static final KidModeManager INSTANCE = new KidModeManager();

    private KidModeManager() {
    }

    public static KidModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isKidMode() {
        return PersonalizedHelper.getInstance().isKidMode();
    }

    public boolean isNeedFilterBook() {
        return PersonalizedHelper.getInstance().isNeedFilterBook();
    }
}
