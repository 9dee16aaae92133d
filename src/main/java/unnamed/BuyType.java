/*
 * Purchase modes, each holding the string code that getBuyType returns, from "1" for SINGLE_BOOK
 * to "6" for PACKAGE_PURCHASE.
 */
package unnamed;

public enum BuyType {
    /**
     * 单本购买
     */
    SINGLE_BOOK("1"), /**
     * 批量章节购买
     */
    BATCH_CHAPTERS("2"), /**
     * 单章节购买
     */
    SINGLE_CHAPTER("3"),  /**
     * 按章节购买
     */
    BY_CHAPTER("4"), /**
     * 连载购买
     */
    SERIES_PURCHASE("5"), /**
     * 套餐购买
     */
    PACKAGE_PURCHASE("6");

    public String buyType;

    private BuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getBuyType() {
        return this.buyType;
    }
}
