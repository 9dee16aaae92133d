/*
 * Answers JavaScript's "checkHandler" command by reporting whether a registered Java handler has
 * the named method. Utils.parseHandlerName splits the command id into a handler name and a method
 * name. The handler name is looked up in the data center and the method is searched with
 * HandlerMethodFinder. The answer goes back as "1" or "0" in the result data.
 */
package com.huawei.hyfe.hybridge.command.process;

import com.huawei.hyfe.hybridge.command.Command;
import com.huawei.hyfe.hybridge.command.CommandType;
import com.huawei.hyfe.hybridge.command.ICommandProcess;
import com.huawei.hyfe.hybridge.log.HyLogger;
import com.huawei.hyfe.hybridge.result.BridgeResult;
import com.huawei.hyfe.hybridge.utils.HandlerMethodFinder;
import com.huawei.hyfe.hybridge.utils.Utils;

/**
 * js handler检测命令处理
 *
 */
public class CheckHandler extends ICommandProcess {
    public static final String TAG = "CheckHandler";
    /**
     * These flags are sent as ordinary result data, not as an error code, so a missing method
     * still yields a successful result.
     */
    public static final String CHECK_HANDLER_YES = "1";
    public static final String CHECK_HANDLER_NO = "0";

    public CheckHandler(CommandProcessCenter center) {
        super(center);
    }

    @Override
    public boolean matchCommand(Command command) {
        return CommandType.CHECK_HANDLER.equals(command.getType());
    }

    @Override
    public boolean checkCommand(Command command) {
        return true;
    }

    @Override
    public BridgeResult doCommand(Command command) {
        String[] handlerName = Utils.parseHandlerName(command.getId());
        String name = handlerName[0];
        String method = handlerName[1];
        Object handler = mCenter.getDataCenter().getHandler(name);
        HandlerMethodFinder.IMethodInvoker methodInvoker = HandlerMethodFinder.findMethod(handler, method);
        if (methodInvoker == null) {
            HyLogger.i(TAG, "handler '" + command.getId() + "' is not exist");
            return new BridgeResult(CHECK_HANDLER_NO);
        }
        return new BridgeResult(CHECK_HANDLER_YES);
    }


    @Override
    public String getTag() {
        return TAG;
    }
}
