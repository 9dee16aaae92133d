/*
 * A serializable holder for a book's brief details, with public fields and matching getters and
 * setters, that also presents the book through the BookItem3 interface. Book id, name, type,
 * score, summary and source names come straight from fields. getSpId reuses bookId, getArtist
 * wraps the author in a one-element artist list, and getPicture wraps picUrl in a display config
 * with a single vertical poster. The remaining interface methods return fixed null, zero or false
 * values that do not depend on any field. Every field is public, so callers can change it directly
 * or through its setter, and each getter reads the current value.
 */
package unnamed;

import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.CornerTag;
import com.huawei.reader.http.bean.PictureItem;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class BookInfoBean implements Serializable, JsonBean, BookItem3 {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = -220048666532084794L;

    /**
     * summary
     */
    public String summary;

    /**
     * author
     */
    public String author;

    /**
     * translator
     */
    public String translator;

    /**
     * bookName
     */
    public String bookName;

    /**
     * bookId
     */
    public String bookId;

    /**
     * bookType
     */
    public String bookType;

    /**
     * score
     */
    public String score;

    /**
     * scoreCount
     */
    public long scoreCount;

    /**
     * publishTime
     */
    public String publishTime;
    /**
     * getSourceNames returns this list as-is, so callers share it with the bean; it stays null
     * until set.
     */
    public List<String> sourceNames;

    /**
     * 图片URL
     */
    public String picUrl;

    /**
     * 标签
     */
    public String tags;

    /**
     * Read only through getCurrency.
     */
    public String currency;

    /**
     * From here to isVipFreeBook the interface methods return constants: null for objects, 0 for
     * numbers and false for flags, so callers must handle those defaults.
     */
    @Override
    public String getCategoryType() {
        return null;
    }

    @Override
    public CornerTag getCornerTag() {
        return null;
    }

    @Override
    public String getCurrencyCode() {
        return null;
    }

    @Override
    public int getDiscountPrice() {
        return 0;
    }

    @Override
    public String getExperiment() {
        return null;
    }

    @Override
    public int getFractionalCurrencyRate() {
        return 0;
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public long getPlayNum() {
        return 0;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public List<String> getTheme() {
        return null;
    }

    @Override
    public int getTrialFlag() {
        return 0;
    }

    @Override
    public boolean isFreePurchase() {
        return false;
    }

    @Override
    public boolean isVipFreeBook() {
        return false;
    }

    /**
     * Builds a new artist on every call and returns it in an immutable single-element list, so
     * adding to the result throws UnsupportedOperationException. The artist name follows the
     * current author field and may be null, and the role code is passed on unchanged.
     */
    @Override
    public List<ArtistBriefInfo> getArtist() {
        ArtistBriefInfo artistBriefInfo = new ArtistBriefInfo();
        artistBriefInfo.setRole(1001);
        artistBriefInfo.setArtistName(getAuthor());
        return Collections.singletonList(artistBriefInfo);
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public String getBookId() {
        return bookId;
    }

    /**
     * Hands back the String field typed as CharSequence; it is null until set.
     */
    @Override
    public CharSequence getBookName() {
        return bookName;
    }

    @Override
    public String getBookType() {
        return bookType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Returns null when picUrl is null or empty. Otherwise it builds a fresh config whose vertical
     * poster list holds one picture item of size "M", and that item's url list holds only picUrl.
     * For example, picUrl "a.jpg" yields verticalPoster [{size "M", url ["a.jpg"]}].
     */
    @Override
    public AdDisplayConfig getPicture() {
        String url = getPicUrl();
        if (!StringUtils.isNotEmpty(url)) {
            return null;
        }
        AdDisplayConfig adDisplayConfig = new AdDisplayConfig();
        PictureItem pictureItem = new PictureItem();
        pictureItem.setSize("M");
        pictureItem.setUrl(Collections.singletonList(url));
        adDisplayConfig.setVerticalPoster(Collections.singletonList(pictureItem));
        return adDisplayConfig;
    }

    public String getPublishTime() {
        return publishTime;
    }

    @Override
    public String getScore() {
        return score;
    }

    public long getScoreCount() {
        return scoreCount;
    }

    @Override
    public List<String> getSourceNames() {
        return sourceNames;
    }

    /**
     * Returns bookId, so the two identifiers always match and setBookId changes both.
     */
    @Override
    public String getSpId() {
        return bookId;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    public String getTags() {
        return tags;
    }

    public String getTranslator() {
        return translator;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreCount(long scoreCount) {
        this.scoreCount = scoreCount;
    }

    public void setSourceNames(List<String> sourceNames) {
        this.sourceNames = sourceNames;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }
}
