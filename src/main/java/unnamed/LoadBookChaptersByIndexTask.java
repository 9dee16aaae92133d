/*
 * Flow task that checks the request's player info and book info, then asks the chapter loader for
 * one page of chapters starting just before the player's current chapter. The loader's callback
 * turns the outcome into a result event: a failure if the chapter list is empty or the load
 * errors, otherwise success carrying the list. Every path, including the early parameter check,
 * ends in exactly one notifyFlowFailed or notifyFlowFinished call.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class LoadBookChaptersByIndexTask extends AbstractFlowTask<PlayerListRequest> {
    /**
     * The loader instance belongs to this task and is used once per doTask call.
     */
    public final ChapterInfoLoader2 chapterLoader = new ChapterInfoLoader2();
    
    public LoadBookChaptersByIndexTask(@NonNull TaskContext context, @NonNull PlayerListRequest request,
        DispatchMode threadMode, TaskFlowListener<PlayerListRequest> listener) {
        super(context, request, threadMode, listener);
    }

    private void deliverFailure(ResultEvent event) {
        notifyFlowFailed(event);
    }
    
    private void deliverSuccess(ResultEvent event) {
        notifyFlowFinished(event);
    }
    
    private void deliverLoadError(ResultEvent event) {
        notifyFlowFailed(event);
    }
    
    @Override
    public void doTask(@NonNull PlayerListRequest request) {
        AppLog2.i("Content_Audio_LoadBookChaptersByIndexTask", "doTask");
        
        PlayerInfo playerInfo = request.getPlayerInfo();
        BookBriefInfo bookInfo = request.getTargetObj("BookInfo", BookInfo.class);
        
        // A missing book info, missing player info or blank book id fails the flow at once with a
        // fixed code, and no load is started.
        if (bookInfo == null || playerInfo == null || StringUtils4.isBlank(playerInfo.getBookId())) {
            AppLog2.w("Content_Audio_LoadBookChaptersByIndexTask", "doTask, params error");
            
            notifyFlowFailed(new ResultEvent.Builder2()
                .setResultCode(String.valueOf(40020716))
                .setDesc("params error").build());
            
            return;
        }
        
        GetBookChaptersEvent getBookChaptersEvent = new GetBookChaptersEvent();
        getBookChaptersEvent.setBookId(playerInfo.getBookId());
        // The offset is the zero-based chapter index clamped into [0, sum]. For example,
        // chapterIndex 5 with sum 100 gives 4, chapterIndex 0 gives max(-1, 0) = 0, and
        // chapterIndex 150 with sum 100 gives 100.
        int offset = Math.min(Math.max(playerInfo.getChapterIndex() - 1, 0), bookInfo.getSum());
        getBookChaptersEvent.setOffset(offset);
        // A page size of 0 means the default of 30 chapters. Any other value is passed through
        // unchanged.
        getBookChaptersEvent.setCount(request.getPage() == 0 ? 30 : request.getPage());
        getBookChaptersEvent.setSort(request.getSort());
        getBookChaptersEvent.setSum(bookInfo.getSum());
        
        // The last argument is true only when this task is dispatched in MAIN mode.
        chapterLoader.loadChapterInfo(getBookChaptersEvent, new ChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp>() {
            @Override
            public void onLoadCallback(GetBookChaptersEvent event, GetBookChaptersResp response) {
                List<ChapterInfo> chapterInfoList = response.getChapters();
                // An empty or null chapter list counts as a failure with its own result code, not
                // as a successful empty page.
                if (CollectionUtils.isEmpty(chapterInfoList)) {
                    AppLog2.w("Content_Audio_LoadBookChaptersByIndexTask", "chapters is empty");
                    
                    deliverFailure(new ResultEvent.Builder2()
                        .setResultCode(String.valueOf(40020737))
                        .setDesc("chapter list is empty").build());
                    
                    return;
                }
                
                // On success the list is carried under the key "online_chapter_list", where later
                // flow steps can read it.
                deliverSuccess(new ResultEvent.Builder2().put("online_chapter_list", chapterInfoList).build());
            }
            
            @Override
            public void onLoadError(GetBookChaptersEvent event, String errorCode, String errMsg) {
                AppLog2.e("Content_Audio_LoadBookChaptersByIndexTask", "onError: ErrorCode = " + errorCode + ", errMsg = " + errMsg);
                
                // The loader's own error code and message are passed on unchanged as the result.
                deliverLoadError(new ResultEvent.Builder2().setResultCode(errorCode).setDesc(errMsg).build());
            }
        }, getThreadMode() == DispatchMode.MAIN);
    }
    
    @Override
    public String getType() {
        return LoadBookChaptersByIndexTask.class.getSimpleName();
    }
}
