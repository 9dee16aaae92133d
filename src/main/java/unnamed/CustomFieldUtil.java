package unnamed;

import java.util.HashMap;

/**
 * CustomFieldHolder操作类
 */
public final class CustomFieldUtil {

    /**
     * 删除持有的所有自定义属性
     *
     * @param holder 属性持有者实例
     */
    public static void clearAllCustomField(CustomFieldHolder holder) {
        // A null holder is ignored here, as in every method of this class.
        if (holder == null) {
            return;
        }
        // clear all fields.
        holder.fetchAllCustomField().clear();
    }

    /**
     * 删除持有的指定自定义属性
     *
     * @param holder 属性持有者实例
     * @param key    自定义属性key值
     */
    public static void clearCustomField(CustomFieldHolder holder, String key) {
        // A blank key or a null holder is skipped without removing anything.
        if (StringUtils4.isBlank(key) || holder == null) {
            return;
        }
        // remove the field.
        holder.fetchAllCustomField().remove(key);
    }

    /**
     * 拷贝所有自定义属性
     *
     * @param dst 复制对象
     * @param src 被复制对象
     */
    public static void copyAllCustomField(CustomFieldHolder dst, CustomFieldHolder src) {
        if (src == null || dst == null) {
            return;
        }
        // copy all fields.
        HashMap<String, Object> cfs = src.fetchAllCustomField();
        // Shallow copy: the values are shared, and keys already in dst are overwritten by src.
        dst.fetchAllCustomField().putAll(cfs);
    }

    /**
     * 查找Bool类型的自定义属性
     *
     * @param holder        Holder实例
     * @param key           属性key值
     * @param defaultValue  属性默认值
     * @return  自定义属性值
     */
    public static boolean findBooleanFieldByKey(CustomFieldHolder holder, String key, boolean defaultValue) {
        // A missing key, a null value or a non-Boolean value all give defaultValue.
        Boolean result = findCustomFieldByKey(holder, key, Boolean.class);
        if (result != null) {
            return result;
        }
        return defaultValue;
    }

    /**
     * 查找指定自定义属性
     *
     * @param holder        Holder实例
     * @param key           属性key值
     * @param clazz         属性类对象
     * @return  自定义属性
     */
    @SuppressWarnings("unchecked")
    public static <T> T findCustomFieldByKey(CustomFieldHolder holder, String key, Class<T> clazz) {
        if (StringUtils4.isBlank(key) || holder == null) {
            return null;
        }
        // get the field.
        Object value = holder.fetchAllCustomField().get(key);
        // isInstance is false for null, so a missing key and a wrong type both return null.
        if (clazz.isInstance(value)) {
            return (T) value;
        }
        return null;
    }

    /**
     * 添加自定义属性
     *
     * @param holder    Holder实例
     * @param key       属性key值
     * @param value     属性值
     */
    public static void putCustomField(CustomFieldHolder holder, String key, Object value) {
        // A null value is stored as given, but findCustomFieldByKey reads it back as null.
        if (StringUtils4.isBlank(key) || holder == null) {
            return;
        }
        // add the field.
        holder.fetchAllCustomField().put(key, value);
    }

}
