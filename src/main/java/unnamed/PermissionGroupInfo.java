/*
 * Holds a permission group's title and subtitle, a list of permission titles and a list of
 * permission subtitles, in final fields. The lists are stored and returned exactly as passed, so
 * later changes a caller makes to them show through the getters.
 */
package unnamed;

import java.util.List;

public class PermissionGroupInfo {
    public final String title;
    public final String subtitle;
    public final List<String> permissionTitles;
    public final List<String> permissionSubTitles;

    public PermissionGroupInfo(String title, String subtitle, List<String> permissionTitles, List<String> permissionSubTitles) {
        this.title = title;
        this.subtitle = subtitle;
        this.permissionTitles = permissionTitles;
        this.permissionSubTitles = permissionSubTitles;
    }

    public List<String> getPermissionSubTitle() {
        return this.permissionSubTitles;
    }

    public List<String> getPermissionTitle() {
        return this.permissionTitles;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }
}
