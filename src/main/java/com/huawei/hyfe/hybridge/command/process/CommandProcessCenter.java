/*
 * Routes each parsed command to the first processor whose matchCommand accepts it, and turns that
 * processor's BridgeResult into the JSON string returned to JavaScript. The center owns the shared
 * data center and the Java2JsApi used to push commands back to the page, and processors reach both
 * through their mCenter reference. init runs from the constructor, so every processor exists
 * before the first command arrives.
 */
package com.huawei.hyfe.hybridge.command.process;

import com.huawei.hyfe.hybridge.command.Command;
import com.huawei.hyfe.hybridge.command.CommandType;
import com.huawei.hyfe.hybridge.command.ICommandProcess;
import com.huawei.hyfe.hybridge.command.IHandlerProcess;
import com.huawei.hyfe.hybridge.data.DataCenter;
import com.huawei.hyfe.hybridge.data.IDataCenter;
import com.huawei.hyfe.hybridge.io.api.Java2JsApi;
import com.huawei.hyfe.hybridge.log.HyLogger;
import com.huawei.hyfe.hybridge.result.BridgeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 命令处理中心
 *
 */
public class CommandProcessCenter {

    public static final String TAG = "CommandProcessCenter";
    public List<ICommandProcess> mProcessors = new ArrayList<ICommandProcess>();
    public IHandlerProcess mHandlerProcessor;
    public IDataCenter mDataCenter = new DataCenter();
    public Java2JsApi mJava2JsApi;


    public CommandProcessCenter(Java2JsApi api) {
        mJava2JsApi = api;
        init();
    }

    private void init() {
        HyLogger.i(TAG, "init");
        // Handler is kept both as the IHandlerProcess used by the Java-side API and in the
        // processor list; the cast holds because Handler extends ICommandProcess.
        mHandlerProcessor = new Handler(this);
        mProcessors.add((ICommandProcess) mHandlerProcessor);
        mProcessors.add(new Require(this));
        mProcessors.add(new Callback(this));
        mProcessors.add(new GetEnvInfo(this));
        mProcessors.add(new Lifecycle(this));
        mProcessors.add(new CheckHandler(this));
    }

    /**
     * 得到数据中心
     *
     * @return IDataCenter
     */
    public IDataCenter getDataCenter() {
        return mDataCenter;
    }

    /**
     * 得到handler操作接口
     *
     * @return HandlerProcess
     */
    public IHandlerProcess getHandlerProcess() {
        return mHandlerProcessor;
    }

    /**
     * 命令执行
     *
     * @param command 命令
     * @return 返回给web的执行结果
     */
    public String process(Command command) {
        HyLogger.i(TAG, "process: " + command.getType());
        String ret = null;
        for (ICommandProcess processor : mProcessors) {
            if (!processor.matchCommand(command)) {
                continue;
            }
            // The result may be the -5 error from a failed checkCommand; a null result, as Require
            // gives, leaves ret null.
            BridgeResult result = processor.process(command);
            if (result != null) {
                ret = result.toJson();
            }
            break;
        }
        // This is also null when no processor matches, for example an unknown type, or a command
        // with a null type after invalid JSON.
        return ret;
    }

    /**
     * release
     */
    public void release() {
        HyLogger.i(TAG, "release");
        for (ICommandProcess p : mProcessors) {
            p.release();
        }
        // After clearing, every later process call matches nothing and returns null.
        mProcessors.clear();
        mDataCenter.release();
    }

    /**
     * 给web发送命令
     *
     * @param command js的命令
     */
    public void send(Command command) {
        if (mJava2JsApi != null && command != null) {
            String type = command.getType();
            String param = command.toJson();
            HyLogger.i(TAG, "send command type: " + type);
            if (CommandType.CALLBACK.equals(type)) {
                // The command JSON is spliced in as a JavaScript object literal; callback replies
                // and new invocations go to separate page functions.
                mJava2JsApi.invokeJs("hyBridge.onCallbackFromNative(" + param + ")");
            } else {
                mJava2JsApi.invokeJs("hyBridge.onInvokeFromNative(" + param + ")");
            }
        }
    }
}
