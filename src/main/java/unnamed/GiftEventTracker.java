/*
 * Sends tracking events for gift features on the reading page. Each method fills a new
 * EventMapData with page type "reading", the book name and ID as page name and key, and a resource
 * type and block, then reports it through Util.clickEvent, or through Util.showEvent for exposure.
 */
package unnamed;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.tools.Util;

/**
 * 赠送礼物相关埋点
 * 
 * 埋点覆盖范围：
 * - 在状态栏中点击礼物
 * - 在章末发送礼物
 * - 查看礼物记录
 * - 礼物模块曝光
 */
public class GiftEventTracker {

    /**
     * 章末礼物入口
     * 用户在章末点击礼物发送按钮时触发
     * 
     * @param bookId 书籍ID
     * @param bookName 书籍名称
     */
    public static void clickSendGiftButtonInChapEnd(String bookId, String bookName) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_name = bookName;
        data.page_key = bookId;
        data.cli_res_type = "In_gift";
        data.block_type = "gift";
        data.block_name = "礼物模块";
        // Differs from clickGiftMenu only in its block, which is the gift module rather than the
        // status bar.
        Util.clickEvent(data);
    }

    /**
     * 状态栏礼物按钮
     * 用户在状态栏中点击礼物按钮时触发
     * 
     * @param bookId 书籍ID
     * @param bookName 书籍名称
     */
    public static void clickGiftMenu(String bookId, String bookName) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_name = bookName;
        data.page_key = bookId;
        data.cli_res_type = "In_gift";
        data.block_type = "status_bar";
        data.block_name = "状态栏";
        Util.clickEvent(data);
    }

    /**
     * 礼物记录点击事件
     * 
     * @param bookId 书籍ID
     * @param bookName 书籍名称
     */
    public static void clickGiftRecord(String bookId, String bookName) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_name = bookName;
        data.page_key = bookId;
        // The In_gift_win resource type separates opening the gift record from the In_gift clicks.
        data.cli_res_type = "In_gift_win";
        data.block_type = "gift";
        data.block_name = "礼物模块";
        Util.clickEvent(data);
    }

    /**
     * 礼物模块展示
     * 礼物模块在页面中展示时触发
     * 
     * @param bookId 书籍ID
     * @param bookName 书籍名称
     */
    public static void exposeSendGift(int bookId, String bookName) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_name = bookName;
        // This method takes the book ID as an int and converts it to a string for page_key.
        data.page_key = String.valueOf(bookId);
        data.cli_res_type = "expose";
        data.block_type = "gift";
        data.block_name = "礼物模块";
        Util.showEvent(data);
    }
}
