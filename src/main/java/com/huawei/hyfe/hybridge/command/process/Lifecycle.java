/*
 * Handles the "jsLifeCycle" command and acts only when its id is "init". The init data is parsed
 * into a string map. Its "handlers" entry is parsed into the list of JavaScript handler names
 * stored in the data center. Then the lifecycle callback's onJsInit receives the whole map.
 */
package com.huawei.hyfe.hybridge.command.process;

import com.huawei.hyfe.hybridge.callback.HyBridgeLifecycleCallback;
import com.huawei.hyfe.hybridge.command.Command;
import com.huawei.hyfe.hybridge.command.CommandType;
import com.huawei.hyfe.hybridge.command.ICommandProcess;
import com.huawei.hyfe.hybridge.log.HyLogger;
import com.huawei.hyfe.hybridge.result.BridgeResult;
import com.huawei.hyfe.hybridge.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * js和native交互的生命周期处理类
 *
 */
public class Lifecycle extends ICommandProcess {

    public static final String TAG = "Lifecycle";
    public static final String ID_INIT = "init";
    public static final String JS_HANDLERS_KEY = "handlers";

    public Lifecycle(CommandProcessCenter center) {
        super(center);
    }

    @Override
    public boolean matchCommand(Command command) {
        return CommandType.JS_LIFE_CYCLE.equals(command.getType());
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean checkCommand(Command command) {
        return true;
    }

    @Override
    public BridgeResult doCommand(Command command) {
        HyLogger.i(TAG, "doCommand");
        HyBridgeLifecycleCallback cb = mCenter.getDataCenter().getLifeCycleCallback();
        // The lifecycle event is carried in the id field; any other id returns an empty success
        // result.
        String type = command.getId();
        if (ID_INIT.equals(type)) {
            HyLogger.i(TAG, "onJsInit");
            Map<String, String> initInfo = Utils.jsonStr2Map(command.getData());
            // Handler names are stored before onJsInit runs, so handler calls made inside that
            // callback are checked against the fresh list. They are stored even when no callback
            // is set.
            parseJsHandlers(initInfo);
            if (cb == null) {
                HyLogger.w(TAG, "lifeCycleCallback is null");
                return new BridgeResult();
            }
            cb.onJsInit(initInfo);
        }
        return new BridgeResult();
    }

    private void parseJsHandlers(Map<String, String> initInfo) {
        if (!initInfo.containsKey(JS_HANDLERS_KEY)) {
            HyLogger.w(TAG, "can't find js handlers info");
        }
        List<String> handlers = Utils.jsonStr2List(initInfo.get(JS_HANDLERS_KEY));
        HyLogger.i(TAG, "js handlers: " + handlers);
        mCenter.getDataCenter().setJsHandlerInfos(handlers);
    }
}
