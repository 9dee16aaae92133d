package com.huawei.phoneservice.faq.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Holds a raw search-engine reply: timing, the timeout flag and sid as strings. The hits stay an
 * unparsed Gson JsonObject for callers to walk.
 */
public class SearchHitsResult {

    @SerializedName("took")
    public String took;

    @SerializedName("timed_out")
    public String timedOut;

    @SerializedName("sid")
    public String sid;

    @SerializedName("hits")
    public JsonObject hits;

    @SerializedName("_shards")
    public Object shards;

    public JsonObject getHits() {
        return hits;
    }
}
