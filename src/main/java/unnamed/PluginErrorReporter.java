/*
 * A singleton that collects error messages per plugin id and download URL data per id and version.
 * upLoadError reports them as a custom crash through CrashHandler. Both maps are created lazily,
 * and clear empties them and sets both to null.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.crashcollect.CrashHandler;

import java.util.HashMap;

public class PluginErrorReporter {
	public  HashMap<String, String> errorMsgs;
	public static PluginErrorReporter INSTANCE = new PluginErrorReporter();
	public static PluginErrorReporter getInstance() {
		return INSTANCE;
	}

	public synchronized void appendErrorMsg(String pluginfID,String msg ){
		// An empty id or message is ignored.
		if(TextUtils.isEmpty(pluginfID)||TextUtils.isEmpty(msg)){
			return;
		}
		if(errorMsgs == null){
			errorMsgs = new HashMap<>();
		}

		String temp = msg;
		// Messages for one id are joined by commas, e.g. "a" and then "b" give "a,b".
		if(errorMsgs.containsKey(pluginfID)){
			temp = errorMsgs.get(pluginfID);
			temp += ","+msg;
		}

		errorMsgs.put(pluginfID,temp);
	}

	public void clear(){
		if(errorMsgs!=null)
			errorMsgs.clear();

		if(pluginDownloadInfo !=null)
			pluginDownloadInfo.clear();

		errorMsgs = null;
		pluginDownloadInfo = null;
	}
	
	
	public HashMap<String, String> pluginDownloadInfo;
	public void putPluginDownloadInfor(String pluginId, String pluginVersion, String urlListData) {
		if (pluginDownloadInfo == null) {
			pluginDownloadInfo = new HashMap<>();
		}
		if (pluginDownloadInfo != null) {
			// The key is "id:version"; a later put for the same key replaces its data.
			pluginDownloadInfo.put(pluginId + ":" + pluginVersion, urlListData);
		}
	}
	public synchronized void upLoadError(String plguinfIDVersion){

		StringBuilder stringBuilder = new StringBuilder();
		// The report contains the whole download map but only the message entry for the given key.
		if(pluginDownloadInfo !=null){
			stringBuilder.append("urldata:");
			stringBuilder.append(pluginDownloadInfo.toString());
		}else{
			stringBuilder.append("urldata: is null");
		}

		if(errorMsgs!=null){
			stringBuilder.append(",pluginInfor: ");
			// A missing key appends "null". The entry is removed once reported.
			stringBuilder.append(errorMsgs.get(plguinfIDVersion));
			errorMsgs.remove(plguinfIDVersion);
		}else{
			stringBuilder.append(",pluginInfor: is null ");
		}

		CrashHandler.throwCustomCrash(new Throwable("onInstallError  " + stringBuilder.toString()));
	}
}
