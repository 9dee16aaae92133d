package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;

/**
 * Builds and starts the task flows that load a player list for {@link StartPlayerManager}. Each method returns the
 * running flow, which the manager cancels when a newer request replaces it.
 */
public class PlayerListLoader {
    private static final String TAG = "Content_Audio_init_PlayerListLoader";

    /**
     * Online start in one request: the start-play answer carries book, chapter and play info, and
     * {@link StartPlayTaskHandler} makes a one-chapter list of it.
     */
    public TaskDispatcher startPlayFastly(@NonNull PlayerListRequest request, FlowCallback flowCallback,
        @NonNull PlayerItemListListener callback) {
        AppLog2.i(TAG, "startPlayFastly");
        TaskDispatcher flow = new TaskDispatcher(flowCallback);
        StartPlayTask startPlayTask = new StartPlayTask(flow, request, DispatchMode.MAIN, null);
        startPlayTask.listener = new StartPlayTaskHandler(startPlayTask, callback);
        flow.addTask(startPlayTask).start();
        return flow;
    }

    /**
     * Start after the requested chapter was not found: the book info is loaded when the request has none, then the
     * online chapters (by index) and the local cache and download lists are loaded together, and
     * {@link PlayerListHandler} builds the list from the first chapter.
     */
    public TaskDispatcher startPlayerPreLoadList(@NonNull PlayerListRequest request, FlowCallback flowCallback,
        @NonNull PlayerItemListListener callback) {
        AppLog2.i(TAG, "startPlayerPreLoadList");
        TaskDispatcher flow = new TaskDispatcher(flowCallback);
        // The loaded book info is kept on the request, where the chapter task and the list handler read it.
        LoadBookInfoTask bookInfoTask = new LoadBookInfoTask(flow, request, DispatchMode.MAIN,
            new BookInfoMissingFilter() {
                @Override
                public void handleFlowSucceed(@NonNull FlowTask task, String type, PlayerListRequest playerListRequest,
                    ResultEvent resultEvent) {
                    if (playerListRequest != null && resultEvent != null) {
                        playerListRequest.put("BookInfo", resultEvent.getTargetObj("BookInfo", BookInfo.class));
                    }
                }
            });

        ConcurrentFlowTask chaptersTask = new ConcurrentFlowTask("loadPlayerList", flow, request);
        chaptersTask.listener = (TaskFlowListener) new PlayerListHandler(chaptersTask, false, callback);
        chaptersTask.addTask(
            new LoadBookChaptersByIndexTask(chaptersTask, request, DispatchMode.MAIN, new AudioChaptersByIndexHandler()));
        BookChapterInfo localChapterInfo = toBookChapterInfo(request);
        BookIdValidFilter bookIdValidFilter = new BookIdValidFilter();
        chaptersTask.addTask(
            new LoadDownloadChapterListTask(chaptersTask, localChapterInfo, DispatchMode.MAIN, bookIdValidFilter));
        chaptersTask.addTask(
            new LoadCacheChapterListTask(chaptersTask, localChapterInfo, DispatchMode.MAIN, bookIdValidFilter));

        flow.addTask(bookInfoTask).addTask(chaptersTask).start();
        return flow;
    }

    /**
     * Offline start: the downloaded and cached chapters of the book make the list ({@link LocalChapterListHandler}).
     */
    public TaskDispatcher loadLocalChapterList(@NonNull PlayerListRequest request,
        @NonNull PlayerItemListListener callback) {
        AppLog2.i(TAG, "loadLocalChapterList");
        LocalChaptersLoader loader =
            new LocalChaptersLoader(true, toBookChapterInfo(request), new LocalChapterListHandler(request, callback));
        TaskDispatcher flow = new TaskDispatcher(loader);
        loader.loadOfflineChapters(flow);
        return flow;
    }

    private static BookChapterInfo toBookChapterInfo(PlayerListRequest request) {
        BookChapterInfo bookChapterInfo = new BookChapterInfo();
        PlayerInfo playerInfo = request.getPlayerInfo();
        if (playerInfo != null) {
            bookChapterInfo.setBookId(playerInfo.getBookId());
            bookChapterInfo.setChapterId(playerInfo.getChapterId());
        }
        return bookChapterInfo;
    }
}
