package com.huawei.reader.http.bean;

import java.util.List;
import unnamed.CustomFieldHolder;

/**
 * 搜索热词组
 */
public class SearchHotKey extends CustomFieldHolder {
    public List<String> hotKeys;

    public List<String> getHotKeys() {
        return hotKeys;
    }

    public void setHotKeys(List<String> hotKeys) {
        this.hotKeys = hotKeys;
    }
}
