/*
 * Enumerates page sources, each paired with a fixed string code from "1" to "9" in declaration
 * order, which getType returns.
 */
package unnamed;

public enum PageSource {
    CHANNEL_COLUMN("1"),
    COLUMN_MORE("2"),
    CONTENT_DETAIL("3"),
    CATEGORY("4"),
    SEARCH("5"),
    SEARCH_RESULT("6"),
    SEARCH_NO_RESULT("7"),
    MY_LISTEN("8"),
    AUDIO_PLAYER("9");
    
    public String type;

    PageSource(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
