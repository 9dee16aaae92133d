package unnamed;

/**
 * Told by the reader's font window when the user picks a theme or a layout style.
 */
public interface StyleItemListener {
    /**
     * @param style the theme or style picked
     * @param type  WindowReadFont.CHANGE_THEME (1) for a background theme, CHANGE_STYLE (2) for a
     *              layout style
     */
    void onItemClick(ThemeInfo style, int type);
}
