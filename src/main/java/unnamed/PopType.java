/*
 * Lists kinds of pop-up, each carrying a distinct numeric string code, rising from "1" to "13" in
 * declaration order.
 */
package unnamed;

public enum PopType {
    BOOK_SHELF_DIALOG("1"),SIGN_DIALOG("2"),BOOK_CITY_DIALOG("3"),LISTENING_CHANNEL("4"),MY_PAGE_DIALOG("5"),SYSTEM_PUSH_SWITCH_OPEN_POP("6"),CATEGORY_POP("7"),DISCOVERY_POP("8"),OTHER("9"),RANK_POP("10"),VIP_POP("11"),GUIDE_FINISH_DIALOG("12"),READ_SDK_REWARD("13");

    public String popType;
    PopType(String type) {
        this.popType = type;
    }

    public String getPopType() {
        return popType;
    }
}
