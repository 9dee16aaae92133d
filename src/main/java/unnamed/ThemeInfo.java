package unnamed;

/**
 * One reading theme, text style or page layout found in the theme preference files
 * (ConfigMgr.loadThemes): its preference file id, display name (a "@string/..." key or text),
 * thumbnail and weight. Lists sort by weight, heaviest first, so the custom entry
 * ("theme_user", weight -1000) comes last.
 */
public class ThemeInfo implements Comparable<ThemeInfo> {
    public String id;
    public String name;
    public String thumb;
    public int weight;

    @Override
    public int compareTo(ThemeInfo other) {
        return Integer.compare(other.weight, weight);
    }
}
