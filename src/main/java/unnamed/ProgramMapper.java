package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

import io.reactivex.functions.Function;

/**
 * Marks a program of the QingTing page of episodes still to buy as playable when it is free, or when the
 * user's access (the whole album, or its id) covers it.
 */
public class ProgramMapper implements Function<ProgramData, ProgramData> {
    private final BookOrderOtherActivity activity;

    public ProgramMapper(BookOrderOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public ProgramData apply(ProgramData program) {
        ProgramAccess access = activity.programAccess;
        boolean playable = program.isIs_free() || (access != null && (access.isValid()
            || (access.getProgram_ids() != null && access.getProgram_ids().contains(String.valueOf(program.getId())))));
        program.setHasPlayPermission(playable);
        return program;
    }
}
