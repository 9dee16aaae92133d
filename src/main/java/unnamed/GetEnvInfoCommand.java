/*
 * Answers bridge commands of type "getEnv" with the data center's environment info serialized to
 * JSON.
 */
package unnamed;

import java.util.Map;

public class GetEnvInfoCommand extends AbstractCommandProcessor {

    public static final String COMMAND_NAME = "GetEnvInfo";

    public GetEnvInfoCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public String getTag() {
        return COMMAND_NAME;
    }

    @Override
    public boolean checkCommand(BridgeCommand command) {
        // Every command passes this check; selection is left to matchCommand.
        return true;
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        return "getEnv".equals(command.getType());
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> params) {
        HybLog.i(COMMAND_NAME, "doCommand");
        String envInfoStr = JsonUtils2.toJson(mCenter.getDataCenter().getEnvInfos());
        return new BridgeResult(envInfoStr);
    }
}
