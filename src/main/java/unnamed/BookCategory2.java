/*
 * Maps seven book categories to the string codes "1" to "7", returned by getType.
 */
package unnamed;

public enum BookCategory2 {

    PUBLISH("1"), BOY("2"), GIRL("3"),
    CARTOON("4"), LISTEN("5"),MAGAZINE("6"),NET_TEXT("7");

    public String type;

    BookCategory2(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
