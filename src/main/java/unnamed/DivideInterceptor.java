/*
 * A fetch step that splits one download into several sub-tasks, each covering a byte range, based
 * on the content length. When splitting is off, or the length maps to a single piece, it passes
 * control on through chain.processFetch. Otherwise divideTask makes copies of the load parameter,
 * each with its own range and with splitting turned off, creates a task for each copy, and hands
 * them all to chain.divideSubTasks.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.reader.common.load.api.IDownloadTask;
import com.huawei.reader.common.load.exception.DownloadException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadConstants2.DownloadError;
import unnamed.DownloadConstants2.SplitStrategy;
import unnamed.DownloadStep.FetchStep;

/**
 * DivideInterceptor
 *
 */
public class DivideInterceptor implements FetchStep {
    /**
     * Returns the num of the first SplitStrategy, in declaration order, whose size is larger than
     * totalLength. A length beyond every size falls back to DIVIDE_STRATEGY_FOUR.
     */
    private int chooseDivideCount(long totalLength) {
        for (SplitStrategy splitStrategy : SplitStrategy.values()) {
            if (totalLength < splitStrategy.getSize()) {
                return splitStrategy.getNum();
            }
        }
        return SplitStrategy.DIVIDE_STRATEGY_FOUR.getNum();
    }

    private < T extends LoadParameter> void divideTask(@NonNull DownloadChain chain,
        @NonNull T loadParameter, int totalLength, int divideCount) {
        long averageLength = totalLength / divideCount;
        long startPos = 0;
        long endPos = 0;
        List<IDownloadTask> tasks = new ArrayList<>();
        for (int position = 0; position < divideCount; position++) {
            // endPos still holds the previous piece's length at this point. For a total of 1003 in
            // 4 pieces (average 250), the first piece is 253 bytes (0–252), followed by 253–502,
            // 503–752 and 753–1002.
            startPos += endPos;
            // 第一个task会把多余的额外部分一起下载
            if (position == 0) {
                endPos = averageLength + totalLength % divideCount;
                loadParameter.getRequest().setEndPos(endPos);
            } else {
                endPos = averageLength;
            }
            LoadParameter newLoadParameter = new LoadParameter(loadParameter);
            // The copies have splitting off, so when they pass through this step again they go
            // straight to processFetch and are never split a second time.
            newLoadParameter.setDivideEnable(false);
            CacheRequestInfo cacheRequestInfo = newLoadParameter.getRequest();
            cacheRequestInfo.setStartPos(startPos);
            cacheRequestInfo.setCurrentPos(startPos);
            cacheRequestInfo.setEndPos(startPos + endPos - 1);
            tasks.add(DownloadTaskFactory2.getInstance().createTask(chain, newLoadParameter));
        }
        chain.divideSubTasks(tasks);
    }

    @Override
    public <T extends LoadParameter> void interceptFetch(@NonNull DownloadChain chain,
        @NonNull T loadParameter) throws IOException, DownloadException {
        if (!loadParameter.isDivideEnable()) {
            chain.processFetch();
            return;
        }
        Response response = loadParameter.getResponse();
        if (response == null) {
            // A missing response is reported as a connection failure.
            throw new DownloadException(DownloadError.ERR_CONNECTION_FAILED);
        }
        // checkNotNull throws if the body is null. The content length is cast to int before the
        // piece count is chosen.
        int totalLength = (int) Preconditions.checkNotNull(response.getBody()).getContentLength();
        // 搜索相应的任务数和每个任务的长度
        int divideCount = chooseDivideCount(totalLength);
        if (divideCount == 1) {
            chain.processFetch();
            return;
        }
        divideTask(chain, loadParameter, totalLength, divideCount);
    }

    @Override
    public String stepName() {
        return "DivideInterceptor";
    }
}
