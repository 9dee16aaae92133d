/*
 * Command processor that claims bridge commands whose type is exactly "require", accepts every
 * such command in checkCommand and returns null from doCommand. It reports "Require" as its tag.
 */
package unnamed;

import java.util.Map;
import unnamed.CommandContext;

public class RequireCommand extends AbstractCommandProcessor {
    public static final String TAG = "Require";

    public RequireCommand(CommandContext processCenter) {
        super(processCenter);
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        return "require".equals(command.getType());
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean checkCommand(BridgeCommand command) {
        return true;
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> attributes) {
        return null;
    }
}
