/*
 * Static helpers that set up download managers and turn request params into framework task beans.
 * initDownloadManager sets the framework context once, records each module's config in a shared
 * map and builds a DownloadManagerWrapper; initDefault supplies the config for the common manager.
 * generateDownloadTaskBean trims the URLs and copies the param fields into a DownloadTaskBean.
 * checkMobileDownload combines the Wi-Fi state with the user's mobile-data setting.
 */
package com.huawei.reader.common.download;

import androidx.annotation.Nullable;

import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;
import com.huawei.hms.framework.network.util.ContextUtil;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.download.source.DownloadManagerBuilder;
import com.huawei.reader.common.download.source.DownloadManagerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * download工具类
 *
 */
public final class HRDownloadHelpUtil {
    /**
     * context
     */
    public static AtomicBoolean contextInitialized = new AtomicBoolean(false);

    /**
     * Maps module name to config. HRDownloadManagerUtil.clear looks up the default manager's entry
     * here to decide whether to tear down.
     */
    public static ConcurrentHashMap<String, HRDownloadConfigBean> downloadConfigBeanMap =
            new ConcurrentHashMap<String, HRDownloadConfigBean>();

    /**
     * checkMobileDownload
     *
     * @return boolean
     */
    public static boolean checkMobileDownload() {
        // Returns true on Wi-Fi. Otherwise it returns the stored mobile-data setting, which
        // defaults to true when never saved.
        if (NetworkStartup.isWifiConn()) {
            return true;
        }
        return SPStoreUtil.getBoolean(DownloadConstant.USER_SP, DownloadConstant.KEY_MOBILE_DATA_USAGE_SETTING, true);
    }

    /**
     * generateDownloadTaskBean
     *
     * @param downloadTaskParam downloadTaskParam
     * @param downloadTaskHandler 下载监听
     * @return DownloadTaskBean
     */
    public static DownloadTaskBean generateDownloadTaskBean(DownloadTaskParam downloadTaskParam, @Nullable
            DownloadTaskHandler downloadTaskHandler) {

        // 对url集合进行排错
        trimUrlList(downloadTaskParam.getUrls());
        // Both lists are trimmed in place; a null backup list is skipped.
        if (downloadTaskParam.getBackupUrls() != null) {
            trimUrlList(downloadTaskParam.getBackupUrls());
        }
        // The path is plain concatenation: savePath "/a/b/" and name "c.mp3" give "/a/b/c.mp3".
        // Without a trailing separator, the name is joined onto the last folder name.
        String path = downloadTaskParam.getSavePath() + downloadTaskParam.getName();
        DownloadTaskBean downloadTaskBean = new DownloadTaskBean();
        downloadTaskBean.setName(downloadTaskParam.getName());
        downloadTaskBean.setUrls(downloadTaskParam.getUrls());
        downloadTaskBean.setFailoverUrls(downloadTaskParam.getBackupUrls());
        downloadTaskBean.setFilePath(path);
        downloadTaskBean.setSha256(downloadTaskParam.getSha256());
        // Every bean starts at position zero.
        downloadTaskBean.setStartPostition(0);
        downloadTaskBean.setCallback(downloadTaskHandler);
        downloadTaskBean.setFileSize(downloadTaskParam.getFileSize());
        return downloadTaskBean;
    }

    public static ConcurrentHashMap<String, HRDownloadConfigBean> getDownloadConfigBeanMap() {
        return downloadConfigBeanMap;
    }

    /**
     * initDefault
     *
     * @return data
     */
    public static DownloadManagerWrapper initDefault() {
        // Defaults for the common manager: 2 concurrent tasks, 3 for the read and write timeouts
        // and for the max request time, and logging off. No analytics URL is set, so analytics
        // stay disabled.
        HRDownloadConfigBean downloadConfigBean = new HRDownloadConfigBean();
        downloadConfigBean.setReadTimeOut(3);
        downloadConfigBean.setWriteTimeOut(3);
        downloadConfigBean.setTaskNum(2);
        downloadConfigBean.setUploadLog(false);
        downloadConfigBean.setManagerName("com.huawei.reader.common.download.downloadManager");
        downloadConfigBean.setMaxRequestTime(3);
        // 每个主机的最大http1请求数
        downloadConfigBean.setMaxHttp1RequestsPerHost(6);
        // The module name and the manager name are the same string, and it is the key that clear()
        // looks up.
        return initDownloadManager("com.huawei.reader.common.download.downloadManager", downloadConfigBean);
    }

    /**
     * initDownloadManager
     *
     * @param moduleName 模块名
     * @param downloadConfigBean 配置
     * @return DownloadManagerWrapper
     */
    public static DownloadManagerWrapper initDownloadManager(String moduleName, HRDownloadConfigBean downloadConfigBean) {
        // Locks on HRDownloadManagerUtil.class, the same monitor that HRDownloadManagerUtil.clear
        // uses, so setup and teardown don't interleave.
        synchronized (HRDownloadManagerUtil.class) {
            // compareAndSet lets only the first caller set the framework context.
            if (contextInitialized.compareAndSet(false, true)) {
                ContextUtil.setContext(AppContext.getContext());
            }

            // A repeated module name replaces the earlier config.
            downloadConfigBeanMap.put(moduleName, downloadConfigBean);

            DownloadManagerBuilder downloadManagerBuilder = new DownloadManagerBuilder();
            downloadManagerBuilder.context(AppContext.getContext())
                    .taskNum(downloadConfigBean.getTaskNum())
                    .analyticUrl(downloadConfigBean.getAnalyticUrl())
                    .localRegion(downloadConfigBean.getLocalRegion())
                    .name(downloadConfigBean.getManagerName())
                    .analyticEnable(StringUtils.isIPAddress(downloadConfigBean.getAnalyticUrl())
                            && downloadConfigBean.isUploadLog())
                    .managerBean(downloadConfigBean);
            return downloadManagerBuilder.build();
        }
    }

    /**
     * 去除每个url的首尾空格
     *
     * @param urls urls
     */
    public static void trimUrlList(List<String> urls) {
        // Builds the trimmed copy first, then clears and refills the caller's list, so the same
        // list object ends up holding the new values. A null list throws NullPointerException, and
        // an unmodifiable one throws UnsupportedOperationException.
        List<String> trimUrl = new ArrayList<>(urls.size());
        for (String url : urls) {
            trimUrl.add(StringUtils.trimNonNullStr(url, ""));
        }
        urls.clear();
        urls.addAll(trimUrl);
    }
}
