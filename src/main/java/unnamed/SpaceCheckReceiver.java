/*
 * Adds a free-space check to the download chain's pre-receive step: after the parent step runs, it
 * checks the expected file length against the target path.
 */
package unnamed;

import com.huawei.reader.common.load.exception.DownloadException;

import java.io.IOException;

/**
 * 请求总长度，check磁盘大小.
 */
public class SpaceCheckReceiver extends FetchFileHandler {
    @Override
    public void preReceive(DownloadChain chain, LoadParameter loadParameter) throws IOException, DownloadException {
        super.preReceive(chain, loadParameter);

        DownloadFileUtils.checkSpace(loadParameter.getFileLength(), loadParameter.getFilePath());
    }

}
