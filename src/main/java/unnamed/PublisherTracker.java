/*
 * Builds analytics events for the publisher editor and sends them through Util.showEvent or
 * Util.clickEvent. Each method fills a new EventMapData with page_type "publisher", the same
 * page_name and a cli_res_type naming the action. Methods that take source and newstyle also set
 * source through resolveSource, which maps the int code to a fixed key. Emoji and emoji-pack
 * clicks also add the item's name and id.
 */
package unnamed;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;

public class PublisherTracker {

    /**
     * 展现事件埋点
     */
    public static void showEntrace(int source, boolean newstyle) {
        EventMapData data = new EventMapData();
        data.source = resolveSource(source, newstyle);
        data.page_type = "publisher";
        data.page_name = "\u53d1\u5e03\u5668";
        data.cli_res_type = "show";
        Util.showEvent(data);
    }

    /**
     * 提交点击事件埋点
     */
    public static void clickSubmit(int source, boolean newstyle) {
        EventMapData data = new EventMapData();
        data.source = resolveSource(source, newstyle);
        data.page_type = "publisher";
        data.page_name = "\u53d1\u5e03\u5668";
        data.cli_res_type = "publish";
        Util.clickEvent(data);
    }

    /**
     * 点击 强调埋点
     */
    public static void clickBtnRed() {
        // Toolbar button events set no source, unlike the show, submit and emoji events, so their
        // source stays at whatever EventMapData starts with.
        EventMapData data = new EventMapData();
        data.page_type = "publisher";
        data.page_name = "\u53d1\u5e03\u5668";
        data.cli_res_type = "color";
        Util.clickEvent(data);
    }

    /**
     * 点击 加粗埋点
     */
    public static void clickBtnBold() {
        EventMapData data = new EventMapData();
        data.page_type = "publisher";
        data.page_name = "\u53d1\u5e03\u5668";
        data.cli_res_type = "bold";
        Util.clickEvent(data);
    }

    /**
     * 点击 插图 埋点
     */
    public static void clickBtnInsertImg() {
        EventMapData data = new EventMapData();
        data.page_type = "publisher";
        data.page_name = "\u53d1\u5e03\u5668";
        data.cli_res_type = "add_pic";
        Util.clickEvent(data);
    }

    /**
     * 点击 添加书籍 埋点
     */
    public static void clickBtnInsertBook() {
        EventMapData data = new EventMapData();
        data.page_type = "publisher";
        data.page_name = "\u53d1\u5e03\u5668";
        data.cli_res_type = "add_bk";
        Util.clickEvent(data);
    }

    /**
     * 点击 正文样式 埋点
     */
    public static void clickBtnStyle() {
        EventMapData data = new EventMapData();
        data.page_type = "publisher";
        data.page_name = "\u53d1\u5e03\u5668";
        data.cli_res_type = "font";
        Util.clickEvent(data);
    }

    /**
     * 点击 显示表情 埋点
     */
    public static void clickSwitchToEmot(int source, boolean newstyle) {
        EventMapData data = new EventMapData();
        data.source = resolveSource(source, newstyle);
        data.page_type = "publisher";
        data.page_name = "\u53d1\u5e03\u5668";
        // Records opening the emoji panel; choosing a single emoji or a pack is tracked by
        // clickEmot or clickEmotPack.
        data.cli_res_type = "expression";
        Util.clickEvent(data);
    }

    /**
     * 点击表情 埋点
     */
    public static void clickEmot(int source, boolean newstyle, EmotInfo info) {
        // A null info sends nothing, instead of an event without a name and id.
        if (info == null) {
            return;
        }
        EventMapData data = new EventMapData();
        data.source = resolveSource(source, newstyle);
        data.page_type = "publisher";
        data.page_name = "\u53d1\u5e03\u5668";
        data.cli_res_type = "sticker";
        data.cli_res_name = info.name;
        // The id is sent as text; for example, 42 becomes "42".
        data.cli_res_id = String.valueOf(info.id);
        Util.clickEvent(data);
    }

    /**
     * 点击表情包 埋点
     */
    public static void clickEmotPack(int source, boolean newstyle, EmotPackInfo emotPack) {
        if (emotPack == null) {
            return;
        }
        EventMapData data = new EventMapData();
        data.source = resolveSource(source, newstyle);
        data.page_type = "publisher";
        data.page_name = "\u53d1\u5e03\u5668";
        data.cli_res_type = "sticker_package";
        data.cli_res_name = emotPack.name;
        // Pack clicks and single-emoji clicks differ only in cli_res_type, "sticker_package"
        // against "sticker".
        data.cli_res_id = String.valueOf(emotPack.id);
        Util.clickEvent(data);
    }

    /**
     * Maps the numeric source to a tracking key; codes 2 and 6 share "reply_post", and any code
     * outside 1 to 8, including 0 and negatives, falls to "other".
     */
    public static String resolveSource(int source, boolean newstyle) {
        // The empty initial value is never returned, because every path through the switch,
        // including default, assigns a key.
        String sourceKey = "";
        switch (source) {
            case 1:
                sourceKey = "add_post";
                break;
            case 2:
            case 6:
                sourceKey = "reply_post";
                break;
            case 3:
                sourceKey = "danmaku";
                break;
            case 4:
                // Only source 4 depends on newstyle: true gives "note" and false gives
                // "note_edit"; every other code ignores the flag.
                sourceKey = newstyle ? "note" : "note_edit";
                break;
            case 5:
                sourceKey = "com_audio";
                break;
            case 7:
                sourceKey = "com_banli";
                break;
            case 8:
                sourceKey = "comment";
                break;
            default:
                sourceKey = "other";
                break;
        }
        return sourceKey;
    }
}
