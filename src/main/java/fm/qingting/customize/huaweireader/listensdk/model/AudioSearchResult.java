/*
 * Gson-mapped page of search hits whose JSON "data" array fills books, with paging derived from
 * the inherited BaseModel counters.
 */
package fm.qingting.customize.huaweireader.listensdk.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

@Keep
public class AudioSearchResult extends BaseModel{

    public boolean nextPage = false;

    @SerializedName(value = "data")
    public AudioBookInfo[] books;

    public AudioBookInfo[] getBooks() {
        return books;
    }

    public void setBooks(AudioBookInfo[] books) {
        this.books = books;
    }

    public boolean hasNextPage() {
        // Computed from page, pagesize and total rather than the nextPage field: page 3, size 10,
        // total 30 gives 30 < 30, so false.
        return page * pagesize < total;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
