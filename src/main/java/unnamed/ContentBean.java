/*
 * A serializable data holder for one piece of content, such as a magazine, post, book or web page.
 * It carries its cover pictures, publishers and share data. Cover lookup keeps at most one usable
 * picture per size code and then returns the first one found in a caller-given order of
 * preference. getMediaName falls back to the name of the first publisher of type 1. Equality and
 * hashing both depend only on contentId, so beans with the same id count as the same item in sets
 * and maps.
 */
package unnamed;

import com.huawei.reader.http.bean.BookBriefInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import com.huawei.reader.utils.base.CollectionUtils;

public class ContentBean implements Serializable {

    /**
     * Fixes the Java serialization version, so previously serialized instances stay readable while
     * this value is unchanged.
     */
    public static final long serialVersionUID = 4807077526306680556L;

    //原网页内容类型，1、检刊1 2、检刊2  3、原网页  -1 未知
    public static final int CONTENT_TYPE_FILP_MAG1 = 1;

    public static final int CONTENT_TYPE_FILP_MAG2 = 2;

    public static final int CONTENT_TYPE_ORIGINAL_WEB_PAGE = 3;

    public static final int CONTENT_TYPE_CUSTOM_PAGE = 4;

    public static final int CONTENT_TYPE_ZINE = 10;

    public static final int CONTENT_TYPE_POST = 20;

    public static final int CONTENT_TYPE_BOOK = 30;

    /**
     * getContentType returns this value whenever contentType was never set (null).
     */
    public static final int CONTENT_TYPE_UNKNOWN = -1;


    /**
     * Values meant for the actionType field.
     */
    public static final int ACTION_TYPE_DETAIL = 1;

    public static final int ACTION_TYPE_READER = 2;

    public static final int ACTION_TYPE_URL = 3;

    //对应的书籍信息
    public BookBriefInfo bookBriefInfo;

    /**
     * A primitive int, so an unset value is 0, which matches none of the ACTION_TYPE constants.
     */
    public int actionType;

    //内容ID
    public String contentId;

    //内容标题
    public String contentTitle;

    //内容类型 ， 检刊1、检刊2、原网页
    public Integer contentType;

    //角标（大理解：可以脚标的意思。比如：检刊文字脚标）
    public String cornerName;

    //封面图片信息列表
    public List<PictureInfo> covers;

    //内容描述
    public String description;

    public String docId;

    //期数
    public Integer issueNumber;

    //关键字
    public String keyword;

    //主标题
    public String mainTitle;

    //媒体名称
    public String mediaName;

    //原网站链接
    public String originalUrl;

    public String partnerId;

    //出版商列表
    public List<Publisher> publisherList;

    //发布时间
    public String releaseDate;

    //资源地址
    public String resourceUrl;

    //分享卡片
    public String shareCard;

    //分享卡片预览
    public String shareCardPreview;

    //副标题
    public String subTitle;

    //摘要
    public String summary;

    //标签名称
    public String tags;

