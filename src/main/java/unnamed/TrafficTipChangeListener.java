package unnamed;

import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

/**
 * The mobile-data reminder was switched elsewhere (change_traffic_tip): the QingTing personal centre shows
 * the settings anew.
 */
public class TrafficTipChangeListener extends FunctionNoParamNoResult {
    private final QingtingFMActivity activity;

    public TrafficTipChangeListener(QingtingFMActivity activity, String functionName) {
        super(functionName);
        this.activity = activity;
    }

    @Override
    public void function() {
        activity.refreshPlaySettings();
    }
}
