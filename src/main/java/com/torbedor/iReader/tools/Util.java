package com.torbedor.iReader.tools;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.widge.blur.filter.NativeBlurFilter;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.StringUtil;
import unnamed.AbstractAccountHandler;

/**
 * <br>
 * <p>
 * 类描述: 实用工具函数
 */
public class Util {

    public static final String ARTICLE_FILE_PATH = "file:///android_asset/web/html/article_";
    public static int BOOK_WIDTH;
    public static final float DEFAULT_FONT_SCALE_SIZE = 1.00f;
    public static final float EPSINON = 0.000001f;

    public static final String HTML_SUFFIX = ".html";
    public static final long INTERVAL = 500L;
    public static final String MEASURE_TEST = "无";

    public static final String PATH_SCREEN_CAPTURE = "sharedImage";
    /**
     * Either "1" followed by 10 digits, or "+" followed by 8 to 19 digits.
     */
    public static final String PHONE_NUMBER_REGEX = "^[1]\\d{10}|[+]\\d{8,19}$";
    public static final String PUSH_HWREAD_BLUE = "hwread.push.blue";
    public static final String SCREEN_READER_INTENT_ACTION = "android.accessibilityservice.AccessibilityService";
    public static final String SCREEN_READER_INTENT_CATEGORY = "android.accessibilityservice.category.FEEDBACK_SPOKEN";

    public static int STATUS_BAR_HEIGHT;

    public static final String TAG = "Util";
    public static final String TAG_ARTICLE = "article"; // 内置网页的类型
    public static final String TAG_LOCAL_PAGE = "localpage";
    public static int distance;
    public static final String[] LOCAL_ARTICLE_S = {"one", "two", "three", "four",};

    public enum EFlyMeSystemProperty {
        NONE, FLYME, OTHER;
    }

    public enum EMiuiSystemProperty {
        NONE, MIUI, OTHER;
    }

    public static final Date mDate = new Date();

