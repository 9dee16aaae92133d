/*
 * Reports a click or an impression of a cartoon sale button. Each method builds the same five-key
 * map of page and resource fields and hands it to BEvent.
 */
package unnamed;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.HashMap;
import java.util.Map;

public class CartoonSaleTracker {

    public static void clickCartoonSaleBtn(String pageType, String pageName, String pageKey, String resType, String resId) {
        Map<String, String> map = new HashMap<>();
        map.put("page_type", pageType);
        map.put("page_name", pageName);
        map.put("page_key", pageKey);
        map.put("cli_res_type", resType);
        map.put("cli_res_id", resId);
        // The click and show methods differ only in calling clickEvent here instead of showEvent.
        BEvent.clickEvent(map, true, null);
    }

    public static void showCartoonSale(String pageType, String pageName, String pageKey, String resType, String resId) {
        Map<String, String> map = new HashMap<>();
        map.put("page_type", pageType);
        map.put("page_name", pageName);
        map.put("page_key", pageKey);
        map.put("cli_res_type", resType);
        map.put("cli_res_id", resId);
        BEvent.showEvent(map, true, null);
    }
}
