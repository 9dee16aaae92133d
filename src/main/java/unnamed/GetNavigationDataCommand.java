/*
 * Answers bridge commands of type "getNavigationData" by using the command id as a key and asking
 * the data center's page navigator for the data under it. The reply wraps that string in a
 * BridgeResult. It returns error -8 for an empty key and -10 when no navigator is registered.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class GetNavigationDataCommand extends AbstractCommandProcessor {
    public static final String TAG = "GetNavigationData";

    public GetNavigationDataCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> params) {
        String key = command.getId();
        // The key is checked before the navigator, so a command with an empty id gets -8 even when
        // no navigator exists.
        if (TextUtils.isEmpty(key)) {
            HybLog.w(TAG, "getNavigation key is empty");
            return new BridgeResult(-8, "getNavigation key is empty");
        }
        PageNavigator navigator = mCenter.getDataCenter().getNavigationCallback();
        if (navigator == null) {
            HybLog.w(TAG, "navigationCallback is null");
            return new BridgeResult(-10, "navigationCallback is null");
        }
        String result = navigator.getNavigationData(key);
        HybLog.d(TAG, "getNavigationData " + result);
        return new BridgeResult(result);
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        return "getNavigationData".equals(command.getType());
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Accepts every command; matchCommand above is the only filter, and it checks the command
     * type.
     */
    @Override
    public boolean checkCommand(BridgeCommand command) {
        return true;
    }
}
