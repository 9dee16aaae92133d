package unnamed;

/**
 * One item of a loaded skin theme (AbsTheme.mThemeItems). Nothing in this tree fills or reads the
 * list yet, so the item carries no members of its own.
 */
public class ThemeItem {
}
