package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the search result that Gson finds under the JSON key data.
 */
public class SearchDataResponse {
    @SerializedName("data")
    public SearchHitsResult data;

    public SearchHitsResult getData() {
        return data;
    }
}
