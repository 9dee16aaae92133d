package unnamed;

import java.io.OutputStream;

/**
 * 下载监听器接口
 */
public interface DownloadListener6 {

    /**
     * 获取输出流
     */
    OutputStream getOutputStream(FileItem fileItem) throws Exception;

    /**
     * 进度回调
     */
    void onProgress(long downloaded, long total, int percent);

    /**
     * 解析响应头，返回是否可以继续下载
     */
    boolean onParseHeader(HttpHeaderMap headers);
}
