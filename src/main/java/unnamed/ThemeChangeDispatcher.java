package unnamed;

import com.torbedor.iReader.theme.listener.OnThemeChangedListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the bookshelf's theme change (day / night, skin) on to the listeners registered here.
 * The shelf calls onThemeChanged from its own onThemeChanged, after it has re-coloured its views.
 */
public class ThemeChangeDispatcher {
    private static final ThemeChangeDispatcher INSTANCE = new ThemeChangeDispatcher();

    private final CopyOnWriteArrayList<OnThemeChangedListener> listeners = new CopyOnWriteArrayList<>();

    public static ThemeChangeDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(OnThemeChangedListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(OnThemeChangedListener listener) {
        listeners.remove(listener);
    }

    public void onThemeChanged(boolean skinChanged) {
        for (OnThemeChangedListener listener : listeners) {
            listener.onThemeChanged(skinChanged);
        }
    }
}
