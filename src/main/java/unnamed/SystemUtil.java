/*
 * Static helpers for system checks. The storage and file checks hand off to StorageUtil and FILE.
 * ping runs the system ping command against a host taken from a string resource.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.IOException;

/**
 * 判断系统相关功能的工具类
 *
 */
public class SystemUtil {

    /**
     * 写入内存的权限
     */
    public static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    public SystemUtil() {
        // Always throws, so instances cannot be made, and every member is used statically.
        throw new AssertionError();
    }

    /**
     * 判断是否有外部存储设备sdcard
     * @return true | false
     */
    public static boolean hasSdcard() {
        return StorageUtil.hasSdcard();
    }

    /**
     * 判断文件是否存在
     *
     * @return true | false
     */
    public static boolean isFileExist(String filePath) {
        return FILE.isExist(filePath);
    }

    /**
     * 判断是否能ping通百度
     * @return 是否ping通
     */
    public static boolean ping() {
        boolean isSuccess = false;
        String wwwBaiduCom = APP.getString(R.string.www_baidu_com);
        // 执行ping命令，发送2次，最长等待100秒
        String cmd = "ping -c 2 -w 100 " + wwwBaiduCom;
        Process pingProcess = null;
        try {
            pingProcess = Runtime.getRuntime().exec(cmd);
            // waitFor blocks the calling thread until ping exits, which can take up to about 100
            // seconds.
            int status = pingProcess.waitFor();
            // Only exit status 0 counts as success. An IOException or an interrupt leaves the
            // result false.
            isSuccess = status == 0;
        } catch (IOException e) {
            LOG.e(e);
        } catch (InterruptedException e) {
            LOG.e(e);
        } finally {
            if (pingProcess != null) {
                // The process is destroyed in every case, including after an exception.
                pingProcess.destroy();
            }
        }
        return isSuccess;
    }
}
