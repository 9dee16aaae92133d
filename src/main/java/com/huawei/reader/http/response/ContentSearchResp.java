/*
 * Search response that returns brief infos for the service's own books, a separate list of
 * third-party BookInfoBean entries, an experiment label, and paging data made of a has-next flag
 * and a next offset. Every getter returns its field as received.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

import unnamed.BookInfoBean;

/**
 * 搜索接口应答包。
 *
 */
public class ContentSearchResp extends BaseCloudRESTfulResp {
    /**
     * "无"下一页。
     */
    public static final int NO_NEXT_PAGE = 0;

    /**
     * "有"下一页。
     */
    public static final int HAS_NEXT_PAGE = 1;

    /**
     * 图书信息列表。
     */
    public List<BookBriefInfo> books;

    /**
     * 实验号。
     */
    public String experiment;

    /**
     * 是否有下一页。
     */
    public int hasNextPage;

    /**
     * 下次查询的offset。
     */
    public int nextOffset;

    /**
     * 第三方图书信息。
     */
    public List<BookInfoBean> thirdBookInfos;


    /**
     * 获取books
     *
     * @return List<BookBriefInfo>
     */
    public List<BookBriefInfo> getBooks() {
        // Null when absent; no empty list is substituted.
        return books;
    }

    /**
     * 获取experiment
     *
     * @return String
     */

    public String getExperiment() {
        // Plain string that this class never parses; null when absent.
        return experiment;
    }
    /**
     * 获取hasNextPage
     *
     * @return int
     */

    public int getHasNextPage() {
        // Matches NO_NEXT_PAGE (0) or HAS_NEXT_PAGE (1); the default 0 is the same as no next
        // page.
        return hasNextPage;
    }

    /**
     * 获取nextOffset
     *
     * @return int
     */
    public int getNextOffset() {
        // Reads 0 when absent, so check hasNextPage before using it for the next query.
        return nextOffset;
    }

    /**
     * 获取thirdBookInfos
     *
     * @return List<BookInfoBean>
     */
    public List<BookInfoBean> getThirdBookInfos() {
        // Holds BookInfoBean items, not BookBriefInfo, so this list is kept and read apart from
        // books.
        return thirdBookInfos;
    }

    /**
     * 设置books
     *
     * @param books 设置books
     */
    public void setBooks(List<BookBriefInfo> books) {
        this.books = books;
    }

    /**
     * 设置experiment
     *
     *  @param experiment 设置experiment
     */

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    /**
     * 设置hasNextPage
     *
     *  @param hasNextPage 设置hasNextPage
     */

    public void setHasNextPage(int hasNextPage) {
        // Any int is accepted; no check limits it to the two constants.
        this.hasNextPage = hasNextPage;
    }

    /**
     * 设置nextOffset
     *
     *  @param nextOffset 设置nextOffset
     */

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }

    /**
     * 设置thirdBookInfos
     *
     * @param thirdBookInfos 设置thirdBookInfos
     */
    public void setThirdBookInfos(List<BookInfoBean> thirdBookInfos) {
        // Keeps the caller's list reference without copying it.
        this.thirdBookInfos = thirdBookInfos;
    }
}
