/*
 * Describes one user's reading right to one book: which book and channel, whether it covers the
 * whole book or single chapters, its end time, overdue state and right catalog. Fields are public
 * with pass-through accessors. The only logic is three checks: isNotOverdue reads isOverdue,
 * isGiftRight reads rightCatalog, and isGiftRightValid combines isGiftRight with
 * TimeUtils5.isNotExpire on endTime.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;
import unnamed.TimeUtils5;

public class UserBookRight extends CustomFieldHolder implements Serializable {
    /**
     * Fixed id, so Java serialization checks saved instances against this value instead of one
     * computed from the class; changing it makes earlier serialized copies fail to load.
     */
    public static final long serialVersionUID = 5230338816454093675L;

    //未建立关系
    public static final int TYPE_NOT_PURCHASED = -1;

    //全本
    public static final int TYPE_BOOK = 1;

    //按章
    public static final int TYPE_CHAPTER = 2;

    //章节都不可读
    public static final int CHAPTER_NOT_PURCHASE = 0;

    //整本可读，默认
    public static final int WHOLE_BOOK_BUY = 1;

    //按章可读，章节信息详见chapterRights，默认
    public static final int GIVEN_NOT_PAY = 2;

    //书籍未购买
    public static final int IS_NOT_PURCHASED = -1;

    //逾期未购权益已过期
    public static final int IS_OVERDUE = 1;

    //逾期未购权益未过期
    public static final int IS_NOT_OVERDUE = 0;

    /**
     * 开通渠道
     * 参考appGroupId定义
     */
    public String spId;

    /**
     * 开通活动id
     */
    public String spBookId;

    /**
     * 书籍id
     */
    public String bookId;

    /**
     * 开通渠道-权益生效类型：0-永久生效 1-过期不可读
     */
    public int countdownDisplay = TYPE_BOOK;

    /**
     * 权益到期时间
     */
    public String endTime;

    /**
     * 阅读类型：1整书权益 2按章节
     */
    public int type;

    /**
     * 章节权益，逐个章节 order:1,buy:true,flag:true&&order:2,buy:false,flag:false
     */
    public String chapterRights;

    /**
     * 是否逾期未购
     */
    public int isOverdue;

    /**
     * 进入阅读时权益查询操作时生成（流水号）
     */
    public String resourceCode;

    /**
     * Only the values 2 and 3 are tested in this class, and both count as gift rights in
     * isGiftRight; the default 0 does not.
     */
    public int rightCatalog;

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getSpBookId() {
        return spBookId;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getCountdownDisplay() {
        return countdownDisplay;
    }

    public void setCountdownDisplay(int countdownDisplay) {
        this.countdownDisplay = countdownDisplay;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChapterRights() {
        return chapterRights;
    }

    public void setChapterRights(String chapterRights) {
        this.chapterRights = chapterRights;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(int isOverdue) {
        this.isOverdue = isOverdue;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    /**
     * 是否逾期未购权益未过期
     *
     * @return true 逾期未购权益未过期
     */
    public boolean isNotOverdue() {
        // The default isOverdue of 0 equals IS_NOT_OVERDUE, so an object whose field was never set
        // reports true here; 1 (IS_OVERDUE) gives false, and -1 (IS_NOT_PURCHASED) also gives
        // false.
        return isOverdue == IS_NOT_OVERDUE;
    }

    public int getRightCatalog() {
        return rightCatalog;
    }

    public void setRightCatalog(int rightCatalog) {
        this.rightCatalog = rightCatalog;
    }

    /**
     * 是否赠阅权益。
     *
     * @return true 赠阅权益
     */
    public boolean isGiftRight() {
        // Example: rightCatalog 2 or 3 gives true; 0, 1 or 4 gives false.
        return rightCatalog == 2 || rightCatalog == 3;
    }

    /**
     * 是否有效的赠阅书
     * @return 是否
     */
    public boolean isGiftRightValid() {
        // isGiftRight is checked first, so endTime is passed to TimeUtils5.isNotExpire only for
        // catalog 2 or 3; any other catalog yields false without looking at the time.
        return isGiftRight() && TimeUtils5.isNotExpire(endTime);
    }
}
