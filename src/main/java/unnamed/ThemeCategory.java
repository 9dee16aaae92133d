/*
 * Plain mutable holder of three string ids (category, theme and sp), each with a getter and setter
 * and no checks; all three start as null.
 */
package unnamed;

public class ThemeCategory {
    private String categoryId;

    private String themeId;

    private String spId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getSpId() {
        return spId;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

}
