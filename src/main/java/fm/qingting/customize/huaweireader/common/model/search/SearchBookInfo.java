/*
 * Book or channel entry from search results, with Gson renaming JSON keys such as title, thumb and
 * podcasters onto readable field names. Its id comes from getBookId, which picks between the
 * channel id and the plain id.
 */
package fm.qingting.customize.huaweireader.common.model.search;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import fm.qingting.customize.huaweireader.common.model.book.PurchaseItem;

import java.util.List;

@Keep
public class SearchBookInfo {
    public String bookId;

    /**
     * Has no SerializedName, so only a JSON key named payType fills it.
     */
    public int payType;
    @SerializedName("id")
    public int id;

    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("title")
    public String bookName;

    @SerializedName("thumb")
    public String picture;

    @SerializedName("playcount")
    public String playNum;

    @SerializedName("description")
    public String bookDes;

    @SerializedName("type")
    public String type;

    public String[] themes;

    @SerializedName("latest_program")
    public String latestProgram;


    @SerializedName("update_time")
    public String updateTime;

    @SerializedName("program_count")
    public String programCount;

    @SerializedName("podcasters")
    public SearArtistInfo[] artists;

    public String summary;

    @SerializedName("purchase_items")
    public List<PurchaseItem> mPurchaseItem;

    public String releaseDate;

    /**
     * Returns channelId as text, or id when channelId is 0; for example channelId 0 and id 42 give
     * "42", while channelId 7 gives "7". The bookId field is not read here.
     */
    public String getBookId() {
            if(this.channelId == 0){
                return this.id + "";
            }
            return this.channelId + "";
        }

    public int getPayType() {
        return payType;
    }
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }


    public void setPayType(int payType) {
        this.payType = payType;
    }
}
