/*
 * Stores small per-user cache records as GZip-compressed UTF-8 files in the backup directory. Each
 * file name is the package hash, then the user key, "_" and a logical name. open and save do the
 * raw read and write. getMsg, getMsgWithMinVersion, update and updateTime treat the text as a JSON
 * record with task, interval, version, preTime, flag and data fields. dbLists returns the current
 * user's files and deletes other users' files under the same package. The I/O methods synchronize
 * on the instance, and update and updateTime re-enter open and save on the same lock.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 存储目录放到backup文件夹下
 * 使用userkey来标识用户信息
 */

public class PackageCacheStore {
    public static PackageCacheStore instance;
    /**
     * Computed during class initialization, so the app context must already be available when this
     * class is first touched.
     */
    public static final String packageHash=computePackageHash();

    public static String getPackageHash(){
        return packageHash;
    }

    public static final String computePackageHash() {
        String pkgName= ApkUtils.getPackageName(APP.getAppContext());
        return Sha256Util.getSha256(pkgName);
    }
    /**
     * A missing or empty user name gives "" here, so the key becomes "&" followed by Device.a. A
     * user "reader1" gives "reader1&" followed by Device.a.
     */
    public  static final String getUserKey(){
        String userName = Account.getInstance().getUserName();
        if (StringUtil.isEmpty(userName)) {
            userName = "";
        }
        return userName+ "&" + Device.a;
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static PackageCacheStore getInstance() {
        if (instance == null) {
            synchronized (PackageCacheStore.class) {
                if (instance == null) {
                    instance = new PackageCacheStore();
                }
            }
        }
        return instance;
    }


    /**
     * 删除本包名下不属于当前用户的所有配置文件
     * @return 返回本包名下当前用户的所有配置文件
     */
    public synchronized List<File> dbLists(){
        // The filter does two jobs: it accepts names prefixed by packageHash plus userKey, and it
        // queues names with only the packageHash prefix for deletion. Names without packageHash
        // are ignored and kept.
        File backupDir = new File(PATH.getBackupDir());
        final String userKey=getUserKey();
        final ArrayList<File> pendingDeletes=new ArrayList<>();
        if (backupDir.exists()) {
            File[] list = backupDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if(StringUtil.isEmpty(filename)){
                        return false;
                    }
                    if(filename.startsWith(packageHash)){
                        if(filename.startsWith(packageHash+userKey)){
                            return true;
                        }else{
                            try {
                                // If the canonical path cannot be resolved, the file is not queued
                                // and so survives this pass.
                                File f=new File(dir.getCanonicalPath()+ File.separator+filename);
                                pendingDeletes.add(f);
                            } catch (IOException e) {
                            }
                            return false;
                        }
                    }
                    return false;
                }
            });
            // Deletion runs only after listFiles has finished, not inside the filter while the
            // directory is being listed.
            int sz=pendingDeletes.size();
            for(int i=0;i<sz;i++){
                File f=pendingDeletes.get(i);
                if(f.exists()){
                    f.delete();
                }
            }
            pendingDeletes.clear();
            // A missing backup directory or a failed listing both give null, not an empty list.
            if(list!=null){
                return Arrays.asList(list);
            }
        }
        return null;
    }

    /**
     * Returns true when the file is already absent; otherwise returns whatever File.delete
     * reports.
     */
    public boolean deleteTaskFile(String name){
        PackageCacheStore store=PackageCacheStore.getInstance();
        String p=store.getPath(name);
        File f=new File(p);
        if(!f.exists()){
            return true;
        }
        return f.delete();
    }

    /**
     * Returns the "data" string of the stored JSON, or "" when the file is missing, empty or not
     * valid JSON.
     */
    public String getMsg(String name) {
        String rawContent=open(name);
        if(StringUtil.isEmpty(rawContent)){
            return "";
        }
        String ret="";
        try{
            JSONObject jsonObject=new JSONObject(rawContent);
            ret=jsonObject.optString("data","");
        }catch(Exception ex){
        }
        return ret;
    }

    public String getMsgWithMinVersion(String name,int minVersion){
        String rawContent=open(name);
        if(StringUtil.isEmpty(rawContent)){
            return "";
        }
        String ret="";
        try{
            JSONObject jsonObject=new JSONObject(rawContent);
            String version=jsonObject.optString("version","");
            // The version filter applies only when minVersion is positive; version "3" with
            // minVersion 5 gives "". An empty version passes isDigitsOnly, so parseInt throws and
            // the caught exception also leaves "".
            if(TextUtils.isDigitsOnly(version) && minVersion>0 && Integer.parseInt(version)<minVersion){
                return ret;
            }
            ret=jsonObject.optString("data","");
        }catch(Exception ex){
        }
        return ret;
    }


    public String  getPath(String name){
        // For name "cfg" this gives the backup dir, then the hash, the user key, and "_cfg", with
        // nothing between them.
        return PATH.getBackupDir()+packageHash+getUserKey()+"_"+name;
    }

    public synchronized String open(String name) {
        String result = "";
        BufferedInputStream fis = null;
        ByteArrayOutputStream out = null;
        String path= getPath(name);
        File from = new File(path);
        try {
            if (!from.exists()) {
                return result;
            }

            // Reads the whole file into memory first, because unGZip takes the complete byte
            // array.
            byte[] buf = new byte[4096];
            fis = new BufferedInputStream(new FileInputStream(from));
            out = new ByteArrayOutputStream();
            int read = 0;
            while ((read = fis.read(buf, 0, 4096)) > 0) {
                out.write(buf, 0, read);
            }
            // An empty file is returned as "" without attempting decompression.
            if (out.size() > 0) {
                byte[] rr = ZipUtil2.unGZip(out.toByteArray());
                result = new String(rr, "UTF-8");
            }
        } catch (Exception e) {
            LOG.e(e);

            // Any read or decompression failure deletes the file, so a corrupt record is dropped
            // and the next open returns "".
            if(from.exists()){
                from.delete();
            }

        } finally {
            FILE.close(fis);
            FILE.close(out);
        }
        return result;
    }

    public synchronized void save(String name,String data){
        // Empty data is not written, and any existing file is left untouched.
        if (StringUtil.isEmpty(data)) {
            return ;
        }
        BufferedOutputStream fos = null;
        File from = new File(getPath(name));
        try {
            byte[] btSrc = data.getBytes("UTF-8");
            byte btDes[]=ZipUtil2.gZip(btSrc);


            // The old file is removed before writing, and a failure below deletes the new one too.
            // A failed save therefore leaves no record rather than the old one.
            if(from.exists()){
                from.delete();
            }
            FILE.createDir(PATH.getBackupDir()); // createNewFile makes no folder
            // If createNewFile returns false, nothing is written and no error is logged.
            if (from.createNewFile()) {
                fos = new BufferedOutputStream(new FileOutputStream(from));
                fos.write(btDes);
            }
        } catch (Exception e) {
            LOG.e(e);
            if(from.exists()){
                from.delete();
            }
        } finally {
            FILE.close(fos);
        }
    }

    /**
     * Replaces only "data" and keeps the other fields; a missing preTime becomes the current time.
     * Nothing is saved when no record exists, or when task, version, interval or flag is missing,
     * since the get calls throw.
     */
    public synchronized void update(String name,String data){
        String str_old=open(name);
        if(StringUtil.isEmpty(str_old)){
            return;
        }
        try {
            JSONObject json=new JSONObject(str_old);
            int task=json.getInt("task");
            String version= json.getString("version");
            long duration=json.getLong("interval");
            long preTime=json.optLong("preTime",System.currentTimeMillis());
            String flag=json.getString("flag");
            JSONObject jsonNew=new JSONObject();
            jsonNew.put("task",task);
            jsonNew.put("interval",duration);
            jsonNew.put("version",version);
            jsonNew.put("preTime",preTime);
            jsonNew.put("flag",flag);
            jsonNew.put("data",data);
            save(name,jsonNew.toString());
        } catch (Exception e) {

        }
    }


    /**
     * Sets preTime to now and keeps the other fields. This one also needs "data", and any missing
     * field aborts the save.
     */
    public synchronized void updateTime(String name){
        String str_old=open(name);
        if(StringUtil.isEmpty(str_old)){
            return;
        }
        try {
            JSONObject json=new JSONObject(str_old);
            int task=json.getInt("task");
            String version= json.getString("version");
            long duration=json.getLong("interval");
            String flag=json.getString("flag");
            String data=json.getString("data");
            JSONObject jsonNew=new JSONObject();
            jsonNew.put("task",task);
            jsonNew.put("interval",duration);
            jsonNew.put("version",version);
            jsonNew.put("preTime",System.currentTimeMillis());
            jsonNew.put("flag",flag);
            jsonNew.put("data",data);
            save(name,jsonNew.toString());
        } catch (Exception ex) {
        }
    }
}
