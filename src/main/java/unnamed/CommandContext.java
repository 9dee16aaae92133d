/*
 * Routes bridge commands between native code and JavaScript: incoming commands go to the first
 * matching processor in a fixed list, and outgoing ones become hyBridge script calls run by the
 * invoker. The constructor registers every processor, and release tears them and the data center
 * down, after which process matches nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @Description 命令处理分发中心
 */

public class CommandContext {

    public static final String TAG = "CommandProcessCenter";

    public static final String CALLBACK_METHOD = "onCallbackFromNative";
    public static final String EVENT_METHOD = "onEventFromNative";
    public static final String CONFIG_METHOD = "onConfigFromNative";
    public static final String INVOKE_METHOD = "onInvokeFromNative";
    /**
     * Types missing from this map are sent through onInvokeFromNative.
     */
    public static final Map<String, String> METHOD_MAP = new HashMap<String, String>() {
        {
            put("callback", CALLBACK_METHOD);
            put("event", EVENT_METHOD);
            put("config", CONFIG_METHOD);
        }
    };

    public JsInvoker invoker;
    public List<AbstractCommandProcessor> processors = new ArrayList<>();
    public HandlerProcess handlerProcess;
    public JsBridge dataCenter = new JsDataCenter();


    public CommandContext(JsInvoker invoker) {
        this.invoker = invoker;
        init();
    }

    /**
     * Order matters: process stops at the first processor whose matchCommand accepts, so an
     * earlier processor shadows later ones for the same command.
     */
    private void init() {
        HybLog.i(TAG, "init");
        JsBridgeHandler jsBridgeHandler = new JsBridgeHandler(this);
        handlerProcess = jsBridgeHandler;
        processors.add(new JsPrintLogCommand(this));
        processors.add(jsBridgeHandler);
        processors.add(new RequireCommand(this));
        processors.add(new CallbackCommand(this));
        processors.add(new GetEnvInfoCommand(this));
        processors.add(new LifecycleCommand(this));
        processors.add(new CheckHandlerCommand(this));
        processors.add(new GetDataCommand(this));
        processors.add(new ExtraCommand(this));
        processors.add(new GetNavigationDataCommand(this));
        processors.add(new BackCommand(this));
        processors.add(new FinishCommand(this));
    }

    public JsBridge getDataCenter() {
        return dataCenter;
    }

    public HandlerProcess getHandlerProcess() {
        return handlerProcess;
    }

    /**
     * Returns the matching processor's result as JSON, or null when no processor matches or the
     * matched one returns null; later processors are not tried after a match.
     */
    public String process(BridgeCommand command, Map<String, String> props) {
        for (AbstractCommandProcessor processor : processors) {
            if (processor.matchCommand(command)) {
                BridgeResult result = processor.process(command, props);
                if (result != null) {
                    return result.toJson();
                }
                return null;
            }
        }
        HybLog.w(TAG, "can't find match processor for cmd: " + command.getType());
        return null;
    }

    /**
     * Does nothing when invoker or command is null.
     */
    public void send(BridgeCommand command) {
        if (invoker != null && command != null) {
            HybLog.i(TAG, "send command type: " + command.getType());
            String js = buildJsCall(command);
            invoker.invokeJs(js);
        }
    }

    /**
     * Example: a command of type event with JSON payload P becomes hyBridge.onEventFromNative(P),
     * while an unmapped type becomes hyBridge.onInvokeFromNative(P).
     */
    public static String buildJsCall(BridgeCommand command) {
        String type = command.getType();
        String param = command.toJson();
        String method = INVOKE_METHOD;
        if (METHOD_MAP.containsKey(type)) {
            method = METHOD_MAP.get(type);
        }
        return "hyBridge." + method + "(" + param + ")";
    }

    public void release() {
        HybLog.i(TAG, "release");
        for (AbstractCommandProcessor processor : processors) {
            processor.release();
        }
        processors.clear();
        dataCenter.release();
    }
}
