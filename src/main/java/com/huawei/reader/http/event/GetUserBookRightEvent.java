/*
 * Request input for a user's rights on one book, identified by a third-party platform ID and book
 * ID plus an e-book resource code.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询书籍用户权益
 */
public class GetUserBookRightEvent extends BaseInnerEvent {
    /**
     * 第三方平台ID
     */
    public String spId;

    /**
     * 第三方书籍ID
     */
    public String spBookId;

    /**
     * 电子书资源ID
     */
    public String resourceCode;

    public String getResourceCode() {
        return resourceCode;
    }

    public String getSpBookId() {
        return spBookId;
    }

    public String getSpId() {
        return spId;
    }

    /**
     * All three fields are independent strings with no validation, and any left unset stay null.
     */
    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}
