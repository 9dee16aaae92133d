/*
 * Fetches the user's most recent play record with its book details and hands both to a
 * RecentReadView, by one of two routes. getRecentRecordAndBookInfo chains two asynchronous calls:
 * the play-history service for the last record, then a book-detail request keyed by that record's
 * content id. getRecentReadBook instead asks AudioBookUtils for the record and the book in one
 * step. Both routes end in the view's onPlayRecordCompleted, except when the history service is
 * missing. As a player listener it also relays load-success events to the view, from
 * registerPlayerListener until unRegisterPlayerListener.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.event.GetBookDetailPageEvent;
import com.huawei.reader.http.response.GetBookDetailPageResp;
import com.huawei.reader.user.api.IPlayHistoryNetService;

/**
 * Loads the last play record and book details for RecentReadView, and forwards player load success.
 */
public class ContentMainPresenter extends BasePresenter3<RecentReadView> implements CommonPlayerListener {
    public ContentMainPresenter(@NonNull RecentReadView view) {
        super(view);
    }

    /**
     * If the history service cannot be obtained, the method logs and returns without calling the
     * view, so the view gets no completion at all for this request.
     */
    public void getRecentRecordAndBookInfo() {
        IPlayHistoryNetService playHistoryNetService = ComponentManager.getService(IPlayHistoryNetService.class);
        if (playHistoryNetService == null) {
            AppLog2.e("Content_Main_MainPresenter", "getRecentRecordAndBookInfo, playHistoryNetService is null");
            return;
        }

        playHistoryNetService.getLastPlayRecord(
                (record, errorCode) -> onRecentRecordFetched(record, errorCode), 0);
    }

    /**
     * Completion is sent as (null, null) when there is no record or it has no content id, because
     * the detail request needs that id; otherwise the detail callback decides what is sent.
     */
    private void onRecentRecordFetched(PlayRecord record, String errorCode) {
        AppLog2.i("Content_Main_MainPresenter", "getRecentRecordAndBookInfo getRecord onFinish!");
        if (record == null || record.getContentId() == null) {
            ((RecentReadView) getView()).onPlayRecordCompleted(null, null);
            return;
        }
        BookDetailPageHelper.startToGetNetWorkBookDetailPage(record.getContentId(),
                new BookDetailPageHelper.BookDetailCallback() {
                    // On a detail failure the view still gets completion, with (null, null).
                    @Override
                    public void onError(String errorcode) {
                        ((RecentReadView) getView()).onPlayRecordCompleted(null, null);
                    }

                    // On success the view gets the record from the first call, paired with the
                    // book detail taken from this response.
                    @Override
                    public void onSuccess(GetBookDetailPageEvent event, GetBookDetailPageResp resp) {
                        ((RecentReadView) getView()).onPlayRecordCompleted(record, resp.getBookDetail());
                    }
                });
    }

    /**
     * Alternative route in which AudioBookUtils delivers the record and the book together;
     * whatever it delivers, nulls included, goes to the view unchanged.
     */
    public void getRecentReadBook() {
        AudioBookUtils.getRecentRecordAndBookInfo(
                (record, bookInfo) -> onRecentReadBookFetched(record, bookInfo), 0);
    }

    private void onRecentReadBookFetched(PlayRecord record, BookInfo bookInfo) {
        AppLog2.i("Content_Main_MainPresenter", "getRecentReadBook onFinish!");
        ((RecentReadView) getView()).onPlayRecordCompleted(record, bookInfo);
    }

    /**
     * Pair with unRegisterPlayerListener, which uses the same ALL type, so the presenter stops
     * receiving player events once the view no longer needs them.
     */
    public void registerPlayerListener() {
        PlayerListenerManager.getInstance().register(PlayerListenerManager.RegisterType.ALL, this);
    }

    public void unRegisterPlayerListener() {
        PlayerListenerManager.getInstance().unregister(PlayerListenerManager.RegisterType.ALL, this);
    }

    /**
     * Only onPlayerLoadSuccess does any work; this callback and the other player callbacks below
     * are left empty.
     */
    @Override
    public void onPlayerBufferUpdate(@NonNull CommonChapterInfo commonChapterInfo, int progress, int total) {

    }

    @Override
    public void onPlayerPause(@NonNull CommonChapterInfo commonChapterInfo) {

    }

    @Override
    public void onPlayerLoadSuccess(@NonNull CommonChapterInfo commonChapterInfo) {
        getView().onPlayerLoadSuccess();
    }

    @Override
    public void onPlayerPrepare(boolean b) {

    }

    @Override
    public void onPlayerResultCode(@NonNull CommonChapterInfo commonChapterInfo, int i) {

    }

    @Override
    public void onPlayerCompletion(@NonNull CommonChapterInfo commonChapterInfo) {

    }

    @Override
    public void onPlayerSwitchNotify(CommonChapterInfo commonChapterInfo, @NonNull CommonChapterInfo commonChapterInfo1) {

    }

    @Override
    public void onPlayerServiceClosed() {

    }

    @Override
    public void onPlayerCacheAvailable(@NonNull CommonChapterInfo commonChapterInfo, long l) {

    }

}
