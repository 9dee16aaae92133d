/*
 * Bridge command that answers whether a named handler method exists. It matches commands of type
 * "checkHandler" and splits the command id into handler and method names. It then looks the
 * handler up in the data center and replies "1" if the method is found, else "0".
 */
package unnamed;

import java.util.Map;

public class CheckHandlerCommand extends AbstractCommandProcessor {
    public static final String NAME = "CheckHandler";
    public static final String SUCCESS_CODE = "1";
    public static final String FAILURE_CODE = "0";

    public CheckHandlerCommand(CommandContext context) {
        super(context);
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        return "checkHandler".equals(command.getType());
    }

    @Override
    public boolean checkCommand(BridgeCommand command) {
        //CheckHandlerCommand不需要检查handler是否存在
        return true;
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> context) {
        // parseHandlerName must return at least two entries, with the handler name first and the
        // method name second.
        String[] namedHandler = JsonUtils2.parseHandlerName(command.getId());
        String handlerName = namedHandler[0];
        String methodName = namedHandler[1];

        if (HandlerMethodFinder.findMethod(mCenter.getDataCenter().getHandler(handlerName), methodName) == null) {
            HybLog.i(NAME, "handler '" + command.getId() + "' is not exist");
            return new BridgeResult(FAILURE_CODE);
        }
        return new BridgeResult(SUCCESS_CODE);
    }

    @Override
    public String getTag() {
        return NAME;
    }
}
