package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取运营位列表入参
 */
public class GetOPColumnsEvent extends BaseInnerEvent {
    /**
     * 栏目KEYWORD_FA_1_3 C端运营位id
     */
    public static final int COLUMN_KEY_WORD_FA_1_3 = 2003;
    /**
     * 栏目KEYWORD_FA_2_2 C端运营位id
     */
    public static final int COLUMN_KEY_WORD_FA_2_2 = 2001;
    /**
     * 栏目KEYWORD_FA_2_4 C端运营位id
     */
    public static final int COLUMN_KEY_WORD_FA_2_4 = 2002;

    /**
     * 书籍详情页
     */
    public static final int OP_TYPE_BOOK_DETAIL = 1;
    /**
     * 搜索-搜索页&搜索结果页
     */
    public static final int OP_TYPE_SEARCH = 2;
    /**
     * 播放器
     */
    public static final int OP_TYPE_AUDIO = 3;
    /**
     * 听筒式-播放器弹窗
     */
    public static final int OP_TYPE_CATALOG_DIALOG = 4;
    /**
     *  听单书籍播放器列表
     */
    public static final int OP_TYPE_CATALOG_WIDGETS = 5;
    /**
     *  个人中心
     */
    public static final int OP_TYPE_PERSONAL = 6;
    /**
     * 书架页面
     */
    public static final int OP_TYPE_BOOKSHELF = 7;
    /**
     * VIP购买
     */
    public static final int OP_TYPE_VIP_PURCHASE = 8;
    /**
     * 运营位类型初始值
     */
    public static final int OP_TYPE_0 = 0;

    /**
     * Meant to hold one of the COLUMN_KEY_WORD_FA_* ids above. As a primitive int it starts at 0,
     * which matches none of them.
     */
    public int columnKeyWord;

    /**
     * 内容ID
     */
    public String contentId;
    /**
     * 内容类型
     */
    public Integer contentType;

    /**
     * 用于分页的参数，表示起始返回的记录编号
     */
    public int offset;

    /**
     * 用于分页的参数，与 offset 配合使用，表示期望返回的记录条数。
     */
    public int count;

    /**
     * 运营位type参数
     */
    public Integer opType;

    /**
     * 获取 columnKeyWord
     *
     * @return 返回 columnKeyWord 值
     */
    public int getColumnKeyWord() {
        return columnKeyWord;
    }

    /**
     * 获取 contentId
     *
     * @return 返回 contentId 值
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * 获取 contentType
     *
     * @return 返回 contentType 值
     */
    public Integer getContentType() {
        return contentType;
    }

    /**
     * 获取 count
     *
     * @return 返回 count 值
     */
    public int getCount() {
        return count;
    }

    /**
     * 获取 offset
     *
     * @return 返回 offset 值
     */
    public int getOffset() {
        return offset;
    }

    /**
     * 获取 opType
     *
     * @return 返回 opType 值
     */
    public Integer getOpType() {
        return opType;
    }

    /**
     * 设置 columnKeyWord
     *
     * @param columnKeyWord 向 columnKeyWord 设置的值
     */
    public void setColumnKeyWord(int columnKeyWord) {
        this.columnKeyWord = columnKeyWord;
    }

    /**
     * 设置 contentId
     *
     * @param contentId 向 contentId 设置的值
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * 设置 contentType
     *
     * @param contentType 向 contentType 设置的值
     */
    public void setContentType(Integer contentType) {
        // contentType is boxed, so null can stand for unset, unlike the primitive paging fields.
        this.contentType = contentType;
    }

    /**
     * 设置 count
     *
     * @param count 向 count 设置的值
     */
    public void setCount(int count) {
        // count works with offset; for example, offset 20 with count 10 asks for ten records
        // starting at record 20.
        this.count = count;
    }

    /**
     * 设置 offset
     *
     * @param offset 向 offset 设置的值
     */
    public void setOffset(int offset) {
        // An offset that is never set stays 0. Negative values are stored as given, with no check
        // here.
        this.offset = offset;
    }

    /**
     * 设置 opType
     *
     * @param opType 向 opType 设置的值
     */
    public void setOpType(Integer opType) {
        // opType is boxed: null leaves it unset, while OP_TYPE_0 sends an explicit initial value.
        // Any OP_TYPE_* constant fits.
        this.opType = opType;
    }
}
