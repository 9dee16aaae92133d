package unnamed;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

import com.huawei.reader.common.download.sdk.DownloadException;

/**
 * Receives each download state change of a DownloadTaskBean, with a caller-defined payload T.
 */
public interface DownloadListener3 <T>{

    void onStart(DownloadTaskBean task, T t);

    void onProgress(DownloadTaskBean task, T t);

    void onPending(DownloadTaskBean task, T t);

    void onEncrypt(DownloadTaskBean task, T t);

    void onCompleted(DownloadTaskBean task, T t);

    void onInstall(DownloadTaskBean task, T t);

    void onException(DownloadTaskBean task, T t, DownloadException e);

}
