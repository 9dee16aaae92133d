package unnamed;

/**
 * Where an e-book was opened or downloaded from, as the code that reading and download events
 * report (getFromType). Sources that FromSource also names keep its codes; the others follow
 * after its last code, so that every code is distinct.
 */
public enum ReaderFromType {
    BOOK_DETAIL("1"),
    BOOKSHELF("2"),
    PURCHASE_RECORD("4"),
    OTHER("8"),
    BOOKSHELF_RECOMMEND("10"),
    DOWNLOAD_LIST("15"),
    READER_BROWSER("16"),
    GIFT_REDEEM("17"),
    OPEN_ABILITY("18"),
    BOOK_STORE("19"),
    CAMPAIGN_GET("20"),
    PURCHASE_SUCCESS("21");

    private final String fromType;

    ReaderFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getFromType() {
        return fromType;
    }
}
