/*
 * Response envelope whose data field holds a list of BookDetail entries on top of BaseModel's
 * status and paging fields.
 */
package fm.qingting.customize.huaweireader.common.model.book;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

import java.util.List;

@Keep
public class BookBean extends BaseModel {
    public List<BookDetail> data;

}
