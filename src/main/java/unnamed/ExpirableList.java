package unnamed;

import java.util.List;

/**
 * 扩展List，增加过期标志位接口
 */
public interface ExpirableList<E> extends List<E> {
    /**
     * 设置过期时间
     *
     * @param expiredTime 过期时间
     */
    void setExpiredTime(long expiredTime);

    /**
     * 检查数据是否过期
     *
     * @return true表示数据过期，否则未过期
     */
    boolean isExpired();
}
