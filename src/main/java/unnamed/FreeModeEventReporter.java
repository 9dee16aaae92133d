/*
 * Reports analytics events for the free-mode prompts and landing page. Each static method fills a
 * fresh EventMapData with a page type, page name and result type, then hands it to Util.clickEvent
 * for button presses or Util.showEvent for exposures. No state is kept between calls, so the
 * methods can be called in any order.
 */
package unnamed;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

public class FreeModeEventReporter {

    /**
     * The cancel and confirm events on the switch-to-fee window share every field except
     * cli_res_type, which records the button pressed.
     */
    public static void eventSwitchToFeeClickCancel() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "window";
        eventMapData.page_name = "";
        eventMapData.cli_res_type = "cancel";
        eventMapData.page_key = "";
        Util.clickEvent(eventMapData);
    }

    public static void eventSwitchToFeeClickConfirm() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "window";
        eventMapData.page_name = "";
        eventMapData.cli_res_type = "confirm";
        eventMapData.page_key = "";
        Util.clickEvent(eventMapData);
    }


    /**
     * Only this event carries an extra map: the caller's source is stored under the key source, so
     * the landing-page exposure can be split by entry point.
     */
    public static void eventShowOpenH5(String source) {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "switch_free";
        eventMapData.page_name = "开启免费模式落地页";
        eventMapData.cli_res_type = "show";
        eventMapData.page_key = "";
        HashMap<String, String> ext = new HashMap<>();
        ext.put("source", source);
        eventMapData.ext = ext;
        Util.showEvent(eventMapData);
    }

    /**
     * The exit dialog is reported three ways under one page_name: expose when shown, and open or
     * quit for its two buttons. Keeping the name identical lets the three events be grouped.
     */
    public static void eventShowExitDialog() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "window";
        eventMapData.page_name = "开启免费退出弹窗";
        eventMapData.cli_res_type = "expose";
        eventMapData.page_key = "";
        Util.showEvent(eventMapData);
    }

    public static void eventExitClickOpen() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "window";
        eventMapData.page_name = "开启免费退出弹窗";
        eventMapData.cli_res_type = "open";
        eventMapData.page_key = "";
        Util.clickEvent(eventMapData);
    }

    public static void eventExitClickQuit() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "window";
        eventMapData.page_name = "开启免费退出弹窗";
        eventMapData.cli_res_type = "quit";
        eventMapData.page_key = "";
        Util.clickEvent(eventMapData);
    }

    /**
     * The recommend dialog follows the same scheme: expose when shown, with open and more as its
     * two click results.
     */
    public static void eventShowRecomDialog() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "window";
        eventMapData.page_name = "开启免费模式弹窗";
        eventMapData.cli_res_type = "expose";
        eventMapData.page_key = "";
        Util.showEvent(eventMapData);
    }

    public static void eventRecomClickOpen() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "window";
        eventMapData.page_name = "开启免费模式弹窗";
        eventMapData.cli_res_type = "open";
        eventMapData.page_key = "";
        Util.clickEvent(eventMapData);
    }

    public static void eventRecomClickMore() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "window";
        eventMapData.page_name = "开启免费模式弹窗";
        eventMapData.cli_res_type = "more";
        eventMapData.page_key = "";
        Util.clickEvent(eventMapData);
    }

}
