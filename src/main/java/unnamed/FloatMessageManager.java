/*
 * Manages one floating text message over the reading view, plus the analytics around it. A shared
 * instance lazily builds a FloatMessageLayout that starts hidden. showMessageView takes fields
 * from a Bundle, stores the link and ad identifiers, toggles visibility, and tints text and
 * background from one color according to night mode. A click on the visible view sends the link
 * back through the Callback stored by transact and logs a click event; each show logs an exposure
 * event. hideMessageView asks the callback to clear its data and detaches the view, and destroy
 * drops the view and the callback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BlockRes;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.ExposeBlock;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.floatmessage.FloatMessageLayout;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

public class FloatMessageManager {

    public static FloatMessageManager instance;

    public FloatMessageLayout messageLayout;
    public Callback callback;
    public String url;
    public String bookName;
    public String bookId;
    public String adSectionId;
    public String adSectionName;
    public String adItemId;
    public String adItemName;
    public Handler handler;

    /**
     * Creates the shared instance on the first call; later calls return the same one.
     */
    public static FloatMessageManager getFloatMessageManager() {
        if (instance == null) {
            instance = new FloatMessageManager();
        }

        return instance;
    }

    /**
     * The handler is replaced on every call, but the layout and its click listener are built only
     * once, so a later context is ignored while the layout exists.
     */
    public View getMessageView(Context context, Handler hand) {
        handler = hand;
        if (messageLayout == null) {
            messageLayout = new FloatMessageLayout(context);
            messageLayout.setVisibility(View.GONE);
            messageLayout.setId(R.id.id_float_message_view);
            messageLayout.setOnMessageClickListener(new FloatMessageLayout.OnMessageClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on a hidden view are ignored, so no click is reported for a message
                    // that is not showing.
                    if (messageLayout != null && messageLayout.getVisibility() == View.GONE) {
                        return;
                    }
                    // The link is sent only when a callback and a non-empty url both exist; the
                    // click event is reported either way.
                    if (callback != null && !TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();

                        bundle.putString("feeUrl", PluginRely.appendURLParam(url));

                        callback.onReply(bundle);
                    }
                    reportClick();
                }
            });
        }
        return messageLayout;
    }

    /**
     * The clear request reaches the callback even when no layout has been built.
     */
    public void hideMessageView() {
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("clearData", true);
            callback.onReply(bundle);
        }
        if (messageLayout == null) {
            return;
        }
        messageLayout.setVisibility(View.GONE);
        // Detaches the view from its container so it can be added to one again.
        if (messageLayout.getParent() != null) {
            ((ViewGroup) messageLayout.getParent()).removeView(messageLayout);
        }
    }

    /**
     * Does nothing until getMessageView has built the layout; bundle must be non-null.
     */
    public void showMessageView(Bundle bundle) {
        if (messageLayout == null) {
            return;
        }
        // Only isShow equal to 1 shows the view; a missing key reads as 0 and hides it.
        int isShow = bundle.getInt("isShow");
        boolean show = isShow == 1;
        bundle.getString("action");
        bundle.getString("style");
        String text = bundle.getString("text");
        bundle.getString("type");
        String tempUrl = bundle.getString("url");
        int textColor = bundle.getInt("textColor");
        // Book and ad fields and url are overwritten on every call, even when the call then
        // returns early, so later click and exposure reports use the newest values.
        bookName = bundle.getString("bookName");
        bookId = bundle.getString("bookId");
        adSectionId = bundle.getString("adSectionId");
        adSectionName = bundle.getString("adSectionName");
        adItemId = bundle.getString("adItemId");
        adItemName = bundle.getString("adItemName");
        url = tempUrl;

        // 已显示且文字未变化时不再刷新
        if (show && messageLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(text)
                && !messageLayout.isShowTextChanged(text)) {
            return;
        }

        if (show) {
            reportExpose();
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            messageLayout.setVisibility(View.GONE);
        }

        // Night mode raises both alphas, text 1.0 against 0.8 and background 0.6 against 0.1, so
        // the background is the text hue but fainter.
        float textAlpha = PluginRely.getEnableNight() ? 1.0f : 0.8f;
        float bgAlpha = PluginRely.getEnableNight() ? 0.6f : 0.1f;

        int textColorWithAlpha = Util.getColorWithAlpha(textAlpha, textColor);
        int bgColorWithAlpha = Util.getColorWithAlpha(bgAlpha, textColor);
        messageLayout.showMessageView(text, bgColorWithAlpha, textColorWithAlpha, handler);
    }

    /**
     * Recomputes the tints from the reader's current font color with the same alphas as
     * showMessageView, not from the color last passed in a bundle.
     */
    public void onThemeChange() {
        if (messageLayout == null) {
            return;
        }
        ConfigMgr mgr = ConfigMgr.getInstance();
        mgr.load();
        int fontColor = mgr.getReadConfig().buildRenderConfig().getFontColor();

        float textAlpha = PluginRely.getEnableNight() ? 1.0f : 0.8f;
        float bgAlpha = PluginRely.getEnableNight() ? 0.6f : 0.1f;

        int textColor = Util.getColorWithAlpha(textAlpha, fontColor);
        int bgColor = Util.getColorWithAlpha(bgAlpha, fontColor);
        messageLayout.performOnThemeChange(bgColor, textColor);
    }

    public void destroy() {
        if (messageLayout != null) {
            LOG.E("111111", "===========进来了进来了==============");
            messageLayout.destroy();
        } else {
            LOG.E("111111", "==========进不来===============");
        }
        // Clearing the layout lets the next getMessageView build a fresh one; the shared instance
        // and the stored book and ad fields remain.
        messageLayout = null;
        callback = null;
    }

    /**
     * Only stores the callback and always returns null.
     */
    public Bundle transact(Bundle data, Callback call) {
        callback = call;
        return null;
    }

    /**
     * Builds an exposure event that nests the ad section as a resource inside the ad item block,
     * with empty positions.
     */
    private void reportExpose() {
        EventMapData mapData = new EventMapData();
        mapData.page_type = "reading";
        mapData.page_name = bookName;
        mapData.page_key = bookId;
        mapData.cli_res_type = "expose";

        ArrayList<ExposeBlock> blocks = new ArrayList<>();
        ExposeBlock block = new ExposeBlock();
        block.id = adItemId;
        block.name = adItemName;
        block.type = "ad";
        block.pos = "";

        ArrayList<BlockRes> blockResList = new ArrayList<>();
        BlockRes blockRes = new BlockRes();
        blockRes.id = adSectionId;
        blockRes.name = adSectionName;
        blockRes.type = "ad";
        blockRes.pos = "";

        blockResList.add(blockRes);

        block.res = blockResList;
        blocks.add(block);

        mapData.blocks = blocks;

        Util.showEvent(mapData);
    }

    /**
     * Uses the same mapping as reportExpose, section as the resource and item as the block, but
     * flattened into the click event's fields.
     */
    private void reportClick() {
        EventMapData mapData = new EventMapData();
        mapData.page_type = "reading";
        mapData.page_name = bookName;
        mapData.page_key = bookId;
        mapData.cli_res_type = "ad";
        mapData.cli_res_id = adSectionId;
        mapData.cli_res_name = adSectionName;
        mapData.cli_res_pos = "";
        mapData.block_type = "ad";
        mapData.block_id = adItemId;
        mapData.block_name = adItemName;
        mapData.block_pos = "";

        Util.clickEvent(mapData);
    }
}