    /**
     * Returns the cover for the first size code in sizes that has a usable picture, or null if
     * covers or sizes is empty or nothing matches. Only the codes "F", "M" and "S" are recognised,
     * and any other code is skipped.
     */
    private PictureInfo findCoverBySize(String... sizes) {
        if (CollectionUtils.isEmpty(covers) || CollectionUtils.isEmpty(sizes)) {
            return null;
        }

        //预处理
        PictureInfo largeCover = null;
        PictureInfo midCover = null;
        PictureInfo smallCover = null;
        // Null entries are skipped. If several covers share a size, the last one in the list wins,
        // because each match overwrites the earlier one.
        for (PictureInfo c : covers) {
            if (c == null) {
                continue;
            }

            // A cover with a blank URL is ignored, so it can never be returned even if its size
            // matches.
            if (StringUtils4.isEqual(c.getPicSize(), "F") && StringUtils4.isNotBlank(c.getUrl())) {
                largeCover = c;
            } else if (StringUtils4.isEqual(c.getPicSize(), "M") && StringUtils4.isNotBlank(c.getUrl())) {
                midCover = c;
            } else if (StringUtils4.isEqual(c.getPicSize(), "S") && StringUtils4.isNotBlank(c.getUrl())) {
                smallCover = c;
            }
        }

        // The order of sizes is the order of preference. For example, with only an "S" cover
        // present, ("F", "M", "S") skips F and M and returns it, but ("M", "F") returns null.
        for (String size : sizes) {
            if (StringUtils4.isEqual(size, "F") && (largeCover != null)) {
                return largeCover;
            } else if (StringUtils4.isEqual(size, "M") && (midCover != null)) {
                return midCover;
            } else if (StringUtils4.isEqual(size, "S") && (smallCover != null)) {
                return smallCover;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so an instance of a subclass is never equal to a ContentBean.
        if (obj == null || ContentBean.class != obj.getClass()) {
            return false;
        }
        ContentBean that = (ContentBean) obj;
        // Only contentId is compared; titles, covers and all other fields are ignored.
        return StringUtils4.isEqual(this.contentId, that.contentId);
    }

    public int getActionType() {
        return actionType;
    }

    public BookBriefInfo getBookBriefInfo() {
        return bookBriefInfo;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public int getContentType() {
        // Unboxes safely: a null contentType becomes CONTENT_TYPE_UNKNOWN (-1) instead of throwing
        // on unboxing.
        return contentType == null ? CONTENT_TYPE_UNKNOWN : contentType;
    }

    public String getCornerName() {
        return cornerName;
    }

    public List<PictureInfo> getCovers() {
        return covers;
    }

    public String getDescription() {
        return description;
    }

    public String getDocId() {
        return docId;
    }

    public PictureInfo getImageInfoFMS() {
        // Prefers the largest picture and falls back to smaller ones.
        return findCoverBySize("F", "M", "S");
    }

    public PictureInfo getImageInfoMF() {
        // Never falls back to the "S" picture.
        return findCoverBySize("M", "F");
    }

    public PictureInfo getImageInfoSM() {
        // Never falls back to the "F" picture.
        return findCoverBySize("S", "M");
    }

    public Integer getIssueNumber() {
        return issueNumber;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    /**
     * 当mediaName为空时，获取第一个出版商类型为1的出版商名称
     * 否则使用mediaName
     *
     * @return 媒资名称
     */
    public String getMediaName() {
        // Uses the fallback when mediaName is null or empty, which can itself yield null.
        return StringUtils4.isNotEmpty(mediaName) ? mediaName : getMediaName(this);
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public List<Publisher> getPublisherList() {
        return publisherList;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getShareCard() {
        return shareCard;
    }

    public String getShareCardPreview() {
        return shareCardPreview;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTags() {
        return tags;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent for use in
        // hash collections.
        return Objects.hash(contentId);
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setBookBriefInfo(BookBriefInfo bookBriefInfo) {
        this.bookBriefInfo = bookBriefInfo;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setCornerName(String cornerName) {
        this.cornerName = cornerName;
    }

    public void setCovers(List<PictureInfo> covers) {
        this.covers = covers;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setIssueNumber(Integer issueNumber) {
        this.issueNumber = issueNumber;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPublisherList(List<Publisher> publisherList) {
        this.publisherList = publisherList;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setShareCard(String shareCard) {
        this.shareCard = shareCard;
    }

    public void setShareCardPreview(String shareCardPreview) {
        this.shareCardPreview = shareCardPreview;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * A static helper that getMediaName also uses; a null bean gives null.
     */
    public static String getMediaName(ContentBean contentBean) {
        List<Publisher> publishers = contentBean == null ? null : CollectionUtils.getNonNullList(contentBean.getPublisherList());
        if (CollectionUtils.isNotEmpty(publishers)) {
            for (Publisher publisher : publishers) {
                // The null check avoids a NullPointerException when unboxing for the == 1
                // comparison. The first publisher of type 1 wins: for types [2, 1, 1] the second
                // publisher's name is returned.
                if (publisher.getPublisherType() != null && publisher.getPublisherType() == 1) {
                    return publisher.getPublisherName();
                }
            }
        }
        // Reached when the list is null or empty or no publisher has type 1.
        return null;
    }
}
