/*
 * Carries one page of a book's chapter list, plus two int flags that say whether pages exist
 * before and after it. The nested PreviousFlag and NextFlag enums supply the int codes for those
 * flags, 1 for present and 0 for absent. Callers compare against them, e.g. hasNextPage ==
 * NextFlag.HAS_NEXT.getHasNext(), rather than using a bare literal.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ChapterInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 查询书籍章节列表响应类。
 */
public class GetBookChaptersResp extends BaseCloudRESTfulResp implements Serializable {
    /**
     * Pinned so Java serialization uses this fixed class ID instead of deriving one from the class
     * shape.
     */
    public static final long serialVersionUID = -263743339174007925L;

    /**
     * 章节列表
     */
    public List<ChapterInfo> chapters;

    /**
     * 当前页是否有上一页的标识
     */
    public int hasPreviousPage;

    /**
     * 当前页是否有下一页的标识
     */
    public int hasNextPage;

    public List<ChapterInfo> getChapters() {
        return chapters;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public int getHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setChapters(List<ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setHasPreviousPage(int hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    /**
     * 上一页枚举类
     */
    public enum PreviousFlag {
        /**
         * Code 1 means an earlier page exists; it is compared with hasPreviousPage.
         */
        HAS_PREVIOUS(1),
        NOT_PREVIOUS(0);

        public int hasPrevious;

        PreviousFlag(int hasPrevious) {
            this.hasPrevious = hasPrevious;
        }

        public int getHasPrevious() {
            return hasPrevious;
        }
    }

    /**
     * 下一页枚举类
     */
    public enum NextFlag {
        /**
         * Code 1 means a further page exists. An int field left unset is 0, which reads as
         * NOT_NEXT, so the default is the last page.
         */
        HAS_NEXT(1),
        NOT_NEXT(0);

        public int hasNext;

        NextFlag(int hasNext) {
            this.hasNext = hasNext;
        }

        public int getHasNext() {
            return hasNext;
        }
    }
}
