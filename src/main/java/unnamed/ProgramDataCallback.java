package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.listensdk.minibar.MinibarInitCallback;

/**
 * PlayKT.getProgramData's first page of programs: it becomes the play list, and the program asked for
 * (else the first) becomes the current one, played when asked and otherwise only set up, with the
 * saved progress; the minibar callback is told.
 */
public class ProgramDataCallback implements HttpConfigManager.Callback<ProgramBean> {
    private final int programId;
    private final boolean play;
    private final BookDetail bookDetail;
    private final Long playProgress;
    private final MinibarInitCallback callback;

    public ProgramDataCallback(int programId, boolean play, BookDetail bookDetail, Long playProgress, MinibarInitCallback callback) {
        this.programId = programId;
        this.play = play;
        this.bookDetail = bookDetail;
        this.playProgress = playProgress;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ProgramBean result) {
        if (result.data == null || result.data.isEmpty()) {
            return;
        }
        PlayKT.programList.clear();
        PlayKT.programList.addAll(result.data);
        PlayKT.programPage = 1;
        ProgramData programData = result.data.get(0);
        for (ProgramData item : result.data) {
            if (item.id == programId) {
                programData = item;
                break;
            }
        }
        if (playProgress != null) {
            PlayKT.INSTANCE.setPreCurrentProgress(playProgress);
        }
        if (callback != null) {
            callback.initCallBack(bookDetail, programData);
        }
        if (play) {
            PlayKT.INSTANCE.playTip(bookDetail, programData, true);
        } else {
            PlayKT.INSTANCE.play(false, bookDetail, programData);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.d("PlayKT program list failed: " + code + " " + message);
    }
}