    public static boolean mIsNonPowerOfTwo = true;
    public static EMiuiSystemProperty mEMiuiSystemProperty = EMiuiSystemProperty.NONE;
    public static EFlyMeSystemProperty mEFlymeSystemProperty = EFlyMeSystemProperty.NONE;
    public static long mLastQuickClickTime = -1;
    public static long mLastToastTime = -1;
    public static long mRecordTime = -1;
    public static final String URL_START_FROM = "startFrom";
    /**
     * Comma-separated names, each followed by a comma, including the last.
     */
    public static final String mDefaultJsAction = "adjustContentRealWidth,toString,canIUse,guestureLayoutScreen,setEnableGesture,zyOriginPageInfo,getSensorsData,clearMsg,do_top,do_alert,closeOrder,closeCurrActivity,init,platform,getParam2,getUserInfor,setMMAppKey,clearMMAppKey,ClearData,getClipboardText,setClipboardText,getTodayReadingTime,SetData,getVideoSource,GetData,goOnline,openURL,openUpdateReminder,switchUser,cancelAutoOrder,cancelAllAutoOrder,getAutoOrderBooksList,addHistory,getHistoryList,uploadTaskList,deleteHistory,deleteAllHistory,msgCenterOpened,checkBookInShelf,do_command,do_debug,recrypt,do_event,do_event_record,do_getNetwork,do_checkAppInstalled,do_checkAppStatusWithoutVersion,canInstallApkWithVersion,getPushState,do_sign,get_sign,get_sid,getDownloadBookStatus,notifyDownloadBookStatus,do_backup,do_restore,do_downAndInstallApk,modal_dialog,modal_dialog_close,switchAppDownload,do_clear_cache,do_clear_history,openAdPage,goback,uploadMonitorLog,registeOnResume,registOnResumeHasInterval,jumpBookShelf,goTab,jumpToVipChannel,setNoSecretPay,addVoiceToBookShelf,jumpPage,bookshelfHasBook,getStatusBarHeight,onGetWebContentHeight,";
    public static Boolean sUpdate;
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat mDateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ");
    public static final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    public static boolean sNeedEventBootup = false;
    public static boolean sUsrInitiated = true;
    public static int[] position1 = new int[2];
    public static int[] position2 = new int[2];
    public static Method getRealMetricsMethod = null;
    public static long mLastClickTime = 0L;
    public static DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * 60 * 60 * 1000 ms; A_MINUTE is 60 * 1000 ms.
     */
    public static long A_HOUR = 3600000L;
    public static long A_MINUTE = 60000L;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * getMethod finds only public methods, and any failure is only logged, so on failure the view
     * keeps its layer type.
     */
    public static final void OpenHardwareAccelerated(View view) {
        try {
            // 通过反射执行某个方法时，它的声明应该是public的，否则反射就没有意义
            Method setLayerType = View.class.getMethod("setLayerType", new Class[]{int.class, Paint.class});
            if (setLayerType != null) {
                Field f = View.class.getField("LAYER_TYPE_HARDWARE");
                setLayerType.invoke(view, new Object[]{f.getInt(null), null});
            }
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
    }

    public static void accessibilitySelect(View v) {
        if (v == null) {
            return;
        }
        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }

    /**
     * The event is routed through the parent, so a detached view, an empty message or disabled
     * accessibility make this a silent no-op.
     */
    public static void accessibilityToast(View v, String msg) {
        if (v == null || v.getParent() == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) v.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // 无障碍功能未开启
        if (accessibilityManager == null || !accessibilityManager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(v.getContext().getPackageName());
        event.setClassName(v.getClass().getName());
        event.setSource(v);
        event.getText().add(msg);
        v.getParent().requestSendAccessibilityEvent(v, event);
    }

    public static String addFromEventUrl(String baseUrl, String page, String pageType, String pageKey) {
        return addFromEventUrl(baseUrl, page, pageType, pageKey, false);
    }

    /**
     * A null bundle is replaced by a new one, which is returned, so callers must use the return
     * value.
     */
    public static Bundle addFromInfoToBundle(Bundle bundle, Activity activity) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // 是否使用php的字段，如果使用就不需要加这个字段
        if (bundle.getBoolean("useUrlFrom")) {
            return bundle;
        }
        JSONObject jb = getCurrentFragmentOrActivityPageInfo();
        if (jb == null) {
            return bundle;
        }
        bundle.putString("from_page", jb.optString("page"));
        bundle.putString("from_page_type", jb.optString("page_type"));
        bundle.putString("from_page_key", jb.optString("page_key"));
        return bundle;
    }

    /**
     * An empty or null url is returned unchanged. All spaces are stripped, and the pair goes after
     * "&" if a query already exists, otherwise after "?". For example, "a.html?x=1" with k and v
     * gives "a.html?x=1&k=v". The key and value are appended as given, without encoding.
     */
    public static String addFromParamsForJumpUrl(String url, String key, String value) {
        if (StringUtil.isEmptyNull(url))
            return url;
        url = url.replace(" ", "");
        boolean isAll = false;
        StringBuffer sb = new StringBuffer(url);
        isAll = url.indexOf('?') >= 0;
        sb.append(isAll ? "&" : "?");
        sb.append(key);
        sb.append("=");
        sb.append(value);
        return sb.toString();

    }

    /**
     * An empty url yields the bare base address with no parameters. useUrlFrom=true is always
     * added, and addFromInfoToBundle skips its own from_* fields when a bundle carries that flag.
     */
    public static String addParamsForJumpUrl(String url, String page, String pageType, String pageKey) {
        if (StringUtil.isEmptyNull(url)) {
            return URL.URL_BASE_PHP;
        }
        url = url.replace(" ", "");
        boolean isAll = false;
        StringBuffer sb = new StringBuffer(url);
        isAll = url.indexOf('?') >= 0;
        sb.append(isAll ? "&" : "?");
        sb.append("useUrlFrom");
        sb.append("=");
        sb.append(true);

        if (!StringUtil.isEmptyNull(pageKey)) {
            sb.append("&");
            sb.append("from_page_key");
            sb.append("=");
            sb.append(pageKey);
        }

        // The query is read from the space-stripped url before the new parameters. A from_page
        // already in it is kept, and page is not added a second time.
        Uri uri = Uri.parse(url);
        if (uri != null) {
            pageType = getFromPageType(url, pageType);
            sb.append("&");
            sb.append("from_page_type");
            sb.append("=");
            sb.append(pageType);
            String fromPage = uri.getQueryParameter("from_page");
            if (StringUtil.isEmptyNull(fromPage) && !StringUtil.isEmptyNull(page)) {
                sb.append("&");
                sb.append("from_page");
                sb.append("=");
                sb.append(page);
            }
        }
        return sb.toString();

    }


    /**
     * An empty url falls back to the base address. An empty value appends nothing but the
     * separator, leaving a trailing "?" or "&".
     */
    public static String addParamsForUrl(String url, String key, String value) {
        if (StringUtil.isEmptyNull(url)) {
            url = URL.URL_BASE_PHP;
        }
        url = url.replace(" ", "");
        boolean isAll = false;
        StringBuffer sb = new StringBuffer(url);
        isAll = url.indexOf('?') >= 0;
        sb.append(isAll ? "&" : "?");
        if (!StringUtil.isEmptyNull(value)) {
            sb.append(key);
            sb.append("=");
            sb.append(value);
        }
        return sb.toString();

    }

    public static String addPushParamsForJumpUrl(String url, String pushName, String pushUrl) {
        if (StringUtil.isEmptyNull(url))
            return url;
        url = url.replace(" ", "");
        boolean isAll = false;
        StringBuffer sb = new StringBuffer(url);
        isAll = url.indexOf('?') >= 0;
        sb.append(isAll ? "&" : "?");
        // Only push_url is url-encoded; push_name is appended raw. With an empty pushUrl but a
        // pushName, the result reads "...?&push_name=...".
        if (!StringUtil.isEmptyNull(pushUrl)) {
            sb.append("push_url");
            sb.append("=");
            sb.append(Util.urlEncode(pushUrl));
        }
        if (!StringUtil.isEmptyNull(pushName)) {
            sb.append("&");
            sb.append("push_name");
            sb.append("=");
            sb.append(pushName);
        }
        return sb.toString();
    }

    public static void announceForAccessibility(final View view, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null && !TextUtils.isEmpty(text)) {
            view.announceForAccessibility(text);
        }
    }


