/*
 * Turns app download requests from several sources (an H5 JSON object, a link URI, a push JSON
 * string, a server app JSON plus a URL, or a Bundle) into DownloadProperty objects. Each parser
 * reads its own keys and checks the file name with isPlainFileName. It then resolves the local
 * path through FileDownloadConfig and packs callback, package and version data into an ExtInfo.
 * The DownloadProperty parsers return null instead of throwing when input is missing or malformed,
 * while onParserLink hands its result straight to AutoDownloadHelper. isPlainFileName is the
 * shared guard that every download-building path runs before a path is built.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App安装包，解析工具
 * 
 */
public class ApkInfoParser {

    /**
     * H5下载的，APP的JSON格式说明：
     * 
     * downloadurl: 下载地址
     * callback_url: 回调地址
     * filename_apk: 下载后的文件名字
     * softname: 软件名称
     * packagename:包名
     * versioncode: 版本号
     * softicon: 软件图标
     * size: 包文件大小
     * introduce: 描述
     */

    public static final DownloadProperty onParserApk(JSONObject jsonApp)
    {
        DownloadProperty property = null;
        try
        {
            // getString throws JSONException when downloadurl or filename_apk is absent, and the
            // catch below turns that into a null result; the other keys use optString/optInt and
            // fall back to an empty string or 0.
            String downloadUrl = jsonApp.getString("downloadurl");
            String fileName = jsonApp.getString("filename_apk");
            if (!isPlainFileName(fileName))
            {
                return null;
            }

            String shoftName = jsonApp.optString("softname");
            String packageName = jsonApp.optString("packagename");
            int versionCode = jsonApp.optInt("versioncode");
            String softIcon = jsonApp.optString("softicon");
            String apkSize = jsonApp.optString("size");
            String intrduce = jsonApp.optString("introduce");
            String callBackUrl = jsonApp.optString("callback_url");
            String version = jsonApp.optString("version");

            ExtInfo ext = new ExtInfo();
            // ExtInfo carries the callback URL, package name and version into the DownloadProperty
            // built below; unlike onParserApk(boolean, ...), the last two flags are fixed to true
            // here.
            ext.add(callBackUrl, packageName, version, versionCode, false, true, true);

            String path = getDownloadPath(fileName);
            property = new DownloadProperty(6, path, 0, downloadUrl, softIcon, fileName, apkSize, "", "", intrduce,versionCode, shoftName, true, ext);

        } catch (Exception e)
        {
            // Any failure, including a missing required key, yields null rather than a partly
            // filled property.
            property = null;
        }
        return property;
    }

