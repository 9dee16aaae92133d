/*
 * Connect step of a download chain: builds an HTTP request from a LoadParameter's URL, headers and
 * byte range, runs it synchronously on the download group's configured client, and stores the
 * response on the parameter for later steps. The Submit is kept in a field so cancel can abort the
 * call in progress while interceptConnect waits in execute. Each failure inside the call surfaces
 * as a DownloadException with ERR_CONNECTION_FAILED.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.reader.common.load.exception.DownloadException;

import java.io.IOException;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.DownloadConstants2.DownloadError;

public class ConnectInterceptor implements DownloadStep.ConnectStep {

    public Submit submit;

    @Override
    public String stepName() {
        return "ConnectInterceptor";
    }

    @Override
    public void cancel() {
        if (submit != null) {
            submit.cancel();
        }
    }

    @Override
    public <T extends LoadParameter> void interceptConnect(@NonNull DownloadChain downloadChain, @NonNull T loadParameter)
            throws IOException, DownloadException {
        Request.Builder builder = new Request.Builder();
        builder.url(loadParameter.getUrl());

        // 请求头
        if (loadParameter.getHeaders() != null) {
            for (Map.Entry<String, String> header : loadParameter.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        // 动态分段下载
        if (loadParameter.getEndPos() > 0) {
            builder.addHeader("Range", "bytes=" + loadParameter.getCurrentPos() + "-" + loadParameter.getEndPos());
        }
        // 动态分段最后一段，不限制结束大小
        if (loadParameter.getEndPos() == -1 && loadParameter.getCurrentPos() > 0) {
            builder.addHeader("Range", "bytes=" + loadParameter.getCurrentPos() + "-");
        }

        Request request = builder.build();
        submit = DownloadConfigManager.getGlobalLoadConfig(loadParameter.getDownloadGroupName()).getHttpClient()
                .newSubmit(request);
        try {
            Response response = submit.execute();
            checkResponse(response, loadParameter);

            // Length is taken from the body's Content-Length only when the parameter holds no
            // positive length yet, so a length set by an earlier request is kept.
            if (loadParameter.getFileLength() <= 0) {
                loadParameter.setFileLength((int) Preconditions.checkNotNull(response.getBody()).getContentLength());
            }
            loadParameter.setResponse(response);
        } catch (IOException e) {
            Logger.e("ReaderCommon_download_ConnectInterceptor", "interceptConnect: IOException");
            throw new DownloadException(DownloadError.ERR_CONNECTION_FAILED);
        } catch (DownloadException e) {
            Logger.e("ReaderCommon_download_ConnectInterceptor", "interceptConnect: DownloadException");
            throw new DownloadException(DownloadError.ERR_CONNECTION_FAILED);
        } catch (Exception e) {
            Logger.e("ReaderCommon_download_ConnectInterceptor", "interceptConnect: ");
            throw new DownloadException(DownloadError.ERR_CONNECTION_FAILED);
        }
        Logger.i("ReaderCommon_download_ConnectInterceptor", "taskId : " + loadParameter.getTaskId()
                + "interceptConnect: contentLength = " + loadParameter.getFileLength());
    }

    private void checkResponse(Response response, LoadParameter loadParameter) throws DownloadException {
        // A non-OK response is still attached to the parameter before the failure is thrown, so
        // the caller can inspect its status.
        if (response != null && !response.isOK()) {
            loadParameter.setResponse(response);
        }
        if (response == null || !response.isSuccessful() || response.getBody() == null) {
            throw new DownloadException(DownloadError.ERR_CONNECTION_FAILED);
        }
    }
}
