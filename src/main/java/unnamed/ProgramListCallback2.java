package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

import java.util.List;

/**
 * A page of programs the QingTing detail page's play button asked for: their ids are collected and the first
 * program plays in the full-screen player. An empty page or a failure plays nothing.
 */
public class ProgramListCallback2 implements HttpConfigManager.Callback<ProgramBean> {
    private final BookDetailActivity activity;
    private final List<String> programIds;
    private final int page;

    public ProgramListCallback2(BookDetailActivity activity, List<String> programIds, int page) {
        this.activity = activity;
        this.programIds = programIds;
        this.page = page;
    }

    @Override
    public void onSuccess(ProgramBean result) {
        if (result.data == null || result.data.isEmpty() || activity.isFinishing()) {
            return;
        }
        for (ProgramData program : result.data) {
            programIds.add(String.valueOf(program.getId()));
        }
        BookNavigator.openProgram(activity, IntParser.parseInt(activity.channelId), result.data.get(0).getId(),
                activity.playSrc, activity.fromSource);
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("program page " + page + " failed", message);
    }
}
