/*
 * Describes a ranking list: id, name, template name, picture config, compat info, the listed books
 * and a count. All of these are stored and returned without checks.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.AdDisplayConfig;

/**
 * 排行榜信息
 */
public class Ranking extends CustomFieldHolder implements Serializable {
    public static final long serialVersionUID = 5032637609721168346L;

    /**
     * 书籍列表
     */
    public List<BookBriefInfo> bookList;

    /**
     * 版本兼容信息
     */
    public CompatInfo compat;

    /**
     * 数量
     */
    public int count;

    /**
     * 排行榜图片信息
     */
    public AdDisplayConfig picture;

    /**
     * 榜单id
     */
    public String rankingId;

    /**
     * 榜单名称
     */
    public String rankingName;

    /**
     * 模板类型
     */
    public String template;

    /**
     * Returns the stored list itself, possibly null.
     */
    public List<BookBriefInfo> getBookList() {
        return bookList;
    }

    public CompatInfo getCompat() {
        return compat;
    }

    /**
     * Returns the stored count, not bookList.size(). The two are set independently, so a count of
     * 20 can sit beside 10 listed books, and nothing here keeps them equal.
     */
    public int getCount() {
        return count;
    }

    public AdDisplayConfig getPicture() {
        return picture;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getRankingName() {
        return rankingName;
    }

    /**
     * Free-form string; no value is checked here.
     */
    public String getTemplate() {
        return template;
    }

    public void setBookList(List<BookBriefInfo> pBookList) {
        this.bookList = pBookList;
    }

    /**
     * Stores the reference given, null included.
     */
    public void setCompat(CompatInfo pCompat) {
        this.compat = pCompat;
    }

    public void setCount(int pCount) {
        this.count = pCount;
    }

    public void setPicture(AdDisplayConfig pPicture) {
        this.picture = pPicture;
    }

    public void setRankingId(String pRankingId) {
        this.rankingId = pRankingId;
    }

    public void setRankingName(String pRankingName) {
        this.rankingName = pRankingName;
    }

    public void setTemplate(String pTemplate) {
        this.template = pTemplate;
    }
}
