package unnamed;

public class ConfigHolder {
    public String name;
    /**
     * Starts as a new BookItem4, so settings is non-null until it is reassigned.
     */
    public BookItem4 settings = new BookItem4();
}
