/*
 * Maps content kinds to the string codes 1 to 6 listed below; getCategory returns the code, so
 * PUBLISHER gives "4".
 */
package unnamed;

/**
 * 1-书籍；2-作者；3-书籍分类；4-出版社；5-活动/专题；6-其它
 */
public enum ContentCategory {

    BOOK("1"),
    AUTHOR("2"),
    BOOK_CATEGORY("3"),
    PUBLISHER("4"),
    ACTIVITY_OR_TOPIC("5"),
    OTHER("6");

    public String category;

    ContentCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
