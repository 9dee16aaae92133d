/*
 * Runs housekeeping on the IntentService worker thread, handling each intent in turn. It first
 * cancels or uninstalls the PDF plugin according to its download record, then requests PDF update
 * data. It then syncs the extra info for books that have no row in the extra table yet. That sync
 * needs network and an account token, and runs at most once per stored calendar date.
 */
package com.torbedor.iReader.service;

import android.app.IntentService;
import android.content.Intent;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;

import java.util.List;

import unnamed.PluginInstaller;
import unnamed.ListUtil;
import unnamed.DownloadProperty;
import unnamed.StringUtil;
import unnamed.SlideDataManager;

public class SyncIntentService extends IntentService {
    public int syncCount = 0;
    public static final String DELETE_PDF_KEY = "deletePDF";
    public static final String EXTRA_TIME_KEY = "book_extra_time";
    public static final int SYNC_FLAG = 2;

    public SyncIntentService() {
        // Name given to the worker thread.
        super("ExtraSync");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Plugin cleanup runs first; it catches everything itself, so a failure there never stops
        // the later steps.
        cleanPdfPlugin();
        placeholder();
        // pdf相关数据拉取
        SlideDataManager.getInstance().getPDFUpdateInfo();
        checkBookExtraSync();
    }

    private void placeholder() {
    }

    private void syncBookExtraInfo() {
        // Stays null when the extra table has to be created, so getDifferent then gets null as its
        // second list.
        List<Integer> DBbookIds = null;
        if (!DBAdapter.getInstance().tableIsExist("extra")) {
            DBAdapter.getInstance().createTable(DBAdapter.getInstance().getSQLCreateExtraTable());
        } else {
            DBbookIds = DBAdapter.getInstance().getAllExtraBookid();
        }
        List<Integer> allBook = DBAdapter.getInstance().getAllBookid();
        List<Integer> differentBooks = ListUtil.getDifferent(allBook, DBbookIds);
        if (differentBooks != null && differentBooks.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < differentBooks.size(); i++) {
                int value = differentBooks.get(i);
                // Ids of zero or below are skipped, and a comma follows each kept id except at the
                // last index. Example: [4, -1, 9] gives "4,9".
                if (value > 0) {
                    if (i == differentBooks.size() - 1) {
                        sb.append(value);
                    } else {
                        sb.append(value).append(",");
                    }
                }
            }
            APP.getBooksExtraInfo(sb.toString());
        }
    }

    private void checkBookExtraSync() {
        // With no network (-1) or no token the date is not saved, so the sync is tried again on a
        // later intent.
        if (Device.getNetType() == -1 || !Account.getInstance().hasToken()) {
            return;
        }
        // Date of the last successful check; empty means it has never run.
        String beTime = SPHelper.getInstance().getString(EXTRA_TIME_KEY, "");
        if (StringUtil.isEmptyNull(beTime)) {
            syncBookExtraInfo();
            SPHelper.getInstance().setString(EXTRA_TIME_KEY, DATE.getDateYMD());
        } else {
            // Any stored date different from today triggers a sync, not only an earlier one.
            int result = DATE.compareYMD(DATE.getDateYMD(), beTime);
            if (result != 0) {
                syncBookExtraInfo();
                SPHelper.getInstance().setString(EXTRA_TIME_KEY, DATE.getDateYMD());
            }
        }
    }

    /**
     * 清理pdf 插件
     */
    private void cleanPdfPlugin() {
        // Throwable is caught so that a failing cleanup is only logged.
        try {
            String filePath = FileDownloadConfig.getDownloadFullPath("plugin_pdf");
            DownloadProperty pluginProperty = FileDownloadManager.getInstance().getProperty(filePath);
            if (pluginProperty == null) {
                return;
            }
            AbsPlugin plugin = PluginFactory.createPlugin("plugin_pdf");
            // Only records of type 17 are handled: statuses 0 to 3 cancel the download, 4
            // uninstalls the plugin, and any other status is left alone.
            if (pluginProperty.mType == 17) {
                switch (pluginProperty.mDownload_INFO.downloadStatus) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        FileDownloadManager.getInstance().cancel(pluginProperty.getFilePath(), true);
                        break;
                    case 4:
                        PluginInstaller.getInstance().unInstall(plugin, pluginProperty, false);
                        break;
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }
}
