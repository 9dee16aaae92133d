/*
 * Holds one page of keyword search results parsed by Gson: the current page, the total page count
 * and the matched entries.
 */
package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索关键字之后的返回数据
 */
public class DetailListResponse {

    @SerializedName("curPage")
    public int curPage;

    @SerializedName("totalPage")
    public int totalPage;

    /**
     * Gson leaves this null when the JSON has no detailList key, so check it before iterating.
     */
    @SerializedName("detailList")
    public List<FaqKnowSearchDetail> detailList;

    public List<FaqKnowSearchDetail> getDetailList() {
        return detailList;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setDetailList(List<FaqKnowSearchDetail> detailList) {
        this.detailList = detailList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
