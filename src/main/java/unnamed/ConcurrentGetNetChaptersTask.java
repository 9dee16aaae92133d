/*
 * Fetches one chapter-list request as a flow task, so several of these tasks can run side by side
 * on a shared BookChaptersCache. taskId is the key that reads this task's event from the cache's
 * request map and stores the response in its response map. doTask wraps the result callback in a
 * CancelableHolder, so cancel can stop the pending result. On success the response is stored and
 * the flow is marked finished. On error, failure is reported with the server code and description.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.hvi.ability.component.log.Logger;

public class ConcurrentGetNetChaptersTask extends AbstractFlowTask<BookChaptersCache> {
    /**
     * Stays null until doTask runs, which is why cancel checks for null.
     */
    public CancelableHolder<GetBookChaptersCallback> request;
    @NonNull
    public Integer taskId;

    public ConcurrentGetNetChaptersTask(int taskId, @NonNull TaskContext taskContext, @NonNull BookChaptersCache bookChaptersCache, DispatchMode dispatchMode, TaskFlowListener<BookChaptersCache> taskFlowListener) {
        super(taskContext, bookChaptersCache, dispatchMode, taskFlowListener);
        this.taskId = Integer.valueOf(taskId);
    }

    @Override
    public void cancel() {
        Logger.i("Content_Audio_Play_ConcurrentGetNetChaptersTask", "cancel");
        // Cancelling a task that is not running changes nothing, not even the base task state.
        if (!isRunning()) {
            Logger.w("Content_Audio_Play_ConcurrentGetNetChaptersTask", "cancel: is not Running");
            return;
        }
        CancelableHolder<GetBookChaptersCallback> cancelableHolder = this.request;
        if (cancelableHolder != null) {
            cancelableHolder.cancel();
        }
        super.cancel();
    }

    @Override
    public void doTask(@NonNull final BookChaptersCache bookChaptersCache) {
        Logger.i("Content_Audio_Play_ConcurrentGetNetChaptersTask", "doTask :" + getTaskId());
        TimeTracer.start(getType());
        // Expects the cache's request map to hold a GetBookChaptersEvent under this task's ID.
        GetBookChaptersEvent getBookChaptersEvent = (GetBookChaptersEvent) bookChaptersCache.getRequestMap().get(this.taskId);
        this.request = new CancelableHolder<>(new GetBookChaptersCallback() {
            @Override
            public void onComplete(GetBookChaptersResp getBookChaptersResp) {
                // The response is stored before the flow is marked finished, so a listener
                // reacting to the finish can already read it.
                bookChaptersCache.getRespMap().put(ConcurrentGetNetChaptersTask.this.getTaskId(), getBookChaptersResp);
                ConcurrentGetNetChaptersTask.this.notifyFlowFinished(new ResultEvent.Builder().build());
            }

            @Override
            public void onError(String resultCode, String desc) {
                ConcurrentGetNetChaptersTask.this.notifyFlowFailed(new ResultEvent.Builder().setResultCode(resultCode).setDesc(desc).build());
            }
        });
        GetNetChaptersRequest getNetChaptersRequest = new GetNetChaptersRequest(getBookChaptersEvent, this.request);
        // Callbacks arrive off the main thread, so the response map is written from the request's
        // thread.
        getNetChaptersRequest.setCallbackOnMain(false);
        getNetChaptersRequest.loadData();
    }

    @NonNull
    public Integer getTaskId() {
        return this.taskId;
    }

    @Override
    public String getType() {
        // The ID keeps types distinct for each task, for example task 3 gives
        // "ConcurrentGetNetChaptersTask3". That also gives each concurrent task its own TimeTracer
        // key.
        return "ConcurrentGetNetChaptersTask" + this.taskId;
    }
}
