package unnamed;

/**
 * 用于程序崩溃
 */
public interface CrashListener {

    /**
     * 当程序崩溃，发送崩溃信息
     *
     * @param extMessage 崩溃信息
     */
    void onCrash(String extMessage);
}
