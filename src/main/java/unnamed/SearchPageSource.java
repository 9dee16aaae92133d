/*
 * Maps each search entry point to a string code from "1" to "6", exposed through getSource.
 */
package unnamed;

public enum SearchPageSource {
    SEARCH_PAGE("1"),
    SEARCH_RESULT_PAGE_BOOKSTORE("2"),
    SEARCH_RESULT_PAGE_BOOKSHELF("3"),
    SEARCH_CONNECT("4"),
    SEARCH_HOT_KEY("5"),
    SEARCH_HISTORY("6");
    
    public String source;
    
    SearchPageSource(String source) {
        this.source = source;
    }
    
    public String getSource() {
        return source;
    }
}
