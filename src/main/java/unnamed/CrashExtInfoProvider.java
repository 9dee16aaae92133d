package unnamed;

import androidx.annotation.NonNull;

/**
 * Implementations give extra text to attach to a crash report for a throwable.
 */
public interface CrashExtInfoProvider {

    /**
     * 获取指定异常的扩展信息
     *
     * @param throwable 指定异常
     * @return 指定异常的扩展信息字符串
     */
    String getCrashExtInfo(@NonNull Throwable throwable);
}
