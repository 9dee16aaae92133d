package unnamed;

/**
 * Colour of the dimmed mask that a guide overlay lays over the screen around the highlighted views.
 */
public final class GuideColors {
    public static final int BACKGROUND_COLOR = 0x99000000;

    public static int bgColor = BACKGROUND_COLOR;

    private GuideColors() {
    }
}
