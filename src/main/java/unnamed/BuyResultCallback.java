package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * The function the order pages call with the result of a purchase started on the full-screen player
 * (name "programBuyResultClick"): bought, the page asks again what the user may play (which plays the
 * program when the purchase came from the play button); in any case the page stops loading.
 */
public class BuyResultCallback extends FunctionHasParamNoResult<Boolean> {
    private final FullscreenPlayActivity activity;

    public BuyResultCallback(FullscreenPlayActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function(Boolean bought) {
        activity.loading = false;
        if (Boolean.TRUE.equals(bought) && activity.presenter != null) {
            activity.presenter.refreshBuyPermission();
        }
    }
}
