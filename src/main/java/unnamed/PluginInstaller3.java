/*
 * Installs a plugin update that is dropped into a per-package folder on external storage, then
 * restarts the app. init must run first: it sets the shared static context, main-thread handler
 * and both directories, runs copyPluginInfor once and then starts the FileObserver so that later
 * events on the package folder run it again. copyPluginInfor reads FileList.txt, checks that every
 * file it names is present and that the APK passes checkSign, then hands each entry to
 * copyApkFile, copyMetaFile and copySoLibs. The install location comes from the first line of the
 * plugin's pathinfo file. On full success the drop folder is deleted and the process is relaunched
 * after one second.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginInstaller3 {
    public static Toast toast;
    public static Handler mainHandler;
    public static Context appContext;
    public static File pluginDir;
    public static String pluginsRootDir;
    public static String apkSuffix = ".apk";
    public static String pathInfoFileName = "pathinfo";
    public static String installedListFileName = "installedlist.plugin";
    public static String metaFileName = "plugin.meta";
    /**
     * Watches the external iReader folder itself, so onEvent receives paths relative to it; a path
     * equal to the package name means the package's drop folder (pluginDir) changed. The observer
     * is built at class load, but it reports events only after init calls startWatching.
     */
    public static FileObserver fileObserver = new FileObserver(Environment.getExternalStoragePublicDirectory("iReader"+File.separator).getAbsolutePath()) {
        @Override
        public void onEvent(int event, String path) {
            if(getContext()!=null&& !TextUtils.isEmpty(path)&&getContext().getPackageName().equals(path)) {
                copyPluginInfor();
            }
        }
    };
    /**
     * Synchronized so that the run from init and runs from the observer thread cannot copy or
     * delete files at the same time.
     */
    public synchronized static void copyPluginInfor()
    {
        try {
            String pluginApkName="";
            // FileList.txt holds a JSON object whose non-empty "lib", "pluginName" and "meta"
            // values name entries that must all exist directly in pluginDir.
            File fileListFile = new File(pluginDir, "FileList.txt");
            if (!fileListFile.exists()){
                logMessage("没有 FileList  文件===========================================");
                return ;
            }
            String fileListJson = getFileToString(fileListFile.getAbsolutePath());
            List<String> list = new ArrayList<>();
            if(!TextUtils.isEmpty(fileListJson)) {
                JSONObject fileListJsonObject = new JSONObject(fileListJson);
                String lib = fileListJsonObject.optString("lib");
                pluginApkName = fileListJsonObject.optString("pluginName");
                String meta= fileListJsonObject.optString("meta");
                if(!TextUtils.isEmpty(lib))
                {
                    list.add(lib);
                }
                if(!TextUtils.isEmpty(pluginApkName))
                {
                    list.add(pluginApkName);
                }
                if(!TextUtils.isEmpty(meta))
                {
                    list.add(meta);
                }
            }
            else
            {
                logMessage("没有 FileList  文件===========================================");
            }
            // Example: FileList names "libs", "foo.apk" and "plugin.meta", but the folder holds
            // only foo.apk and plugin.meta. "libs" is left in the list, its size is 1, and the
            // whole drop folder is deleted without installing. If the JSON was empty, the list is
            // empty and this check passes.
            File[] files = pluginDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (list.contains(file.getName())) {
                        list.remove(file.getName());
                    }
                }
                if (list.size() != 0) {
                    logMessage(list.size()+"文件数量与 FileList文件列表 无法匹配" + list.get(0));
                    deleteFolder(pluginDir);
                    return;
                }
                // checkSign receives the path of the listed APK. A false result stops the install
                // but leaves the drop folder in place.
                if (!TextUtils.isEmpty(pluginApkName) && !new PluginInstance(pluginApkName.replace(".apk", "")).checkSign(new File(pluginDir, pluginApkName).getPath())) {
                    logMessage("插件签名校验失败===========================================");
                    return;
                }
                logMessage("插件已经准备完成===========================================");
                showToast("请稍等，正在安装。。。");
            }
            // The copy stage depends only on pluginApkName, so it also runs when listFiles above
            // returned null.
            if (!TextUtils.isEmpty(pluginApkName)) {
                boolean installFailed = false;
                try {
                    String pluginName2 = pluginApkName.replace(".apk", "");
                    File[] files1 = pluginDir.listFiles();
                    if (files1 != null) {
                        // Every entry is offered to all three helpers, and each helper acts only
                        // on its own name: the file pluginName2 + ".apk", the file plugin.meta, or
                        // a directory whose name starts with "libs". A failure sets installFailed,
                        // but the remaining entries are still processed.
                        for (File file : files1) {
                            try {
                                String name = file.getName();
                                if (file.isFile()) {
                                    copyApkFile(file, name, pluginName2);
                                    copyMetaFile(file, name);
                                }
                                copySoLibs(file, name, pluginName2);
                            } catch (Exception e) {
                                installFailed = true;
                                e.printStackTrace();
                            }
                        }
                        logMessage("更新完成===============================");
                    }
                } catch (Exception e) {
                    installFailed = true;
                    e.printStackTrace();
                } finally {
                    // Only a run with no failure deletes the drop folder and restarts. A failed
                    // run keeps the folder, so a later observer event or the next init retries it.
                    if (!installFailed)
                    try {
                        deleteFolder(pluginDir);
                        //给予用户提示信息，延时1秒后重启应用进程
                        showToast("插件安装完成重启应用");
                        // After 1000 ms the launch activity is started with CLEAR_TOP, then the
                        // current process is killed, so the restarted app loads the new plugin
                        // files.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent launchIntent = getContext().getPackageManager()
                                        .getLaunchIntentForPackage(getContext().getPackageName());
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                getContext().startActivity(launchIntent);
                                Process.killProcess(Process.myPid());// 杀死自身进程
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    拷贝安装的apk文件
     */
    public static void copyApkFile(File file,String name,String pluginName2) {
        if(name.equals(pluginName2+apkSuffix)) {
            String path = readFileFirstLine(new File(pluginsRootDir, pluginName2 + File.separator + pathInfoFileName));
            if (!TextUtils.isEmpty(path)) {
                File copypluginapk = new File(pluginsRootDir, pluginName2 + File.separator + path + apkSuffix);
                File tmpApk = new File(copypluginapk.getPath() + ".tmp");
                copyFile(file, tmpApk);
                copypluginapk.delete();
                tmpApk.renameTo(copypluginapk);
            }
        }
    }

    /**
     * 将目录的文件全部删除，最后删除目录本身
     *
     * @param delPath 要删除的目录
     * @throws Exception 目录不存在时抛出
     */
    public static void deleteFolder(File delPath)
            throws Exception {
        if (!delPath.exists()) {
            throw new Exception("文件不存在");

        }
        File[] files = delPath.listFiles();
        if (files != null) {
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    deleteFolder(file1);
                } else {
                    file1.delete();
                    logMessage("=================="+file1.getName());

                }
            }
        }
        delPath.delete();
    }

    public static void copyMetaFile(File fileMeta,String name) throws JSONException {
        logMessage("开始复制meta文件==============================="+fileMeta.getName());
        //首先找出plugin.meta的id,然后在已安装插件列表中更新对应的meta
        if (name.equals(metaFileName)) {
            String mateData = getFileToString(fileMeta.getPath());
            JSONObject newMeta= new JSONObject(mateData);
            // getString throws JSONException when "name", "cfgName" or an entry's "id" is missing.
            // That propagates to the loop in copyPluginInfor and marks the install as failed.
            String id = newMeta.getString("name");
            newMeta.put("cfgName", newMeta.getString("cfgName") + "_" + new Date().toString());
            String meta = newMeta.toString();
            logMessage("meta文件更改:  "+meta);
            File installlist = new File(pluginsRootDir, installedListFileName);
            String jsonData2 = getFileToString(installlist.getAbsolutePath());
            // An empty or unreadable installedlist.plugin leaves the meta unapplied without
            // raising any error.
            if(TextUtils.isEmpty(jsonData2))
            {
                return ;
            }
            JSONArray jsonArray2 = new JSONArray(jsonData2);
            JSONObject childJsonObject2;
            for (int j = 0; j < jsonArray2.length(); j++) {
                childJsonObject2 = jsonArray2.getJSONObject(j);
                if (childJsonObject2 != null && !TextUtils.isEmpty(childJsonObject2.getString("id")) && childJsonObject2.getString("id").equals(id)) {
                    // The matching entry's "meta" is stored as a JSON string, not as a nested
                    // object. Only the first entry whose id matches is updated, and the full array
                    // is rewritten through a .tmp file and a rename.
                    childJsonObject2.put("meta",meta);
                    meta = jsonArray2.toString();
                    File tmpList = new File(installlist.getPath() + ".tmp");
                    logMessage("meta文件开始复制:  ");
                    writeFileResult(meta, tmpList);
                    installlist.delete();
                    tmpList.renameTo(installlist);
                    break;
                }
            }
        }

    }
    /**
     * 将插件目录中的libs文件夹复制到已安装插件路径下的lib目录
     * 已安装插件路径从pathinfo文件中读取
     */
    public static void copySoLibs(File file,String name,String pluginName2) {


        logMessage("开始复制so文件==============================="+file.getName());
        // Target is plugins/<plugin>/<pathinfo line>/lib. Any existing lib directory is removed
        // and recreated, so libraries from the previous version do not remain beside the new ones.
        if (file.isDirectory()&&name.startsWith("libs")) {
            String path = readFileFirstLine(new File(pluginsRootDir, pluginName2 + File.separator + pathInfoFileName));
            if (!TextUtils.isEmpty(path)){
                File libs=new File(pluginsRootDir, pluginName2 + File.separator + path + File.separator + "lib");
                try { deleteFolder(libs); } catch (Exception e) { e.printStackTrace(); }
                if (!libs.exists()){
                    libs.mkdirs();
                }
                logMessage("addSoLib开始复制：");
                copyLibDirectory(file,libs,path);
                logMessage("addSoLib复制后文件大小："+libs.getAbsolutePath() + ">" + libs.length());

            }else {
                logMessage("没有so文件");
            }


        }
    }
    /**
     * Streams in 1 KB chunks. An IO error is rethrown as RuntimeException once the streams are
     * closed. The length comparison afterwards only chooses which log line to print. A missing
     * source is only logged and does not throw.
     */
    public static void copyFile(File oldfile, File newfile) {
        if (!oldfile.exists()) {
            logMessage("pluginapk 不存在");
        } else {
            logMessage("开始复制文件" + newfile.getName() + ": " + oldfile.getAbsolutePath() + ":" + oldfile.length() + "字节");
            StringBuilder tip = null;
            FileOutputStream fos =  null;
            FileInputStream fis =  null;
            try {
                fis = new FileInputStream(oldfile);
                fos = new FileOutputStream(newfile);
                byte buffer[] = new byte[1024];
                int count = -1;
                while ((count = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                    logMessage("复制后文件大小" + newfile.getName() + "："+newfile.getAbsolutePath() + ">" + newfile.length());
                    if (oldfile.length() == newfile.length() ) {
                        tip = new StringBuilder().append("复制成功！").append(newfile.getName()).append(" : ").append(newfile).append("文件大小为:").append(newfile.length());
                    } else {
                        tip = new StringBuilder().append("复制失败！").append(newfile.getName());
                    }
                } catch (Exception e) {

                } finally {
                    // tip stays null if closing a stream threw, so the log call sits in its own
                    // try.
                    try {
                        logMessage(tip.toString());
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
    public static Context getContext() {
        return appContext;
    }

    /**
     * API 24 and above ask the Context directly. Older versions use ApplicationInfo.dataDir, and
     * the method returns null when that is null.
     */
    public static File getDataDir(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getDataDir();
        }
        String dataDir = context.getApplicationInfo().dataDir;
        return dataDir != null ? new File(dataDir) : null;
    }
    /**
     * Lines are joined with no separator, which suits single JSON documents. Any failure returns
     * "" or whatever text was read so far. A FileNotFoundException whose message mentions EACCES
     * shows the storage-permission toast; other missing files show the general toast.
     */
    public static String getFileToString(String path) {
        String jsonData = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            InputStreamReader isw = new InputStreamReader(fis);
            BufferedReader reader = new BufferedReader(isw);
            String data = "";
            while ((data = reader.readLine()) != null) {
                jsonData = jsonData + data;
            }

        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            // getMessage() is dereferenced here, so this branch relies on the exception carrying a
            // message.
            if (e2.getMessage().contains("failed: EACCES (Permission denied)")) {
                showToast("安装失败,没有sdcard权限");
            } else {
                showToast("安装失败,没有发现插件安装表请检查包名或者sdcard 权限是否有问题是");
            }

        } catch (Exception e11) {
            e11.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return jsonData;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this nested class. The
     * class loader makes that creation thread-safe.
     */
    public static class InstanceHolder {
        public static final PluginInstaller3 INSTANCE = new PluginInstaller3();
    }

    public static PluginInstaller3 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Order matters: mainHandler must exist before copyPluginInfor, because showToast posts to it.
     * The paths must be set before both the install run and the observer, which are started last.
     */
    public void init(Context applicationContext) {
        this.appContext = applicationContext;
        mainHandler =  new Handler(Looper.getMainLooper());
        // The drop folder is iReader/<package name> on external storage, the same child name the
        // observer matches in onEvent.
        pluginDir = Environment.getExternalStoragePublicDirectory("iReader" + File.separator + this.appContext.getPackageName() + File.separator);
        pluginsRootDir = getDataDir(this.appContext).getAbsolutePath() + File.separator + "plugins" + File.separator;
        if (!pluginDir.exists()) {
            pluginDir.mkdirs();
        }
        copyPluginInfor();
        logMessage("开启文件监听");
        fileObserver.startWatching();
    }

    /**
     * 递归复制目录，so文件名后追加path
     *
     * @param resFile    原始路径 如：/aa/bb
     * @param targetFile 目标路径 如：data/data/
     */
    public static void copyLibDirectory(File resFile, File targetFile, String path) {
        // 获取源文件夹下的文件
        if (resFile.isDirectory()) {
            File[] files = resFile.listFiles();
            if(files!=null) {
                for (File file : files) {
                    String fileName = file.getName();
                    File newFile = new File(targetFile, File.separator + fileName);
                    if (file.isFile()) {
                        fileName = fileName.replace(".so", path+".so");
                        newFile = new File(targetFile, File.separator + fileName);
                    }
                    if (file.isDirectory()) {
                        newFile = new File(targetFile, File.separator + fileName);
                        newFile.delete();
                        if (!newFile.exists()) {
                            newFile.mkdirs();
                        }

                    }
                    copyLibDirectory(file, newFile, path);
                }
            }
        } else if (resFile.isFile()) {
            copyFile(resFile,targetFile);
        }
    }

    /**
     * Returns null when the file is missing, unreadable or empty. Callers check the result with
     * TextUtils.isEmpty and skip copying in that case.
     */
    public static String readFileFirstLine(File fileList) {
        String result = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fileList));
            result = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }


    /**
     * 将字符串写成文件
     *
     * @param result String
     */
    public static void writeFileResult(String result, File fileUrl) {
        BufferedWriter tagBufferWriter = null;
        try {
            //写入新的位置
            FileOutputStream tagFileOutputStream = new FileOutputStream(fileUrl);
            tagBufferWriter = new BufferedWriter(new OutputStreamWriter(tagFileOutputStream));
            tagBufferWriter.write(result);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                logMessage("mate复制后成功 文件大小："+fileUrl.getAbsolutePath() + ">" + fileUrl.length());

                if (tagBufferWriter != null)
                    tagBufferWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }
    public static Toast getToast() {
        return toast;
    }

    public static Toast setToast(Toast toast) {
        PluginInstaller3.toast = toast;
        return toast;
    }
    /**
     * Posted to the main looper because Toast must be created and shown on a looper thread. A
     * single Toast is reused and its text replaced, so a new message replaces the one on screen.
     * Requires init to have set mainHandler.
     */
    public static void showToast(final String message) {
        mainHandler.postDelayed(new Runnable() {//创建显现吐司的任务

            @Override
            public void run() {
                if (getToast() == null) {
                    setToast(Toast.makeText(getContext(),message,Toast.LENGTH_LONG));
                }
                getToast().setText(message);//显示吐司
                getToast().show();
            }
        }, 0);//延迟0毫秒
    }

    /**
     * Writes to standard output with a fixed prefix, independent of DebugLog's debug-mode check.
     */
    public static void logMessage(String msg){
        System.out.println("addplugin==================="+msg);
    }
}
