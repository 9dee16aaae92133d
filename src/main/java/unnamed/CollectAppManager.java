/*
 * Reports installed apps to analytics, tracking changes against a snapshot kept in a local file.
 * collectApp first restores any snapshot left in an install file. Then, unless today's report
 * already succeeded, it lists apps, diffs them against the previous snapshot and uploads either
 * the full list (first time) or the added and removed entries. The report date and the new
 * snapshot are saved only in the success callback, so a failed upload is tried again on a later
 * call the same day.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.collectApp.CollectBean;
import com.torbedor.iReader.collectApp.CollectInfo;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CollectAppManager {

    public final static String TAG = "CollectAppManager";

    public static final String COLLECT_INFO_DATE_KEY = "collect_info_date";

    public static final String WELINK_PACKAGE = "com.huawei.works";

    /**
     * This is where the analytics event layer keeps this report's log. It is wiped before each
     * collection and after each upload attempt.
     */
    public static final String COLLECT_DIR = IreaderApplication.getInstance().getExternalCacheDir() + File.separator + ".mob_analysis_collect";

    public static String getCollectDir() {
        return COLLECT_DIR;
    }

    public static void collectApp(Context context) {
        // This runs even when no report is due, so a pending install file is consumed on every
        // call.
        restoreFromInstallApk();// 从安装包文件恢复应用列表，并删除该文件
        if (!isCollectDue()) {
            return;
        }
        FILE.deleteDirectory(new File(COLLECT_DIR));// 删除打点缓存目录
        CollectBean oldCollectBean = loadBean();
        CollectBean newCollectBean = new CollectBean();
        newCollectBean.first_applist = listInstalledApps(context);
        // Both diffs need the old snapshot. With none, they return null and the upload is treated
        // as a first-time report.
        newCollectBean.add_app = findAddedApps(oldCollectBean, newCollectBean);
        newCollectBean.del_app = findRemovedApps(oldCollectBean, newCollectBean);
        uploadCollectInfo(newCollectBean, oldCollectBean == null);
    }

    public static void restoreFromInstallApk() {
        try {
            File installApkFile = new File(PATH.getInstallApk());
            if (installApkFile.exists()) {
                CollectBean collectBean = JSON.parseObject(FILE.read(PATH.getInstallApk()), CollectBean.class);
                writeBean(collectBean);
                installApkFile.delete();
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }


    /**
     * Returns the new entries that the old list lacks, matched with contains and so with
     * CollectInfo.equals. It returns null when the old snapshot is missing or the new list is
     * empty. Example: old [a, b] and new [b, c] give [c].
     */
    public static ArrayList<CollectInfo> findAddedApps(CollectBean oldCollectBean, CollectBean newCollectBean) {
        if (oldCollectBean == null || oldCollectBean.first_applist == null
                || newCollectBean == null || newCollectBean.isListEmpty(newCollectBean.first_applist)) {
            return null;
        }

        ArrayList<CollectInfo> addList = new ArrayList<>();
        for (CollectInfo collectInfo : newCollectBean.first_applist) {
            if (!oldCollectBean.first_applist.contains(collectInfo)) {
                addList.add(collectInfo);
            }
        }

        return addList;
    }

    /**
     * Returns the old entries absent from the new list. A missing or empty new list returns the
     * old list object itself, so every old app counts as removed. A missing old snapshot gives
     * null. Example: old [a, b] and new [b, c] give [a].
     */
    public static ArrayList<CollectInfo> findRemovedApps(CollectBean oldCollectBean, CollectBean newCollectBean) {
        if (oldCollectBean == null || oldCollectBean.first_applist == null) {
            return null;
        }

        if (newCollectBean == null || newCollectBean.isListEmpty(newCollectBean.first_applist)) {
            return oldCollectBean.first_applist;
        }

        ArrayList<CollectInfo> removeList = new ArrayList<>();
        for (CollectInfo collectInfo : oldCollectBean.first_applist) {
            if (!newCollectBean.first_applist.contains(collectInfo)) {
                removeList.add(collectInfo);
            }
        }

        return removeList;
    }

    public static String formatToday() {
        // yyyyMMdd gives an eight-digit year, month and day string. This is the value compared
        // with, and stored under, the saved report-date key.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        java.text.DateFormat dateFormat = formatter;
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date);
    }

    /*
     * 检查已安装的app
     */
    public static ArrayList<CollectInfo> listInstalledApps(Context context) {
        // The result holds at most one entry, the WELINK_PACKAGE app when it is installed. A null
        // context or package manager gives an empty list, never null.
        ArrayList<CollectInfo> applist = new ArrayList<CollectInfo>();
        if (context == null) {
            return applist;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return applist;
        }

        // 检查WeLink是否安装
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so the catch
            // below is the usual not-installed path.
            if (pm.getPackageInfo(WELINK_PACKAGE, 0) != null) {
                LOG.E(TAG, "welink is install ");
                CollectInfo collectInfo = new CollectInfo();
                collectInfo.package_name = WELINK_PACKAGE;
                ApplicationInfo applicationInfo = pm.getApplicationInfo(WELINK_PACKAGE, 0);
                if (applicationInfo != null) {
                    // is_sys is true only when the FLAG_SYSTEM bit is set; it is left unset when
                    // no ApplicationInfo comes back.
                    collectInfo.is_sys = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
                }
                applist.add(collectInfo);
            }
        } catch (Exception e) {
            LOG.e(e);
        }

        return applist;
    }

    /**
     * 是否到了应用列表进行上传的时间
     */
    public static boolean isCollectDue() {
        // A date that was never saved reads as empty and never matches today, so the first run is
        // always due.
        return !formatToday().equals(SPHelperTemp.getInstance().getString(COLLECT_INFO_DATE_KEY, ""));
    }

    public static CollectBean loadBean() {
        // Any read or parse failure returns null, which collectApp treats as no previous snapshot.
        try {
            String json = Util.encrypt(FILE.read(PATH.getCollectApk()));
            return JSON.parseObject(json, CollectBean.class);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }


    public static void writeBean(CollectBean bean) {
        try {
            String json = Util.encrypt(JSON.toJSONString(bean));
            FILE.writeFile(json.getBytes(), PATH.getCollectApk());
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void saveBean(CollectBean bean) {
        writeBean(bean);
    }

    public static void uploadCollectInfo(final CollectBean collectBean, boolean isFirstTime) {
        if (collectBean == null) {
            return;
        }
        JSONObject jsonObject = (JSONObject) JSON.toJSON(collectBean);
        boolean needReport;
        // First report: send only the full list, and report only if it is non-empty. Later
        // reports: drop the full list, send just the non-empty diff lists, and skip the report
        // when both are empty.
        if (isFirstTime) {
            needReport = !collectBean.isListEmpty(collectBean.first_applist);
            jsonObject.remove("add_app");
            jsonObject.remove("del_app");
        } else {
            needReport = !collectBean.isListEmpty(collectBean.add_app)
                    || !collectBean.isListEmpty(collectBean.del_app);
            jsonObject.remove("first_applist");
            if (collectBean.isListEmpty(collectBean.add_app)) {
                jsonObject.remove("add_app");
            }
            if (collectBean.isListEmpty(collectBean.del_app)) {
                jsonObject.remove("del_app");
            }
        }

        if (needReport) {
            EventConfig mAnalysisEvent = new EventConfig.Builder()
                    .setLogPath(COLLECT_DIR)
                    .setCacheSize(0)
                    .setDelayTime(0L)
                    .runOnAppStart(false)
                    .setDataType(3)
                    .setScene(3)
                    .setLogAdapter("A1")
                    .setTopic(AnalyticsEventNames.userAllApps)
                    .setParamData(jsonObject)
                    .setUploadListener(new PopResultCallback() {
                        @Override
                        public boolean onFail() {
                            FILE.deleteDirectory(new File(getCollectDir()));// 清空打点
                            return true;
                        }

                        @Override
                        public boolean onSuccess() {
                            FILE.deleteDirectory(new File(getCollectDir()));//清空打点
                            // Saving the date and the snapshot only after success keeps the next
                            // diff relative to what was actually reported.
                            SPHelperTemp.getInstance().setString(COLLECT_INFO_DATE_KEY, getTodayDate());
                            saveBean(collectBean);
                            return true;
                        }
                    })
                    .build();
            BEvent.event(AnalyticsEventNames.userAllApps, jsonObject.toJSONString(), mAnalysisEvent);
        }
    }

    public static String getTodayDate() {
        return formatToday();
    }

}
