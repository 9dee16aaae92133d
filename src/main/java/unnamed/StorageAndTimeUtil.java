/*
 * Static helpers that sort timestamps into day, week, month or older levels, format dates, and
 * find readable storage volume paths. dayTimes builds the midnight-based thresholds that
 * changeTime compares against, and changeTitle turns the resulting level into a display string.
 * getVolumePaths reads volumes through a reflective StorageManager call and falls back to a single
 * storage directory. It keeps only readable paths and, for some EMUI SDK levels, appends the work
 * directory.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

//存储工具类
public class StorageAndTimeUtil {

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");
    /**
     * Level codes run from newest to oldest and are the values changeTime returns.
     */
    public static final char LEVEL_DAY = 1;
    public static final char LEVEL_WEEK = 2;
    public static final char LEVEL_MONTH = 3;
    public static final char LEVEL_AFTER_MONTH = 4;
    //时间有没有初始化过;
    public static boolean isTimeInit = false;

    public static String changeTitle(char key) {
        // An unknown key keeps the between_day text.
        String date = APP.getString(R.string.between_day);
        switch (key) {
            case LEVEL_DAY:
                date = APP.getString(R.string.between_day);
                break;
            case LEVEL_WEEK:
                date = APP.getString(R.string.between_week);
                break;
            case LEVEL_MONTH:
                date = APP.getString(R.string.between_month);
                break;
            case LEVEL_AFTER_MONTH:
                date = APP.getString(R.string.after_month);
                break;
        }
        return date;
    }

    /**
     * Expects thresholds from dayTimes() in descending order. Example: a time earlier today gives
     * LEVEL_DAY, and one from ten days ago is below dayTimes[1] but not below dayTimes[2], giving
     * LEVEL_MONTH. Indexing past a shorter array is caught, logged, and yields LEVEL_AFTER_MONTH.
     */
    public static char changeTime(long[] dayTimes, long time) {
        try {
            if (!isTimeInit) {//时间有没有初始化过;
                isTimeInit = true;
            }
            if (time >= dayTimes[0]) {
                return LEVEL_DAY;
            } else if (time >= dayTimes[1]) {
                return LEVEL_WEEK;
            } else if (time >= dayTimes[2]) {
                return LEVEL_MONTH;
            } else {
                return LEVEL_AFTER_MONTH;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return LEVEL_AFTER_MONTH;
    }

    public static String changeTimetwo(long time) {
        try {
            // A formatting failure is logged and gives an empty string.
            return dateFormat.format(time);
        } catch (Exception e) {
            LOG.e(e);
        }

        return "";
    }

    public static long[] dayTimes() {
        // 86,400,000 milliseconds per day.
        long dayMil = 24 * 60 * 60 * 1000;
        long[] dayTimes = new long[3];
        Time t = new Time();
        t.setToNow();
        // Zeroing the time of day gives today's local midnight; the other thresholds are 7 and 30
        // whole days before it.
        t.hour = 0;
        t.minute = 0;
        t.second = 0;
        long time = t.toMillis(false);
        dayTimes[0] = time;
        dayTimes[1] = time - 7 * dayMil;
        dayTimes[2] = time - 30 * dayMil;
        return dayTimes;
    }

    /**
     * 获取相对文件根目录的相对路径
     *
     * @param root     根目录
     * @param fullPath 全路径
     */
    public static String getRelativelyPath(String root, String fullPath) {
        // Both arguments must be non-empty; otherwise the result is an empty string.
        if (TextUtils.isEmpty(root) || TextUtils.isEmpty(fullPath))
            return "";
        String path = fullPath;
        try {
            File rootFile = new File(root);
            // Strips the canonical path of root's parent, so the result keeps root's own name.
            // Example: root /a/b and fullPath /a/b/c give /b/c/. There is no check that fullPath
            // starts with that prefix, and any exception leaves fullPath unchanged.
            String rootCanonicalPath = rootFile.getParentFile().getCanonicalPath();
            path = fullPath.substring(rootCanonicalPath.length());
            if (!path.endsWith("/")) {
                path += "/";
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return path;
    }

    public static String[] getRootPath(String[] paths) {
        if (paths == null || paths.length == 0) {
            return null;
        }
        String[] rootPaths = null;
        try {
            rootPaths = new String[paths.length];
            File tempFile;
            for (int i = 0; i < paths.length; i++) {
                tempFile = new File(paths[i]);
                // If a path has no parent, the exception stops the loop and the partly filled
                // array, with nulls in the remaining slots, is returned.
                rootPaths[i] = tempFile.getParentFile().getCanonicalPath();
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return rootPaths;
    }

    /**
     * 获取可读的存储卷路径
     */
    public static String[] getVolumePaths() {
        // On Android Q and later without legacy external storage, only the work directory is
        // offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !StorageUtil.isExternalStorageLegacy()) {
            return new String[]{PATH.getWorkDir()};
        }

        String[] paths = null;
        String[] reList;
        try {
            StorageManager sm = (StorageManager) APP.getAppContext().getSystemService(Context.STORAGE_SERVICE);
            // Volume paths come from a method looked up by name. Any failure is logged and handled
            // by the fallback in finally.
            Method getVolumeList = sm.getClass().getMethod("getVolumePaths");
            paths = (String[]) getVolumeList.invoke(sm);
        } catch (IllegalArgumentException e) {
            LOG.e(e);
        } catch (IllegalAccessException e) {
            LOG.e(e);
        } catch (InvocationTargetException e) {
            LOG.e(e);
        } catch (NoSuchMethodException e) {
            LOG.e(e);
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            // No volumes found means a single fallback to the storage directory.
            if (paths == null || paths.length == 0) {
                paths = new String[]{
                        StorageUtil.getStorageDir()
                };
            }
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < paths.length; i++) {
                LOG.E("volumeTest", "paths:" + paths[i]);
                File file = new File(paths[i]);
                if (file.canRead()) {
                    list.add(paths[i]);
                }
            }
            // Returning from finally makes the result null when no path is readable.
            if (list.size() == 0)
                return null;

            // For EMUI SDK levels 14 through 19, an extra slot is reserved at the end for the work
            // directory.
            boolean is5up = Utils.getEMUISDKINT() >= 14 && Utils.getEMUISDKINT() < 20;
            reList = new String[is5up ? list.size() + 1 : list.size()];

            for (int i = 0; i < list.size(); i++) {
                reList[i] = list.get(i);
            }

            if (is5up)
                reList[reList.length - 1] = PATH.getWorkDir();
        }
        return reList;
    }


    public static boolean isLegalDir(String path) {
        try {
            // Empty paths and the filesystem root are rejected, and other paths must exist and be
            // readable. If an exception occurs, the method returns true.
            if (!TextUtils.isEmpty(path) && !path.equals("/")) {
                File dir = new File(path);
                return dir.exists() && dir.canRead();
            }
            return false;
        } catch (Exception e) {
            LOG.e(e);
        }
        return true;
    }

}
