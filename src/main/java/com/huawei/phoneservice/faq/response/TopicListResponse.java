/*
 * Holds the topic list that Gson parses from the JSON key list; each TopicItem carries only a
 * string id and a title, read through getters.
 */
package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TopicListResponse ,获取专题库列表
 *
 */
public class TopicListResponse {

    @SerializedName("list")
    public List<TopicItem> topics;

    /**
     * Null when the JSON has no list key, so check it before iterating.
     */
    public List<TopicItem> getTopics() {
        return topics;
    }

    public static class TopicItem {
        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
