package unnamed;

/**
 * The audio float bar (show, remove, closed state, login refresh) under the name that the listen
 * pages use: FloatBarHelper, which getInstance hands out.
 */
public final class FloatBarManager {
    private FloatBarManager() {
    }

    public static FloatBarHelper getInstance() {
        return FloatBarHelper.getInstance();
    }
}
