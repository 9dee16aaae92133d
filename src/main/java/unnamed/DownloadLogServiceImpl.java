/*
 * Implements IDownloadLogService by passing each request straight to DownloadLogHelper.
 */
package unnamed;

import com.huawei.reader.content.api.IDownloadLogService;

public class DownloadLogServiceImpl implements IDownloadLogService {

    @Override
    public void sendDownloadLog(ReadParams readParams) {
        DownloadLogHelper.sendDownloadLog(readParams);
    }
}
