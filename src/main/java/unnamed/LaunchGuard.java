/*
 * Decides whether launch may go ahead by checking, in order, NumberUtils2 flag 2, flag 1024, the
 * time since the last crash, and a zero launch limit.
 */
package unnamed;

/**
 * 启动看门狗
 *
 */
public class LaunchGuard {

    /**
     * 判断是否允许启动
     *
     * @param now 当前时间
     * @return 是否允许启动
     */
    public static boolean isLaunchAllowed(long now) {
        // 标志位2命中时直接允许
        if(NumberUtils2.isDisabled(2)){
            return true;
        }

        // 标志位1024命中时不允许
        if(NumberUtils2.isDisabled(1024)){
            return false;
        }

        // 最后一次Crash距今超过配置的间隔, 不启动
        if (CrashConfig.getLastCrashTime() != -1 && now - CrashConfig.getLastCrashTime() > AppConfig.getConfig().getLaunchCrashInterval()) {
            return false;
        }
        // 有启动限制且限制次数为0时不允许启动
        return !(AppConfig.hasLaunchLimit() && AppConfig.getLaunchLimit() == 0);
    }
}
