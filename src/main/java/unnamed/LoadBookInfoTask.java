/*
 * One step in a task flow that fetches book details for the request's PlayerInfo. doTask checks
 * the book id and starts a BookInfoTask. Its listener ends the flow through deliverResult or
 * deliverError, which forward to notifyFlowFinished and notifyFlowFailed.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;

/**
 * 加载书籍信息的流程
 */
public class LoadBookInfoTask extends AbstractFlowTask<PlayerListRequest> {
    public LoadBookInfoTask(@NonNull TaskContext context, @NonNull PlayerListRequest request, DispatchMode threadMode,
                            TaskFlowListener<PlayerListRequest> listener) {
        super(context, request, threadMode, listener);
    }

    public static void deliverResult(LoadBookInfoTask loadBookInfoTask, ResultEvent result) {
        loadBookInfoTask.notifyFlowFinished(result);
    }

    public static void deliverError(LoadBookInfoTask loadBookInfoTask, ResultEvent result) {
        loadBookInfoTask.notifyFlowFailed(result);
    }

    @Override
    public void doTask(@NonNull PlayerListRequest player) {

        PlayerInfo playerInfo = player.getPlayerInfo();
        // A missing PlayerInfo or a blank book id fails the flow at once with a fixed result code
        // and "params error"; no fetch is started.
        if (playerInfo == null || StringUtils4.isBlank(playerInfo.getBookId())) {
            AppLog2.e("Content_Audio_LoadBookInfoTask", "doTask: params error");
            notifyFlowFailed(new ResultEvent.Builder().setResultCode(String.valueOf(40020716)).setDesc
                    ("params error").build());
            return;
        }

        BookInfoTask bookInfoTask = new BookInfoTask(playerInfo.getBookId(), new BookInfoListener() {
            @Override
            public void onError(String errorCode) {
                AppLog2.e("Content_Audio_LoadBookInfoTask", "onError: errorCode = " + errorCode);
                deliverError(LoadBookInfoTask.this, new ResultEvent.Builder().setResultCode(errorCode).build());
            }

            @Override
            public void onFinish(BookInfo bookInfo) {
                // The loaded book travels in the result under the key "BookInfo".
                ResultEvent result = new ResultEvent.Builder().put("BookInfo", bookInfo).build();
                deliverResult(LoadBookInfoTask.this, result);
            }
        }, false, getThreadMode() == DispatchMode.MAIN);
        bookInfoTask.startTask();
    }

    @Override
    public String getType() {
        // Returns "LoadBookInfoTask".
        return LoadBookInfoTask.class.getSimpleName();
    }
}
