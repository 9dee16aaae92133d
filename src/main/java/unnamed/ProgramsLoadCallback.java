package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Collects the programs of a page that are still to buy (not playable, ProgramMapper) into the list that
 * the QingTing page of episodes still to buy shows.
 */
public class ProgramsLoadCallback implements Consumer<ProgramData> {
    private final BookOrderOtherActivity activity;
    private final List<ProgramData> programs;

    public ProgramsLoadCallback(BookOrderOtherActivity activity, List<ProgramData> programs) {
        this.activity = activity;
        this.programs = programs;
    }

    @Override
    public void accept(ProgramData program) {
        if (!program.isHasPlayPermission() && !activity.isFinishing()) {
            programs.add(program);
        }
    }
}
