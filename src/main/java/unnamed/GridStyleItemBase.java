package unnamed;

/**
 * A book of a grid column: its price, author and cover data, plus the height of the cover stub and
 * the number of name lines that the grid gives every item of the row.
 */
public interface GridStyleItemBase extends BookPriceInfo {

    int getCoverStubHeight();

    int getNameLines();
}
