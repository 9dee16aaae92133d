/*
 * Dispatches bridge commands of type invokeHandler to Java objects registered by name, and sends
 * commands out through mCenter for config, events, JavaScript handler calls and callbacks.
 * doCommand splits the command id into a handler name and a method, looks up the registered object
 * and method, and lets the optional InvokeCallback veto the call. It then invokes the method and
 * turns the outcome into a BridgeResult: -1 no handler, -2 no method, -7 intercepted, -4 bad
 * return type, -3 exception, otherwise the returned string. invokeHandler runs the other way,
 * storing any CompleteCallback in the data center under a callback id, while CallbackSender relays
 * a Java handler's completion back.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Handler专用处理
 */
public class JsBridgeHandler extends AbstractCommandProcessor implements HandlerProcess {

    public static final String TAG = "Handler";

    /**
     * 方法调用超过这个时间则报错
     */
    public static final long SLOW_INVOKE_THRESHOLD_MS = 1000L;

    public JsBridgeHandler(CommandContext context) {
        super(context);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean checkCommand(BridgeCommand command) {
        // Every command passes; this class adds no validation beyond the type test in
        // matchCommand.
        return true;
    }

    @Override
    public boolean matchCommand(BridgeCommand command) {
        String type = command.getType();
        return "invokeHandler".equals(type);
    }

    @Override
    public BridgeResult doCommand(BridgeCommand command, Map<String, String> extra) {
        HybLog.i(TAG, "doCommand");

        String name = command.getId();
        //获取handler数据
        String[] handlerInfo = JsonUtils2.parseHandlerName(name);
        // Entry 0 is used as the registered handler name and entry 1 as the method; this runs
        // before the try block, so an exception here is not turned into a BridgeResult.
        String handlerName = handlerInfo[0];
        String method = handlerInfo[1];

        HybLog.i(TAG, "name: " + handlerName + ", method: " + method);

        //获取注册的HybridHandler
        final Object instance = mCenter.getDataCenter().getHandler(handlerName);
        //未找到HybridHandler
        if (instance == null) {
            String errorMsg = "handler '" + handlerName + "' is not register";
            HybLog.e(TAG, errorMsg);
            return new BridgeResult(-1, errorMsg);
        }


        //获取需要触发的方法
        final HandlerMethodFinder.Invoker invoker = HandlerMethodFinder.findMethod(instance, method);
        //找不到方法
        if (invoker == null) {
            String errorMsg = "handler '" + name + "' is not exist";
            HybLog.e(TAG, errorMsg);
            return new BridgeResult(-2, errorMsg);
        }

        //获取触发Java API触发拦截器
        InvokeCallback callback = mCenter.getDataCenter().getInvokeCallback();

        //创建调用参数
        InvokeContext info = buildCommandInfo(name, invoker.getSecurity(), extra);

        //拦截判断
        if (callback != null) {
            //被拦截
            if (!callback.shouldInvokeJavaHandler(info)) {
                String errorMsg = "invoke java handler '" + name + "' has been intercepted";
                HybLog.w(TAG, errorMsg);
                return new BridgeResult(-7, errorMsg);
            }
        }

        try {
            BridgeResult callRet;
            String callbackId = command.getCallbackId();
            CompleteCallback callbackHandler = null;
            // A sender exists only when the command carries a callback id; otherwise the handler
            // receives null.
            if (!TextUtils.isEmpty(callbackId)) {
                callbackHandler = new CallbackSender(callbackId);
            }
            HybLog.i(TAG, "invoke method");
            //正常执行
            long start = SystemClock.elapsedRealtime();
            // Timing covers only the invoke; if it throws, logInvokeTime is skipped.
            Object result = invoker.invoke(instance, command.getData(), callbackHandler, info);
            logInvokeTime(name, start);
            //检测返回值类型
            if (!isValidReturnType(result)) {
                //返回类型不合法
                String errorMsg = "handler '" + name + "' return type is invalid";
                // Reached when the handler ran but returned neither null nor a String, for example
                // an Integer.
                HybLog.e(TAG, errorMsg);
                callRet = new BridgeResult(-4, errorMsg);
            } else {
                // A null result also lands here, passed on as a null String.
                callRet = new BridgeResult((String) result);
            }
            return callRet;
        } catch (Exception e) {
            //方法抛出异常
            String errorMsg = "handler '" + name + "' invoke exception";
            // Only Exception subclasses are caught; an Error thrown by the handler propagates out
            // of doCommand.
            HybLog.e(TAG, errorMsg, e);
            return new BridgeResult(-3, errorMsg);
        }
    }


    @Override
    public void config(BridgeOption option) {
        HybLog.i(TAG, "config");
        // Goes through sendCommand, so the config is dropped with a warning when mCenter is null.
        BridgeCommand command = BridgeCommand.createConfig(option.buildJsConfig());
        sendCommand(command);
    }

    @Override
    public void unregisterHandler(String name) {
        // A null name is ignored instead of being passed to the data center.
        if (name == null) {
            return;
        }
        HybLog.i(TAG, "unregisterHandler, name: " + name);
        mCenter.getDataCenter().removeHandler(name);
    }

    @Override
    public void unregisterHandlers() {
        HybLog.i(TAG, "unregisterHandlers");
        mCenter.getDataCenter().clearHandlers();
    }

    @Override
    public void registerHandler(String name, Object handler, boolean forceRegister) {
        if (name == null) {
            return;
        }
        HybLog.i(TAG, "registerHandler, name: " + name);
        mCenter.getDataCenter().addHandler(name, handler, forceRegister);
    }

    @Override
    public void registerHandler(String name, Object handler) {
        // forceRegister defaults to false; what that means for a name already registered is
        // decided by the data center's addHandler.
        this.registerHandler(name, handler, false);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void triggerEvent(String eventName, String eventData) {
        HybLog.i(TAG, "on event, name: " + eventName);

        // TextUtils.isEmpty covers both null and "", so neither builds a command.
        if (TextUtils.isEmpty(eventName)) {
            HybLog.w(TAG, "event name is empty");
            return;
        }

        BridgeCommand command = BridgeCommand.createEvent(eventName, eventData);
        sendCommand(command);
    }

    @Override
    public void invokeHandler(String handlerInfo, String data, CompleteCallback callback) {
        HybLog.i(TAG, "invokeHandler, name: " + handlerInfo);

        List<String> exists = mCenter.getDataCenter().getJsHandlerInfos();
        // An empty list of known handlers disables this check and any name is sent; otherwise
        // unknown names are dropped and the callback is never called.
        if (!exists.isEmpty() && !exists.contains(handlerInfo)) {
            HybLog.e(TAG, "invoke handler '" + handlerInfo + "' is not exists");
            return;
        }

        //获取触发Java API触发拦截器
        InvokeCallback invokeCallback = mCenter.getDataCenter().getInvokeCallback();

        //拦截判断
        if (invokeCallback != null) {
            //被拦截
            if (!invokeCallback.shouldInvokeJsHandler(handlerInfo)) {
                HybLog.w(TAG, "invoke js handler '" + handlerInfo + "' has been intercepted");
                return;
            }
        }

        BridgeCommand command;

        command = BridgeCommand.createInvokeHandler(handlerInfo, data);

        if (callback != null) {
            // The callback is stored only after both checks pass, so a dropped call leaves nothing
            // registered; the returned id is attached to the command.
            String callbackId = mCenter.getDataCenter().pushCallback(callback);
            command.setCallbackId(callbackId);
        }

        sendCommand(command);
    }

    private boolean isValidReturnType(Object result) {
        return result == null || result instanceof String;
    }

    /**
     * 创建Java Handler调用参数
     */
    private InvokeContext buildCommandInfo(String name, int security, Map<String, String> extraMap) {
        InvokeContext info = new InvokeContext();
        info.setHandlerName(name);
        info.setHandlerSecurity(security);

        InvokeCallback callback = mCenter.getDataCenter().getInvokeCallback();
        if (callback != null) {
            // Caller info is looked up by handler name and the "url" entry of the extra map; a
            // null entry still returns the context, just without caller info.
            UrlEntry entry = callback.getJavaHandlerCallerInfo( name, JsonUtils2.getExtra(extraMap, "url"));
            if (entry == null) {
                HybLog.w(TAG, "has invoke callback, but callerInfo is null");
                return info;
            }
            info.setCallerInfo(entry);
        }
        return info;
    }

    private void logInvokeTime(String name, long start) {
        long duration = SystemClock.elapsedRealtime() - start;
        HybLog.d(TAG, "invoke java handler '" + name + "' spend " + duration + " ms");

        // Example: a 1500 ms call is logged at debug and then as an error; exactly 1000 ms is
        // logged only at debug, and the call's result is unaffected either way.
        if (duration > SLOW_INVOKE_THRESHOLD_MS) {
            //方法执行时间较长
            HybLog.e(TAG, "invoke java handler '" + name + "' use too long time");
        }
    }

    private void sendCommand(BridgeCommand command) {
        // Every outgoing command passes through here; without mCenter it is logged and discarded.
        if (mCenter == null) {
            HybLog.w(TAG, "send command failed, mCenter is null");
            return;
        }
        mCenter.send(command);
    }

    /**
     * 检查Handler是否存在
     *
     * @param name Handler名
     * @return 存在则返回true
     */
    @Override
    public boolean checkHandler(String name) {
        // Checks only the JavaScript handler names held by the data center, not the Java handlers
        // added by registerHandler.
        List<String> names = mCenter.getDataCenter().getJsHandlerInfos();
        return names.contains(name);
    }

    /**
     * js 进行回调时会触发该API
     */
    public class CallbackSender implements CompleteCallback {

        /*回调ID*/
        public String callbackId;

        /**
         * Created per doCommand call; each complete call sends one callback command carrying this
         * id and the given data.
         */
        public CallbackSender(String id) {
            this.callbackId = id;
        }

        @Override
        public void complete(String data) {
            HybLog.i(TAG, "invoke method callback complete");
            BridgeCommand command = BridgeCommand.createCallback(callbackId, data);
            sendCommand(command);
        }
    }
}
