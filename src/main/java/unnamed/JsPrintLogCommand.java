/*
 * Handles bridge commands whose type names one of four log levels by writing the command's data to
 * BridgeLog at that level. Each entry is tagged with a fixed prefix plus the command id.
 * matchCommand selects the commands, checkCommand accepts every one of them, and doCommand writes
 * the log and returns an empty BridgeResult.
 */
package unnamed;

import java.util.Map;


public class JsPrintLogCommand extends AbstractCommandProcessor {

    public static final String LOG_TAG_PREFIX = ":JS_LOG:";

    public static final String COMMAND_NAME = "PrintLog";

    public JsPrintLogCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public String getTag() {
        return COMMAND_NAME;
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        String type = command.getType();
        return "infoLog".equals(type)
                || "warnLog".equals(type)
                || "debugLog".equals(type)
                || "errorLog".equals(type);
    }

    @Override
    public boolean checkCommand(BridgeCommand command) {
        return true;
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> params) {
        String type = command.getType();
        // A command id of 7 gives the tag ":JS_LOG:7".
        String logId = LOG_TAG_PREFIX + command.getId();
        String data = command.getData();
        switch (type) {
            case "infoLog":
                BridgeLog.i(logId, data);
                break;
            case "warnLog":
                BridgeLog.w(logId, data);
                break;
            case "debugLog":
                BridgeLog.d(logId, data);
                break;
            case "errorLog":
                BridgeLog.e(logId, data);
                break;
            // Reached only if doCommand gets a type that matchCommand would reject; such data is
            // logged at debug level.
            default:
                BridgeLog.d(logId, data);
                break;
        }
        return new BridgeResult();
    }
}
