/*
 * Static helpers for the comment and reply editor and its emoticon packs. Pack clicks are gated
 * here: login first, then a refresh of the user's assets, then the purchase screen, whose result
 * comes back through handleEmotOrderFinish. Ownership flags count only when the stored asset owner
 * matches the current account. Other helpers convert HTML to spans and back to plain text, build
 * and parse emoticon format strings, resolve icon file paths and bitmaps, and store keyboard
 * height per orientation. The web-page handlers reuse one ZyEditorView kept on the top fragment of
 * the current ActivityBase.
 */
package com.torbedor.iReader.ui.view.widget.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.ActivityReFee;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.ParserResultInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractAccountHandler;
import unnamed.AppSecurityUtils;
import unnamed.EmotAssetManager;
import unnamed.EmotDrawableSpan;
import unnamed.HtmlSpanConverter;
import unnamed.HttpEventListener;
import unnamed.CachedHttpRequest;
import unnamed.BaseHttpRequest;
import unnamed.LoginManager4;
import unnamed.PageRouter;
import unnamed.StringUtil;

public class ZyEditorHelper {

    // 支持入口
    public static final int ENTRANCE_ALL = 0;
    /**
     * Entrance ids are compared as decimal strings with the entries of a pack's support_entrace
     * list in isEntranceSupport, so a pack lists exactly these numbers to appear at an entrance.
     */
    public static final int ENTRANCE_TOPIC = 1;
    public static final int ENTRANCE_REPLY = 2;
    public static final int ENTRANCE_DANMU = 3;
    public static final int ENTRANCE_IDEA = 4;
    public static final int ENTRANCE_VOICE_COMMENT = 5;
    public static final int ENTRANCE_VOICE_REPLY = 6;
    public static final int ENTRANCE_BANLI_COMMENT = 7;
    public static final int ENTRANCE_BOOK_COMMENT = 8;

    //不全屏入口
    @VersionCode(750)
    public static final int ENTRANCE_NOT_FULLSCREEN = 99;

    //表情包是否免费
    public static final int PACK_FREE_NO = 0;
    /**
     * Matched against EmotPackInfo.is_free; checkItemClick and isNeedBuy treat only PACK_FREE_NO
     * as paid, so any other value counts as free.
     */
    public static final int PACK_FREE_YES = 1;

    //表情包是否已拥有
    public static final int PACK_OWN_NO = 0;
    /**
     * Matched against EmotPackInfo.own, but isNeedBuy ignores it while getNeedUpdateAsset reports
     * that the stored assets belong to another user.
     */
    public static final int PACK_OWN_YES = 1;

    //表情包类型
    public static final int PACK_TYPE_CHAR = 0;
    public static final int PACK_TYPE_IMG = 1;

    //转表情的模式
    public static final int MODE_FULL = 1;
    /**
     * Passed straight to HtmlSpanConverter; the fromHtml overloads default to MODE_FULL, and
     * fromHtmlOnlyHandleEmot uses MODE_ONLY_EMOT_CHAR.
     */
    public static final int MODE_EMOT_CHAR = 2;
    public static final int MODE_ONLY_EMOT_CHAR = 3;

    //界面样式
    public static final int STYLE_CHAR_SMALL = 0;
    /**
     * The fromHtml overloads pass -1 as the style when the caller gives none, so -1 sits outside
     * these three values.
     */
    public static final int STYLE_CHAR_MIDDLE = 1;
    public static final int STYLE_CHAR_LARGE = 2;

    //表情订阅结果：intent名字
    public static final String INTENT_KEY_EMOT_FEE_ID = "INTENT_KEY_EMOT_FEE_ID";

    //键盘高度默认值及SP存储键
    public static final int SP_DEFVALUE_KEYBOARD_HEIGHT = -1;
    /**
     * The value under this key is the current user name encrypted by AppSecurityUtils, written by
     * updateAssetFinish and read back by getNeedUpdateAsset.
     */
    public static final String SP_KEY_ZYEDITOR_ASSET_USR = "SP_KEY_ZYEDITOR_ASSET_USR";
    public static final String SP_KEY_KEYBOARD_HEIGHT_PORTRAIT = "SP_KEY_KEYBOARD_HEIGHT_PORTRAIT";
    public static final String SP_KEY_KEYBOARD_HEIGHT_LANDSCAPE = "SP_KEY_KEYBOARD_HEIGHT_LANDSCAPE";

