/*
 * Keeps a map of extra fields next to a subclass's declared ones; the map is created on first
 * fetch and gets its own copy when the bean is cloned.
 */
package com.huawei.hvi.ability.component.json;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

/**
 * 用于提供扩展字段的解析
 */
public class JsonBean implements Cloneable {

    // 用于存放自定义的字段
    @Expose(serialize = false)
    public HashMap<String, Object> allCustomField;

    @Override
    public Object clone() throws CloneNotSupportedException {
        JsonBean result = (JsonBean) super.clone();
        // super.clone copies only the map reference, so the map is cloned to keep the copy's
        // entries apart; the values inside are still shared.
        if (allCustomField != null) {
            result.allCustomField = (HashMap<String, Object>) allCustomField.clone();
        }

        return result;
    }

    /**
     * 获取自定义字段，如果不存在则创建
     *
     * @return 自定义字段列表
     */
    public final HashMap<String, Object> fetchAllCustomField() {
        // Lazy creation means callers of this method never receive null, though the public field
        // itself may still be null.
        if (null == allCustomField) {
            allCustomField = new HashMap<>();
        }

        return allCustomField;
    }

}
