/*
 * Claims "require" commands so no other processor sees them; it accepts every command and produces
 * no result.
 */
package com.huawei.hyfe.hybridge.command.process;

import com.huawei.hyfe.hybridge.command.Command;
import com.huawei.hyfe.hybridge.command.CommandType;
import com.huawei.hyfe.hybridge.command.ICommandProcess;
import com.huawei.hyfe.hybridge.result.BridgeResult;

/**
 * require命令处理
 *
 */
public class Require extends ICommandProcess {
    public static final String TAG = "Require";

    public Require(CommandProcessCenter center) {
        super(center);
    }

    @Override
    public boolean matchCommand(Command command) {
        return CommandType.REQUIRE.equals(command.getType());
    }

    @Override
    public boolean checkCommand(Command command) {
        //暂不处理
        return true;
    }

    /**
     * The null result makes CommandProcessCenter.process return null, so the JavaScript caller
     * receives no JSON.
     */
    @Override
    public BridgeResult doCommand(Command command) {
        //暂不处理
        return null;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
