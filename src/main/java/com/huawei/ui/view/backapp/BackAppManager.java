/*
 * Keeps one shared return link and turns it into a "go back" action. A caller stores the link with
 * setJumpUrl, and isNeedShow then reports whether a return button should appear. getTitle labels
 * the link by its URI scheme, and backApp opens it with a VIEW intent and then clears it, so the
 * link is used at most once.
 */
package com.huawei.ui.view.backapp;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;

public class BackAppManager {

    public String jumpUrl;

    /**
     * Switch for recording return links from incoming scheme links (SchemeUtil.checkBackAction); on by default.
     */
    public boolean open = true;

    private BackAppManager() {
    }


    /**
     * The instance is built when this nested holder class is first loaded, which getInstance
     * triggers on its first call.
     */
    public static class InstanceHolder{
        public static BackAppManager INSTANCE = new BackAppManager();
    }

    public static BackAppManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isOpen() {
        return open;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * Null and empty links both count as absent, so there is nothing to return to.
     */
    public boolean isNeedShow() {
        return !TextUtils.isEmpty(jumpUrl);
    }

    public String getTitle() {
        if(!TextUtils.isEmpty(jumpUrl)) {
            Uri uri = Uri.parse(jumpUrl);
            // A link without a scheme gives a null scheme, which is mapped to an empty key so the
            // string switch does not throw. That key, like any unknown scheme, falls through to an
            // empty title.
            switch (uri.getScheme() == null ? "" : uri.getScheme()) {
                case "snssdk141": // 今日头条
                    return "今日头条";
                case "snssdk35": // 今日头条极速版
                    return "今日头条Lite";
                case "snssdk32": // 西瓜视频
                    return "西瓜视频";
                case "snssdk1128": // 抖音
                    return "抖音";
                case "snssdk1112": // 火山小视频
                    return "火山小视频";
                default:
                    break;
            }
        }
        return "";
    }

    public void backApp() {
        if (!TextUtils.isEmpty(jumpUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
            APP.startActivity(intent);
            // Clearing after launch makes isNeedShow return false until a new link is stored.
            jumpUrl = "";
        }
    }


}
