package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

/**
 * 查询书籍和第三方书籍对应关系入参
 */
public class GetSPBookMapEvent extends BaseInnerEvent {
    /**
     * SP平台id
     */
    public String spId;

    /**
     * SP平台书籍id列表
     */
    public List<String> spBookIds;

    /**
     * 获取 spBookIds
     *
     * @return 返回 spBookIds 值
     */
    public List<String> getSpBookIds() {
        return spBookIds;
    }

    /**
     * 获取 spId
     *
     * @return 返回 spId 值
     */
    public String getSpId() {
        return spId;
    }

    /**
     * 设置 spBookIds
     *
     * @param spBookIds 向 spBookIds 设置的值
     */
    public void setSpBookIds(List<String> spBookIds) {
        // spBookIds are ids on the platform named by spId, so the two belong together. The list is
        // held by reference.
        this.spBookIds = spBookIds;
    }

    /**
     * 设置 spId
     *
     * @param spId 向 spId 设置的值
     */
    public void setSpId(String spId) {
        this.spId = spId;
    }
}
