package unnamed;

import fm.qingting.customize.huaweireader.common.play.PlayKT;

import io.reactivex.functions.Consumer;

/**
 * A failed read of the downloaded programs for next (isLoadMore) or previous: logged, and the page
 * number that PlayKT.requestProgramList moved goes back.
 */
public class LocalProgramPageErrorConsumer implements Consumer<Throwable> {
    private final boolean isLoadMore;

    public LocalProgramPageErrorConsumer(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void accept(Throwable e) {
        AppLogger.logError("PlayKT local programs failed: " + e);
        if (isLoadMore) {
            PlayKT.programPage--;
        } else if (PlayKT.programPage > 0) {
            PlayKT.programPage++;
        }
    }
}
