/*
 * Holds one shared pass flag, reached through a holder-class singleton. isFlagPass is true only
 * while the flag equals FLAG_PASS (1). Any other value, including the default 0, means no pass.
 * The field is volatile, so a value set on one thread is visible to readers on other threads.
 */
package unnamed;

/**
 * 用于管理当前的pass/no pass标识，提供统一的setter/getter接口获取标识
 *
 */
public class PassFlagManager {

    public static final Integer FLAG_DEFAULT = 0;

    public static final int FLAG_PASS = 1;

    /**
     * 是否可以访问
     */
    public volatile int passFlag = FLAG_DEFAULT;

    public PassFlagManager() {

    }

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static PassFlagManager getInstance() {
        return InstanceHolder.getHolderInstance();
    }

    /**
     * 当前是否可以展示
     *
     * @return true pass无拦截 false no pass有拦截不能继续展示
     */
    public boolean isFlagPass() {
        return FLAG_PASS == passFlag;
    }

    /**
     * 设置当前的passFlag状态。
     *
     * @param passFlag 当前的passFlag状态
     */
    public void setPassFlag(int passFlag) {
        this.passFlag = passFlag;
    }

    /**
     * PassFlagManager的holder
     */
    public static class InstanceHolder {
        public static final PassFlagManager INSTANCE = new PassFlagManager();

        public static PassFlagManager getHolderInstance() {
            return INSTANCE;
        }
    }
}
