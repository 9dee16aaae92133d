package com.torbedor.iReader.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.PreferenceSwitch;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import unnamed.AnalyticsEventNames;
import unnamed.HuaweiEventReporter;
import unnamed.StringUtil;
import unnamed.TaskDbAdapter;

public class Util
{
    public static void eventBootup2(String bookId, int startMode)
    {
        LOG.E("HiAnalyticsSDK", "eventBootup2 : report start");
        // This runs before the start from, channel and activity getters below are read.
        DeviceInfor.updateStartInfo(bookId, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("model", "M4");
        map.put("userid", Device.getValueUser());
        map.put("from", DeviceInfor.getStartFrom());
        map.put("channelID", DeviceInfor.getStartChannel());
        map.put("activeId", DeviceInfor.getActivityID());
        map.put("netType", "" + Device.getEventNetValue());
        map.put("startup_time", DATE.getDateYMDHMS());
        map.put("installChannel", Device.installChannel);
        map.put("storeMode", DBUtils.isHealthyMode() ? "1" : "0");
        map.put("start_mode", String.valueOf(startMode));
        boolean agree = SPHelperTemp.getInstance().getBoolean("oobe_check_read", false);
        map.put("activeType", agree ? "1" : "0");
        // The target book is only sent when bookId is non-empty. activeType reflects the stored
        // oobe_check_read flag.
        if (!TextUtils.isEmpty(bookId))
        {
            map.put("to", bookId);
        }
        HuaweiEventReporter.onEvent(APP.getAppContext(), "V0011", map);
        LOG.E("HiAnalyticsSDK", "eventBootup2 : report end");
    }

    public static void showEvent(EventMapData data, boolean showJson)
    {

        LOG.E("launchSource", "showEvent");
        if (data != null)
        {
            com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) JSON.toJSON(data);
            EventConfig.Builder builder = new EventConfig.Builder();
            EventConfig config = builder.setParamData(object).build();
            BEvent.showEvent(null, showJson, config);
        }

    }

    public static void setContentDesc(Preference pref, CharSequence content)
    {
        if (pref != null)
        {
            // pref must be a PreferenceSwitch, or the cast throws ClassCastException. A missing
            // switch view is ignored.
            PreferenceSwitch pis = (PreferenceSwitch) pref;
            View v = pis.getSwitchButton();
            if (v != null)
            {
                v.setContentDescription(content);
            }
        }
    }

    public static final void switchScene(Activity activity, boolean enable)
    {
        if (DeviceInfor.isSupportScene())
        {
            boolean protectEyes = ConfigMgr.getInstance().getReadConfig().mProtectEyes;
            // With eye protection off, the scene is always switched off. When it is on and limited
            // to the reading page, other activities switch it off. Multi-window mode also forces
            // it off.
            if (protectEyes)
            {
                // 仅阅读页护眼时，只有阅读页才切换场景
                if (enable && ConfigMgr.getInstance().getReadConfig().isEyesProtectInkOnlyReadPage())
                {
                    enable = activity instanceof ActivityBase && ((ActivityBase) activity).isReadingPage();
                }
            }
            else
            {
                enable = false;
            }
            DeviceInfor.switchScene(!APP.isInMultiWindowMode && enable);
        }
    }

