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
 * played. previous() on the first page asks for that page again (the page never goes below 1): the
 * program before the current one there plays, and before the first there is none. An empty or failed page
 * means there is no such program: the page number goes back and the listeners are told that the control
 * does not apply.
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
            noProgram(true);
            return;
        }
        int current = isLoadMore ? -1 : page.indexOf(PlayKT.INSTANCE.getPlayModel().getProgramData());
        if (current == 0) {
            noProgram(false);
            return;
        }
        PlayKT.programList.clear();
        PlayKT.programList.addAll(page);
        BookDetail bookDetail = PlayKT.INSTANCE.getPlayModel().getBookDetail();
        PlayKT.INSTANCE.playTip(bookDetail, isLoadMore ? page.get(0) : page.get((current > 0 ? current : page.size()) - 1), true);
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.d("PlayKT program page failed: " + code + " " + message);
        noProgram(true);
    }

    private void noProgram(boolean pageMoved) {
        if (isLoadMore) {
            PlayKT.programPage--;
        } else if (pageMoved) {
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
