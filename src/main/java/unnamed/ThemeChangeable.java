package unnamed;

/**
 * A view holder that re-applies its colours and drawables when the day/night theme changes.
 */
public interface ThemeChangeable {
    void changeTheme();
}
