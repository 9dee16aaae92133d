/*
 * Base class for command handlers run through process: the subclass's checkCommand must accept the
 * command, the shared CommandContext must still be set, and only then does doCommand produce the
 * result. Once release has cleared the context, every later process call that passes the check
 * returns null.
 */
package unnamed;

import java.util.Map;
import unnamed.CommandContext;

//命令处理基类
public abstract class AbstractCommandProcessor{
    public CommandContext mCenter = null;

    public AbstractCommandProcessor(CommandContext center){
        mCenter = center;
    }

    //检查命令
    public abstract boolean checkCommand(BridgeCommand command);
    //是否匹配
    public abstract boolean matchCommand(BridgeCommand command);
    //执行命令具体逻辑
    public abstract BridgeResult doCommand(BridgeCommand command, Map<String, String> keyParamsMap);
    //获取tag
    public abstract String getTag();

    public BridgeResult process(BridgeCommand command, Map<String, String> keyParamsMap){
        BridgeResult bridgeResult = null;
        //检查命令
        boolean checkRet = checkCommand(command);
        if(!checkRet){
            BridgeLog.error(getTag(), "check command failed");
            // A rejected command yields a result with status -5, while a cleared context yields
            // null, so callers must handle both outcomes.
            return new BridgeResult(-5, "command is invalid");
        }

        //判断center是否为null
        if(mCenter == null){
            BridgeLog.error(getTag(), "process failed, mCenter is null");
            return null;
        }

        //执行命令
        bridgeResult = doCommand(command, keyParamsMap);
        return bridgeResult;
    }

    public void release(){
        mCenter = null;
    }
}
