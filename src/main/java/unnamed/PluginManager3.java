/*
 * Loads the installed plugin list from a JSON file, made of entries with id and meta. Every plugin
 * goes into allPlugins. Plugins that pass the hotfix checks also go into hotfixPlugins.
 * initClassLoader then builds or extends a HotfixClassLoader for those plugins and makes it the
 * parent of the application's class loader, between that loader and its former parent. State lives
 * in static fields, and each loadHotfixPlugins call replaces both maps. init records the
 * Application and, by default, installs the class loader at once.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PluginManager3 {
	public static HashMap<String,PluginConfig2> hotfixPlugins;
	public static HashMap<String,PluginConfig2> allPlugins;
	public static Application application;

	public static synchronized void initClassLoader(Application app) {
		HashMap<String,PluginConfig2> plugins = loadHotfixPlugins(app);
		if(plugins==null || plugins.size()==0) return;
		
		// The starting point is the app loader's current parent. If that parent is already a
		// HotfixClassLoader, for example after an earlier call, paths are added to it instead of
		// building a new one.
		ClassLoader cl = app.getClassLoader().getParent();
		HotfixClassLoader plCl = null;
		for(String id:plugins.keySet()) {
			if(cl instanceof HotfixClassLoader) {
				plCl = (HotfixClassLoader)cl;
				plCl.addAPKPath(PluginUtil2.getAPKPath(id),PluginUtil2.getLibFileInside(id), PluginUtil2.getPathInfo(id));
			} else {
				ArrayList<String> pathInfo = new ArrayList<String>();
				String path = PluginUtil2.getPathInfo(id);
				pathInfo.add(path);
				plCl = new HotfixClassLoader(
						PluginUtil2.getAPKPath(id,path),
						PluginUtil2.getDexCacheParentDirectPath(),
						PluginUtil2.getLibFileInside(id),
						pathInfo,cl);
				// After the first plugin creates a loader, cl points at it. Later ids take the
				// instanceof branch and call addAPKPath. Example: ids A and B with a plain parent
				// give one loader for A, extended with B.
				cl = plCl;
			}
		}
		
		// plCl is set here because plugins is non-empty, so the loop ran at least once.
		plCl.setOrgAPKClassLoader(app.getClassLoader());
		
		// 把插件ClassLoader设为应用ClassLoader的parent
		PluginUtil2.setField(app.getClassLoader(), "parent",  plCl);
	}
	
	public static HashMap<String,PluginConfig2> loadHotfixPlugins(Context app){
		hotfixPlugins = new HashMap<String,PluginConfig2>();
		allPlugins = new HashMap<String,PluginConfig2>();
		String filePath = PluginUtil2.getInstalledPluginListFilePath();
		File file = new File(filePath);
		// A missing list file leaves both maps empty, so initClassLoader returns early.
		if(!file.exists())return hotfixPlugins;
		try {
			InputStream is = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			byte[] buff = new byte[512];
			int oneReadSize = 0;
			int totalSize = 0;
			
			// The whole file is buffered before parsing, and reading stops once read returns 0 or
			// -1.
			while((oneReadSize = is.read(buff,0,buff.length)) > 0){
				bos.write(buff,0,oneReadSize);
				totalSize += oneReadSize;
			}
			is.close();
			bos.close();
			if(totalSize>0){
				String filecontext = new String(bos.toByteArray(), "UTF-8");
				JSONArray jarray = (JSONArray)JSON.parseArray(filecontext);
				if(jarray!=null){
					int len = jarray.size();
					for(int i=0;i<len;i++){
						JSONObject obj = jarray.getJSONObject(i);
						String id = obj.getString("id");
						String cfgStr = obj.getString("meta");
						PluginConfig2 plc = null;
						// Meta text from the list entry is used first. Without it, the config is
						// read from assets/plugin.meta inside the plugin's APK.
						if(!TextUtils.isEmpty(cfgStr)) {
							plc = new PluginConfig2(cfgStr);
						}
						if(plc == null) {
							plc = new PluginConfig2(PluginUtil2.unzipFileStringByRegForPlug(PluginUtil2.getAPKPath(id),"assets/plugin.meta"));
						}
						allPlugins.put(id, plc);
						// Only ids starting with "hotfix" whose config passes isPluginValid are
						// hotfix candidates. Every entry still goes into allPlugins.
						if (!TextUtils.isEmpty(id) && id.startsWith("hotfix")
								&& PluginUtil2.isPluginValid(plc)) {
							// 是热更新包，需要检查一下PackageName是否与当前包名一致
							try {
								String currPackageName = app.getPackageName();
								ArrayList<String> packageNames = plc.getPackageNames();
								// A null package list or a blank current package excludes the
								// plugin. If the check itself throws, the plugin is accepted
								// anyway.
								if (packageNames != null && currPackageName.length() > 0
										&& packageNames.contains(currPackageName)) {
									hotfixPlugins.put(id, plc);
								}
							} catch (Throwable e) {
								hotfixPlugins.put(id, plc);
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			// Entries added before the failure stay in both maps, so a malformed file can leave
			// partial results.
			e.printStackTrace();
		}
		return hotfixPlugins;
	}
	public static HashMap<String,PluginConfig2> getAllPluginList(Application app){
		// Loads only when nothing has been loaded yet; this call also refills hotfixPlugins.
		if(allPlugins == null) {
			loadHotfixPlugins(app);
		}
		return allPlugins;
	}
	
	public static Application getApplication() {
		return application;
	}
	public static void init(Application app) {
		init(app, true);
	}

	/**
	 * With inClassLoader false, only the Application is stored and no class loader is changed.
	 */
	public static void init(Application app, boolean inClassLoader) {
		application = app;
		if(inClassLoader) {
			initClassLoader(app);
		}
	}
}
