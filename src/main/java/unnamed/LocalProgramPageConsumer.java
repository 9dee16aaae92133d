package unnamed;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The downloaded programs read again when PlayKT.next (isLoadMore) or previous ran past the play list
 * of a device play: they become the play list and the program after (or before) programData is
 * played; past either end the listeners are told there is none.
 */
public class LocalProgramPageConsumer implements Consumer<List<DownloadHistory>> {
    private final ProgramData programData;
    private final boolean isLoadMore;

    public LocalProgramPageConsumer(ProgramData programData, boolean isLoadMore) {
        this.programData = programData;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void accept(List<DownloadHistory> downloads) {
        List<ProgramData> programs = LocalProgramListConsumer.toPrograms(downloads);
        PlayKT.programList.clear();
        PlayKT.programList.addAll(programs);
        int index = programs.indexOf(programData) + (isLoadMore ? 1 : -1);
        if (programs.contains(programData) && index >= 0 && index < programs.size()) {
            BookDetail bookDetail = PlayKT.INSTANCE.getPlayModel().getBookDetail();
            PlayKT.INSTANCE.play(true, bookDetail, programs.get(index));
            LocalProgramListConsumer.tellEnds(programs.get(index), false);
        } else {
            LocalProgramListConsumer.tellEnds(programData, false);
        }
    }
}
