package unnamed;

import com.huawei.reader.common.download.sdk.DownloadException;

/**
 * Receives each download state change of a DownloadTask4, with a caller-defined payload T.
 */
public interface DownloadListener3 <T>{

    void onStart(DownloadTask4 task, T t);

    void onProgress(DownloadTask4 task, T t);

    void onPending(DownloadTask4 task, T t);

    void onEncrypt(DownloadTask4 task, T t);

    void onCompleted(DownloadTask4 task, T t);

    void onInstall(DownloadTask4 task, T t);

    void onException(DownloadTask4 task, T t, DownloadException e);

}
