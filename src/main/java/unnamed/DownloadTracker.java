package unnamed;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.HashMap;

/**
 * Overview
 * Download Tracker
 *
 */
public class DownloadTracker {

    /**
     * Event type: show the business module page
     *
     *biz_type：'treader', //Business type, the treader module is: 'treader', and the teaching and learning module is: 'knowledge_pay'
     *page_type：'batch_download', //Page type, here is the batch download page: 'batch_download'
     *page_key：'1', // page element，buyNum
     *cli_res_type:'show',// Client performance type, here is show: 'show'
     *
     */
    public static void showBatchDownload(int bizType, int buyNum) {
        // A raw map lets page_key hold the int buyNum beside string values; a bizType other than
        // 27 or 26 sends no biz_type at all.
        HashMap map = new HashMap<>();
        if(27 == bizType){
            map.put("biz_type", "knowledge_pay");
        } else if(26 == bizType) {
            map.put("biz_type", "treader");
        }
        map.put("page_type", "batch_download");
        map.put("page_key", buyNum);
        map.put("cli_res_type", "show");
        BEvent.showEvent(map, true, null);
    }

    /**
     * Event type: Show my download list page
     *
     * type：downloaded, downloading // my download list page tab
     *page_type：'my_download', //Page type, here is my download list page: 'my_download'
     *cli_res_type:'show',// Customer performance type, here is show: 'show'
     *
     */
    public static void showDownload(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "my_download");
        map.put("cli_res_type", "show");
        // Only 0 maps to the downloaded tab; every other value, negatives included, reports
        // downloading.
        map.put("type", (type == 0) ? "downloaded" : "downloading");
        BEvent.showEvent(map, true, null);
    }

    /**
     * Event type: op The business module page click option
     *
     * biz_type：'treader',   // Business type, treader module: 'treader', teaching and learning module: 'knowledge_pay'
     * page_type：'batch_download',  // page type, here is batch download page batch download: 'batch_download'
     * page_key：'1',  // page element，buyNum
     * cli_res_type:'download'// customer performance type
     *
     *
     */
    public static void downloadClick(int bizType,int buyNum) {
        // Same page_type and cli_res_type as clickDownload, but this variant carries biz_type and
        // no page_name.
        HashMap map = new HashMap<>();
        if(27 == bizType){
            map.put("biz_type", "knowledge_pay");
        } else if(26 == bizType) {
            map.put("biz_type", "treader");
        }
        map.put("page_type", "batch_download");
        map.put("page_key", buyNum);
        map.put("cli_res_type", "download");
        BEvent.clickEvent(map, true, null);
    }

    /**
     * Event type: op Album card button click
     *
     * biz_type：'treader',   // Business type, treader module: 'treader', teaching and learning module: 'knowledge_pay'
     * page_type：'my_download', //  Page type, my download list page: 'my_download'
     * cli_res_type:'album',// Client-side performance type, here is the album: 'album'
     * cli_res_id：'albumId'// album id
     * cli_res_name：' albumName '// album name
     *
     */
    public static void downloadedAlbumClick(int bizType,String albumId,String albumName){
        // Every value here is a string, so a typed map is enough; albumId and albumName are stored
        // as given, null included.
        HashMap<String, String> map = new HashMap<>();
        if(27 == bizType){
            map.put("biz_type", "knowledge_pay");
        } else if(26 == bizType) {
            map.put("biz_type", "treader");
        }
        map.put("page_type", "my_download");
        map.put("cli_res_type", "album");
        map.put("cli_res_id", albumId);
        map.put("cli_res_name", albumName);
        BEvent.clickEvent(map, true, null);
    }



    /**
     * Event type: op The business module page click option
     *
     *biz_type:'treader',//Business type, the treader module is: 'treader', and the teaching and learning module is: 'knowledge_pay'
     *page_type：'batch_download',//Page type, here is the batch download page: 'batch_download'
     *page_key：'1',//page element，buyNum
     *cli_res_type:'downloading'// Client performance type
     *
     */

    public static void downloadingClick(int bizType,int buyNum){
        // cli_res_type matches clickDownloadBubble; the two differ only in biz_type versus
        // page_name.
        HashMap map = new HashMap<>();
        if(27 == bizType){
            map.put("biz_type", "knowledge_pay");
        } else if(26 == bizType) {
            map.put("biz_type", "treader");
        }
        map.put("page_type", "batch_download");
        map.put("page_key", buyNum);
        map.put("cli_res_type", "downloading");
        BEvent.clickEvent(map, true, null);
    }


    /**
     * The methods from here on send a fixed page_name label instead of biz_type; keep each label
     * identical wherever the page is the same.
     */
    public static void clickSelectAll(int buyNum, boolean selectedAll){
        HashMap map = new HashMap<>();
        map.put("page_type", "batch_download");
        map.put("page_name", "漫画批量下载页");
        map.put("page_key", buyNum);
        // false reports clear_all, so deselecting is logged through this same method.
        map.put("cli_res_type", selectedAll ? "select_all" : "clear_all");
        BEvent.clickEvent(map, true, null);
    }

    public static void clickBuy(int buyNum){
        HashMap map = new HashMap<>();
        map.put("page_type", "batch_download");
        map.put("page_name", "漫画批量下载页");
        map.put("page_key", buyNum);
        map.put("cli_res_type", "buy");
        BEvent.clickEvent(map, true, null);
    }

    public static void clickDownload(int buyNum){
        HashMap map = new HashMap<>();
        map.put("page_type", "batch_download");
        map.put("page_name", "漫画批量下载页");
        map.put("page_key", buyNum);
        map.put("cli_res_type", "download");
        BEvent.clickEvent(map, true, null);
    }

    public static void clickDownloadBubble(int buyNum){
        HashMap map = new HashMap<>();
        map.put("page_type", "batch_download");
        map.put("page_name", "漫画批量下载页");
        map.put("page_key", buyNum);
        map.put("cli_res_type", "downloading");
        BEvent.clickEvent(map, true, null);
    }

    /**
     * Show event for the page whose select, buy and download clicks are sent above.
     */
    public static void showCartDownloadSelections(int buyNum){
        HashMap map = new HashMap<>();
        map.put("page_type", "batch_download");
        map.put("page_name", "漫画批量下载页");
        map.put("page_key", buyNum);
        map.put("cli_res_type", "show");
        BEvent.showEvent(map, true, null);
    }

    public static void showCartDownloading(int type){
        HashMap<String, String> map = new HashMap<>();
        // Unlike showDownload, the tab goes into page_type rather than a separate type key; 0
        // means downloaded, anything else downloading.
        map.put("page_type", type == 0 ? "downloaded" : "downloading");
        map.put("page_name", type == 0 ?  "漫画已下载页" : "漫画下载中页");
        // An empty page_key is sent rather than leaving the key out.
        map.put("page_key", "");
        map.put("cli_res_type", "show");
        BEvent.showEvent(map, true, null);
    }

    /**
     * start, pause and clear share the downloading page and differ only in cli_res_type.
     */
    public static void clickStart(){
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloading");
        map.put("page_name", "漫画下载中页");
        map.put("page_key", "");
        map.put("cli_res_type", "start");
        BEvent.clickEvent(map, true, null);
    }

    public static void clickPause(){
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloading");
        map.put("page_name", "漫画下载中页");
        map.put("page_key", "");
        map.put("cli_res_type", "pause");
        BEvent.clickEvent(map, true, null);
    }

    public static void clickClear() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloading");
        map.put("page_name", "漫画下载中页");
        map.put("page_key", "");
        map.put("cli_res_type", "clear");
        BEvent.clickEvent(map, true, null);
    }

    public static void showCartDownloadedChap(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloaded");
        map.put("page_name", "漫画已下载章节页");
        map.put("page_key", id);
        map.put("cli_res_type", "show");
        BEvent.showEvent(map, true, null);
    }

    /**
     * With an id this reports the downloaded-chapter page keyed by that id; the no-argument
     * overload reports the downloaded list page with an empty key.
     */
    public static void clickBatchDelete(String id){
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloaded");
        map.put("page_name", "漫画已下载章节页");
        map.put("page_key", id);
        map.put("cli_res_type", "batch_delete");
        BEvent.clickEvent(map, true, null);
    }

    /**
     * 漫画已下载页点击全部删除
     */
    public static void clickBatchDelete() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloaded");
        map.put("page_name", "漫画已下载页");
        map.put("page_key", "");
        map.put("cli_res_type", "batch_delete");
        BEvent.clickEvent(map, true, null);
    }

    /**
     * Same id versus no-argument split as clickBatchDelete.
     */
    public static void clickDelete(String id){
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloaded");
        map.put("page_name", "漫画已下载章节页");
        map.put("page_key", id);
        map.put("cli_res_type", "delete");
        BEvent.clickEvent(map, true, null);
    }

    /**
     * 漫画已下载页点击删除
     */
    public static void clickDelete() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloaded");
        map.put("page_name", "漫画已下载页");
        map.put("page_key", "");
        map.put("cli_res_type", "delete");
        BEvent.clickEvent(map, true, null);
    }

    /**
     * Same id versus no-argument split as clickBatchDelete.
     */
    public static void clickManage(String id){
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloaded");
        map.put("page_name", "漫画已下载章节页");
        map.put("page_key", id);
        map.put("cli_res_type", "manage");
        BEvent.clickEvent(map, true, null);
    }

    /**
     * 漫画已下载页点击管理
     */
    public static void clickManage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloaded");
        map.put("page_name", "漫画已下载页");
        map.put("page_key", "");
        map.put("cli_res_type", "manage");
        BEvent.clickEvent(map, true, null);
    }


    public static void clickOpenChapter(String id, int buyNum){
        HashMap map = new HashMap<>();
        map.put("page_type", "downloaded");
        map.put("page_name", "漫画已下载章节页");
        map.put("page_key", id);
        map.put("cli_res_type", "content");
        // cli_res_id carries the int buyNum here, which is why this map is raw.
        map.put("cli_res_id", buyNum);
        BEvent.clickEvent(map, true, null);
    }

    public static void clickBook(String id, String name){
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "downloaded");
        map.put("page_name", "漫画已下载页");
        // The book id goes into cli_res_id, not page_key, which stays empty as on the other
        // list-page events.
        map.put("page_key", "");
        map.put("cli_res_type", "bk");
        map.put("cli_res_name", name);
        map.put("cli_res_id", id);
        BEvent.clickEvent(map, true, null);
    }
}