    public static void applyAlertDialogCenterMargin(View content, int marginLeft, int marginRight) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        int paddingTop = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_top);
        int paddingLeft = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_left);
        int paddingBottom = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_bottom);
        params.setMargins(paddingLeft + marginLeft, paddingTop, paddingLeft + marginRight, paddingBottom);
        content.setLayoutParams(params);
    }

    public static String autoSplitText(TextView tv) {
        if (tv == null) {
            return "";
        }
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // If the view has not been laid out yet, this width is 0. Every line then overflows, and
        // the rule for the first character of a line puts each character on its own line.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        if (HwPadHelper.IS_PAD || (HwPadHelper.IS_FOLD_SCREEN && HwPadHelper.IS_FOLD_OPEN)) {
            return rawText;
        } else {
            String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
            StringBuilder sbNewText = new StringBuilder();
            for (String rawTextLine : rawTextLines) {
                if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                    //如果整行宽度在控件可用宽度之内，就不处理了
                    sbNewText.append(rawTextLine);
                } else {
                    //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                    float lineWidth = 0;
                    // Use != rather than < because cnt is decremented after each break.
                    for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                        char ch = rawTextLine.charAt(cnt);
                        float charWidth = tvPaint.measureText(String.valueOf(ch));
                        lineWidth += charWidth;
                        // 行首字符即使超宽也保留，避免反复换行
                        if (lineWidth <= tvWidth || lineWidth == charWidth) {
                            sbNewText.append(ch);
                        } else {
                            sbNewText.append("\n");
                            lineWidth = 0;
                            // Step back so the character that overflowed is measured again as the
                            // first character of the new line. For example, with 40px per char and
                            // a 100px width, "abc" becomes "ab\nc".
                            --cnt;
                        }
                    }
                }
                sbNewText.append("\n");
            }

            //把结尾多余的\n去掉
            if (!rawText.endsWith("\n")) {
                sbNewText.deleteCharAt(sbNewText.length() - 1);
            }
            return sbNewText.toString();
        }

    }

    public static boolean backFromThird(Activity activity) {
        boolean isBackFromThird = false;
        if (activity instanceof ActivityBase) {
            isBackFromThird = ((ActivityBase) activity).isGotoThirdBack();
        }
        return isBackFromThird;
    }

    /**
     * ratio 0 gives color1 and ratio 1 gives color2. Keep it within 0..1 so each channel stays
     * within 0..255. Black and white at 0.5 give 127.5 per channel, which rounds to 0xFF808080.
     */
    public static int blendArgb(int color1, int color2, float ratio) {
        float ratio1 = 1.0f - ratio;
        float a1 = Color.alpha(color1) * ratio1;
        float r1 = Color.red(color1) * ratio1;
        float g1 = Color.green(color1) * ratio1;
        float b1 = Color.blue(color1) * ratio1;

        float a2 = Color.alpha(color2) * ratio;
        float r2 = Color.red(color2) * ratio;
        float g2 = Color.green(color2) * ratio;
        float b2 = Color.blue(color2) * ratio;

        int a = Math.round(a1 + a2);
        int r = Math.round(r1 + r2);
        int g = Math.round(g1 + g2);
        int b = Math.round(b1 + b2);

        return Color.argb(a, r, g, b);
    }


    /**
     * On any failure, including a native one, the input bitmap is returned as it was.
     */
    public static Bitmap blurByRenderScript(Context context, Bitmap sourceBitmap, int radius, float scaleFactor) {
        try {
            sourceBitmap = NativeBlurFilter.fastBlur(sourceBitmap, radius);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return sourceBitmap;
    }

    /**
     * Compression finishes before recycle, so the bytes are safe, but the caller must not touch bt
     * afterwards when closed is true. JPEG keeps no alpha channel.
     */
    public static byte[] bmpToByteArray(Bitmap bt, boolean closed) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bt.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (closed) {
            bt.recycle();
        }

        byte[] result = output.toByteArray();

        try {
            output.close();
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
        return result;
    }

    public static String byteToHex(byte[] b) {
        String hs = "";
        String stmp = "";
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF stops sign extension, so byte -1 prints as "FF" rather than
            // "FFFFFFFF". This variant is upper case; byteTohex below gives lower case.
            stmp = String.format("%02X", new Integer(b[n] & 0xFF));

            sb.append(stmp);

        }
        hs = sb.toString();
        return hs;
    }

    public static String byteTohex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        String tmp;
        for (byte element : b) {
            tmp = String.format("%02x", element & 0xff);
            sb.append(tmp);
        }
        return sb.toString();
    }


    /**
     * Integer distance, truncated toward zero: (0,0)-(3,4) gives 5 and (0,0)-(1,1) gives 1. The
     * squares are int products, so a dx or dy beyond 46340 overflows.
     */
    public static int calculateA2B(Point p1, Point p2) {
        int dx = Math.abs(p1.x - p2.x);
        int dy = Math.abs(p1.y - p2.y);
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns dx/dy, not dy/dx. The float cast makes it a float division, so equal y values give
     * Infinity, and identical points give NaN, instead of throwing.
     */
    public static float calculateGradient(final Point startP, final Point endP) {
        return ((float) (startP.x - endP.x)) / (startP.y - endP.y);
    }

    /**
     * A null target fails isInstance, so it returns null just like a wrong type does.
     */
    public static <T> T cast(T target, Class<T> type) {
        if (type == null) {
            LOG.I("CastUtils", "class is null");
            return null;
        }
        if (!type.isInstance(target)) {
            return null;
        }
        return target;
    }

    /**
     * Nothing happens if the state is unchanged. In multi-window mode the new setting is still
     * stored, but the scene is not switched.
     */
    public static final void changeInkProtectEyes(boolean open) {
        if (open == ConfigMgr.getInstance().getReadConfig().mProtectEyes)
            return;
        ConfigMgr.getInstance().getReadConfig().changeProtectEyes(open);
        if (APP.isInMultiWindowMode) {
            // 多窗口模式下不切换场景
            return;
        }
        DeviceInfor.switchScene(open);
    }

    public static final void changeProtectEyes(boolean open) {
        changeProtectEyes(open, true);
    }

    public static final void changeProtectEyesMIUI(boolean open) {
        changeProtectEyesMIUI(open, null, null);
    }

    /**
     * 需要悬浮窗权限
     *
     * @param open
     */
    public static void changeProtectEyesMIUIInner(final boolean open, String message, String title) {
        // 未获得权限时弹出权限提示
        boolean isOnpenProtectEyes = SPHelperTemp.getInstance().getBoolean("is_onpen_protect_eyes", false);
        if (isOnpenProtectEyes && open) {
            if (!checkOpAlertWindow()) {
                SPHelperTemp.getInstance().setBoolean("is_onpen_protect_eyes", false);
                isOnpenProtectEyes = false;
            }
        }
        if (!isOnpenProtectEyes) {
            // Eye protection is turned off before the prompt, so it stays off unless permission is
            // confirmed later.
            changeProtectEyes(false, false);
            APP.showDialog(message, title, R.array.go_setting, new IDefaultFooterListener() {
                @Override
                public void onEvent(int arg0, Object arg1) {
                    // Button 1 just closes the dialog; any other button opens this app's details
                    // page.
                    if (1 == arg0) {
                        return;
                    } else {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", APP.getPackageName(), null));
                        APP.startActivity(intent);
                        SPHelperTemp.getInstance().setBoolean("is_onpen_protect_eyes", true);
                    }
                }
            }, true);
        } else {
            changeProtectEyes(open);
        }
    }

    /**
     * Below KitKat, and whenever the reflective lookup or call fails, the permission is treated as
     * granted.
     */
    public static boolean checkOpAlertWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            Context con = APP.getAppContext();
            AppOpsManager appOpsMgr = (AppOpsManager) con
                    .getSystemService(Context.APP_OPS_SERVICE);
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[3];
            typeArgs[0] = int.class;
            typeArgs[1] = int.class;
            typeArgs[2] = String.class;
            Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", typeArgs);
            if (checkOp == null) {
                return true;
            }
            Object[] valueArgs = new Object[3];
            valueArgs[0] = 24;// OP_SYSTEM_ALERT_WINDOW
            // Outside an incoming binder call this is this app's own uid.
            valueArgs[1] = Binder.getCallingUid();
            valueArgs[2] = con.getPackageName();
            int result = (Integer) checkOp.invoke(appOpsMgr, valueArgs);
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    // 请求个性化推荐开关状态并保存
    public static void checkPersonalRecommand() {
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int tag, Object event, Object... objects) {
                // Only tag 5 with a string payload is handled. The stored value changes only for
                // code 0 with a body, and any status other than "open" stores false.
                if (tag == 5) {
                    if (event != null && event instanceof String) {
                        try {
                            JSONObject responseObject = new JSONObject((String) event);
                            int code = responseObject.optInt("code");
                            if (code == 0) {
                                JSONObject body = responseObject.optJSONObject("body");
                                if (body != null) {
                                    String status = body.optString("status");
                                    boolean value = TextUtils.equals(status, "open");
                                    String message = "书架页面的个性化推荐 == " + value;
                                    SPHelperTemp.getInstance().setBoolean("sp_personal_recommand_status", value);
                                }
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                    }
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("usr", Account.getInstance().getUserName());
        params.put("p2", Device.P2);
        // This runs after usr and p2 are already in the map.
        AbstractAccountHandler.addSignParam(params);
        String param = Util.getUrledParamStr(params);
        PluginRely.getUrlString(false, URL.URL_PERSONAL_RECOMMAND + param, listener, null);
    }

    /**
     * True when any of the given apps matches an enabled spoken-feedback service by package name.
     * Any exception, including a null list or an entry with no serviceInfo, yields false.
     */
    public static boolean checkScreenReaderActiveApi16To25(Context context, List<ResolveInfo> screenReaderApps) {
        boolean screenReaderActive = false;
        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            List<AccessibilityServiceInfo> enabledServices = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            List<String> enabledServicesPackageNames = new ArrayList<>();
            for (AccessibilityServiceInfo serviceInfo : enabledServices) {
                ResolveInfo resolveInfo = serviceInfo.getResolveInfo();
                if (resolveInfo != null && resolveInfo.serviceInfo != null &&
                        !TextUtils.isEmpty(resolveInfo.serviceInfo.packageName)) { //避免可能的空指针
                    enabledServicesPackageNames.add(resolveInfo.serviceInfo.packageName);
                }
            }
            for (ResolveInfo screenReaderApp : screenReaderApps) {
                if (enabledServicesPackageNames.contains(screenReaderApp.serviceInfo.packageName)) {
                    screenReaderActive = true;
                    break;
                }
            }
        } catch (Exception e) {
            LOG.D(TAG, e.getMessage());
        }
        return screenReaderActive;
    }

    public static void clear(String name) {
        SharedPreferences settings = APP.getAppContext().getSharedPreferences(name,
                APP.getPreferenceMode());
        // commit writes synchronously. Each edit() call returns a fresh editor, so the check and
        // the clear use different editors.
        if (settings != null && settings.edit() != null)
            settings.edit().clear().commit();
    }

    public static void clearCacheViews(RecyclerView rv) {
        try {
            // Reaches the private recycler by field name; every failure is swallowed, so a missing
            // field just leaves the caches in place.
            RecyclerView.Recycler recycler = (RecyclerView.Recycler) Util.getField(rv, "mRecycler");
            if (recycler != null) {
                recycler.clear();
            }
        } catch (Throwable e) {
        }
    }


    // 传递参数：clickid 点击相关参数
    public static void clickEvent(EventMapData e) {
        if (e != null) {
            // A null event is ignored. fastjson turns the bean into a JSONObject for the event
            // payload.
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(e);
            BEvent.clickEvent(null, true, new EventConfig.Builder().setParamData(jsonObject).build());
        }
    }

    public static void close(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable e) {
                LOG.E("log", e.getMessage());
            }
        }
    }

    public static final void closeHardwareAccelerated(View view) {
        try {
            // 通过反射执行某个方法时，它的声明应该是public的，否则反射就没有意义
            Method setLayerType = View.class.getMethod("setLayerType", new Class[]{int.class, Paint.class});
            if (setLayerType != null) {
                Field f = View.class.getField("LAYER_TYPE_SOFTWARE");
                setLayerType.invoke(view, new Object[]{f.getInt(null), null});
            }
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }

    }

    @SuppressLint("WrongConstant")
    public static void collapseNotification(Context con) {
        try {
            // If the service is null, the call below throws, and the catch only logs it.
            Object statusBarManager = con.getSystemService("statusbar");

            Method collapse = statusBarManager.getClass().getMethod("collapsePanels");

            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            LOG.E("collapseNotification", localException.getMessage());
        }
    }

    @SuppressLint("WrongConstant")
    public static void collapseStatusBar() {
        //获取系统StatusBarManager服务
        Context con = APP.getAppContext();
        // Without the statusbar service there is nothing to collapse.
        Object service = con.getSystemService("statusbar");
        if (service == null)
            return;
        try {
            //获取该类的class
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = null;
            if (Build.VERSION.SDK_INT <= 16) {
                //4.2之前的版本调用的方法
                collapse = statusbarManager.getMethod("collapse");
            } else {
                //4.2以上调用的方法
                collapse = statusbarManager.getMethod("collapsePanels");
            }
            //开启私有方法可调用
            collapse.setAccessible(true);
            //调用该方法
            collapse.invoke(service);
        } catch (Exception ex) {
            LOG.e(ex.getMessage());
        }
    }

}
