/*
 * Gson-mapped page of books whose JSON "data" array fills books; paging state comes from the
 * inherited BaseModel counters.
 */
package fm.qingting.customize.huaweireader.listensdk.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

@Keep
public class AudioBookListResult extends BaseModel{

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
        // Derives more-pages from page, pagesize and total rather than the nextPage field: page 2,
        // size 20, total 45 gives 40 < 45, so true.
        return page * pagesize < total;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
