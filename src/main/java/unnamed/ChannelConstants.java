package unnamed;

/**
 * The pages whose opening is reported as a V022 (page view) event, each with its view-type code.
 */
public enum ChannelConstants {
    CHANNEL_COLUMN("1"),
    COLUMN_MORE("2"),
    CONTENT_DETAIL("3"),
    CATEGORY_CHANNEL_FIRST_CATEGORY("4"),
    CATEGORY_CHANNEL_SECOND_CATEGORY("5"),
    RANK_FIRST_CATEGORY("6"),
    RANK_SECOND_CATEGORY("7"),
    SEARCH("8"),
    SEARCH_RESULT("9"),
    CAMPAIGN("10"),
    RECHARGE_CENTER("11"),
    LIGHT_READ_DETAIL("12"),
    THIRD_BOOK_DETAIL_WISH("13");

    private final String viewType;

    ChannelConstants(String viewType) {
        this.viewType = viewType;
    }

    /**
     * @return the view-type code that the V022 event carries
     */
    public String getViewType() {
        return viewType;
    }
}
