package unnamed;

import android.app.Application;
import com.huawei.reader.common.listen.bean.HwAppInfo;

/** 
 * Application的上下文
 */
public class AppContext3 {
    /** 
     * 单例
     */
    public static final AppContext3 INSTANCE = new AppContext3();

    /** 
     * 应用信息
     */
    public HwAppInfo hwAppInfo;

    /** 
     * 应用Application
     */
    public Application app;

    /** 
     * getInstance 获取AppContext3类型的实例对象，单例模式
     * 
     * @return The only one instance of AppContext3
     */
    public static AppContext3 getInstance() {
        // INSTANCE is created when the class loads, so this never returns null.
        return INSTANCE;
    }

    /** 
     * getApp 获取应用Application
     */
    public Application getApp() {
        // Returns null until setApp has been called.
        return app;
    }

    /** 
     * getHwAppInfo 获取应用信息
     */
    public HwAppInfo getHwAppInfo() {
        return hwAppInfo;
    }

    /** 
     * setApp 设置应用Application
     */
    public void setApp(Application app) {
        // The fields are neither volatile nor synchronized. The last setter call wins, and other
        // threads may not see the update.
        this.app = app;
    }

    /** 
     * setHwAppInfo 设置应用信息
     */
    public void setHwAppInfo(HwAppInfo hwAppInfo) {
        this.hwAppInfo = hwAppInfo;
    }

}
