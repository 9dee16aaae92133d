package unnamed;

/**
 * LogTag获取工具
 */
public final class TagNameHelper {
    /**
     * 获取LogTag名
     *
     * @param tagNameable 实现TagNameProvider的实例
     * @return 返回实例所属类的规范名称
     */
    public static String getTagName(TagNameProvider tagNameable) {
        // A null argument throws, and anonymous or local classes yield null.
        return tagNameable.getClass().getCanonicalName();
    }
}
