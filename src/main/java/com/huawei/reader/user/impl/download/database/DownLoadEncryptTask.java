/*
 * Finishes a downloaded audio file. run looks up DRM info for the entity's album and chapter. When
 * no valid record exists, it encrypts the file with a fresh stream IV and stores the IV and
 * version on the entity before reporting completion. When the DRM flag is valid, it reports
 * completion without encrypting. Results reach downloadCallback through onComplete or onFailed,
 * and the optional downloadEncryptCallback is notified just before encryption starts.
 */
package com.huawei.reader.user.impl.download.database;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.reader.common.download.sdk.DownloadException;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.IOException;

import unnamed.AppLog2;
import unnamed.AudioDownloadInfo;
import unnamed.DownloadListener3;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import unnamed.DrmInfoManager;
import unnamed.ExtendedFragmentLifecycle;
import unnamed.FileEncryptUtils;
import unnamed.StreamKeyManager;
import unnamed.StringUtils4;
import unnamed.ThreadPoolUtil;

/**
 * 下载任务完成后进行加密的异步处理
 */
public class DownLoadEncryptTask implements Runnable {

    /**
     * Flag value that marks DRM info as valid. Any other flag, or no record at all, leads to
     * encryption.
     */
    public static final Integer DRM_FLAG_VALID = 1;

    public DownloadTaskBean downloadTaskBean;

    public AudioDownloadInfo downLoadEntity;

    public ExtendedFragmentLifecycle downloadCallback;

    public DownloadListener3<AudioDownloadInfo> downloadEncryptCallback;

    public DownLoadEncryptTask(DownloadTaskBean downloadTaskBean, AudioDownloadInfo downLoadEntity,
            ExtendedFragmentLifecycle downloadCallback, DownloadListener3<AudioDownloadInfo> downloadEncryptCallback) {
        this.downloadTaskBean = downloadTaskBean;
        this.downLoadEntity = downLoadEntity;
        this.downloadCallback = downloadCallback;
        this.downloadEncryptCallback = downloadEncryptCallback;
    }

    private void encryptFile(String filePath) {
        // A new IV is generated for each file and kept as a Base64 string, which is the form
        // setStreamIv stores.
        final String streamIv = SafeBase64.encodeToString(StreamKeyManager.genStreamIv(), 0);
        if (StringUtils4.isEmpty(filePath) || StringUtils4.isEmpty(streamIv)) {
            AppLog2.warn3("User_DownLoadEncryptTask", "filePath is null or streamIv is null");
            // On this early return, neither onComplete nor onFailed is called, so downloadCallback
            // receives no result for this download.
            return;
        }

        try {
            FileEncryptUtils.encryptDownLoadFile(filePath, 2, 9031,
                    streamIv);
            // The entity is updated only after encryptDownLoadFile returns normally, so a failed
            // encryption leaves its IV and version unchanged.
            downLoadEntity.setStreamIv(streamIv);
            downLoadEntity.setVersionCode(9031);
            downloadCallback.onComplete(downloadTaskBean, downLoadEntity);
        } catch (COMException e) {
            AppLog2.error5("User_DownLoadEncryptTask", "COMException encrypt file failed");
            // The COMException is wrapped as the cause. The IOException branch below instead
            // builds the exception with code 1108 and a message.
            downloadCallback.onFailed(downloadTaskBean, downLoadEntity, new DownloadException(e));
        } catch (IOException e) {
            AppLog2.error5("User_DownLoadEncryptTask", "IOException encrypt file failed");
            downloadCallback.onFailed(downloadTaskBean, downLoadEntity,
                    new DownloadException(1108, "IOException encrypt file failed", e));
        }
    }

    @Override
    public void run() {
        AppLog2.debug3("User_DownLoadEncryptTask", "run");
        // downloadEncryptCallback is left out of this check because it is optional and is tested
        // separately before use.
        if (downloadTaskBean == null || downLoadEntity == null || downloadCallback == null) {
            AppLog2.warn3("User_DownLoadEncryptTask",
                    "downloadTaskBean or downLoadEntity or downloadEncryptCallback is null, return.");
            return;
        }
        DrmInfo drmInfo = DrmInfoManager.getDrmInfoByBookIdAndChapterId(
                downLoadEntity.getAlbumId(), downLoadEntity.getChapterId());
        if (drmInfo == null || drmInfo.getDrmFlag() != DRM_FLAG_VALID) {
            AppLog2.warn3("User_DownLoadEncryptTask", "not drm info, need encrypt");
            if (downloadEncryptCallback != null) {
                downloadEncryptCallback.onEncrypt(downloadTaskBean, downLoadEntity);
            }
            encryptFile(downloadTaskBean.getFilePath());
        } else {
            AppLog2.info3("User_DownLoadEncryptTask", "drmInfo is valid");
            downloadCallback.onComplete(downloadTaskBean, downLoadEntity);
        }
    }

    public void startTask() {
        AppLog2.info3("User_DownLoadEncryptTask", "startTask");
        ThreadPoolUtil.submit(this);
    }
}
