/*
 * Handles bridge commands of type "callback" by fetching the CompleteCallback registered under the
 * command's callback id through popCallback and completing it with the command's data.
 */
package unnamed;

import java.util.Map;

public class CallbackCommand extends AbstractCommandProcessor {
    public static final String TAG = "Callback";

    public CallbackCommand(CommandContext context) {
        super(context);
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        return "callback".equals(command.getType());
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean checkCommand(BridgeCommand command) {
        // Every matched command is accepted here; the case of an unknown callback id is handled in
        // doCommand.
        return true;
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> params) {
        HybLog.i(TAG, "doCommand");
        String callbackId = command.getCallbackId();
        CompleteCallback callback = mCenter.getDataCenter().popCallback(callbackId);
        // When no callback is found, nothing is completed and a result with code -6 and a message
        // naming the id is returned.
        if (callback == null) {
            String message = "can't find callback for '" + callbackId + "'";
            HybLog.e(TAG, message);
            return new BridgeResult(-6, message);
        } else {
            HybLog.i(TAG, "invoke complete");
            callback.complete(command.getData());
            return new BridgeResult();
        }
    }

}
