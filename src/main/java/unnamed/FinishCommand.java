package unnamed;

import java.util.Map;

/**
 * 处理finish命令：关闭当前页面，参数：无
 */
public class FinishCommand extends AbstractCommandProcessor {

    public static final String COMMAND_NAME = "FINISH";

    public FinishCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> params) {
        PageNavigator navigator = mCenter.getDataCenter().getNavigationCallback();
        // Like back: without a navigation callback the page stays and an empty result is returned.
        if (null == navigator) {
            HybLog.w(COMMAND_NAME, "'finish' is not support, navigationCallback is null");
            return new BridgeResult();
        }
        HybLog.i(COMMAND_NAME, "use navigationCallback to finish");
        navigator.finish();
        return new BridgeResult();
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        return "finish".equals(command.getType());
    }

    @Override
    public String getTag() {
        return COMMAND_NAME;
    }

    @Override
    public boolean checkCommand(BridgeCommand command) {
        // No parameters to check.
        return true;
    }
}
