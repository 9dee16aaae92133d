package com.huawei.hyfe.hybridge.command;

import com.huawei.hyfe.hybridge.command.process.CommandProcessCenter;
import com.huawei.hyfe.hybridge.log.HyLogger;
import com.huawei.hyfe.hybridge.result.BridgeResult;

/**
 * 命令处理基类
 *
 */
public abstract class ICommandProcess {
    public CommandProcessCenter mCenter;

    public ICommandProcess(CommandProcessCenter center) {
        mCenter = center;
    }

    /**
     * 是否匹配命令
     *
     * @param command Command
     * @return boolean
     */
    public abstract boolean matchCommand(Command command);

    /**
     * 检查Command格式是否正确
     *
     * @param command Command
     * @return boolean
     */
    public abstract boolean checkCommand(Command command);

    /**
     * 命令执行函数
     *
     * @param command Command
     * @return 命令执行结果，BridgeResult
     */
    public abstract BridgeResult doCommand(Command command);

    /**
     * Tag that process uses when it logs this processor's errors.
     */
    public abstract String getTag();

    /**
     * call by outside
     *
     * @param command Command
     * @return BridgeResult
     */
    public BridgeResult process(Command command) {
        // When checkCommand rejects a command, -5 is returned and doCommand is not called. Every
        // processor shown here accepts all commands.
        if (!checkCommand(command)) {
            HyLogger.e(getTag(), "check command failed");
            return new BridgeResult(-5, "command is invalid");
        }
        return doCommand(command);
    }

    /**
     * release
     */
    public void release() {
        // After release mCenter is null, so doCommand must not run on a released processor.
        mCenter = null;
    }
}
