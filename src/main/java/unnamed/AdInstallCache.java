/*
 * Keeps a record of ad app installs as JSON in a file under the app's files directory, and stores
 * the time of the last write in temp shared preferences. save adds one AppInfo on a pool thread:
 * it reads the existing record when a timestamp is stored, or else starts a new one, then writes
 * the record and refreshes the timestamp. delete clears the file, the timestamp and the red-point
 * key once the stored timestamp is on a different day from now. A stored timestamp of zero means
 * no record exists.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.huawei.ad.bean.InstallaitonBean;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;

public class AdInstallCache {

    public static final String TAG = "ad_DownloadHeper";
    private static final String LOCAL_CACHE_AD_DATA = "local_cache_ad_data";
    private static final String LOCAL_CACHE_AD_DATA_RED_POINT = "local_cache_ad_data_red_point";

    public static String DOWNLOAD_DIR = "pps_dl";

    public static String getDownloadDir() {
        return DOWNLOAD_DIR;
    }

    /**
     * 缓存隔天删除
     */
    public static void delete() {
        // A zero timestamp means nothing has been saved since the last reset, so there is nothing
        // to clear.
        long localTime = SPHelperTemp.getInstance().getLong(LOCAL_CACHE_AD_DATA, 0);
        if (0 == localTime) return;
        // The stored time is the last save, not beginTime, so a record saved on one day is cleared
        // on the first call made on any later day.
        if (!Util.isSameDay(localTime, System.currentTimeMillis())) {
            FILE.delete(APP.getAppContext().getFilesDir().getPath() + File.separator + DOWNLOAD_DIR);
            // Resetting to zero makes the next save start a new bean with a fresh beginTime
            // instead of parsing the deleted file.
            SPHelperTemp.getInstance().setLong(LOCAL_CACHE_AD_DATA, 0);
            SPHelperTemp.getInstance().removeKey(LOCAL_CACHE_AD_DATA_RED_POINT);
        }
    }

    public static void save(final AppInfo appInfo) {
        LOG.E(TAG, "save download ... ");
        // The read, append and write all happen on the pool thread, so the call returns before the
        // record is on disk.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LOG.E(TAG, "start thread to save download ... ");

                InstallaitonBean installaiton;
                long localTime = SPHelperTemp.getInstance().getLong(LOCAL_CACHE_AD_DATA, 0);
                String path = APP.getAppContext().getFilesDir().getPath() + File.separator + getDownloadDir();
                // A non-zero timestamp is only set after a successful write, so the file at this
                // path is expected to hold an earlier record.
                if (0 != localTime) {
                    installaiton = JSON.parseObject(FILE.readPathContent(path), InstallaitonBean.class);
                } else {
                    installaiton = new InstallaitonBean();
                    installaiton.beginTime = System.currentTimeMillis();
                    installaiton.installWrappers = new ArrayList<>();
                }

                // installaiton is null only when the earlier record could not be parsed into a
                // bean, and then nothing is written and the timestamp is left as it was.
                if (null != installaiton) {
                    InstallaitonBean.InstallWrapper wrapper = InstallaitonBean.InstallWrapper.wrapper(appInfo);
                    installaiton.add(wrapper);
                    FILE.writePathContent2(path, JSON.toJSONString(installaiton));
                    // The timestamp is refreshed on every save, which pushes the day-based
                    // clearing in delete forward to the day of the latest save.
                    localTime = System.currentTimeMillis();
                    SPHelperTemp.getInstance().setLong(LOCAL_CACHE_AD_DATA, localTime);
                    LOG.E(TAG, "save download success, local time : " + localTime);
                } else {
                    LOG.E(TAG, "save download fail ... ");
                }
            }
        });
    }
}
