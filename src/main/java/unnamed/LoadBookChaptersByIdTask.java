/*
 * Checks the request and loads one window of online chapters around the player's current chapter,
 * then ends the task flow with that list or with an error. doTask reads the BookInfo target and
 * player info from the request, builds a GetBookChaptersByIdEvent and passes it to a
 * ChapterInfoLoader. The loader's listener sends each outcome through the static dispatch helpers,
 * which call notifyFlowFinished or notifyFlowFailed on this task.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.event.GetBookChaptersByIdEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;

public class LoadBookChaptersByIdTask extends AbstractFlowTask<PlayerListRequest> {

    private final ChapterInfoLoader chapterLoader = new ChapterInfoLoader();

    public LoadBookChaptersByIdTask(@NonNull TaskContext mContext, @NonNull PlayerListRequest params,
                                    DispatchMode mode, TaskFlowListener<PlayerListRequest> listener) {
        super(mContext, params, mode, listener);
    }

    @Override
    public void doTask(@NonNull PlayerListRequest params) {
        AppLog.info("Content_Audio_init_LoadBookChaptersByIdTask", "doTask");
        final PlayerInfo playerInfo = params.getPlayerInfo();
        final BookInfo bookInfo = params.getTargetObj("BookInfo", BookInfo.class);
        // The book id must be non-empty and the chapter id non-blank, and both BookInfo and
        // PlayerInfo must be present; otherwise the flow fails with result code 40020716 and no
        // request is sent.
        if (bookInfo == null || playerInfo == null || StringUtils.isEmpty(playerInfo.getBookId())
                || StringUtils.isBlank(playerInfo.getChapterId())) {
            AppLog.error("Content_Audio_init_LoadBookChaptersByIdTask", "doTask, params is error");
            notifyFlowFailed(new ResultEvent.Builder()
                    .setResultCode(String.valueOf(40020716))
                    .setDesc("params error").build());
            return;
        }

        GetBookChaptersByIdEvent getBookChaptersEvent = new GetBookChaptersByIdEvent();
        getBookChaptersEvent.setBookId(playerInfo.getBookId());
        getBookChaptersEvent.setChapterId((playerInfo.getChapterId()));
        getBookChaptersEvent.setPlayRecord(CastUtils.cast(params.get("PlayRecord"),
                PlayRecord.class));
        // The page is clamped to 0..30 and used for both the chapters after and the chapters
        // before: page 12 asks for 12 each way, page 50 for 30 and page -3 for 0.
        getBookChaptersEvent.setCountNext(Math.min(Math.max(0, params.getPage()), 30));
        getBookChaptersEvent.setCountPrevious(Math.min(Math.max(0, params.getPage()), 30));
        getBookChaptersEvent.setSum(bookInfo.getSum());
        getBookChaptersEvent.setSort(params.getSort());
        // The last argument is true only when this task was created with the MAIN dispatch mode.
        chapterLoader.loadChapterInfo(getBookChaptersEvent, new ChapterLoader.ChapterLoadListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp>() {
            @Override
            public void onLoadCallback(GetBookChaptersByIdEvent event, GetBookChaptersByIdResp bookChapterResp) {
                // The chapter list goes under the key "online_chapter_list", where later steps of
                // the flow read it.
                dispatchSuccess(LoadBookChaptersByIdTask.this, new ResultEvent.Builder()
                        .put("online_chapter_list", bookChapterResp.getChapters()).build());
            }

            @Override
            public void onLoadError(GetBookChaptersByIdEvent event, String errCode, String errMsg) {
                AppLog.error("Content_Audio_init_LoadBookChaptersByIdTask", "onLoadError: errCode = " + errCode + ", errMsg = " + errMsg);
                // The loader's error code and message are passed on unchanged as the flow's
                // failure result.
                dispatchFailure(LoadBookChaptersByIdTask.this,
                        new ResultEvent.Builder().setResultCode(errCode).setDesc(errMsg).build());
            }
        }, getThreadMode() == DispatchMode.MAIN);
    }

    public static void dispatchSuccess(LoadBookChaptersByIdTask task, ResultEvent resultEvent) {
        task.notifyFlowFinished(resultEvent);
    }

    public static void dispatchFailure(LoadBookChaptersByIdTask task, ResultEvent resultEvent) {
        task.notifyFlowFailed(resultEvent);
    }

    @Override
    public String getType() {
        return LoadBookChaptersByIdTask.class.getSimpleName();
    }
}
