/*
 * Logging helpers and setup for a help-and-feedback SDK. Leveled messages go to LOG, while
 * writeLog, writeLogWithStatus and v append lines to one file per value of Util.getCurrDate inside
 * the log folder under the app's files directory. deleteExpiredLogs prunes those files, and
 * getLogRootDir creates the folder on demand; crash text goes to separate files in a crash
 * subfolder. initFeedback configures SdkFaqManager and SdkProblemManager with device, account and
 * upload settings, and startFeedBackActivity opens the feedback or FAQ screen. The two call each
 * other through InitStatus: opening a screen before initialization starts it, and a successful
 * init callback then opens the screen.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.huawei.phoneservice.faq.base.entity.Builder;
import com.huawei.phoneservice.faq.base.util.SdkListener;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;
import com.huawei.phoneservice.feedback.utils.SdkFeedbackProblemManager;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.AESLocal;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;

public class LogUtils
{
    public static final String MARK_X = "X";

    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;
    /**
     * 输出到logcat
     */
    public static final String LOG_TAG = "HWLog";
    /**
     * 崩溃日志文件夹名
     */
    public static final String CRASH_DIR = "crash";
    /**
     * 状态码关键字
     */
    public static final String STATUS_CODE_KEY = "statusCode";

    /**
     * 分割符号 key : value
     */
    public static final String KV_SEPARATOR = " : ";
    /**
     * * 状态码错误码
     */
    public static final int ERROR_CODE_10001 = 10001;
    public static final int ERROR_CODE_10002 = 10002;
    public static final int ERROR_CODE_10003 = 10003;
    public static final int ERROR_CODE_10004 = 10004;
    public static final int ERROR_CODE_10005 = 10005;
    public static final int ERROR_CODE_10006 = 10006;
    public static final int ERROR_CODE_10007 = 10007;
    public static final int ERROR_CODE_10008 = 10008;
    public static final int ERROR_CODE_10009 = 10009;
    public static final int ERROR_CODE_10010 = 10010;
    public static final int ERROR_CODE_10011 = 10011;
    public static final int ERROR_CODE_10012 = 10012;
    public static final int ERROR_CODE_10013 = 10013;
    public static final int ERROR_CODE_10014 = 10014;
    public static final int ERROR_CODE_10015 = 10015;
    public static final int ERROR_CODE_10016 = 10016;
    public static final int ERROR_CODE_10017 = 10017;
    public static final int ERROR_CODE_10018 = 10018;
    public static final int ERROR_CODE_10019 = 10019;
    public static final int ERROR_CODE_10020 = 10020;
    public static final int ERROR_CODE_10021 = 10021;
    public static final int ERROR_CODE_10101 = 10101;
    public static final int ERROR_CODE_10102 = 10102;
    public static final int ERROR_CODE_10103 = 10103;
    public static final int ERROR_CODE_10104 = 10104;
    public static final int ERROR_CODE_10105 = 10105;
    public static final int ERROR_CODE_10106 = 10106;
    public static final int ERROR_CODE_10107 = 10107;
    public static final int ERROR_CODE_10108 = 10108;
    public static final int ERROR_CODE_10109 = 10109;
    public static final int ERROR_CODE_10110 = 10110;
    public static final int ERROR_CODE_10111 = 10111;
    public static final int ERROR_CODE_10112 = 10112;

    public static void deleteExpiredLogs()
    {
        // Any exception ends pruning silently, so a failure on one entry leaves the remaining
        // entries untouched.
        try
        {
            // The parent of today's file is the log root, which getTodayLogPath creates if it is
            // missing.
            File dir = new File(getTodayLogPath()).getParentFile();
            // File.list returns null when the path is not a readable directory, which the check
            // below handles.
            String files[] = dir.list();
            if (files != null && files.length > 0)
            {
                int curDate = Util.getCurrDate();
                for (int i = 0; i < files.length; ++i)
                {
                    // Only names made entirely of digits are treated as date files; others, such
                    // as the crash folder, are skipped.
                    if (!TextUtils.isDigitsOnly(files[i]))
                    {
                        continue;
                    }

                    // 与当前日期相差大于100的删除
                    int date = Integer.parseInt(files[i]);
                    // Plain integer subtraction on the names: with a current value of 301, a file
                    // named 200 is deleted, while at 300 it is kept.
                    if (curDate - date > 100)
                    {
                        FILE.delete(dir.getCanonicalPath() + File.separator + files[i]);
                    }
                }
            }
        } catch (Exception e)
        {
        }
    }

    public static String getTodayLogPath()
    {
        // One file per value of Util.getCurrDate, so all writes with the same value append to the
        // same file.
        return getLogRootDir() + File.separator + Util.getCurrDate();
    }

    /**
     * Discards its arguments, so callers routed here log nothing.
     */
    public static void logEmpty(String tag, String msg)
    {
    }

    /** Leveled logcat lines (LOG). */
    public static void d(String tag, String msg)
    {
        LOG.D(tag, msg);
    }

    public static void i(String tag, String msg)
    {
        LOG.I(tag, msg);
    }

    public static void w(String tag, String msg)
    {
        LOG.W(tag, msg);
    }

    public static void e(String tag, String msg)
    {
        LOG.E(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        LOG.E(tag, msg, tr);
    }

    /** Verbose process log: to logcat and, like writeLog, to today's log file. */
    public static void v(String tag, String msg)
    {
        LOG.V(tag, msg);
        writeLog(tag, msg);
    }

    public static void writeCrashLog(String log)
    {
        try
        {
            String dir = getLogRootDir() + File.separator + CRASH_DIR;
            FILE.delete(dir, 4);
            // Each crash gets its own file named by the current time in milliseconds.
            String message = dir + File.separator + System.currentTimeMillis() + ".log";
            // Text of 10240 bytes or more in the platform default charset is dropped entirely
            // rather than cut; for example, a 12000-byte log writes nothing.
            byte[] data = log.getBytes();
            // log不能超过10k
            if (data.length < 10 * 1024)
            {
                FILE.writeFile(data, message, true, 10 * 1024);
            }
        } catch (Throwable e)
        {
        }
    }

    public static String getLogRootDir()
    {
        // Creates the files directory and the log folder on every call when they are missing, so
        // callers never need to prepare them.
        String filesDir = IreaderApplication.getInstance().getFilesDir().getAbsolutePath();
        if (!FILE.isDirExist(filesDir))
        {
            FILE.createDir(filesDir);
        }

        String logDir = filesDir + File.separator + getLogFolderName();
        if (!FILE.isDirExist(logDir))
        {
            FILE.createDir(logDir);
        }
        return logDir;
    }

    /*
     **
     * 上报日志文件夹名
     *
     */
    public static String getLogFolderName()
    {
        return "log";
    }

    /**
     * 设置accessToken，仅在初始化成功后生效
     */
    public static void setAccessToken(String token)
    {
        LOG.E(LOG_TAG, "setAccessToken : start ");
        // Before a successful init the token is dropped, not kept for later; initFeedback and
        // startFeedBackActivity save it themselves when account info exists.
        if (InitStatus.getInstance().isInitSuccess())
        {
            LOG.E(LOG_TAG, "setAccessToken : success ");
            SdkFaqManager.getSdk().saveSdk("accessToken", token);
        }
    }

    /**
     * 初始化帮助与反馈SDK及日志上报信息
     */
    public static void initFeedback(Activity activity, boolean isHideProgress, int type)
    {
        // A true isHideProgress shows a progress dialog now; the SDK callbacks later hide it and,
        // on success, open the screen given by type.
        if (isHideProgress && activity != null)
        {
            PluginRely.showProgressDialog(activity, APP.getString(R.string.dealing_tip));
        }
        String versionName;
        try
        {
            versionName = ApkUtils.getAppVersionName(IreaderApplication.getInstance(),
                    "com.huawei.hwireader");
        } catch (Exception e)
        {
            LOG.e(e);
            // A failed lookup leaves appVersion as an empty string instead of stopping
            // initialization.
            versionName = "";
        }

        Builder builder = new Builder();
        builder.set("channel", "1023").set("country", "CN")
                .set("language", "zh_cn").set("appVersion", versionName)
                .set("shaSN", DeviceInfor.getOriginP7()).set("romVersion", Utils.getEMUISDKINT() + "")
                .set("typeCode", "YOUR_TYPE_CODE");

        SdkFaqManager.getSdk().init(IreaderApplication.getInstance(), builder, new SdkListener()
        {

            @Override
            public boolean haveSdkErr(String key)
            {
                // Only the accessToken key is reported as an error key.
                return "accessToken".equals(key);
            }

            @Override
            public void onSdkErr(String key, String appType)
            {
                if (isHideProgress)
                {
                    PluginRely.hideProgressDialog(activity);
                }
                LOG.E(LOG_TAG, "onSdkErr : key : " + key + " , value : " + appType);
                // onSdkErr hides the dialog when one was shown and starts automatic login.
                HWAccountManager.getInstance().loginAuto();
            }

            @Override
            public void onSdkInit(int resultCode, int cp_ret_code, String errMsg)
            {
                // Result code 0 is treated as success; the stored flag gates setAccessToken and
                // startFeedBackActivity.
                InitStatus.getInstance().setIsInitSuccess(resultCode == 0);
                if (isHideProgress)
                {
                    PluginRely.hideProgressDialog(activity);
                }
                // 仅在初始化成功之后跳转到帮助与反馈
                if (resultCode == 0 && isHideProgress)
                {
                    // Only a call with isHideProgress set navigates, so initFeedback(activity,
                    // false, type) only initializes. startFeedBackActivity now sees isInitSuccess
                    // as true, so this does not loop back into initFeedback.
                    startFeedBackActivity(activity, type);
                }
            }
        });
        // shaSN falls back to the text uuid followed by HwUuidManager.getUUID() when getOriginP7
        // is empty.
        if (!TextUtils.isEmpty(DeviceInfor.getOriginP7()))
        {
            SdkFaqManager.getSdk().saveSdk("shaSN", DeviceInfor.getOriginP7());
        } else
        {
            SdkFaqManager.getSdk().saveSdk("shaSN", "uuid" + HwUuidManager.getUUID());
        }
        SdkFaqManager.getSdk().saveSdk("romVersion", Utils.getEMUISDKINT() + "");
        SdkFaqManager.getSdk().saveSdk("logServerAppId", "YOUR_LOG_SERVER_APP_ID");
        SdkFaqManager.getSdk().saveSdk("logServerPath", getLogFolderName());
        SdkFaqManager.getSdk().saveSdk("logServerSecretKey", APP.getString(R.string.faq_key));
        SdkFaqManager.getSdk().saveSdk("osVersion", Build.VERSION.RELEASE);
        SdkFaqManager.getSdk().saveSdk("countryCode", "460");

        // The access token is saved only while account info exists; otherwise no token is stored
        // here.
        if (HWAccountManager.getInstance().getHWAccountInfo() != null)
        {
            SdkFaqManager.getSdk().saveSdk("accessToken",
                    HWAccountManager.getInstance().getHWAccountInfo().getAccessToken());
        }
        SdkFaqManager.getSdk().saveSdk("Type", "2");

        // 设置可存放文件上传个数
        SdkProblemManager.setMaxFileCount(9);
        SdkProblemManager.setMaxVideoCount(2);
        SdkProblemManager.setMaxVideoSize(100);
        SdkProblemManager.setMaxImageSize(10);

        // 设置获取Uri的authorities
        SdkProblemManager.setFileProviderAuthorities("com.huawei.hwireader.provider");

        // 清理历史陈旧数据
        deleteExpiredLogs();
    }

    public static void startFeedBackActivity(Activity activity, int type)
    {
        // Without a successful init, this starts one with the progress dialog shown and returns;
        // the screen opens from onSdkInit if the result code is 0, and on any other result nothing
        // opens.
        if (!InitStatus.getInstance().isInitSuccess())
        {
            initFeedback(activity, true, type);
            return;
        }

        String userName = SPHelper.getInstance().getString("UserName", "");
        String message = "";
        if (!TextUtils.isEmpty(userName))
        {
            // Only one of userName and message is non-empty, so the log line below carries exactly
            // one of them.
            userName = "**** " + userName + "=" + AESLocal.getSubsectionKey();
        } else
        {
            message = "*** " + AppSecurityUtils.getEncryptUserId(DeviceInfor.getEncryptP7());
        }
        writeLog("zylog", userName + message);
        LOG.E("Debug", "startFeedBackActivity");
        if (HWAccountManager.getInstance().getHWAccountInfo() != null)
        {
            SdkFaqManager.getSdk().saveSdk("accessToken",
                    HWAccountManager.getInstance().getHWAccountInfo().getAccessToken());
        }
        if (activity != null)
        {
            // Type 0 opens feedback and type 1 the FAQ categories; any other type opens nothing.
            if (type == 0)
            {
                SdkFeedbackProblemManager.getManager().gotoFeedback(activity, null, -1);
            } else if (type == 1)
            {
                SdkFaqManager.getManager().goToFaqCateActivity(activity);
            }
        } else
        {
            // 传入的activity为null时用当前的activity
            if (APP.getCurrActivity() != null)
            {
                // With a null activity, the current activity opens feedback whatever the type, and
                // nothing happens if there is no current activity.
                SdkFeedbackProblemManager.getManager().gotoFeedback(APP.getCurrActivity(), null, -1);
            }
        }
    }

    /*
     **
     * 携带状态码日志 点位日志
     *
     * @param methodTag 方法标签 比如：querybookDetailFail
     * @param Desc      描述信息 比如：下载失败，下载异常
     * @param state     状态码
     */
    public static void writeLogWithStatus(String methodTag, String Desc, int state)
    {
        // Produces a line such as loadFail:timeout : statusCode : 10001 followed by a newline,
        // appended to today's file.
        String message = methodTag + ":" + Desc + KV_SEPARATOR + STATUS_CODE_KEY + KV_SEPARATOR + state
                + "\n";
        FILE.writeFile(message.getBytes(), getTodayLogPath(), true, 10 * 1024);
    }

    /*
     **
     * 过程日志
     *
     * @param tag  方法标签 比如：querybookDetailFail
     * @param Desc 描述信息 比如：下载失败，下载异常
     */
    public static void writeLog(String tag, String Desc)
    {
        // Each line starts with the current time in milliseconds, then tag:Desc.
        String message = System.currentTimeMillis() + " " + tag + ":" + Desc + "\n";
        FILE.writeFile(message.getBytes(), getTodayLogPath(), true, 10 * 1024);
    }
}
