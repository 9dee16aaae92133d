package unnamed;

import android.content.Context;

/**
 * The application context that the HMS account code (pen SDK login, HWID broadcasts) works with;
 * it is the one {@link AppContextHolder} holds.
 */
public final class HmsContextProvider {
    private static final HmsContextProvider INSTANCE = new HmsContextProvider();

    private HmsContextProvider() {
    }

    public static HmsContextProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }
}
