package com.huawei.reader.utils.app;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * App开始启动时要做一些预处理工作
 */
public final class AppStartStatusManager
{
    public static final String TAG = "ReaderUtils_AppStartStatusManager";

    /**
     * App被系统杀死标志"0"
     */
    public static final int APP_KILLED_START_STATUS = 0;

    /**
     *正常启动App标志"1"
     */
    public static final int APP_NORMAL_START_STATUS = 1;

    public static AppStartStatusManager instance = new AppStartStatusManager();

    /**
     * A new process starts in the killed status and stays there until setAppStartStatus marks a
     * normal start.
     */
    public int mAppStartStatus = APP_KILLED_START_STATUS;

    public String launcherActivityName;

    public AbnormalStartupListener abnormalStartupListener;

    /**
     * Set once the main screen has started in this process.
     */
    public boolean hasStartup;

    /**
     * Set when the BE info changed during this start; the launcher clears it.
     */
    public boolean beInfoChanged;

    /**
     * 获取实例.
     *
     * @return AppStartStatusManager
     */
    public static AppStartStatusManager getInstance()
    {
        return instance;
    }

    public int getAppStartStatus()
    {
        return mAppStartStatus;
    }

    public String getLauncherActivityName()
    {
        return launcherActivityName;
    }

    public boolean isHasStartup()
    {
        return hasStartup;
    }

    public void setHasStartup(boolean hasStartup)
    {
        this.hasStartup = hasStartup;
    }

    public boolean isBeInfoChanged()
    {
        return beInfoChanged;
    }

    public void setBeInfoChanged(boolean beInfoChanged)
    {
        this.beInfoChanged = beInfoChanged;
    }

    /**
     * 观察app启动标记与启动方式
     */
    public void observerAppStartStatus()
    {
        /**
         * 系统杀死App再次启动的时候，跳转到闪屏页
         */
        if (mAppStartStatus == APP_KILLED_START_STATUS && abnormalStartupListener != null)
        {
            Logger.i(TAG, "The app has been killed by system before,"
                    + "so need to start splash screen.");
            // This does nothing while no listener is set. Each call repeats the jump for as long
            // as the status stays killed.
            abnormalStartupListener.jump2MainActivity();
        }
    }

    public void setAbnormalStartupListener(AbnormalStartupListener abnormalStartupListener)
    {
        this.abnormalStartupListener = abnormalStartupListener;
    }

    public void setAppStartStatus(int appStartStatus)
    {
        this.mAppStartStatus = appStartStatus;
    }

    public void setLauncherActivityName(String launcherActivityName)
    {
        this.launcherActivityName = launcherActivityName;
    }

    // Whether the open-ability launcher brought an already started app to the front.
    public boolean openAbilityHotStart;

    // Whether coming back to the foreground goes through the splash page once.
    public boolean switchForegroundJumpSplash;

    public boolean isOpenAbilityHotStart()
    {
        return openAbilityHotStart;
    }

    public void setOpenAbilityHotStart(boolean openAbilityHotStart)
    {
        this.openAbilityHotStart = openAbilityHotStart;
    }

    public boolean isSwitchForegroundJumpSplash()
    {
        return switchForegroundJumpSplash;
    }

    public void setSwitchForegroundJumpSplash(boolean switchForegroundJumpSplash)
    {
        this.switchForegroundJumpSplash = switchForegroundJumpSplash;
    }

    // Whether this start has been reported yet (cleared on each start).
    public boolean hasReported;

    // Local time of this start, "yyyy-MM-dd HH:mm:ss".
    public String startupTime;

    // Whether the safety detect service has been initialised.
    public boolean safetyDetectInit;

    public void setHasReported(boolean hasReported)
    {
        this.hasReported = hasReported;
    }

    public void setStartupTime(String startupTime)
    {
        this.startupTime = startupTime;
    }

    public boolean isSafetyDetectInit()
    {
        return safetyDetectInit;
    }

    public void setSafetyDetectInit(boolean safetyDetectInit)
    {
        this.safetyDetectInit = safetyDetectInit;
    }

    /**
     * 定义异常启动接口
     */
    public interface AbnormalStartupListener
    {
        /**
         * 跳转到闪屏页
         */
        void jump2MainActivity();
    }
}
