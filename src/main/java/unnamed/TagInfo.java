package unnamed;

/**
 * show book tag info
 */
public class TagInfo {
    /**
     * Book label catalog
     */
    public int tagCatalog;

    /**
     * Specific content of book label
     */
    public String tagText;

    /**
     * tagCatalog getter
     *
     * @return tagCatalog of TagInfo
     */
    public int getTagCatalog() {
        return tagCatalog;
    }

    /**
     * tagCatalog setter
     *
     * @param tagCatalog of TagInfo
     */
    public void setTagCatalog(int tagCatalog) {
        // Any int is stored; no range is checked here.
        this.tagCatalog = tagCatalog;
    }

    /**
     * tagText getter
     *
     * @return tagText of TagInfo
     */
    public String getTagText() {
        return tagText;
    }

    /**
     * tagText setter
     *
     * @param tagText of TagInfo
     */
    public void setTagText(String tagText) {
        // Stored as given, including null or empty; no check is made here.
        this.tagText = tagText;
    }
}
