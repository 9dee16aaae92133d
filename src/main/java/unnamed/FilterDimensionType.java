package unnamed;

/**
 * Kinds of the search and category filters (FilterDimension.dimensionType): the value is what the
 * server sends for the dimension.
 */
public enum FilterDimensionType {
    SORT("sort"),
    BOOK_TYPE("bookType"),
    LANGUAGE("language"),
    PAYMENT_TYPE("paymentType"),
    STATUS("status");

    private final String value;

    FilterDimensionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
