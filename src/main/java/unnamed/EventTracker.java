/*
 * Static helpers that build analytics payloads for bookshelf, reading, cover-change,
 * price-reminder and preference screens and hand them to a click or exposure reporter. Most
 * methods fill an EventMapData with a fixed page type and name, the caller's values and optional
 * extras in ext, then call Util.clickEvent or Util.showEvent. The two cartoon-sale methods instead
 * build a plain string map and call BEvent directly. Exposure events that describe what was shown
 * attach a list of ExposeBlock entries. addAdSource instead adds an ad source, looked up through a
 * proxy, to a map the caller supplies. The class holds no fields, so no state carries between
 * calls.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BlockRes;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.ExposeBlock;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventTracker {

    /**
     * 添加聚合广告 ad_source
     *
     * @param map
     */
    public static void addAdSource(Map<String, String> map, String adSourceFromPlay) {
        // Any failed step returns silently: a null map, a missing proxy or a null source leaves
        // the map untouched, and callers cannot tell whether ad_source was added.
        if (map == null) {
            return;
        }

        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
        if (proxy == null) {
            return;
        }

        String adSource = proxy.getPlayAdSource(adSourceFromPlay);
        if (adSource == null) {
            return;
        }
        // Only null is rejected, so an empty source is still stored; any existing ad_source entry
        // is overwritten.
        map.put("ad_source", adSource);
    }


    /**
     * The ext map is attached only when entry is non-empty, so for a null or "" entry the type key
     * is absent rather than empty.
     */
    public static void clickBookshelfEvent(String cli_res_type, String cli_res_id, String cli_res_name, String block_type, String block_name, String entry) {
        EventMapData data = new EventMapData();
        data.page_type = "bookshelf";
        data.page_name = "书架页";
        data.cli_res_type = cli_res_type;
        data.cli_res_id = cli_res_id;
        data.cli_res_name = cli_res_name;
        data.block_type = block_type;
        data.block_name = block_name;
        if (!TextUtils.isEmpty(entry)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", entry);
            data.ext = map;
        }
        Util.clickEvent(data);
    }

    /**
     * 点击事件
     */
    public static void clickCartoonSaleBtn(String page_type, String page_name, String page_key, String cli_res_type, String cli_res_id) {

        // This path bypasses EventMapData: the keys mirror its field names, and null arguments go
        // into the HashMap as null values.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page_type", page_type);
        maps.put("page_name", page_name);
        maps.put("page_key", page_key);

        maps.put("cli_res_type", cli_res_type);
        maps.put("cli_res_id", cli_res_id);

        BEvent.clickEvent(maps, true, null);

    }

    // 更换封面点击事件
    public static void clickChangeCoverEvent(String cli_res_type, String cli_res_id) {
        EventMapData data = new EventMapData();
        data.page_type = "change_cover";
        data.page_name = "更换封面";
        data.cli_res_type = cli_res_type;
        data.cli_res_id = cli_res_id;

        // The ext type is always edit, whatever resource was clicked.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "edit");
        data.ext = map;

        Util.clickEvent(data);
    }

    // 切换成功底部弹框“详情”按钮点击事件
    public static void clickDetailButtonInChangeModeDialogEvent() {
        // Shares page type, page name and the empty page key with showChangeModeDialogEvent; the
        // two differ only in cli_res_type and in which reporter is called.
        EventMapData data = new EventMapData();
        data.page_type = "window";
        data.page_name = "切换成功底部弹窗";
        data.page_key = "";
        data.cli_res_type = "more";
        Util.clickEvent(data);
    }

    // 切换成功底部弹框曝光事件
    public static void showChangeModeDialogEvent() {
        EventMapData data = new EventMapData();
        data.page_type = "window";
        data.page_name = "切换成功底部弹窗";
        data.page_key = "";
        data.cli_res_type = "expose";
        Util.showEvent(data);
    }

    /**
     * Unused resource and block fields get empty strings rather than null, while ad_source and
     * ad_pos go into ext as given, including null.
     */
    public static void clickChapEndRewardVideoButton(String page_name, String page_key, String ad_pos, String ad_source) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_name = page_name;
        data.page_key = page_key;
        data.cli_res_type = "ad";
        data.cli_res_id = "";
        data.cli_res_name = "";
        data.cli_res_pos = "";
        data.block_type = "ad";
        data.block_id = "";
        data.block_name = "激励视频";
        data.block_pos = "";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ad_source",ad_source);
        map.put("ad_pos", ad_pos);
        data.ext = map;
        Util.clickEvent(data);
    }

    public static void showChapEndRewardVideoEvent(String page_name, String page_key, String ad_pos) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_name = page_name;
        data.page_key = page_key;
        data.cli_res_type = "expose";
        // The reward video is described as one exposed block holding one resource; both have type
        // ad and empty ids and positions, and the resource name is empty too.
        ExposeBlock block = new ExposeBlock();
        block.id = "";
        block.name = "激励视频";
        block.type = "ad";
        block.pos = "";

        List<BlockRes> resList = new ArrayList<>();
        BlockRes res = new BlockRes();
        res.id = "";
        res.name = "";
        res.type = "ad";
        res.pos = "";
        resList.add(res);

        block.res = resList;

        List<ExposeBlock> exposeBlock = new ArrayList<>();
        exposeBlock.add(block);

        data.blocks = exposeBlock;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ad_pos", ad_pos);
        data.ext = map;
        Util.showEvent(data);
    }

    /**
     * chapterId becomes the page key as decimal text, for example 12 becomes "12". ext is attached
     * but left empty.
     */
    public static void clickCloseADInReadADEvent(String page_name, int chapterId) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_name = page_name;
        data.page_key = String.valueOf(chapterId);
        data.cli_res_type = "close";
        HashMap<String, String> map = new HashMap<String, String>();
        data.ext = map;
        Util.clickEvent(data);
    }

    // 休息提醒弹窗点击事件
    public static void clickRestMinderKnow(String page_name, String page_key, String type) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_name = page_name;
        data.page_key = page_key;
        data.cli_res_type = "know";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        data.ext = map;
        Util.clickEvent(data);
    }

    public static void showRestMinder(String page_name, String page_key) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        // A null page name becomes an empty string, while page_key passes through unchanged.
        data.page_name = TextUtils.isEmpty(page_name) ? "" : page_name;
        data.page_key = page_key;
        data.cli_res_type = "expose";

        // This block has an empty type and no res list, unlike the reward-video exposure.
        ExposeBlock block = new ExposeBlock();
        block.id = "";
        block.name = "休息提醒";
        block.type = "";
        block.pos = "";
        List<ExposeBlock> exposeBlock = new ArrayList<>();
        exposeBlock.add(block);
        data.blocks = exposeBlock;
        Util.showEvent(data);
    }

    /**
     * 降价提醒书籍曝光事件.
     */
    public static void showPriceRemindBook(String bookId, String bookName) {
        // cli_res_name is a fixed label, so the book is identified only by bookId in cli_res_id.
        EventMapData data = new EventMapData();
        data.page_type = "bookshelf";
        data.page_name = "书架页";
        data.cli_res_type = "expose";
        data.cli_res_id = bookId;
        data.cli_res_name = "降价书籍";
        Util.showEvent(data);
    }

    /**
     * 点击降价提醒购买按钮.
     */
    public static void clickPriceRemindBuybtn(String cli_res_type, String cli_res_id, String cli_res_name) {
        EventMapData data = new EventMapData();
        data.page_type = "reduce_price";
        data.page_name = "降价提醒";

        data.cli_res_type = cli_res_type;
        data.cli_res_id = cli_res_id;
        data.cli_res_name = cli_res_name;
        Util.clickEvent(data);
    }

    // 点击选择
    public static void clickSelectCategory(String cli_res_type, String entry) {
        // entry is always stored under the entry key, even when null or empty, unlike
        // clickBookshelfEvent, which leaves the key out.
        EventMapData data = new EventMapData();
        data.page_type = "read_prefer";
        data.page_name = "阅读偏好页面";

        data.cli_res_type = cli_res_type;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("entry", entry);
        data.ext = map;

        Util.clickEvent(data);
    }

    /**
     * 曝光事件
     */
    public static void showCartoonSale(String page_type, String page_name, String page_key, String cli_res_type, String cli_res_id) {
        // Builds the same keys as clickCartoonSaleBtn but reports through BEvent.showEvent.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page_type", page_type);
        maps.put("page_name", page_name);
        maps.put("page_key", page_key);
        maps.put("cli_res_type", cli_res_type);
        maps.put("cli_res_id", cli_res_id);
        BEvent.showEvent(maps, true, null);
    }

}
