/*
 * Response envelope whose data field holds a single BookDetail alongside BaseModel's status
 * fields.
 */
package fm.qingting.customize.huaweireader.common.model.book;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

@Keep
public class BookDetailBean extends BaseModel {

    public BookDetail data;

}
