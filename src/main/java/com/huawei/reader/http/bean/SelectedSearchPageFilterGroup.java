/*
 * Gathers the chosen filter dimensions into one object for a search request. Unlike the
 * display-side SearchPageFilterGroup, it also implements JsonBean. Its accessors store and return
 * the list without copying it.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

/**
 * 传给服务端筛选的过滤条件实体类
 */
public class SelectedSearchPageFilterGroup extends CustomFieldHolder implements JsonBean {
    /**
     * selectedDimension
     */
    public List<SelectedFilterDimension> selectedDimension;

    public List<SelectedFilterDimension> getSelectedDimension() {
        return selectedDimension;
    }

    public void setSelectedDimension(List<SelectedFilterDimension> selectedDimension1) {
        this.selectedDimension = selectedDimension1;
    }
}
