package com.huawei.reader.http.event;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.PlayRecord;

import java.util.List;

/**
 * 投送探针事件体
 *
 */
public class StartPlayEvent extends BaseInnerEvent {
    /**
     * 书籍Id
     */
    public String bookId;

    /**
     * 章节Id
     */
    public String chapterId;

    /**
     * 是否需要单本的全量秘钥
     */
    @SerializedName("getSingleEpub")
    public Integer singleEpub;

    /**
     * 广告关键词
     */
    public List<String> adKeyWordList;

    /**
     * 客户端听书记录信息
     */
    public PlayRecord clientPlayRecord;

    /**
     * @param bookId 书籍Id
     */
    public StartPlayEvent(String bookId) {
        // Only bookId is set here; chapterId, singleEpub, adKeyWordList and clientPlayRecord stay
        // null until their setters run.
        this.bookId = bookId;
    }

    /**
     * 获取广告关键词
     *
     * @return 广告关键词
     */
    public List<String> getAdKeyWordList() {
        return adKeyWordList;
    }

    /**
     * 获取书籍Id
     *
     * @return 书籍Id
     */
    public String getBookId() {
        return bookId;
    }

    /**
     * 获取章节Id
     *
     * @return 章节Id
     */
    public String getChapterId() {
        return chapterId;
    }

    /**
     * 获取客户端听书记录信息
     *
     * @return 客户端听书记录信息
     */
    public PlayRecord getClientPlayRecord() {
        return clientPlayRecord;
    }

    /**
     * 是否需要单本的全量秘钥
     *
     * @return 结果
     */
    public Integer getSingleEpub() {
        // Boxed Integer, so null means not set, which differs from any numeric value.
        return singleEpub;
    }

    /**
     * 设置广告关键词
     *
     * @param adKeyWordList 广告关键词
     */
    public void setAdKeyWordList(List<String> adKeyWordList) {
        // Stores the list reference as given, without copying.
        this.adKeyWordList = adKeyWordList;
    }

    /**
     * 设置书籍id
     *
     * @param bookId 书籍id
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 设置章节Id
     *
     * @param chapterId 章节Id
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * 设置客户端听书记录信息
     *
     * @param clientPlayRecord 客户端听书记录信息
     */
    public void setClientPlayRecord(PlayRecord clientPlayRecord) {
        this.clientPlayRecord = clientPlayRecord;
    }

    /**
     * 设置是否需要单本的全量秘钥
     *
     * @param singleEpub 是否需要单本的全量秘钥
     */
    public void setSingleEpub(Integer singleEpub) {
        // Gson uses the JSON key "getSingleEpub" for this field, so renaming the Java field leaves
        // the key unchanged.
        this.singleEpub = singleEpub;
    }
}
