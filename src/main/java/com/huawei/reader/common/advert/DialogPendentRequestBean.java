/*
 * Serializable request that says where in the app a dialog is requested: a page tag, tab, catalog,
 * column, content, operation and popup type. Only opTagEnum is set by the constructor; every other
 * field keeps its default until a setter fills it. AdvertDialogFragment carries an instance in its
 * Bundle arguments and passes it on when it reports events and records show times.
 */
package com.huawei.reader.common.advert;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Column;

import java.io.Serializable;

import unnamed.CustomFieldHolder;
import unnamed.PopupType;

public class DialogPendentRequestBean extends CustomFieldHolder implements Serializable {
    /**
     * A fixed serialVersionUID has to match for Java deserialization; changing it makes earlier
     * serialized instances fail with InvalidClassException.
     */
    public static final long serialVersionUID = -2834398929758427574L;

    public String catalogId;

    /**
     * This field is written together with the bean, so its runtime object also has to support Java
     * serialization, or writing the bean throws NotSerializableException.
     */
    public Column column;

    public String columnId;

    /**
     * 内容ID
     */
    public String contentId;

    /**
     * 内容类型
     */
    public int contentType;

    /**
     * 此时app 所在位置的标识
     */
    public OpTag opTagEnum;

    /**
     * 操作类型
     */
    public int opType;

    /**
     * @see PopupType
     */
    public PopupType popType;

    public String tabId;

    public DialogPendentRequestBean(@NonNull OpTag opTagEnum) {
        this.opTagEnum = opTagEnum;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public Column getColumn() {
        return column;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public OpTag getOpTagEnum() {
        return opTagEnum;
    }

    public int getOpType() {
        return opType;
    }

    public PopupType getPopType() {
        return popType;
    }

    public String getTabId() {
        return tabId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setOpTagEnum(OpTag opTagEnum) {
        this.opTagEnum = opTagEnum;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setPopType(PopupType popType) {
        this.popType = popType;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * Each constant carries a lowercase string that ends in an underscore, for example BOOK_SHELF
     * gives "bookshelf_", returned by getOpTag.
     */
    public enum OpTag {
        BOOK_SHELF("bookshelf_"), BOOK_STORE("bookstore_"), AUDIO("audio_"), CATEGORY(
            "category_"), RANKING("ranking_"), MY("my_");

        public String opTag;

        OpTag(String opTag) {
            this.opTag = opTag;
        }

        public String getOpTag() {
            return opTag;
        }
    }
}
