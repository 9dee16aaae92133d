/*
 * Adds read-only accessors to BookInfo5 and ColumnContentItem4 for price, discount price,
 * placeholder, limit-free and invalid flags, and author display data.
 */
package unnamed;

public interface BookPriceInfo extends BookInfo5 , ColumnContentItem4 {

    boolean isShowPrice();

    boolean isPricePlaceholder();

    boolean isDiscountPricePlaceholder();

    boolean isLimitFree();

    CharSequence getPrice();

    CharSequence getDiscountPrice();

    boolean isPriceInvalid();

    String getPriceDescription();

    boolean isShowAuthor();

    String getFirstAuthor();

    CharSequence getAuthor();

    int getAuthorType();
}