    /**
     * Callbacks from the editor; only submit is given a body by handleReplyJs, while its insertImg
     * and insertBook are left empty.
     */
    public interface IInteractListener {
        void submit(ZyEditorView editView, String data);
        void insertImg(ZyEditorView editView);
        void insertBook(ZyEditorView editView, String data);
    }

    public interface IUIListener {
        public void show(int max, int cur);
        public void hide();
    }

    public interface IUIPublishListener {
        public void enable(boolean enable);
    }
    
    /**
     * Holds one emoticon parsed from or written to the underscore form
     * name_packId_emotId_width_height; getEmotSaveFormat fills only the first five fields and
     * leaves strChar and type at their defaults.
     */
    public static class EmotSaveFormat {
        public String name;
        public int packId;
        public int emotId;
        public int width;
        public int height;
        public String strChar;
        public int type;//见常量
    }

    /**
     * One shared ColorDrawable, created on first use by getEmotColorDrawable and returned to every
     * caller after that.
     */
    public static ColorDrawable sEmotDrawableStub;
    /**
     * Emoticon directory cached from PATH.getEmotDir() on first use by the icon path helpers; it
     * is read again whenever it is still null or empty.
     */
    public static String sDirEmot;

    /**
     * Reads the platform dimension "navigation_bar_height" only when navigationBarExist says a bar
     * is present; a null context or no bar gives 0.
     */
    public static int getNavigationHeight(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        int result = 0;
        if (navigationBarExist(mContext)) {
            Resources res = mContext.getResources();
            int height = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
            result = height;
        }
        return result;
    }

    /**
     * A device reporting neither a permanent menu key nor a hardware back key is taken to have a
     * bar. Otherwise the real screen metrics are compared with the app's display metrics, and any
     * extra width or height counts as a bar.
     */
    public static boolean navigationBarExist(Context mContext) {
        boolean hasNavigationBar = false;
        if (mContext == null) {
            return false;
        }
        ViewConfiguration vc = ViewConfiguration.get(mContext);
        boolean hasMenuKey = hasMenuKey = vc.hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        hasNavigationBar = !hasMenuKey && !hasBackKey;
        if (!hasNavigationBar) {
            //判断是否存在底部虚拟导航功能键，存在虚拟功能键视为存在虚拟底部导航栏
            WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            Display d = windowManager.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            // Below API 17 the real metrics stay zero, so both differences are zero or negative
            // and the result is false. Example: a real height of 2340 against a display height of
            // 2210 gives 130 > 0, so true.
            if (Build.VERSION.SDK_INT >= 17) {
                d.getRealMetrics(realDisplayMetrics);
            }
            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            int deWidth = realWidth - displayWidth;
            //有导航栏
            hasNavigationBar = deWidth > 0 || (realHeight - displayHeight > 0);
        }
        return hasNavigationBar;
    }

