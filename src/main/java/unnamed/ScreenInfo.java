package unnamed;

/**
 * Orientation of the screen as the analytics events report it (screenType).
 */
public enum ScreenInfo {
    VERTICAL("1"),
    HORIZONTAL("2");

    private final String screenType;

    ScreenInfo(String screenType) {
        this.screenType = screenType;
    }

    public String getScreenType() {
        return screenType;
    }
}
