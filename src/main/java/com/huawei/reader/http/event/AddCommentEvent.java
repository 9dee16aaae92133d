/*
 * Request event for posting a book comment: book id, names, text, time, star rating, avatar, an
 * extensions string and an anonymity flag. The accessors pass values straight through, and the
 * nested AnonymousFlag interface supplies the two values the flag field expects.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 新增评论event
 *
 */
public class AddCommentEvent extends BaseInnerEvent {
    /**
     * 书籍ID
     */
    public String bookId;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 终端昵称
     */
    public String deviceNickName;

    /**
     * 评论内容
     */
    public String comment;

    /**
     * 评论时间
     */
    public String createTime;

    /**
     * 评论星级
     */
    public int starRating;

    /**
     * 头像
     */
    public String avatar;


    /**
     * Free-form string passed along as is; this class neither builds nor parses it.
     */
    public String extensions;

    /**
     * 是否匿名 0：否  1：是
     */
    public int isAnonymous;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStarRating() {
        return starRating;
    }

    /**
     * Any int is accepted, and no rating range is checked here.
     */
    public void setStarRating(int starRating) {
        this.starRating = starRating;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    /**
     * Use AnonymousFlag.NOT_ANONYMOUS (0) or ANONYMOUS (1). Any other value is stored without
     * complaint.
     */
    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    /**
     * Interface fields are implicitly public static final, so these act as named constants. For
     * example, setIsAnonymous(AddCommentEvent.AnonymousFlag.ANONYMOUS) stores 1.
     */
    public interface AnonymousFlag {
        int NOT_ANONYMOUS = 0;
        int ANONYMOUS = 1;
    }
}