    /**
     * Returns true only when the emoticon may be used right away. Every other path does its side
     * work and returns false: login, an asset refresh, or the purchase screen. Example: a paid
     * pack, a logged-in user and stale assets while no refresh is running starts a refresh and
     * returns false. The next click after the refresh goes on to the purchase screen if the pack
     * is still not owned.
     */
    public static boolean checkItemClick(EmotPackInfo pack, EmotInfo emot, String bid, String bname, int ftype) {
        boolean needBuy = isNeedBuy(pack);
        if (pack.is_free == 0) {
            //没登录
            if (!PluginRely.isLoginSuccess()) {
                // Util.inQuickClick debounces repeated taps, so a rapid second click neither opens
                // login again nor is treated as allowed.
                if (Util.inQuickClick()) {
                    return false;
                }
                LoginManager4.login(APP.getCurrActivity());
                return false;
            }
            //资产未更新过，更新
            if (needBuy && !EmotAssetManager.assetUpdating) {
                if (Util.inQuickClick()) {
                    return false;
                }
                boolean netOK = checkNet();
                if (netOK) {
                    updateCurUsrAsset();
                }
                return false;
            }
        }
        //没订阅，弹订阅
        if (needBuy) {
            boolean netOK = checkNet();
            if (netOK) {
                if (Util.inQuickClick()) {
                    return false;
                }
                // pack.id is passed as the emotId parameter of startActivityFee, which places it
                // in the order URL.
                startActivityFee(pack.id, bid, bname, ftype);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Device.getNetType() returning -1 is the only case treated as offline here; that case shows a
     * toast and returns false.
     */
    public static boolean checkNet() {
        if (Device.getNetType() == -1) {
            APP.showToast(R.string.online_net_error_tip);
            return false;
        }
        return true;
    }

    /**
     * The overloads all end in HtmlSpanConverter.fromHtml, filling in MODE_FULL and style -1 where
     * the caller omits them.
     */
    public static Spanned fromHtml(ParserResultInfo info) {
        return HtmlSpanConverter.fromHtml(info, MODE_FULL, -1);
    }

    public static Spanned fromHtml(String data) {
        return fromHtml(data, MODE_FULL);
    }

    public static Spanned fromHtml(String data, int mode) {
        return fromHtml(data, mode, -1);
    }

    public static Spanned fromHtml(String data, int mode, int style) {
        return HtmlSpanConverter.fromHtml(data, mode, style);
    }

    /**
     * Converts with MODE_ONLY_EMOT_CHAR and then drops all spans by calling toString, so the
     * caller gets plain text only.
     */
    public static String fromHtmlOnlyHandleEmot(String html) {
        CharSequence cs = HtmlSpanConverter.fromHtml(html, MODE_ONLY_EMOT_CHAR, -1);
        return cs.toString();
    }

    /**
     * Returns "" for null, and plain toString for text without spans. Otherwise it copies the text
     * and replaces the characters under each ReplacementSpan with the result of
     * getEmotSimpleFormat. Covered text without an underscore after its first character maps to ""
     * and so is removed.
     */
    public static String getClipTextFromSpanned(CharSequence cs) {
        // 1表情格式转成非表情格式
        // 2不考虑图片、其他html处理
        if (cs == null) {
            return "";
        }
        if (!(cs instanceof Spanned)) {
            return cs.toString();
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(cs);
        ReplacementSpan[] spanArray = stringBuilder.getSpans(0, stringBuilder.length(), ReplacementSpan.class);
        if (spanArray != null && spanArray.length > 0) {
            // Start and end are read from the builder again for each span, so they reflect the
            // insert and delete of the spans handled before it.
            for(int i = spanArray.length -1; i >= 0; i--) {
                int start = stringBuilder.getSpanStart(spanArray[i]);
                int end = stringBuilder.getSpanEnd(spanArray[i]);
                String toSubstitute = stringBuilder.toString().substring(start, end);
                String strSimpleEmot = getEmotSimpleFormat(toSubstitute);
                // The short form is inserted just after the span's range before that range is
                // deleted, so it ends up where the span's text was.
                stringBuilder.insert(end, strSimpleEmot);
                stringBuilder.delete(start, end);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Needs at least five underscore-separated parts; extra parts are ignored. Example:
     * "f_2_2_152_152" gives name f, packId 2, emotId 2, width 152, height 152. A non-numeric
     * field, fewer parts, or a null or empty input returns null. A name that itself contains an
     * underscore shifts the numeric fields.
     */
    public static EmotSaveFormat getEmotSaveFormat(String strFormat) {
        if (StringUtil.isEmptyNull(strFormat)) {
            return null;
        }
        String[] formatValue = strFormat.split("_");
        if (formatValue.length > 4) {
            try {
                EmotSaveFormat format = new EmotSaveFormat();
                format.name = formatValue[0];
                format.packId = Integer.parseInt(formatValue[1]);
                format.emotId = Integer.parseInt(formatValue[2]);
                format.width = Integer.parseInt(formatValue[3]);
                format.height = Integer.parseInt(formatValue[4]);
                return format;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String getStrSaveFormat(EmotSaveFormat format) {
        return getStrSaveFormat(format, false);
    }

    /**
     * A null format yields "". With resize, width and height are multiplied by 1.25 and truncated
     * back to int by the compound assignment. Example: 152 becomes 190, and 150 becomes 187, not
     * 188.
     */
    public static String getStrSaveFormat(EmotSaveFormat format, boolean resize) {
        StringBuilder sb = new StringBuilder("");
        if (format != null) {
            sb.append(format.name).append("_");
            sb.append(format.packId).append("_");
            sb.append(format.emotId).append("_");
            int width = format.width;
            int height = format.height;
            if (resize) {
                width *= 1.25;
                height *= 1.25;
            }
            sb.append(width).append("_");
            sb.append(height);
        }
        return sb.toString();
    }

    /**
     * Only text before the first underscore is kept, and only when that underscore is not the
     * first character. Both "_x" and "abc" give "".
     */
    public static String getEmotSimpleFormat(String format) {

        // 将形如：f_2_2_152_152 格式转换为 [f]
        StringBuilder sb = new StringBuilder("");
        if (!TextUtils.isEmpty(format)) {
            int index = format.indexOf("_");
            if (index > 0) {
                sb.append("[")
                        .append(format.substring(0, index))
                        .append("]");
            }
        }

        return sb.toString();
    }

    public static ColorDrawable getEmotColorDrawable() {
        if (sEmotDrawableStub == null) {
            sEmotDrawableStub = new ColorDrawable();
        }
        return sEmotDrawableStub;
    }

    /**
     * Gives every EmotDrawableSpan in the text one shared callback that redraws the given view
     * when the span's drawable asks for it. Null input, non-Spanned text or text with no such
     * spans leaves everything unchanged.
     */
    public static void initEmotDrawableCallback(CharSequence cs, final View view) {
        if (cs == null || view == null
                || !(cs instanceof Spanned)) {
            return;
        }
        Spanned span = (Spanned)cs;
        int end = cs.length();
        EmotDrawableSpan[] spanArray = span.getSpans(0, end, EmotDrawableSpan.class);
        if (spanArray != null
                && spanArray.length > 0) {
            EmotDrawableSpan.InvalidateCallback callback = new EmotDrawableSpan.InvalidateCallback() {
                @Override
                public void invalidateDrawable(@NonNull Drawable who) {
                    view.invalidate();
                }
            };
            for(EmotDrawableSpan span1 : spanArray) {
                span1.setEmotImgSpanCallback(callback);
            }
        }
    }

    /**
     * Paths are plain concatenation with no separator added. Example: pack 3 gives sDirEmot + "3"
     * here, "pack_3" for the pack icon and "packzip_3" for the zip.
     */
    public static String getEmotIconPath(int packId) {
        if (StringUtil.isEmptyNull(sDirEmot)) {
            sDirEmot = PATH.getEmotDir();
        }
        String filePath = sDirEmot + packId;
        return filePath;
    }

    public static String getPackIconPath(int packId) {
        if (StringUtil.isEmptyNull(sDirEmot)) {
            sDirEmot = PATH.getEmotDir();
        }
        String filePath = sDirEmot + "pack_" + packId;
        return filePath;
    }

    public static String getPackIconZipPath(int packId) {
        if (StringUtil.isEmptyNull(sDirEmot)) {
            sDirEmot = PATH.getEmotDir();
        }
        String filePath = sDirEmot + "packzip_" + packId;
        return filePath;
    }

    /**
     * With no current activity this returns false, so the keyboard height helpers fall back to the
     * portrait key.
     */
    public static boolean isLandscape() {
        return APP.getCurrActivity() != null
                && APP.getCurrActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns SP_DEFVALUE_KEYBOARD_HEIGHT (-1) when nothing has been saved yet for the current
     * orientation.
     */
    public static int getKeyboardHeight() {
        if (isLandscape()) {
            return SPHelperTemp.getInstance().getInt(SP_KEY_KEYBOARD_HEIGHT_LANDSCAPE, SP_DEFVALUE_KEYBOARD_HEIGHT);
        }
        return SPHelperTemp.getInstance().getInt(SP_KEY_KEYBOARD_HEIGHT_PORTRAIT, SP_DEFVALUE_KEYBOARD_HEIGHT);
    }

    /**
     * Writes only the key for the current orientation; the other orientation keeps its earlier
     * value.
     */
    public static void setKeyboardHeight(int height) {
        if (isLandscape()) {
            SPHelperTemp.getInstance().setInt(SP_KEY_KEYBOARD_HEIGHT_LANDSCAPE, height);
        } else {
            SPHelperTemp.getInstance().setInt(SP_KEY_KEYBOARD_HEIGHT_PORTRAIT, height);
        }
    }

    /**
     * A pack needs buying when it is not free and is not known to be owned. While
     * getNeedUpdateAsset is true, every paid pack counts as not owned, whatever its own flag says.
     */
    public static boolean isNeedBuy(EmotPackInfo emotPackInfo) {
        boolean ownTemp = false;
        if (!getNeedUpdateAsset()
                && PACK_OWN_YES == emotPackInfo.own) {
            ownTemp = true;
        }
        return emotPackInfo.is_free == PACK_FREE_NO
                && !ownTemp;//own=1:自己有资产
    }

    /**
     * True whenever the stored, decrypted asset owner differs from the current account name, for
     * example after switching accounts or before updateAssetFinish has ever run.
     */
    public static boolean getNeedUpdateAsset() {
        String userName = Account.getInstance().getUserName();
        String spUserName = SPHelperTemp.getInstance().getString(SP_KEY_ZYEDITOR_ASSET_USR, "");
        spUserName = AppSecurityUtils.getDecryptUserId(spUserName);
        return !spUserName.equals(userName);
    }

    /**
     * Shows the cached bitmap for the emoticon or pack icon path if it is still usable. Otherwise
     * the view is cleared and, when a URL is given, the image is downloaded to that path. With no
     * URL the view stays empty, and load errors are ignored.
     */
    public static void setBitmap(final ImageView imageView, boolean emot, int packId, String url) {
        String filePath = "";
        if (emot) {
            filePath = ZyEditorHelper.getEmotIconPath(packId);
        } else {
            filePath = ZyEditorHelper.getPackIconPath(packId);
        }
        Bitmap bitmap = null;
        bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), filePath);
        if (bitmap == null || bitmap.isRecycled()) {
            imageView.setImageBitmap(null);
            if (!StringUtil.isEmptyNull(url)) {
                // The tag records which path this view now expects. The callback below sets the
                // bitmap only when its cache key equals the current tag, so a view reused for
                // another pack never shows a late, stale image.
                imageView.setTag(filePath);
                VolleyLoader.getInstance().get(url, filePath, new ImageListener() {
                    @Override
                    public void onResponse(ImageContainer container, boolean isImmediate) {
                        if (container.mBitmap != null
                                && !container.mBitmap.isRecycled()
                                && imageView.getTag() != null
                                && container.mCacheKey.equals(imageView.getTag())) {

                            imageView.setImageBitmap(container.mBitmap);
                        }
                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }
                });
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * The purchase screen is opened for a result with request code 8454. handleEmotOrderFinish
     * later sets that result with INTENT_KEY_EMOT_FEE_ID. Nothing happens when there is no current
     * activity.
     */
    public static void startActivityFee(int emotId, String bid, String bname, int ftype) {
        Activity activity = APP.getCurrActivity();
        if (activity != null) {
            String url = URL.URL_EDITOR_EMOT_ORDER;
            Intent intent = new Intent(activity, ActivityFee.class);
            Bundle bundle = new Bundle();
            // The book name is encoded and other query values are appended as given. The pack id
            // directly follows the base URL, so that URL must end with its parameter name.
            url += emotId + "&bid=" + bid + "&bname=" + Uri.encode(bname) + "&type=" + ftype;
            bundle.putString("feeUrl", url);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 8454);
            Util.overridePendingTransition(activity, R.anim.push_left_in, 0);
        }
    }

    /**
     * Marks the stored assets as belonging to the current user, which makes getNeedUpdateAsset
     * false and lets isNeedBuy trust the own flags again.
     */
    public static void updateAssetFinish() {
        //更新用户id
        SPHelperTemp.getInstance().setString(SP_KEY_ZYEDITOR_ASSET_USR, AppSecurityUtils.getEncryptUserId(Account.getInstance().getUserName()));
    }

    public static void updateCurUsrAsset() {
        //更新当前用户资产列表
        EmotAssetManager.updateUserAsset();
    }

    /**
     * Never returns null; with no loaded pack list the result is an empty list, and pack order is
     * kept.
     */
    public static List<EmotPackInfo> getLstEmot(int entranceType) {
        List<EmotPackInfo> realList = new ArrayList<>();
        if (EmotAssetManager.packList != null
                && EmotAssetManager.packList.size() > 0) {
            for (EmotPackInfo pack : EmotAssetManager.packList) {
                if (isEntranceSupport(entranceType, pack.support_entrace)) {
                    realList.add(pack);
                }
            }
        }
        return realList;
    }

    /**
     * Entries are trimmed before comparison. Example: "1, 2" with entrance 2 matches " 2", so
     * true, and "0" matches every entrance. A null or empty list supports nothing.
     */
    public static boolean isEntranceSupport(int entrance, String supportEntrance) {
        boolean isSupported = false;
        if (!StringUtil.isEmptyNull(supportEntrance)) {
            //支持入口为逗号分隔的列表，0表示全部入口
            String[] supportArray = supportEntrance.split(",");
            String entranceAll = String.valueOf(ENTRANCE_ALL);
            String entranceTemp = String.valueOf(entrance);
            for (String s : supportArray) {
                if (s.trim().equals(entranceAll)
                        || s.trim().equals(entranceTemp)) {
                    isSupported = true;
                    break;
                }
            }
        }
        return isSupported;
    }

    /**-------------------------------------- H5跳转方式 --------------------------------------*/

    public static void handleEditTopicJs(final JSONObject data) {
        // Calls arriving within 500 ms of the last accepted click are dropped before any UI work.
        if (Util.inQuickClick(500L)) {
            return;
        }
        if (APP.getCurrActivity() == null) {
            return;
        }
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any failure, including a missing "Data" object, is caught silently, so the
                // editor page just does not open.
                try {
                    JSONObject organData = data.optJSONObject("Data");

                    String circleId = organData.optString("circleId");//圈子id
                    String topicId = organData.optString("topicId");//话题id
                    boolean caUpImg = organData.optBoolean("caUpImg");//当前圈子是否支持发图片
                    String upImgToast = organData.optString("upImgToast");//发图片失败提示
                    String activityId = organData.optString("activityId");//活动id
                    String activityDesc = organData.optString("activityDesc");//活动描述

                    // The whole Data object is also parsed into ParserResultInfo, so its field
                    // names must match that class for the page to get the parsed content.
                    ParserResultInfo parserResultInfo = JSON.parseObject(organData.toString(), ParserResultInfo.class);

                    String urlBcf = "/BookCommentFragmentNew";
                    String targetUrl = PageRouter.makePluginUrl("pluginwebdiff_bookdetail");
                    String targetUrl_copy = targetUrl + urlBcf;
                    Bundle obj = new Bundle();
                    // 1 equals ENTRANCE_TOPIC; together with the 2000-character limit this
                    // configures the topic editor page.
                    obj.putInt("supportEntrance", 1);
                    obj.putInt("maxCount", 2000);
                    obj.putString("circleId", circleId);
                    obj.putString("topicId", topicId);
                    obj.putBoolean("caUpImg", caUpImg);
                    obj.putString("upImgToast", upImgToast);
                    obj.putParcelable("parserResultInfo", parserResultInfo);

                    obj.putString("activityId", activityId);
                    obj.putString("activityDesc", activityDesc);

                    // Opens the book-comment page inside the plugin route with request code 8456,
                    // so the current activity receives the result.
                    PageRouter.startActivityOrFragmentForResult(APP.getCurrActivity(), targetUrl_copy, obj, 8456, true);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Reads the payload on the caller's thread; only the editor setup is moved to the UI thread by
     * handleReplyInner. A missing parentId becomes "0" through optInt, and that id also serves as
     * the editor's draft cache key.
     */
    public static void handleReplyJs(JSONObject data, final WebView webView) {
        JSONObject organData = data.optJSONObject("Data");
        final String topicId = organData.optString("topicId");
        final String tmpParentId = String.valueOf(organData.optInt("parentId"));
        final String to = organData.optString("to");
        final String toUser = organData.optString("toUser");
        String hint = organData.optString("hint");
        // A given hint gets the anonymous marker appended in parentheses unless it already
        // contains it. Without a hint but with a target user, it becomes reply label, user and
        // marker. Otherwise the marker alone is used.
        if (!StringUtil.isEmptyNull(hint)) {
            if (!hint.contains(APP.getString(R.string.anonymous_hint))) {
                hint = String.format("%s(%s)", hint, APP.getString(R.string.anonymous_hint));
            }
        } else if (!StringUtil.isEmptyNull(toUser)) {
            hint = String.format("%s ：%s (%s)", APP.getString(R.string.booklist_detail_comment_reply), toUser, APP.getString(R.string.anonymous_hint));
        } else {
            hint = APP.getString(R.string.anonymous_hint);
        }
        handleReplyInner(tmpParentId, hint, 2000, new ZyEditorHelper.IInteractListener() {
            @Override
            public void submit(final ZyEditorView editorView, String data) {
                String url = URL.URL_EDITOR_REPLY;
                url = URL.appendURLParam(url);
                HashMap<String, String> p = new HashMap<>();
                p.put("content", data);
                p.put("topicId", topicId);
                p.put("parentId", tmpParentId);
                p.put("res", "");
                p.put("to", to);
                AbstractAccountHandler.addUserSignParam(p);
                // "anonymous" is sent only when the editor's anonymous option is chosen; otherwise
                // the key is left out.
                if (editorView.isAnonymousPublish()) {
                    p.put("anonymous", "1");
                }
                final CachedHttpRequest ch = new CachedHttpRequest();
                ch.setOnHttpEventListener(new HttpEventListener() {
                    @Override
                    public void onHttpEvent(BaseHttpRequest ht, int event, Object msg) {
                        // Event 0 closes the progress dialog with a network error toast. Event 5
                        // parses msg as JSON, where code 0 is success and any other code shows the
                        // server "msg" or a generic failure text. Other events are ignored.
                        switch (event) {
                        case 0: {
                            APP.hideProgressDialog();
                            APP.showToast(R.string.network_general_error);
                            break;
                        }
                        case 5: {
                            try {
                                APP.hideProgressDialog();
                                JSONObject result = new JSONObject(msg.toString());
                                int code = result.optInt("code");
                                if (code == 0) {
                                    APP.showToast(R.string.editor_submit_success);
                                    // Closing the editor and reloading the page touch views, so
                                    // they run on the UI thread.
                                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (editorView != null) {
                                                editorView.disapear();
                                            }
                                            if (webView != null) {
                                                //刷到顶部
                                                webView.scrollTo(0, 0);
                                                String url = webView.getOriginalUrl();
                                                // The replacements run in this order so that
                                                // "a?showBox=1&b=2" becomes "a?b=2" rather than
                                                // "a&b=2". "a?b=2&showBox=1" becomes "a?b=2", and
                                                // "a?showBox=1" becomes "a".
                                                url = url.replace("?showBox=1&","?");
                                                url = url.replace("&showBox=1","");
                                                url = url.replace("?showBox=1","");
                                                webView.loadUrl(url);
                                            }
                                        }
                                    });
                                } else {
                                    String errMsg = result.optString("msg");
                                    if (StringUtil.isEmptyNull(errMsg)){
                                        errMsg = APP.getResources().getString(R.string.editor_submit_fail);
                                    }
                                    APP.showToast(errMsg);
                                }
                            } catch (JSONException e) {
                                APP.showToast(R.string.editor_submit_fail);
                            }
                            break;
                        }
                        default:
                            break;
                        }
                    }
                });
                try {
                    String url_params_value = Util.getUrledParamStr(p);
                    // The encoded parameter string is sent as UTF-8 bytes. The progress dialog
                    // opens only after the request starts, and cancelling it cancels that request.
                    ch.getUrlString(url, url_params_value.getBytes("UTF-8"));
                    APP.showProgressDialog(APP.getCurrActivity(), APP.getResources().getString(R.string.editor_submit_loading),
                            new APP.MessageCallback() {
                                @Override
                                public void onCancel(Object object) {
                                    ch.cancel();
                                }
                            });
                } catch (UnsupportedEncodingException e) {
                }
            }

            @Override
            public void insertImg(ZyEditorView editorView) {
            }

            @Override
            public void insertBook(ZyEditorView editorView, String data) {
            }
        }, null);
    }

    /**
     * Shows the reply editor on the top fragment of the current ActivityBase. The view is created
     * and added once per fragment, first invisible, and kept in bf.mEditorView. Later calls reuse
     * it, replacing only the hint, the cache key and both listeners, so the newest listener wins.
     */
    public static void handleReplyInner(final String cacheKey, final String textHint, final int maxCount, final IInteractListener listenerInteract,
                                        final IUIListener listenerUI) {
        if (listenerInteract == null) {
            return;
        }
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (APP.getCurrActivity() == null) {
                        return;
                    }
                    // Activities that are not ActivityBase have no cover fragment manager to read,
                    // so the call silently does nothing.
                    if (!(APP.getCurrActivity() instanceof ActivityBase)) {
                        return;
                    }
                    ActivityBase ab = (ActivityBase) APP.getCurrActivity();
                    BaseFragment bf = ab.getCoverFragmentManager().getTopFragment();
                    if (bf == null) {
                        return;
                    }
                    if (bf.mEditorView == null) {
                        bf.mEditorView = new ZyEditorView(APP.getCurrActivity());
                        bf.mEditorView.initControlBar(ENTRANCE_REPLY, maxCount, listenerInteract);
                        bf.mEditorView.setVisibility(View.INVISIBLE);
                        ((ViewGroup) bf.getView()).addView(bf.mEditorView);
                        // Pan mode keeps the editor above the soft keyboard instead of resizing
                        // the fragment layout.
                        APP.getCurrActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                    bf.mEditorView.setAnonymousVisibility(View.VISIBLE);
                    bf.mEditorView.updateEditTextHint(cacheKey, textHint);
                    bf.mEditorView.setUIListener(listenerUI);
                    bf.mEditorView.setInteractListener(listenerInteract);
                    bf.mEditorView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Works like handleReplyInner but sets up the non-fullscreen control bar with its own submit
     * text and limit prompt. Because the view is reused, whichever of the two handlers first
     * creates it on a fragment decides its bar setup. The anonymous option is not touched here.
     */
    @VersionCode(750)
    public static void handleNotFullScreen(final String cacheKey, final String textHint, final int maxCount, final boolean needEmot,
                                           final String submitText, final String maxCountPrompt, final String editText, final IInteractListener listenerInteract, final IUIListener listenerUI) {
        if (listenerInteract == null) {
            return;
        }
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (APP.getCurrActivity() == null) {
                        return;
                    }
                    if (!(APP.getCurrActivity() instanceof ActivityBase)) {
                        return;
                    }
                    ActivityBase ab = (ActivityBase) APP.getCurrActivity();
                    BaseFragment bf = ab.getCoverFragmentManager().getTopFragment();
                    if (bf == null) {
                        return;
                    }
                    if (bf.mEditorView == null) {
                        bf.mEditorView = new ZyEditorView(APP.getCurrActivity());
                        bf.mEditorView.initControlBarNotFullScreen(ENTRANCE_NOT_FULLSCREEN, maxCount, needEmot, submitText, maxCountPrompt, listenerInteract);
                        bf.mEditorView.setVisibility(View.INVISIBLE);
                        ((ViewGroup) bf.getView()).addView(bf.mEditorView);
                        APP.getCurrActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                    bf.mEditorView.updateEditTextHint(cacheKey, textHint);
                    bf.mEditorView.setUIListener(listenerUI);
                    bf.mEditorView.setInteractListener(listenerInteract);
                    bf.mEditorView.setVisibility(View.VISIBLE);
                    // Prefilled text is applied only when non-empty, after the editor is already
                    // visible.
                    if (StringUtil.isEmptyNull(editText)){
                        return;
                    }
                    bf.mEditorView.getViewEditText().setTextFormated(editText);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Only Data.Code 0 counts as a successful order; then Body is the fee id passed to
     * EmotAssetManager. Otherwise the id stays -1.
     */
    public static void handleEmotOrderFinish(JSONObject data) {
        final JSONObject organData = data;
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject organData1 = organData.optJSONObject("Data");
                    int feeId = -1;
                    if (organData1.optInt("Code", -1) == 0) {
                        feeId = organData1.optInt("Body");
                        //更新emotAssetManager
                        EmotAssetManager.handleEmotOrderFinish(feeId);
                    }

                    //ActivityFee or ActivityReFee finish
                    if (APP.getCurrActivity() != null
                        && (APP.getCurrActivity() instanceof ActivityFee
                            || APP.getCurrActivity() instanceof ActivityReFee)) {
                        Intent intent = new Intent();
                        intent.putExtra(INTENT_KEY_EMOT_FEE_ID, feeId);
                        APP.getCurrActivity().setResult(Activity.RESULT_OK, intent);
                        APP.getCurrActivity().finish();
                    }
                    String msg = organData1.optString("Msg","");
                    if (!StringUtil.isEmptyNull(msg)) {
                        APP.showToast(msg);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

}
