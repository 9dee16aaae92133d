/*
 * Fetch step in a download chain that reads the start of a successful response into memory. It
 * reads only far enough to parse an index header and then the full index. It then replaces the
 * download with one sub-task per resource file that the index lists, passed to divideSubTasks.
 * Each sub-task gets a copy of the parameters narrowed to that file's byte range. Its connect
 * stage is retry, timeout and connect, and its fetch stage is retry and then file fetching.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.reader.common.load.api.IDownloadTask;
import com.huawei.reader.common.load.exception.DownloadException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HreDownloadInterceptor implements DownloadStep.FetchStep {
    private static final String TAG = "ReaderCommon_download_HreInterceptor";

    @Override
    public String stepName() {
        return "HreInterceptor";
    }

    @Override
    public <T extends LoadParameter> void interceptFetch(@NonNull DownloadChain downloadChain,
                                                         @NonNull T t) throws IOException, DownloadException {
        // A null chain or null parameters fail with ERR_PARAM_NULL.
        if (!Preconditions2.checkAllNotNull(downloadChain, t)) {
            AppLog2.w(TAG, "interceptFetch: chain or param is null");
            throw new DownloadException(DownloadConstants2.DownloadError.ERR_PARAM_NULL);
        }
        AppLog2.i(TAG, "interceptFetch: ");
        // A cancelled chain returns quietly, with no error and no sub-tasks.
        if (downloadChain.isCanceled()) {
            AppLog2.i(TAG, "interceptFetch: isCanceled");
            return;
        }
        Response response = t.getResponse();
        if (response == null) {
            AppLog2.i(TAG, "interceptFetch: response is null");
            throw new DownloadException(DownloadConstants2.DownloadError.ERR_FETCH_NULL);
        }
        ResponseBody body = response.getBody();
        IndexFile indexFile = null;
        // A response that is not successful is never read, so indexFile stays null and the call
        // ends in ERR_HRE_PARSE_FAILED.
        if (response.isSuccessful()) {
            BufferedInputStream inputStream = new BufferedInputStream(body.getInputStream());
            ByteArrayOutputStream outputStream = null;
            try {
                // The read buffer size is both the initial capacity and the chunk size of each
                // read.
                outputStream = new ByteArrayOutputStream(t.getReadBufferSize());
                byte[] bytes = new byte[t.getReadBufferSize()];
                FileIndexInfo indexInfo = null;
                int totalLength = 0;
                while (true) {
                    int readLen = inputStream.read(bytes, 0, t.getReadBufferSize());
                    if (readLen <= 0) {
                        break;
                    }
                    // Cancellation is checked after each read; returning here skips divideSubTasks
                    // while finally still closes both streams.
                    if (downloadChain.isCanceled()) {
                        return;
                    }
                    outputStream.write(bytes, 0, readLen);
                    totalLength += readLen;
                    // The header is parsed from everything buffered so far once at least 150 bytes
                    // are in; while it returns null, later reads try again.
                    if (totalLength >= 150 && indexInfo == null) {
                        indexInfo = HreIndexParser.parseIndexHeader(outputStream.toByteArray());
                    }
                    // the index file is parsed only once all of its bytes have been read
                    if (indexInfo != null && totalLength >= indexInfo.getIndexSize()) {
                        // With an index size of 4096 and 1024-byte reads, this runs after the
                        // fourth read, and any later response bytes are left unread.
                        indexFile = HreIndexParser.parseIndexFile(outputStream.toByteArray(), indexInfo);
                        break;
                    }
                }
            } finally {
                CloseUtils.close(inputStream);
                CloseUtils.close(outputStream);
            }
        }
        // Also reached when the stream ends before the whole index arrives.
        if (indexFile == null) {
            AppLog2.i(TAG, "interceptFetch: indexFile is null");
            throw new DownloadException(DownloadConstants2.DownloadError.ERR_HRE_PARSE_FAILED);
        }
        List<IDownloadTask> downloadTasks = new ArrayList();
        for (ResourceFile resourceFile : indexFile.getResourceFiles()) {
            IDownloadTask downloadTaskChain = createSubTask(downloadChain, t, resourceFile);
            downloadTasks.add(downloadTaskChain);
        }
        downloadChain.divideSubTasks(downloadTasks);
    }

    /**
     * The end position is inclusive: offset 1000 and size 500 give the range 1000 to 1499. The
     * request key becomes the file name, and each sub-task gets a new DownloadConfig.
     */
    private IDownloadTask createSubTask(DownloadChain downloadParams,
                                        LoadParameter param, ResourceFile resourceFile) {
        LoadParameter subParam = new LoadParameter(param);
        CacheRequestInfo requestInfo = subParam.getRequest();
        requestInfo.setStartPos(resourceFile.getOffset());
        requestInfo.setCurrentPos(resourceFile.getOffset());
        requestInfo.setEndPos(resourceFile.getOffset() + resourceFile.getSize() - 1);
        requestInfo.setKey(resourceFile.getFileName());
        requestInfo.setConfig(new DownloadConfig());

        DownloadTaskChain downloadTaskChain
                = new DownloadTaskChain(downloadParams, "", subParam);
        downloadTaskChain.addConnectInterceptor(new RetryInterceptor())
                .addConnectInterceptor(new ConnectTimeoutInterceptor())
                .addConnectInterceptor(new ConnectInterceptor());

        downloadTaskChain.addFetchInterceptor(new RetryInterceptor())
                .addFetchInterceptor(new DownloadFetchInterceptor(new FetchFileHandler()));
        return downloadTaskChain;
    }
}
