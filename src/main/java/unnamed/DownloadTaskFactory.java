/*
 * Builds the download task for one load request, either as a single interceptor chain for the
 * whole file or as a DownloadTaskGroup whose subtasks each fetch one byte range.
 * DownloadUtils.getDivideCount picks the number of parts from the divide flag and the file size.
 * When there is more than one part, saved cache slices take precedence over an even split. Each
 * subtask works on its own copy of the LoadParameter with dividing switched off.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.load.api.IDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 创建文件下载任务
 */
public class DownloadTaskFactory implements DownloadTaskCreator2 {
    private static final String TAG = "ReaderCommon_download_FileDownloadFactory";

    /**
     * Connection interceptors are added as retry, exception handling, then connect. Fetch
     * interceptors are added as retry, then the fetch step that hands received data to the given
     * receiver.
     */
    @NotNull
    private IDownloadTask createSliceTask(DownloadTaskListener root, LoadParameter loadParameter, DataReceiver dataReceiver) {
        DownloadTaskChain taskChain = new DownloadTaskChain(root, "", loadParameter);
        taskChain
            .addConnectInterceptor(new RetryInterceptor())
            .addConnectInterceptor(new DownloadExceptionInterceptor())
            .addConnectInterceptor(new ConnectInterceptor());
        taskChain
            .addFetchInterceptor(new RetryInterceptor())
            .addFetchInterceptor(new DownloadFetchInterceptor(dataReceiver));
        return taskChain;
    }

    /**
     * Rebuilds one subtask per saved cache slice. Each slice's start, current length, end and
     * length are copied into a fresh request copy, so that range resumes from the slice's recorded
     * progress.
     */
    private List<IDownloadTask> createCacheSliceTasks(
        DownloadTaskListener root, LoadParameter loadParameter) {
        List<CacheSliceInfo> cacheSliceInfoList
            = loadParameter.getRequest().getCacheSliceInfoList();
        List<IDownloadTask> result = new ArrayList<>();

        for (CacheSliceInfo sliceInfo : cacheSliceInfoList) {
            LoadParameter newParameter = new LoadParameter(loadParameter);
            newParameter.setDivideEnable(false);
            CacheRequestInfo request = newParameter.getRequest();

            request.setStartPos(sliceInfo.getStartPos());
            request.setCurrentPos(sliceInfo.getCurrentLength());
            request.setEndPos(sliceInfo.getEndPos());
            request.setFileSize(sliceInfo.getLength());

            result.add(createSliceTask(root, newParameter, new FetchFileHandler()));
        }
        return result;
    }

    /**
     * Splits the file evenly by integer division. For a size of 1000 and a count of 3, the step is
     * 333 and the ranges are [0,332], [333,665] and then 666 onward with size 334. The last part
     * absorbs the remainder.
     */
    private List<IDownloadTask> createDividedTasks(
        DownloadTaskListener root, LoadParameter loadParameter, int count) {
        long totalLength = loadParameter.getRequest().getFileSize();
        long currentCost = totalLength / count;
        List<IDownloadTask> result = new ArrayList<>();
        long startPos = 0;
        for (int index = 0; index < count; index++) {
            LoadParameter newParameter = new LoadParameter(loadParameter);
            newParameter.setDivideEnable(false);
            CacheRequestInfo request = newParameter.getRequest();
            request.setStartPos(startPos);
            request.setCurrentPos(startPos);
            if (index == count - 1) {
                // An end of -1 leaves the last range open. Its size is whatever remains after the
                // earlier parts, which includes the remainder dropped by totalLength / count.
                request.setEndPos(-1);
                request.setFileSize(totalLength - startPos);
                AppLog2.i(TAG, "divideTask: [" + startPos + ", -1]");
            } else {
                long endPos = startPos + currentCost - 1;
                request.setEndPos(endPos);
                request.setFileSize(currentCost);
                AppLog2.i(TAG, "divideTask: [" + startPos + ", " + endPos + "]");
            }
            startPos += currentCost;
            result.add(createSliceTask(root, newParameter, new FetchFileHandler()));
        }
        return result;
    }

    /**
     * A count of 1 returns a single chain that feeds SpaceCheckReceiver. Otherwise each subtask
     * reports to the group as its listener rather than to root, and the group is what the caller
     * receives.
     */
    @Override
    public IDownloadTask createTask(@NonNull DownloadTaskListener root, @NonNull LoadParameter loadParameter) {
        long totalLength = loadParameter.getRequest().getFileSize();
        int count = DownloadUtils.getDivideCount(loadParameter.isDivideEnable(), totalLength);
        AppLog2.i(TAG, "createTask: task count is " + count + ",fileSize:" + totalLength);
        List<IDownloadTask> tasks;
        CacheRequestInfo request = loadParameter.getRequest();
        if (count == 1) {
            return createSliceTask(root, loadParameter, new SpaceCheckReceiver());
        }
        DownloadTaskGroup taskGroup
            = new DownloadTaskGroup(root, "downloadTaskGroup", loadParameter);
        if (CollectionUtils.getListSize(request.getCacheSliceInfoList()) > 0) {
            tasks = createCacheSliceTasks(taskGroup, loadParameter);
        } else {
            tasks = createDividedTasks(taskGroup, loadParameter, count);
        }
        // The original parameter records the full length; each per-part copy carries only its own
        // size.
        loadParameter.setFileLength(totalLength);
        taskGroup.addSubTasks(tasks);
        return taskGroup;
    }
}
