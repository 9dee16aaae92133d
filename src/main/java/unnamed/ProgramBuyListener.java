package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.common.model.program.ProgramBuyData;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The function called when a locked program of the play list is tapped to be bought (name
 * "playProgramBuyClick"): the full-screen player asks to buy it, to play once bought.
 */
public class ProgramBuyListener extends FunctionHasParamNoResult<ProgramBuyData> {
    private final FullscreenPlayActivity activity;

    public ProgramBuyListener(FullscreenPlayActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function(ProgramBuyData data) {
        activity.requestBuyPermission(data, 1);
    }
}
