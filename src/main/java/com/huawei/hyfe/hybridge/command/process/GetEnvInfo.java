/*
 * Answers the "getEnv" command with every environment entry stored in the data center, such as the
 * "version" value the HyBridge constructor sets, serialized to JSON by Utils.toJson and returned
 * as the result data.
 */
package com.huawei.hyfe.hybridge.command.process;

import com.huawei.hyfe.hybridge.command.Command;
import com.huawei.hyfe.hybridge.command.CommandType;
import com.huawei.hyfe.hybridge.command.ICommandProcess;
import com.huawei.hyfe.hybridge.log.HyLogger;
import com.huawei.hyfe.hybridge.result.BridgeResult;
import com.huawei.hyfe.hybridge.utils.Utils;

/**
 * 获取环境信息命令处理
 *
 */
public class GetEnvInfo extends ICommandProcess {
    public static final String TAG = "GetEnvInfo";

    public GetEnvInfo(CommandProcessCenter center) {
        super(center);
    }

    @Override
    public boolean matchCommand(Command command) {
        return CommandType.GET_ENV.equals(command.getType());
    }

    @Override
    public boolean checkCommand(Command command) {
        return true;
    }

    @Override
    public BridgeResult doCommand(Command command) {
        HyLogger.i(TAG, "doCommand");
        // The entries are read at request time, so values set after construction are included.
        String info = Utils.toJson(mCenter.getDataCenter().getEnvInfos());
        return new BridgeResult(info);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
