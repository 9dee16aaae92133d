/*
 * Holds one page of knowledge-base results: the paging counts and the server's return code and
 * message, all kept as strings, plus the items from the JSON key rList. Each KnowledgeItem carries
 * one entry's title, link, description, pin flag, rating counts and view count, also as strings.
 * Each item also repeats a return code and message of its own.
 */
package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 知识库列表返回结果对象
 *
 */
public class KnowledgeListResponse {

    /**
     * The counts arrive as strings, so callers must parse them before any arithmetic and must
     * handle null or non-numeric text.
     */
    @SerializedName("totalCount")
    public String totalCount;

    @SerializedName("pageSize")
    public String pageSize;

    @SerializedName("curPage")
    public String curPage;

    @SerializedName("totalPage")
    public String totalPage;

    @SerializedName("returnCode")
    public String returnCode;

    @SerializedName("returnMessage")
    public String returnMessage;

    /**
     * Gson leaves this null when rList is missing, so check it before iterating.
     */
    @SerializedName("rList")
    public List<KnowledgeItem> resultList; //列表内容

    public String getTotalCount() {
        return totalCount;
    }

    public List<KnowledgeItem> getResultList() {
        return resultList;
    }

    /*
    为问题结果Response列表里的每条数据
    */
    public static class KnowledgeItem {

        @SerializedName("knowledgeId")
        public String knowledgeId;

        @SerializedName("knowledgeTitle")
        public String knowledgeTitle;

        @SerializedName("url")
        public String url; //超链接

        @SerializedName("description")
        public String description; //描述

        @SerializedName("isTop")
        public String top; //是否置顶

        @SerializedName("score")
        public String score; //总的评分

        @SerializedName("scorenumy")
        public String scoreYesCount; //有用的次数

        @SerializedName("scorenumn")
        public String scoreNoCount; //无用的次数

        @SerializedName("viewnum")
        public String viewCount; //浏览量

        @SerializedName("lastUpdateDate")
        public String lastUpdateDate;

        @SerializedName("returnCode")
        public String returnCode;

        @SerializedName("returnMessage")
        public String returnMessage;

        /**
         * Returns the raw isTop string rather than a boolean, despite the is prefix; nothing here
         * interprets its value.
         */
        public String isTop() {
            return top;
        }

        public String getKnowledgeId() {
            return knowledgeId;
        }

        public String getKnowledgeTitle() {
            return knowledgeTitle;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
