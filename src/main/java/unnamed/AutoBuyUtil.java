/*
 * Reads and sets a book's auto-purchase choice through the IReaderAutoBuyService found by
 * ComponentManager. The service is looked up on every call. Without it, reading reports false
 * (manual purchase) and setting only logs a warning.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.IReaderAutoBuyService;

/**
 * 自动购买工具
 *
 */
public class AutoBuyUtil {
    /**
     * 是否自动购买
     *
     * @param bookId 图书Id
     * @return true表示自动购买 false表示手动购买
     */
    public static boolean getAutoBuy(String bookId) {
        IReaderAutoBuyService iReaderAutoBuyService =
                ComponentManager.getService(IReaderAutoBuyService.class);
        if (iReaderAutoBuyService != null) {
            return iReaderAutoBuyService.queryAutoOrder(bookId);
        } else {
            // iReaderAutoBuyService为空
            return false;
        }
    }

    /**
     * 设置是否自动购买
     *
     * @param bookId  图书Id
     * @param chapter 章节
     * @param isAuto  true表示自动购买 false表示手动购买
     */
    public static void setAutoBuy(String bookId, String chapter, boolean isAuto) {
        IReaderAutoBuyService iReaderAutoBuyService =
                ComponentManager.getService(IReaderAutoBuyService.class);
        if (iReaderAutoBuyService != null) {
            // The chapter is passed through unchanged with the flag. How it is used is decided by
            // the service.
            iReaderAutoBuyService.updateAutoOrder(bookId, chapter, isAuto);
        } else {
            AppLog2.warn3("Purchase_ReaderAutoBuyUtil", "setAutoBuy , iReaderAutoBuyService is empty");
        }
    }
}
