package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The next (isLoadMore) or previous page of programs that PlayKT.next/previous asked for when they ran
 * past the loaded list: it becomes the play list and its first (next) or last (previous) program is
 * played. An empty or failed page means there is no such program: the page number goes back and the
 * listeners are told that the control does not apply.
 */
public class ProgramPageCallback implements HttpConfigManager.Callback<ProgramBean> {
    private final boolean isLoadMore;

    public ProgramPageCallback(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(ProgramBean result) {
        List<ProgramData> page = result.data;
        if (page == null || page.isEmpty()) {
            noProgram();
            return;
        }
        PlayKT.programList.clear();
        PlayKT.programList.addAll(page);
        BookDetail bookDetail = PlayKT.INSTANCE.getPlayModel().getBookDetail();
        PlayKT.INSTANCE.playTip(bookDetail, isLoadMore ? page.get(0) : page.get(page.size() - 1), true);
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.d("PlayKT program page failed: " + code + " " + message);
        noProgram();
    }

    private void noProgram() {
        if (isLoadMore) {
            PlayKT.programPage--;
        } else {
            PlayKT.programPage++;
        }
        for (PlaybackListener listener : new ArrayList<>(PlayKT.listenerList)) {
            try {
                if (isLoadMore) {
                    listener.onNonNextProgram(false);
                } else {
                    listener.onNonPreviousProgram(false);
                }
            } catch (Throwable e) {
                ErrorHandler.handle(e);
            }
        }
    }
}
