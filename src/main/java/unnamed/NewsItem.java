package unnamed;

/**
 * 新闻
 *
 */
public class NewsItem {
    /**
     * All fields are public and start as null, or 0 for isRead. The accessors read and write them
     * directly, with no checks or copies.
     */
    public static final String OFF_MORE = "off_more";

    /**
     * id
     */
    public String id;

    /**
     * title
     */
    public String title;

    /**
     * content
     */
    public String content;

    /**
     * ext
     */
    public String ext;

    /**
     * publishTime
     */
    public String publishTime;

    /**
     * url
     */
    public String url;

    /**
     * icon
     */
    public String icon;

    /**
     * bannerUrl
     */
    public String bannerUrl;

    /**
     * isRead
     */
    public int isRead;

    /**
     * source
     */
    public String source;

    /**
     * avatar
     */
    public String avatar;

    /**
     * category
     */
    public String category;

    /**
     * getTitle
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * setTitle
     *
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getPublishTime
     * @return String
     */
    public String getPublishTime() {
        return publishTime;
    }

    /**
     * setPublishTime
     *
     * @param publishTime publishTime
     */
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * getUrl
     * @return String
     */
    public String getUrl() {
        return url;
    }

    /**
     * setUrl
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * setIcon
     *
     * @param icon icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * getIcon
     * @return String
     */
    public String getIcon() {
        return icon;
    }

    /**
     * getBannerUrl
     * @return String
     */
    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * setBannerUrl
     *
     * @param bannerUrl bannerUrl
     */
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * getIsRead
     * @return int
     */
    public int getIsRead() {
        return isRead;
    }

    /**
     * setIsRead
     *
     * @param isRead isRead
     */
    public void setIsRead(int isRead) {
        // Any int is stored; no range is enforced here.
        this.isRead = isRead;
    }

    /**
     * getId
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * setId
     *
     * @param id id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * getSource
     * @return String
     */
    public String getSource() {
        return source;
    }

    /**
     * setSource
     *
     * @param source source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * getContent
     * @return String
     */
    public String getContent() {
        return content;
    }

    /**
     * setContent
     *
     * @param content content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * getExt
     * @return String
     */
    public String getExt() {
        return ext;
    }

    /**
     * setExt
     *
     * @param ext ext
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * getAvatar
     * @return String
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * setAvatar
     *
     * @param avatar avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
