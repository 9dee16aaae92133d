/*
 * Tries to open an installed app named in the ad record's metadata, as one link in a chain of
 * checks, and passes control to the next link when it cannot. The launch uses a redirection match
 * parameter built from the APK info and the record. On success it sets the reason, tells the
 * download manager the app was opened and has the action handler record the entry.
 */
package com.huawei.openalliance.ad.uriaction;

import android.content.Context;

import com.huawei.openalliance.ad.ActionHandler;
import com.huawei.openalliance.ad.AppActionHandler;
import com.huawei.openalliance.ad.AdLogger;
import com.huawei.openalliance.ad.ChainableCheck;
import com.huawei.openalliance.ad.ReporterFactory;
import com.huawei.openalliance.ad.RedirectionMatchParam;
import com.huawei.openalliance.ad.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.beans.metadata.MetaData;
import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.download.app.AppDownloadManager;
import com.huawei.openalliance.ad.utils.AppInstallUtils;
import com.huawei.openalliance.ad.utils.JsonUtils;

public class AppEnterAction extends ChainableCheck {

    public ActionHandler actionHandler;

    /**
     * The handler gets a reporter chosen by the record's ad type and is bound to this record
     * before check runs.
     */
    public AppEnterAction(Context context, ContentRecord contentRecord) {
        super(context, contentRecord);
        actionHandler = new AppActionHandler(context,
                ReporterFactory.getReporter(context, contentRecord.getAdType()));
        actionHandler.setContentRecord(contentRecord);
    }

    @Override
    public boolean check() {
        AdLogger.info("AppEnterAction", "handle app enter action");
        boolean startedSucc = false;
        // Missing or unparsable metadata, or metadata without APK info, leaves startedSucc false
        // and falls through to checkNext.
        MetaData metaData = JsonUtils.fromJson(record.getMetaData(), MetaData.class);
        if (metaData != null) {
            ApkInfo apkInfo = metaData.getApkInfo();
            if (apkInfo != null) {
                String packageName = apkInfo.getPackageName();
                RedirectionMatchParam.Builder builder = new RedirectionMatchParam.Builder();
                builder.fillFromApk(apkInfo).fillFromRecord(record);
                startedSucc = AppInstallUtils.openApp(context, packageName, builder.build());
            }
        }

        if (startedSucc) {
            setReason("app");
            AppDownloadManager.onAppOpened(context, record.getContentId());
            actionHandler.onAppEntered(1);
            return true;
        } else {
            // Defers to the next check in the chain, whose result becomes this check's result.
            return checkNext();
        }
    }
}
