/*
 * Carries handler calls in both directions. For an "invokeHandler" command from JavaScript,
 * doCommand resolves the command id to a registered Java object and method, invokes it with the
 * command data and an optional callback, and maps each failure to its own negative code. For
 * Java-initiated calls, invokeHandler builds the same command type, stores the callback under an
 * id in the data center, and sends the command to the page. The page's reply comes back through
 * the Callback processor.
 */
package com.huawei.hyfe.hybridge.command.process;

import android.text.TextUtils;

import com.huawei.hyfe.hybridge.callback.HyBridgeCallback;
import com.huawei.hyfe.hybridge.command.Command;
import com.huawei.hyfe.hybridge.command.CommandType;
import com.huawei.hyfe.hybridge.command.ICommandProcess;
import com.huawei.hyfe.hybridge.command.IHandlerProcess;
import com.huawei.hyfe.hybridge.log.HyLogger;
import com.huawei.hyfe.hybridge.result.BridgeResult;
import com.huawei.hyfe.hybridge.utils.HandlerMethodFinder;
import com.huawei.hyfe.hybridge.utils.Utils;

import java.util.List;

/**
 * handler命令处理类
 *
 */
public class Handler extends ICommandProcess implements IHandlerProcess {

    public static final String TAG = "Handler";

    /**
     * Lets a Java handler reply asynchronously: complete wraps the data in a callback command that
     * carries the id JavaScript supplied, and sends it to the page.
     */
    public class InvokeMethodCallback implements HyBridgeCallback {
        public String mCallbackId;

        public InvokeMethodCallback(String id) {
            mCallbackId = id;
        }

        @Override
        public void complete(String data) {
            HyLogger.i(TAG, "invoke method callback complete");
            Command command = Command.createCallback(mCallbackId, data);
            mCenter.send(command);
        }
    }

    /**
     * Only null or a String can become result data; for example, a method returning Integer 5
     * yields error -4.
     */
    private boolean checkReturn(Object ret) {
        if (ret == null) {
            return true;
        }
        if (ret instanceof String) {
            return true;
        }
        return false;
    }

    public Handler(CommandProcessCenter center) {
        super(center);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean matchCommand(Command command) {
        return CommandType.INVOKE_HANDLER.equals(command.getType());
    }

    @Override
    public boolean checkCommand(Command command) {
        return true;
    }

    @Override
    public BridgeResult doCommand(Command command) {
        HyLogger.i(TAG, "doCommand");
        String id = command.getId();
        String[] handlerName = Utils.parseHandlerName(id);
        String name = handlerName[0];
        String method = handlerName[1];
        HyLogger.i(TAG, "name: " + name + ", method: " + method);
        Object handler = mCenter.getDataCenter().getHandler(name);
        // Error codes: -1 means no object under this name, -2 means the object has no matching
        // method, -3 means the method threw, and -4 means the return type is wrong.
        if (handler == null) {
            String msg = "handler '" + name + "' is not register";
            HyLogger.e(TAG, msg);
            return new BridgeResult(-1, msg);
        }

        HandlerMethodFinder.IMethodInvoker methodInvoker = HandlerMethodFinder.findMethod(handler, method);
        if (methodInvoker == null) {
            String msg = "handler '" + id + "' is not exist";
            HyLogger.e(TAG, msg);
            return new BridgeResult(-2, msg);
        }

        try {
            String callbackId = command.getCallbackId();
            // Without a callbackId the method receives a null callback, so it has no way to reply
            // later.
            InvokeMethodCallback callback = TextUtils.isEmpty(callbackId) ? null : new InvokeMethodCallback(callbackId);
            HyLogger.i(TAG, "invoke method");
            Object ret = methodInvoker.invoke(handler, command.getData(), callback);
            if (!checkReturn(ret)) {
                String msg = "handler '" + id + "' return type is invalid";
                HyLogger.e(TAG, msg);
                return new BridgeResult(-4, msg);
            }
            return new BridgeResult((String) ret);
        } catch (Exception e) {
            String msg = "handler '" + id + "' invoke exception";
            HyLogger.e(TAG, msg, e);
            return new BridgeResult(-3, msg);
        }
    }


    @Override
    public void invokeHandler(String name, String data, HyBridgeCallback callback) {
        HyLogger.i(TAG, "invokeHandler, name: " + name);
        List<String> handlers = mCenter.getDataCenter().getJsHandlerInfos();
        // An empty list, as before the page's init lifecycle command, lets every name through.
        // Once a list is known, a name missing from it is dropped without calling the callback.
        if (!handlers.isEmpty() && !handlers.contains(name)) {
            HyLogger.e(TAG, "invoke handler '" + name + "' is not exists");
            return;
        }
        Command command = Command.createInvokeHandler(name, data);
        if (callback != null) {
            // The id returned by pushCallback travels with the command, so the page can name it in
            // its callback reply.
            command.setCallbackId(mCenter.getDataCenter().pushCallback(callback));
        }
        mCenter.send(command);
    }

    @Override
    public void registerHandler(String name, Object nativeMethods) {
        // A null name is ignored; the HyBridge constructor registers its object under the empty
        // name.
        if (name != null) {
            HyLogger.i(TAG, "registerHandler, name: " + name);
            mCenter.getDataCenter().addHandler(name, nativeMethods);
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public boolean checkHandler(String name) {
        // This checks the handler list the page reported at init, not Java registrations;
        // CheckHandler covers the reverse direction.
        return mCenter.getDataCenter().getJsHandlerInfos().contains(name);
    }
}
