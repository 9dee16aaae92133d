/*
 * Handles "callback" commands from JavaScript, which answer an earlier Java-to-JavaScript handler
 * call: the callbackId finds the waiting HyBridgeCallback, and the command data is passed to its
 * complete method.
 */
package com.huawei.hyfe.hybridge.command.process;

import com.huawei.hyfe.hybridge.callback.HyBridgeCallback;
import com.huawei.hyfe.hybridge.command.Command;
import com.huawei.hyfe.hybridge.command.CommandType;
import com.huawei.hyfe.hybridge.command.ICommandProcess;
import com.huawei.hyfe.hybridge.log.HyLogger;
import com.huawei.hyfe.hybridge.result.BridgeResult;

/**
 * callback命令处理
 *
 */
public class Callback extends ICommandProcess {
    public static final String TAG = "Callback";

    public Callback(CommandProcessCenter center) {
        super(center);
    }

    @Override
    public boolean matchCommand(Command command) {
        return CommandType.CALLBACK.equals(command.getType());
    }

    @Override
    public BridgeResult doCommand(Command command) {
        HyLogger.i(TAG, "doCommand");
        String id = command.getCallbackId();
        // The id is the one pushCallback returned when Handler.invokeHandler sent the original
        // command to the page.
        HyBridgeCallback callback = mCenter.getDataCenter().popCallback(id);
        if (callback == null) {
            String msg = "can't find callback for '" + id + "'";
            HyLogger.e(TAG, msg);
            // -6 marks a callback id with no stored callback; in that case complete is never
            // called.
            return new BridgeResult(-6, msg);
        }
        HyLogger.i(TAG, "invoke complete");
        callback.complete(command.getData());
        return new BridgeResult();
    }

    @Override
    public boolean checkCommand(Command command) {
        return true;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
