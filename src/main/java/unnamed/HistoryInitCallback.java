package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetailBean;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.listensdk.minibar.MinibarInitCallback;

/**
 * PlayKT.historyInit's channel details: with them the program of the play history is looked up
 * (PlayKT.getProgramData) and, if asked, played.
 */
public class HistoryInitCallback implements HttpConfigManager.Callback<BookDetailBean> {
    private final int channelId;
    private final int programId;
    private final boolean play;
    private final Long playProgress;
    private final MinibarInitCallback callback;

    public HistoryInitCallback(int channelId, int programId, boolean play, Long playProgress, MinibarInitCallback callback) {
        this.channelId = channelId;
        this.programId = programId;
        this.play = play;
        this.playProgress = playProgress;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BookDetailBean result) {
        if (result.data != null) {
            PlayKT.INSTANCE.getProgramData(result.data, channelId, programId, play, playProgress, callback);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.d("PlayKT historyInit failed: " + code + " " + message);
    }
}
