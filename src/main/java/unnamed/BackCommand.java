/*
 * Handles bridge commands of type "back" by asking the data center's navigation callback to go
 * back. checkCommand accepts every command.
 */
package unnamed;

import java.util.Map;

/**
 * 处理back命令，参数：无
 */
public class BackCommand extends AbstractCommandProcessor {

    public static final String COMMAND_NAME = "BACK";

    public BackCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> params) {
        PageNavigator callback = mCenter.getDataCenter().getNavigationCallback();
        // Without a callback it only logs a warning, and the result is the same empty BridgeResult
        // as on success.
        if (null == callback) {
            HybLog.w(COMMAND_NAME, "'back' is not support, navigationCallback is null");
            return new BridgeResult();
        }

        HybLog.i(COMMAND_NAME, "use navigationCallback to back");
        callback.back();
        return new BridgeResult();
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        return "back".equals(command.getType());
    }

    @Override
    public String getTag() {
        return COMMAND_NAME;
    }

    @Override
    public boolean checkCommand(BridgeCommand command) {
        return true;
    }
}
