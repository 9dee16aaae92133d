/*
 * Holds a map of custom fields, marked with Expose(serialize = false). The map is created on first
 * fetch, and clone copies it one level deep.
 */
package unnamed;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

/**
 * 自定义字段容器
 */
public class CustomFieldHolder implements Cloneable {
    /**
     * 自定义字段 map对象
     */
    @Expose(serialize = false)
    public HashMap<String, Object> allCustomField;

    @Override
    public Object clone() throws CloneNotSupportedException {
        CustomFieldHolder clone = (CustomFieldHolder) super.clone();

        if (allCustomField != null) {
            // HashMap.clone gives the clone its own map, but both maps still point at the same
            // value objects.
            clone.allCustomField = (HashMap<String, Object>) allCustomField.clone();
        }

        return clone;
    }

    /**
     * 获取自定义map对应的容器
     *
     * @return HashMap<String, Object> 返回存储自定义字段数据的容器
     */
    public final HashMap<String, Object> fetchAllCustomField() {
        // Created lazily so callers always receive a non-null map they can write into.
        if (allCustomField == null) {
            allCustomField = new HashMap<>();
        }
        return allCustomField;
    }

}
