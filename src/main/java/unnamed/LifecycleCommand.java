/*
 * Handles bridge commands of type "jsLifeCycle" sent from the JavaScript side. checkCommand
 * accepts every such command. doCommand acts only on the id "init": it parses the command's JSON
 * data into a string map, stores the "handlers" entry as a list in the data center, then passes
 * the map to the registered JS init listener, if one exists.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Handles js lifecycle commands
 *
 */
public class LifecycleCommand extends AbstractCommandProcessor {
    public static final String KEY_HANDLERS = "handlers";

    public static final String COMMAND_INIT = "init";

    public static final String MODULE_NAME = "Lifecycle";

    public LifecycleCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        return "jsLifeCycle".equals(command.getType());
    }

    @Override
    public String getTag() {
        return MODULE_NAME;
    }

    @Override
    public boolean checkCommand(BridgeCommand command) {
        return true;
    }

    private void saveJsHandlers(Map<String, String> jsInitParams) {
        // A missing key is only logged. The method goes on and passes the null from the map lookup
        // to the list parser.
        if (!jsInitParams.containsKey(KEY_HANDLERS)) {
            HybLog.w(MODULE_NAME, "can't find js handlers info");
        }

        List<String> handlerInfos = JsonUtils2.jsonStr2List(jsInitParams.get(KEY_HANDLERS));
        HybLog.i(MODULE_NAME, "js handlers: " + handlerInfos);
        mCenter.getDataCenter().setJsHandlerInfos(handlerInfos);
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> headers) {
        HybLog.i(MODULE_NAME, "doCommand");
        // Read before the id check, but used only for "init".
        JsInitListener jsInitListener = mCenter.getDataCenter().getLifeCycleCallback();
        if (COMMAND_INIT.equals(command.getId())) {
            HybLog.i(MODULE_NAME, "onJsInit");
            Map<String, String> jsInitParams = JsonUtils2.jsonStr2Map(command.getData());
            saveJsHandlers(jsInitParams);
            // The handlers are already saved when no listener exists, so init still takes effect
            // in the data center.
            if (jsInitListener == null) {
                HybLog.w(MODULE_NAME, "lifeCycleCallback is null");
                return new BridgeResult();
            }
            jsInitListener.onJsInit(jsInitParams);
        }
        // Every path, including unknown ids, returns the same empty default result.
        return new BridgeResult();
    }
}
