package unnamed;

import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.CornerTag;

import java.util.List;

/**
 * A read-only view of a book for display. The name is a CharSequence, so an implementation may
 * return styled text. Prices are plain ints that come with getFractionalCurrencyRate and
 * getCurrencyCode; this interface does no conversion. The nullability of the String and List
 * getters is not declared here.
 */
public interface BookItem3 {
    /**
     * getBookId
     *
     * @return bookId
     */
    String getBookId();

    /**
     * getBookName
     *
     * @return bookName
     */
    CharSequence getBookName();

    /**
     * isFreePurchase
     *
     * @return FreePurchase
     */
    boolean isFreePurchase();

    /**
     * getPicture
     *
     * @return BookPicture
     */
    AdDisplayConfig getPicture();

    /**
     * getCornerTag
     *
     * @return CornerTag
     */
    CornerTag getCornerTag();

    /**
     * getPlayNum
     *
     * @return PlayNum
     */
    long getPlayNum();

    /**
     * getFractionalCurrencyRate
     *
     * @return int FractionalCurrencyRate
     */
    int getFractionalCurrencyRate();

    /**
     * getPrice
     *
     * @return int price
     */
    int getPrice();

    /**
     * getSpId
     *
     * @return SpId
     */
    String getSpId();

    /**
     * getArtist
     *
     * @return List<ArtistBriefInfo> Artist
     */
    List<ArtistBriefInfo> getArtist();

    /**
     * isVipFreeBook
     *
     * @return boolean VipFreeBook
     */
    boolean isVipFreeBook();

    /**
     * getBookType
     *
     * @return String BookType
     */
    String getBookType();

    /**
     * getCategoryType
     *
     * @return String CategoryType
     */
    String getCategoryType();

    /**
     * getTrialFlag
     *
     * @return int TrialFlag
     */
    int getTrialFlag();

    /**
     * getSummary
     *
     * @return String Summary
     */
    String getSummary();

    /**
     * getScore
     *
     * @return String Score
     */
    String getScore();

    /**
     * getCurrencyCode
     *
     * @return String CurrencyCode
     */
    String getCurrencyCode();

    /**
     * get discount price
     *
     * @return int price
     */
    int getDiscountPrice();

    /**
     * get source name
     *
     * @return List<String> SourceNames
     */
    List<String> getSourceNames();

    /**
     * get book theme
     *
     * @return List<String> theme
     */
    List<String> getTheme();

    /**
     * get pay type
     *
     * @return pay type
     */
    int getPayType();

    /**
     * get experiment
     *
     * @return experiment
     */
    String getExperiment();
}
