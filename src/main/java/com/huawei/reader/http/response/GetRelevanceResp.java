/*
 * Response body for related content: a BookBriefInfo list, a list of related words and an
 * experiment string, each exposed by a plain getter and setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

public class GetRelevanceResp extends BaseCloudRESTfulResp {

    /**
     * Kept as a raw string, and nothing here interprets it.
     */
    public String experiment;

    public List<BookBriefInfo> relevanceBooks;

    /**
     * Holds plain strings, unlike relevanceBooks, which holds BookBriefInfo objects.
     */
    public List<String> relevanceWords;

    public String getExperiment() {
        return experiment;
    }

    public List<BookBriefInfo> getRelevanceBooks() {
        return relevanceBooks;
    }

    public List<String> getRelevanceWords() {
        return relevanceWords;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setRelevanceBooks(List<BookBriefInfo> relevanceBooks) {
        this.relevanceBooks = relevanceBooks;
    }

    public void setRelevanceWords(List<String> relevanceWords) {
        this.relevanceWords = relevanceWords;
    }
}