    public static void clickEvent(EventMapData data, boolean showJson)
    {
        if (data != null)
        {
            // JSON events go to BEvent.clickEvent. Other events go through BEvent.event to a
            // non-realtime click log file under the app's external files directory.
            if (showJson)
            {
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) JSON.toJSON(data);
                EventConfig config = new EventConfig.Builder().setParamData(object).build();
                BEvent.clickEvent(null, true, config);
            }
            else
            {
                JSON jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(data);
                if (jsonObject == null)
                {
                    return;
                }
                EventConfig.Builder builder = new EventConfig.Builder();
                EventConfig config = builder.setLogPath(PluginRely.getAppContext().getExternalFilesDir(".analysis") + File.separator + ".mob_analysis_no_realtime_click").
                        setScene(7).
                        setTopic(AnalyticsEventNames.userClickNrt).build();
                BEvent.event(AnalyticsEventNames.userClickNrt, jsonObject.toString(), config);
            }
        }
    }

    public static boolean isNull(Map m)
    {
        return (m == null || m.size() == 0);
    }


    public static final String getUrledParamStr(Map<String, String> params, String keyFliter)
    {
        StringBuilder sb = new StringBuilder(10);
        // params must not be null. Null entries, empty keys or values, and the key equal to
        // keyFliter are skipped. Only values are URL-encoded (a space becomes +), and the trailing
        // & is dropped. For example, {a:"x y", b:""} gives "a=x+y", and an input where every entry
        // is skipped gives "".
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        sb.setLength(0);
        Map.Entry<String, String> e = null;
        String key = null;
        String value = null;
        while (it.hasNext())
        {
            e = it.next();

            if (e == null)
            {
                continue;
            }

            key = e.getKey();
            value = e.getValue();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            {
                continue;
            }

            if (key.equals(keyFliter))
            {
                continue;
            }

            sb.append(e.getKey() + "=" + URLEncoder.encode(e.getValue()) + "&");
        }

        String relt = sb.toString();
        if (relt.length() < 1)
        {
            return "";
        }
        return relt.substring(0, relt.length() - 1);
    }

    @SuppressLint("ApplySharedPref")
    public static final void setSetting(SharedPreferences pre, String key, boolean value)
    {
        if (pre != null)
        {
            // commit writes synchronously, which is why the lint warning is suppressed. A null pre
            // is ignored.
            pre.edit().putBoolean(key, value).commit();
        }

    }

    @SuppressLint("ApplySharedPref")
    public static final void setSetting(SharedPreferences pre, String key, float value)
    {
        if (pre != null)
        {
            pre.edit().putFloat(key, value).commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    public static final void setSetting(SharedPreferences pre, String key, String value)
    {
        if (pre != null)
        {
            pre.edit().putString(key, value).commit();
        }
    }

    @Deprecated
    public static final int dipToPixel(Context context, float dipValue)
    {
        // Adding 1 before truncation makes the result one pixel larger than the floor. For
        // example, 10 dp at density 2 gives 21.
        int pixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics()) + 1);
        return pixel;
    }

    public static final int dipToPixel(Resources res, int dipValue)
    {
        int pixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, res.getDisplayMetrics()) + 1);
        return pixel;
    }

    public static final int dipToPixel2(float f)
    {
        Context context = APP.getAppContext();
        if (context == null)
        {
            return (int) f;
        }
        float density = 0F;
        if (context.getResources() != null && context.getResources().getDisplayMetrics() != null)
        {
            density = context.getResources().getDisplayMetrics().density;
        }
        // This rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5. It
        // returns f truncated when there is no app context, and 0 when the display metrics are
        // missing, because density stays 0.
        return (int) (f * density + 0.5F);
    }


    public static final void saveSetting(OutputStream stream, String key, float value) throws IOException
    {
        // %f writes the float with six decimal places. getBytes uses the default charset.
        stream.write(String.format("<float name=\"%s\" value=\"%f\" />\n", key, value).getBytes());
    }

    public static final void saveSetting(OutputStream stream, String key, boolean value) throws IOException
    {
        stream.write(String.format("<boolean name=\"%s\" value=\"%s\" />\n", key, value ? "true" : "false").getBytes());
    }

    public static final void saveSetting(OutputStream stream, String key, int value) throws IOException
    {
        stream.write(String.format("<int name=\"%s\" value=\"%d\" />\n", key, value).getBytes());
    }

    public static final boolean saveImage(InputStream inputStream, String targetPath, boolean isBig)
    {
        if (TextUtils.isEmpty(targetPath))
        {
            return false;
        }
        if (inputStream == null)
        {
            return false;
        }
        // A negative result from FILE.copy means the copy failed.
        if (FILE.copy(inputStream, targetPath) < 0)
        {
            return false;
        }
        return true;
    }

    public static void close(InputStream inputStream)
    {
        if (inputStream != null)
        {
            // Any Throwable from close is logged and swallowed, so callers never see a close
            // failure.
            try
            {
                inputStream.close();
            }
            catch (Throwable e)
            {
                LOG.E("log", e.getMessage());
            }
        }
    }

    public static void close(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (Throwable e)
            {
                LOG.E("log", e.getMessage());
            }
        }
    }

    public static long getLocalAllReadingTime(String bookId)
    {
        long allReadingTime = TaskDbAdapter.getInstance().queryHistroyReadTime(bookId) +
                TaskDbAdapter.getInstance().queryAccumulateReadTimeTask(bookId);
        return allReadingTime;
    }

    public static int getTodayReadingTime(String bookId, String mDate)
    {
        return TaskDbAdapter.getInstance().queryTodayAcculateReadTime(bookId, mDate);
    }

    public static final String getTimeFormatStr(Date date, String pattern)
    {
        // A new formatter is created per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getParameterFromUrl(String url, String key, String defaultValue)
    {
        if (!StringUtil.isEmptyNull(url) && !StringUtil.isEmptyNull(key))
        {
            Uri uri = Uri.parse(url);
            if (uri == null)
            {
                return defaultValue;
            }
            // A present but empty query value also falls back to defaultValue.
            String queryParameter = uri.getQueryParameter(key);
            if (!StringUtil.isEmptyNull(queryParameter))
            {
                defaultValue = queryParameter;
            }
        }
        return defaultValue;
    }

    public static Object invoke(Method method, Object receiver)
    {
        if (method == null)
        {
            return null;
        }
        // This always returns null, whatever the method returns. Access and target exceptions are
        // logged rather than thrown.
        try
        {
            method.invoke(receiver);
        }
        catch (IllegalAccessException e)
        {
            LOG.e(e);
        }
        catch (InvocationTargetException e)
        {
            LOG.e(e);
        }
        return null;
    }

    public static byte[] desDecrypt(byte[] data, String key)
    {
        return null;
    }

    public static byte byteOfInt(int value, int offset)
    {
        // offset counts bytes from the least significant end. 0x12345678 with offset 1 gives 0x56.
        return (byte) (value >> 8 * offset);
    }


    public static final boolean inWords(char mbChar)
    {
        // The range 'A' to 'z' also includes the six characters between 'Z' and 'a'.
        if (mbChar >= 65 && mbChar <= 122)
        {
            return true;
        }
        return false;
    }


    public static final int getIntValue(SharedPreferences pre, String key, int defaultValue)
    {
        try
        {
            int v = pre.getInt(key, defaultValue);
            return v;
        }
        catch (java.lang.ClassCastException e)
        {
            String value = pre.getString(key, String.valueOf(defaultValue));
            int ret = Integer.parseInt(value);
            return ret;
        }
    }

    public static String readString(InputStream inputStream) throws IOException
    {
        char[] buffer = new char[2048];
        Reader in = new InputStreamReader(inputStream, "UTF-8");
        StringBuilder out = new StringBuilder();
        // Reads as UTF-8 until end of stream. The stream is not closed here, so the caller keeps
        // ownership of it.
        for (int numRead; (numRead = in.read(buffer)) >= 0; )
        {
            out.append(buffer, 0, numRead);
        }
        return out.toString();
    }

    public static void printStackTraceOnDebug()
    {
    }

    public static final int getStatusBarHeight(Activity activity)
    {
        int statusBarHeight = 0;
        if (activity != null)
        {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible display frame is taken as the status bar height. It is 0 for
            // a null activity.
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }

    public static String getDatatime(Long longtime)
    {
        String time = "-1";
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
        long datatime;
        // A null argument becomes the text "null" and fails parsing with NumberFormatException.
        datatime = Long.parseLong(String.valueOf(longtime));
        Date date = new Date(datatime);
        time = sdr.format(date).toString();

        return time;
    }

    public static void replaceView(View oldView, View newView)
    {
        if (oldView != null)
        {
            ViewParent parent = oldView.getParent();
            if (parent != null && parent instanceof ViewGroup)
            {
                ViewGroup group = (ViewGroup) parent;
                // The index is read before removal so the new view takes the old view's slot and,
                // when present, its layout params. addView throws if newView already has a parent.
                int index = group.indexOfChild(oldView);
                group.removeViewInLayout(oldView);
                ViewGroup.LayoutParams layoutParams = oldView.getLayoutParams();
                if (layoutParams != null)
                {
                    group.addView(newView, index, layoutParams);
                }
                else
                {
                    group.addView(newView, index);
                }
            }
        }
    }

    /**
     * 添加用户信息到跳转的URL上，公共方法
     */
    public static String addParamsForJumpUrl(String from, String channelId, String channelName)
    {
        return addParamsForJumpUrl(from, null, channelId, channelName);
    }

    /**
     * 事件点击跳转时，添加url参数
     */
    public static String addFromEventUrl(String from, Activity activity)
    {
        if (TextUtils.isEmpty(from))
            return from;
        // Spaces are stripped from the whole URL before parameters are appended. The separator is
        // ? when the URL has no query yet, and & otherwise.
        from = from.replace(" ","");
        JSONObject jCurrentPageInfo = Util.getCurrentFragmentOrActivityPageInfo();
        if (jCurrentPageInfo == null)
            return from;
        StringBuffer sFrom = new StringBuffer(from);
        sFrom.append(from.indexOf("?") < 0 ? "?" : "&");
        sFrom.append("from_page").append("=").append(jCurrentPageInfo.optString("page")).append("&");
        sFrom.append("from_page_type").append("=").append(jCurrentPageInfo.optString("page_type")).append("&");
        sFrom.append("from_page_key").append("=").append(jCurrentPageInfo.optString("page_key"));
        return sFrom.toString();
    }

    public static String getStackTraceString(String tag)
    {
        return "";
    }

    /**
     *  判断当前手机是否有虚拟导航栏
     *
     * @param activity
     * @return
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity)
    {
        boolean bRet = false;
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null)
        {
            for (int i = 0; i < vp.getChildCount(); i++)
            {
                vp.getChildAt(i).getContext().getPackageName();
                // Children with no id (-1) are skipped before the name lookup. Only a child whose
                // resource entry name is navigationBarBackground counts.
                if (vp.getChildAt(i).getId() != -1)
                {
                    String rId = activity.getResources().getResourceEntryName(vp.getChildAt(i).getId());
                    if ("navigationBarBackground".equals(rId))
                    {
                        bRet = true;
                        break;
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * 判断是否连续点击
     *
     * @param time
     * @return
     */
    public static boolean inQuickClick(long time)
    {
        boolean bRet = false;
        // Only a strictly positive gap below time counts as a quick click, so a clock that moved
        // backwards or a zero gap gives false. The timestamp is stored on every call, so a steady
        // run of fast clicks keeps returning true.
        if (System.currentTimeMillis() - mLastQuickClickTime > 0 && System.currentTimeMillis() - mLastQuickClickTime < time)
            bRet = true;
        mLastQuickClickTime = System.currentTimeMillis();
        return bRet;
    }

    public static long mLastQuickClickTime = -1;

    /**
     * 夜间模式
     *
     * @return
     */
    public static boolean isDarkMode(Context context)
    {
        boolean bRet = false;
        if (context == null)
            return bRet;
        Resources resources = context.getResources();
        if (resources == null)
            return bRet;
        Configuration configuration = resources.getConfiguration();
        if (configuration == null)
            return bRet;
        int mask = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Night mode is reported only on Android Q and later, even when the night flag is set on
        // older versions.
        if (mask == Configuration.UI_MODE_NIGHT_YES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            bRet = true;
        return bRet;
    }

    /**
     * 以小端序读取4个字节的int
     */
    public static final int readInt(RandomAccessFile raf) throws IOException
    {
        // Reads four bytes as a little-endian int. Each byte is masked with 0xff so its sign is
        // not extended before shifting; bytes 01 02 03 04 give 0x04030201.
        int a = 0, b = 0, c = 0, d = 0;
        byte[] buffer = new byte[4];
        raf.read(buffer, 0, buffer.length);
        int position = 0;
        a = buffer[position];
        a = a & 0x00ff;
        b = buffer[position + 1];
        b = b & 0x00ff;
        b = b << 8;
        c = buffer[position + 2];
        c = c & 0x00ff;
        c = c << 16;
        d = buffer[position + 3];
        d = d & 0x00ff;
        d = d << 24;
        int ret = a | b | c | d;
        return ret;
    }

    public static enum TimePassed
    {
        inMin, inTenMin, inHour, inDay, inWeek, inMonth, inYear, outYear
    }

    public static long convertTimeStampSecToMsec(long timeStampSec)
    {
        return timeStampSec * 1000L;
    }

    public static boolean floatEquals(float a, float b)
    {
        // This uses an absolute tolerance of 1e-6, so it suits values near unit scale.
        float diff = a - b;
        return diff >= -1e-06F && diff <= 1e-06F;
    }

    public static boolean isRange(int min, int max, int value)
    {
        // Both bounds are inclusive.
        return value >= min && value <= max;
    }

    /**
     * HSL转RGB时，根据色相计算单个颜色分量
     */
    public static double hue2rgb(double p, double q, double t)
    {
        // t is wrapped into [0, 1] once, which covers inputs within one unit of that range. The
        // result rises from p to q below 1/6, stays at q up to 1/2, falls back to p up to 2/3, and
        // is p after that.
        if (t < 0.0)
        {
            t += 1.0;
        }
        if (t > 1.0)
        {
            t -= 1.0;
        }
        if (t * 6.0 < 1.0)
        {
            return p + (q - p) * 6.0 * t;
        }
        if (t * 2.0 < 1.0)
        {
            return q;
        }
        if (t * 3.0 < 2.0)
        {
            return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
        }
        return p;
    }

    public static int getColor(float f, int color, int color2)
    {


        int color_a = (color >> 24) & 0xFF;
        int color_r = (color >> 16) & 0xFF;
        int color_g = (color >> 8) & 0xFF;
        int color_b = color & 0xFF;

        int color_a1 = (color2 >> 24) & 0xFF;
        int color_r1 = (color2 >> 16) & 0xFF;
        int color_g1 = (color2 >> 8) & 0xFF;
        int color_b1 = color2 & 0xFF;


        // Each channel moves from color toward color2 by fraction f, so f = 0 keeps color and f =
        // 1 gives color2. The int cast truncates: alpha from 0x00 to 0xFF at f = 0.5 gives 127,
        // not 128.
        color_a += (int) ((color_a1 - color_a) * f);
        color_r += (int) ((color_r1 - color_r) * f);
        color_g += (int) ((color_g1 - color_g) * f);

        color_b += (int) ((color_b1 - color_b) * f);
        return color_a << 24 | color_r << 16 | color_g << 8 | color_b;


    }

    public static int getAlphaColor(float a, int color)
    {
        int color_a = (color >> 24) & 0xFF;
        int color_r = (color >> 16) & 0xFF;
        int color_g = (color >> 8) & 0xFF;
        int color_b = color & 0xFF;

        // The compound assignment casts back to int and truncates, so a = 0.5 on alpha 0xFF gives
        // 127. The RGB channels are left unchanged.
        color_a *= a;

        return color_a << 24 | color_r << 16 | color_g << 8 | color_b;
    }

    public static int getNotificationIconId()
    {
        int abc = R.mipmap.icon_launcher;
        return abc;
    }


    public static <T> boolean checkNotNull(T value)
    {
        if (value == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public static class BigFontUtils
    {
        public static float getFontScaleByRes()
        {
            LOG.D("fontScale", "fontScale:" + getRealTimeFontScaleSize());
            return getRealTimeFontScaleSize();
        }

        public static boolean isBigFontMode()
        {
            // Any scale above 1 counts as big font. Scales of 1.45 and above count as super big.
            return 1 < getRealTimeFontScaleSize();
        }

        public static boolean isSuperBigFontMode()
        {
            return 1.45F <= getRealTimeFontScaleSize();
        }

        public static float getFontSizeByScale(int size)
        {
            return getFontSizeByScale(size, 1.75F);
        }

        /**
         * 获取规定的最大放大比例值后的字号，超过规定的最大放大比例值后则仍然使用规定的最大放大比例值
         *
         * @param mSize       系统给到当前应用上因为放大字号的影响后文字当前的字号
         * @param mFontScale 设置最大的字号放大比例值
         * @return
         */
        public static float getFontSizeByScale(int mSize, float mFontScale)
        {
            // The size is scaled back to the cap only when the system scale exceeds it. For
            // example, 40 px at scale 2.0 with a cap of 1.75 gives 40 / 2 * 1.75 = 35.
            float mSizeRet = mSize;
            if (getRealTimeFontScaleSize() > mFontScale)
            {
                mSizeRet = mSize / getRealTimeFontScaleSize() * mFontScale;
            }
            return mSizeRet;
        }

        /**
         * 限制TextView字号的最大放大比例
         */
        public static void setTextViewFontScaleLimit(TextView mTextView, float mFontScale)
        {
            if (mTextView == null)
                return;
            // getTextSize is in pixels and is truncated to int here, so the result is set back
            // with COMPLEX_UNIT_PX.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSizeByScale((int)mTextView.getTextSize(), mFontScale));
        }

        public static int getMarginWithFontScale()
        {
            float fontSize = getFontScaleByRes();
            return getMarginWithFontScale(fontSize);
        }

        public static int getMarginWithFontScale(float fontSize)
        {
            // 字体调大同时将左右间距调大
            if (fontSize > 1.45)
            {
                if (fontSize == 1.75F)
                {
                    return Util.dipToPixel2(16);
                }
                else if (fontSize == 2.00F)
                {
                    return Util.dipToPixel2(20);
                }
                else if (fontSize == 3.20F)
                {
                    return Util.dipToPixel2(24);
                }
            }
            return -1;
        }
    }

    public static class ScreenPaddingUtil
    {

        public static int getScreenPadding()
        {
            return PluginRely.getDimen(HWRely.isPad() ? R.dimen.dp_24 : R.dimen.content_margin_hor);
        }

        public static int getScreenPaddingRest(int usedPadding)
        {
            // The result can be negative when usedPadding exceeds the screen padding.
            return getScreenPadding() - usedPadding;
        }

        public static void setCommonLeftPadding(View view)
        {
            if (view == null)
                return;
            view.setPadding(getScreenPadding(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }

        public static void setCommonRightPadding(View view)
        {
            if (view == null)
                return;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), getScreenPadding(), view.getPaddingBottom());
        }

        public static void setCommonLrPadding(View view)
        {
            if (view == null)
                return;
            view.setPadding(getScreenPadding(), view.getPaddingTop(), getScreenPadding(), view.getPaddingBottom());
        }

        public static void setLrMargin(View view, int marginLeft, int marginRight)
        {
            if (view == null || view.getLayoutParams() == null)
                return;
            // The layout params must be MarginLayoutParams or the cast throws. Setting them again
            // triggers a new layout.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;
            view.setLayoutParams(params);
        }

        public static void setLeftMargin(View view, int marginLeft)
        {
            if (view == null || view.getLayoutParams() == null)
                return;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = marginLeft;
            view.setLayoutParams(params);
        }

        public static void setRightMargin(View view, int marginRight)
        {
            if (view == null || view.getLayoutParams() == null)
                return;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.rightMargin = marginRight;
            view.setLayoutParams(params);
        }

        public static void setCommonLeftMargin(View view)
        {
            setLeftMargin(view, getScreenPadding());
        }

        public static void setCommonRightMargin(View view)
        {
            setRightMargin(view, getScreenPadding());
        }

        public static void setCommonLrMargin(View view)
        {
            setLrMargin(view, getScreenPadding(), getScreenPadding());
        }

        /**
         * 设置Toolbar上子控件距离左边缘的距离。
         *
         * @param toolbar
         */
        public static void setToolBarLeftMargin(TitleBar toolbar)
        {
            if (toolbar == null || toolbar.getNavigationView() == null)
                return;
            View navigationView = toolbar.getNavigationView();
            // The margin is reduced by the title bar and navigation view paddings so the
            // navigation content lands at the common screen padding. With padding 24, toolbar
            // padding 8 and view padding 4, the margin is 12.
            int navigationPadding = toolbar.getPaddingLeft() + navigationView.getPaddingLeft();
            setLeftMargin(navigationView, getScreenPaddingRest(navigationPadding));
        }

    }

    public static void applyAlertDialogCenterMargin(View contentView)
    {
        applyAlertDialogCenterMargin(contentView, 0, 0);
    }

    public enum EMiuiSystemProperty
    {
        NONE,
        MIUI,//小米机型
        OTHER//非小米机型
    }

    public enum EFlyMeSystemProperty
    {
        NONE,
        FLYME,//魅族机型
        OTHER//非魅族机型
    }

    public static void setXMLReaderFeature(XMLReader reader) throws SAXNotRecognizedException, SAXNotSupportedException
    {
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable e) throws T
    {
        // Erasure catch-all hack.
        throw (T) e;
    }


}
