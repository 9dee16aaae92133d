/*
 * Holds popup display settings parsed from a JSON string. json2Obj fills every field, using a
 * default for each missing key.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupConfig {
    public int size; // 弹窗尺寸
    public String url; // 页面链接
    public String html; // h5代码
    public boolean close; // 是否显示关闭图标
    public String title; // 弹窗标题
    public String style; // 自定义图层样式
    public boolean mask; // 是否显示遮罩
    /**
     * Defaults to true, matching the default json2Obj applies when mask_close is absent.
     */
    public boolean maskClose = true; // 是否点击其他区域关闭
    public boolean maskTransparent; // 是否透明遮罩

    public void json2Obj(String jsonStr) {
        try {
            // Only this constructor can throw, so on bad JSON no field is assigned and all keep
            // their previous values.
            JSONObject json = new JSONObject(jsonStr);
            size = json.optInt("size", 3);
            url = json.optString("url", "");
            html = json.optString("html", "");
            title = json.optString("title", "");
            style = json.optString("style", "");
            mask = json.optBoolean("mask", false);
            // The close flag is read from the key is_close, not close.
            close = json.optBoolean("is_close", false);
            maskClose = json.optBoolean("mask_close", true);
            maskTransparent = json.optBoolean("mask_transparent", false);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }
}
