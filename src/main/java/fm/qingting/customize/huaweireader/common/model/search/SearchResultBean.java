/*
 * Search response holding book results, its own errcode and errmsg, and paging counters; unlike
 * the other wrappers it does not extend BaseModel.
 */
package fm.qingting.customize.huaweireader.common.model.search;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;

import java.util.List;

@Keep
public class SearchResultBean {
    public List<BookDetail> data;
    public int errcode;
    public String errmsg;
    public int page;
    public int pagesize;
    public int total;
}