    public static final void onParserLink(Activity act, String url)
    {
        // Null or empty links are ignored, and nothing is queued.
        if (StringUtil.isEmptyNull(url))
            return;
        
        try
        {
            Uri uri = Uri.parse(url);
            String appID = uri.getQueryParameter("id");
            String sType = uri.getQueryParameter("type");
            String downloadUrl = uri.getQueryParameter("appurl");
            String appName = uri.getQueryParameter("appname");
            String fileName = uri.getQueryParameter("filename");
            String packageName = uri.getQueryParameter("packagename");
            String softIcon = uri.getQueryParameter("softicon");
            String versionCode = uri.getQueryParameter("versionCode");

            // The type drives the branch: 1 opens the market page, 2 sets the last ExtInfo flag to
            // true, and any other number downloads with that flag false.
            int nType = Integer.parseInt(sType);
            // 类型1直接打开应用市场页面
            if (nType == 1)
            {
                SchemeUtil2.startOnlineURL(act, URL.URL_MARKET, true);
                return;
            }

            // Without a download URL and a plain file name, nothing is queued.
            if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(fileName) || !isPlainFileName(fileName))
            {
                return;
            }
            String path = getDownloadPath(fileName);
            DownloadProperty property = new DownloadProperty(6, path, downloadUrl, softIcon, fileName, "", -1.0, appName, true);

            String callBack = JsBridgeActions.getCallServerURL(appID);

            ExtInfo ext = new ExtInfo();
            // A missing versionCode becomes -1; for example, versionCode=12 in the link gives 12.
            ext.add(callBack, packageName, "", StringUtil.isEmptyNull(versionCode) ? -1 : Integer.parseInt(versionCode), false, true, nType == 2);
            ext.add("appId", appID);

            property.mFileInforExt = ext;

            // Unlike the other parsers, this one queues the property here instead of returning it.
            AutoDownloadHelper.add(act, property);
        } catch (NullPointerException e)
        {
        }
    }

    public static final DownloadProperty onParserPushApk(String jsonString)
    {
//        类型	参数	描述
//        String	url	下载地址
//        String	file	保存名字
//        String	pk	    包名
//        String	name	App名称
//        String	icon	图标地址
//        String	size	文件大小
//        String	appid	H5弹回调时识别appID
        
        if (StringUtil.isEmptyNull(jsonString))
            return null;
        try
        {

            DownloadProperty property = null;
            // A string that is not valid JSON throws JSONException, which is logged and gives
            // null.
            JSONObject jsonApp = new JSONObject(jsonString);
            String downloadUrl = jsonApp.optString("url");
            String fileName = jsonApp.optString("file");
            String packageName = jsonApp.optString("pk");
            String shoftName = jsonApp.optString("name");
            String softIcon = jsonApp.optString("icon");
            String apkSize = jsonApp.optString("size");
            String appid = jsonApp.optString("appid");

            // optString gives "" for absent keys, so a missing url or file is caught by this
            // check.
            if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(fileName) || StringUtil.isEmpty(downloadUrl)|| StringUtil.isEmpty(fileName) || !isPlainFileName(fileName))
            {
                return null;
            }
            String path = getDownloadPath(fileName);
            String callBack = JsBridgeActions.getCallServerURL(appid);
            ExtInfo ext = new ExtInfo();
            // Push payloads carry no version, so the version fields are set to "" and 0.
            ext.add(callBack, packageName, "", 0, false, true, true);
            ext.add("appId", appid);
            property = new DownloadProperty(6, path, downloadUrl, softIcon, fileName, apkSize, 0.0, shoftName, true);
            property.mFileInforExt = ext;
            return property;
        } 
        catch (JSONException e)
        {
            LOG.e(e);
        }  catch (NullPointerException e)
        {
        }

        return null;
    }
    
    public static final DownloadProperty onParserApk(boolean isRate, JSONObject appJson, String downloadUrl)
    {
        DownloadProperty property = null;
        try
        {
            // Every key falls back to an empty string here. An absent ApkName gives "", which the
            // name check below rejects.
            String fileName = appJson.optString("ApkName", "");
            String shoftName = appJson.optString("ShowName", "");
            String softIcon = appJson.optString("IconUrl", "");
            String apkSize = appJson.optString("ApkSize", "");
            int versionCode = appJson.optInt("versioncode");
            String packageName = appJson.optString("ApkPackageName", "");

            // IsInstall defaults to "1" and Is2Manager to "", so with neither key present the
            // install flag is true and the other flag is false.
            String isInstall = appJson.optString("IsInstall", "1");

            String is2App = appJson.optString("Is2Manager", "");
            String appID = appJson.optString("id", "");

            String version = appJson.optString("version");

            if (TextUtils.isEmpty(fileName) || !isPlainFileName(fileName))
            {
                return null;
            }

            // The path depends on isRate here, instead of coming from getDownloadPath as in the
            // other parsers.
            String path = FileDownloadConfig.getDownloadFullPath(isRate,fileName);

            String callBack = JsBridgeActions.getCallServerURL(appID);

            ExtInfo ext = new ExtInfo();
            ext.add(callBack, packageName, version, versionCode, false, isInstall.equals("1"), is2App.equals("1"));

            ext.add("appId", appID);

            property = new DownloadProperty(6, path, 0, downloadUrl, softIcon, fileName, apkSize, "", "", "", versionCode, shoftName, true, ext);
        } catch (NullPointerException e)
        {
            // Only NullPointerException is caught here; for example, a null appJson gives null.
            property = null;
        }
        return property;
    }
    
    public static final DownloadProperty onParserApk(JSONObject appJson, String downloadUrl)
    {
        // Behaves as onParserApk(true, appJson, downloadUrl).
        return onParserApk(true, appJson, downloadUrl);
    }
    
    public static final DownloadProperty onParserApk(Bundle bundle)
    {
        DownloadProperty property = null;
        // A null bundle returns null before any key is read.
        if (bundle == null)
            return null;
        try
        {
            String downloadUrl = bundle.getString("URL");
            String fileName = bundle.getString("FileName");
            String packageName = bundle.getString("PackageName");
            String shoftName = bundle.getString("ShowName");
            String softIcon = bundle.getString("IconURL");
            String apkSize = bundle.getString("ApkSize");
            String appID = bundle.getString("Id");
            // A missing URL or FileName gives null; the other keys may be absent.
            if (StringUtil.isEmpty(downloadUrl) || StringUtil.isEmpty(fileName) || !isPlainFileName(fileName))
            {
                return null;
            }
            String path = getDownloadPath(fileName);
            String callBack = JsBridgeActions.getCallServerURL(appID);
            ExtInfo ext = new ExtInfo();
            ext.add(callBack, packageName, "", 0, false, true, true);
            ext.add("appId", appID);
            property = new DownloadProperty(6, path, downloadUrl, softIcon, fileName, apkSize, 0.0, shoftName, true);
            property.mFileInforExt = ext;
        } catch (NullPointerException e)
        {
            property = null;
        }
        return property;
    }
    
    /**
     * 解析JSON中的url字段，为空或解析失败时返回空字符串
     * @param jsonStr
     * @return
     */
    public static String onParserPage(String jsonStr)
    {
    	// Returns "" for empty input, invalid JSON or a missing url key, so callers never get
    	// null.
    	if(TextUtils.isEmpty(jsonStr)) return "";
    	String url = "";
    	try {
			JSONObject json = new JSONObject(jsonStr);
			url = json.optString("url", "");
		} catch (JSONException e) {
			LOG.e(e);
		}catch(Exception e){
			LOG.e(e);
		}
    	return url;
    }

    public static final String getDownloadPath(String fileName)
    {
        // Uses the download directory without the isRate choice made in onParserApk(boolean, ...).
        return FileDownloadConfig.getDownloadFullPath(fileName);
    }

    private static boolean isPlainFileName(String fileName)
    {
        // A null name passes this check.
        if (fileName == null)
            return true;
        // Keeps the name a single path segment: any / or \ fails, as do . and .., so foo.apk
        // passes while ../foo.apk and sub/foo.apk fail.
        return fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0
                && !".".equals(fileName) && !"..".equals(fileName);
    }

}
