package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBean;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;

/**
 * The page of programs around the one being played (PlayKT.requestProgressList): it becomes the play
 * list, so that next and previous move within it, and its page number is kept.
 */
public class ProgressListCallback implements HttpConfigManager.Callback<ProgramBean> {
    @Override
    public void onSuccess(ProgramBean result) {
        if (result.data == null || result.data.isEmpty()) {
            return;
        }
        PlayKT.programList.clear();
        PlayKT.programList.addAll(result.data);
        if (result.page > 0) {
            PlayKT.programPage = result.page;
        }
        ProgramData current = PlayKT.INSTANCE.getPlayModel().getProgramData();
        // A full page (30 programs) may have more after it.
        LocalProgramListConsumer.tellEnds(current, result.data.size() >= 30);
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.d("PlayKT play list failed: " + code + " " + message);
    }
}
