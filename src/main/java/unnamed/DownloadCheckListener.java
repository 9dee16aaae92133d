package unnamed;

import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The function called when downloads change elsewhere (name "fullscreenplayIsDownloadActionFunc"):
 * the full-screen player's download button is checked again.
 */
public class DownloadCheckListener extends FunctionNoParamNoResult {
    private final FullscreenPlayActivity activity;

    public DownloadCheckListener(FullscreenPlayActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function() {
        activity.updateDownloadButton();
    }
}
