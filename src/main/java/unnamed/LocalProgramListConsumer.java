package unnamed;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded programs of the album being played from the device (PlayKT.requestLocalProgramList),
 * in list order: they become the play list, and the listeners are told whether the program has one
 * before and after it.
 */
public class LocalProgramListConsumer implements Consumer<List<DownloadHistory>> {
    private final ProgramData programData;

    public LocalProgramListConsumer(ProgramData programData) {
        this.programData = programData;
    }

    @Override
    public void accept(List<DownloadHistory> downloads) {
        PlayKT.programList.clear();
        PlayKT.programList.addAll(toPrograms(downloads));
        tellEnds(programData, false);
    }

    /** The downloads as programs: id, title, length, position and update time; downloaded ones play. */
    static List<ProgramData> toPrograms(List<DownloadHistory> downloads) {
        List<ProgramData> programs = new ArrayList<>();
        for (DownloadHistory download : downloads) {
            ProgramData program = new ProgramData(download.audioId);
            program.title = download.audioName;
            program.is_free = true;
            program.duration = IntParser.parse(download.playDuration);
            program.programOnListPosition = download.audioPosition;
            program.update_time = download.audioUpdateTime;
            programs.add(program);
        }
        return programs;
    }

    /**
     * Tells the listeners whether the play list has a program before and after current; morePages: the
     * host has pages after the loaded one.
     */
    static void tellEnds(ProgramData current, boolean morePages) {
        List<ProgramData> list = PlayKT.programList;
        int index = list.indexOf(current);
        boolean hasPrevious = index > 0 || (index == 0 && PlayKT.programPage > 1);
        boolean hasNext = index >= 0 && (index < list.size() - 1 || morePages);
        for (PlaybackListener listener : new ArrayList<>(PlayKT.listenerList)) {
            try {
                listener.onNonPreviousProgram(hasPrevious);
                listener.onNonNextProgram(hasNext);
            } catch (Throwable e) {
                ErrorHandler.handle(e);
            }
        }
    }
}
