package unnamed;

import java.util.Map;

/**
 * 处理getReferer命令：返回上一个页面的url，参数：无
 */
public class ExtraCommand extends AbstractCommandProcessor {

    public static final String TAG = "GetReferer";

    public ExtraCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> params) {
        PageNavigator navigator = mCenter.getDataCenter().getNavigationCallback();
        if (navigator == null) {
            HybLog.w(TAG, "navigationCallback is null");
            return new BridgeResult(-10, "navigationCallback is null");
        }
        String referer = navigator.getReferer();
        HybLog.d(TAG, "getReferer " + referer);
        return new BridgeResult(referer);
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        return "getReferer".equals(command.getType());
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean checkCommand(BridgeCommand command) {
        return true;
    }
}
