/*
 * Enumerates book template types, each with a fixed item count that getItemCount returns; several
 * types share one count.
 */
package unnamed;

/**
 * 书籍模板类型
 *
 */
public enum BookModuleType {
    LOADING(0),
    TOP(3),
    ZINE(4),
    FULL(1),
    HALF(4),
    HALF2(4),
    LIST(6),
    FULL_AD(1),
    HALF_AD(4);

    public final int itemCount;

    BookModuleType(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * 获取每个模板中标签的数量
     *
     * @return 标签数量
     */
    public int getItemCount() {
        return itemCount;
    }
}
