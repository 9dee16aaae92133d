/*
 * Bridge command that answers getData requests with a stored string: the command's id is the key,
 * read from the registered StorageCallback or, when none is set, from the default storage under
 * the request's url extra.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class GetDataCommand extends AbstractCommandProcessor {
    public static final String commandName = "GetData";

    public GetDataCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public String getTag() {
        return commandName;
    }

    @Override
    public boolean matchCommand(BridgeCommand bridgeCommand) {
        return  "getData".equals(bridgeCommand.getType());
    }

    @Override
    public boolean checkCommand(BridgeCommand bridgeCommand) {
        // Accepts every matched command; the key is checked in doCommand instead.
        return true;
    }

    @Override
    public BridgeResult doCommand(BridgeCommand bridgeCommand, Map<String, String> map) {
        HybLog.i(commandName,"doCommand");
        String key = bridgeCommand.getId();
        // A missing or empty id fails with code -8 before any storage is touched.
        if (TextUtils.isEmpty(key) ){
            HybLog.w(commandName,"getData key is empty");
            return new BridgeResult(-8,"getData key is empty");
        }
        StorageCallback storageCallback = mCenter.getDataCenter().getStorageCallback();
        if (storageCallback==null){
            HybLog.d(commandName,"getData from default storage");
            String url = JsonUtils2.getExtra(map,"url");
            String ret =mCenter.getDataCenter().getDefaultDataStorage().getData(url,key);
            return new BridgeResult(ret);
        }
        // An empty value from the callback is only logged and still returned as the result.
        String ret = storageCallback.getData(key);
        if (TextUtils.isEmpty(ret)){
            HybLog.w(commandName,"doCommand getData return empty");
        }
        return new BridgeResult(ret);
    }
}
