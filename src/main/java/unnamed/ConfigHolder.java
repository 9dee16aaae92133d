package unnamed;

public class ConfigHolder {
    public String categoryName;
    /**
     * Starts as a new BookItem4, so bookItem is non-null until it is reassigned.
     */
    public BookItem4 bookItem = new BookItem4();
}
