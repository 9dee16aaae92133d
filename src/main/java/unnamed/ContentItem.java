/*
 * Holds the data for one list cell: a picture, name, intro, position, one of several source
 * objects (a book record, a bookshelf entity kept in extra, an advert, a ranking or a column) and
 * a set of display flags. The derived getters choose among these sources in a fixed priority.
 * getId checks the book record, then a bookshelf entity, then the advert, then the ranking. getSp
 * and getContentType look only at the book record and the advert. setBookBriefInfo derives the
 * price, trial and limited-free flags from the book record. getFirstAuthor computes the first
 * author once and caches it in firstAuthor together with roleType.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.CornerTag;
import com.huawei.reader.http.bean.Ranking;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 列表内容项数据
 */
public class ContentItem {
    /**
     * 空内容项
     */
    public static final ContentItem EMPTY_ITEM = new ContentItem();

    /**
     * 图片信息
     */
    public PosterPicture pictureInfo;

    /**
     * 内容名称
     */
    public CharSequence name;

    /**
     * 内容简介
     */
    public String intro;

    /**
     * 内容额外的信息
     */
    public Object extra;

    /**
     * 位置
     */
    public int position = -1;

    /**
     * 书籍信息
     */
    public BookItem3 serialBookBriefInfo;

    /**
     * 栏目信息
     */
    public Column column;

    /**
     * 广告信息
     */
    public Advert advert;

    /**
     * 排行榜
     */
    public Ranking ranking;

    /**
     * 是否为加载中的view
     */
    public boolean isLoading;

    /**
     * 是否已加入心愿单
     */
    public boolean addedWishList;

    /**
     * 是否限免
     */
    public boolean limitFree;

    /**
     * 作者
     */
    public String authors;

    /**
     * 标签
     */
    public String label;

    /**
     * author role type
     */
    public int roleType;

    /**
     * 阅读量
     */
    public long readCount;

    /**
     * 最大简介显示行数
     */
    public int maxIntro4Line;

    /**
     * Tri-state: null means never set. isShowTrial returns it as is, while isShowTrialSafe reads
     * null as false. setBookBriefInfo only ever switches it to true.
     */
    public Boolean showTrial;

    /**
     * Tri-state like showTrial: null means unset and reads as false through isShowPriceSafe.
     * setBookBriefInfo only switches it to true.
     */
    public Boolean showPrice;

    /**
     * 算法id
     */
    public String algId;

    /**
     * 兼容模式
     */
    public boolean compatMode;

    public String experiment;

    public String searchExperiment;

    /**
     * 搜索关键词
     */
    public String searchKey;

    /**
     * 在列表中的位置，未设置时取position
     */
    public Integer positionInList;

    /**
     * 列表数量
     */
    public Integer listCount;

    /**
     * 推荐内容项
     */
    public ContentBean contentRecommendedItem;

    /**
     * ppsAd广告
     */
    public INativeAd iNativeAd;

    /**
     * 是否置顶
     */
    public boolean topItem;

    public boolean himovieSearch;

    /**
     * Cache for getFirstAuthor. Null means not yet computed; once computed it holds a name or an
     * empty string. Because the field is public, assigning null makes the next call compute it
     * again.
     */
    public String firstAuthor;

    /**
     * 广告点击动作
     */
    public ColumnConfig advertAction;

    /**
     * 推荐理由
     */
    public String recReason;

    /**
     * 授权平台
     */
    public List<String> netBookFrom;

    public CharSequence authors4Search;

    /**
     * Leaves position at -1, which getPositionInList also returns when positionInList is null.
     */
    public ContentItem() {
    }

    public ContentItem(int position) {
        this.position = position;
    }

    /**
     * The String name is stored in the CharSequence field. The book record, advert and other
     * sources stay null.
     */
    public ContentItem(int position, PosterPicture pictureInfo, String name, String intro) {
        this.position = position;
        this.pictureInfo = pictureInfo;
        this.name = name;
        this.intro = intro;
    }

    /**
     * 获取图片URL
     *
     * @return 返回图片地址
     */
    public String getPicUrl() {
        // Null when there is no picture object; otherwise the picture's own URL, which may still
        // be empty.
        return pictureInfo == null ? null : pictureInfo.getPicUrl();
    }

    /**
     * 获取图片比例
     *
     * @return 返回值
     */
    @Nullable
    public Float getPictureAspectRatio() {
        // Boxed so callers can tell a missing picture (null) from a real ratio.
        return pictureInfo == null ? null : Float.valueOf(pictureInfo.getAspectRatio());
    }

    /**
     * 判断是否是竖图
     *
     * @param forceVertical 没有图片时的默认值
     * @return 返回是否竖图
     */
    public boolean isVerticalCover(boolean forceVertical) {
        // The argument is only a fallback. Once a picture with a non-empty URL exists, its shape
        // decides, so isVerticalCover(true) on a horizontal poster returns false.
        if (pictureInfo != null && StringUtils.isNotEmpty(pictureInfo.getPicUrl())) {
            forceVertical = (pictureInfo.getShapes() == PosterPicture.Shape.VERTICAL);
        }
        return forceVertical;
    }

    /**
     * 获取内容ID
     *
     * @return 返回内容ID
     */
    @Nullable
    public String getId() {
        // Sources are checked in priority order, so an item holding both a book record and an
        // advert returns the book ID. The bookshelf entity counts only when extra is a
        // BookshelfEntity.
        if (serialBookBriefInfo != null) {
            return serialBookBriefInfo.getBookId();
        } else if (extra instanceof BookshelfEntity) {
            return ((BookshelfEntity) extra).getOwnId();
        } else if (advert != null) {
            return advert.getAdvertId();
        } else if (ranking != null) {
            return ranking.getRankingId();
        }
        // Null when none of the four sources is set, as with EMPTY_ITEM.
        return null;
    }

    /**
     * 获取sp
     *
     * @return sp字段
     */
    @Nullable
    public String getSp() {
        if (serialBookBriefInfo != null) {
            return serialBookBriefInfo.getSpId();
        } else if (advert != null) {
            // Any item with an advert and no book record gets this fixed value.
            return "1";
        }
        return null;
    }

    @Nullable
    public String getContentType() {
        // The book category type wins over the ad type; null when neither source exists.
        if (serialBookBriefInfo != null) {
            return serialBookBriefInfo.getCategoryType();
        } else if (advert != null) {
            return advert.getAdType();
        }
        return null;
    }

    /**
     * 是否为PPS广告
     *
     * @return PPS广告
     */
    public boolean isPPSAdvert() {
        // The constant is the receiver of equals, so an advert with a null source gives false
        // instead of throwing.
        return advert != null && "2".equals(advert.getSource());
    }

    /**
     * 获取第一作者
     */
    @Nullable
    public String getFirstAuthor() {
        // The body runs only while the cache is null, so each later call returns the stored value
        // without parsing again.
        if (firstAuthor == null) {
            List<ArtistBriefInfo> artist = null;
            if (extra instanceof BookshelfEntity) {
                BookshelfEntity bookshelfEntity = (BookshelfEntity) extra;
                // 0 为本地书籍
                if (bookshelfEntity.getBookSource() == 0) {
                    // For local books the artists string is used as the name verbatim, with no
                    // JSON parsing, and roleType is forced to 1001.
                    firstAuthor = bookshelfEntity.getArtists();
                    if (firstAuthor == null) {
                        Logger.e("Content_SimpleItem", "getFirstAuthor BOOK_SOURCE_LOCAL firstAuthor is null! ");
                        firstAuthor = "";
                    }
                    roleType = 1001;
                    return firstAuthor;
                }
                // For other bookshelf books, the artists field is parsed as a JSON list of
                // ArtistBriefInfo entries.
                artist = JsonUtils.listFromJson(bookshelfEntity.getArtists(), ArtistBriefInfo.class);
            } else if (serialBookBriefInfo != null) {
                artist = serialBookBriefInfo.getArtist();
            }
            artist = CollectionUtils.getNonNullList(artist);
            // Only the first artist counts, and its role is copied into roleType. A null first
            // entry leaves firstAuthor null, which the check below turns into an empty string.
            if (CollectionUtils.isNotEmpty(artist)) {
                ArtistBriefInfo artistBriefInfo = artist.get(0);
                if (artistBriefInfo != null) {
                    firstAuthor = artistBriefInfo.getArtistName();
                    roleType = artistBriefInfo.getRole();
                }
            }
            // Every path that found no name stores an empty string, so the cache is filled and the
            // lookup is not repeated.
            if (firstAuthor == null) {
                Logger.e("Content_SimpleItem", "getFirstAuthor firstAuthor is null! ");
                firstAuthor = "";
            }
        }

        return firstAuthor;
    }

    /**
     * 判断图片对象是否为空
     *
     * @return 返回值
     */
    public boolean isPictureEmpty() {
        // True both for a missing picture and for a picture whose URL is empty. It is the opposite
        // of the condition isVerticalCover uses.
        return pictureInfo == null || StringUtils.isEmpty(pictureInfo.getPicUrl());
    }

    /**
     * 是否没有文本
     *
     * @return 返回是否有文本
     */
    public boolean isNameEmpty() {
        // Null and zero-length names both count as empty.
        return name == null || name.length() == 0;
    }

    /**
     * 获取书籍的简单信息
     *
     * @return 返回简单信息
     */
    public BookBriefInfo getBookBriefInfo() {
        // Gives the record only when it is a BookBriefInfo; any other BookItem3 type gives null.
        if (serialBookBriefInfo instanceof BookBriefInfo) {
            return (BookBriefInfo) serialBookBriefInfo;
        }
        return null;
    }

    /**
     * 获取第三方书籍的简单信息
     *
     * @return 返回简单信息
     */
    public BookInfoBean getThirdBookBriefInfo() {
        // Gives the record only when it is a BookInfoBean; any other BookItem3 type gives null.
        if (serialBookBriefInfo instanceof BookInfoBean) {
            return (BookInfoBean) serialBookBriefInfo;
        }
        return null;
    }

    /**
     * 获取书籍信息
     *
     * @return 返回书籍信息
     */
    public BookItem3 getBookTarget() {
        return serialBookBriefInfo;
    }

    /**
     * 获取名称
     *
     * @return 返回名称
     */
    public CharSequence getName() {
        return name;
    }

    /**
     * 设置名称
     *
     * @param name 名称
     */
    public void setName(CharSequence name) {
        this.name = name;
    }

    /**
     * 获取简介
     *
     * @return 返回简介
     */
    public String getIntro() {
        return intro;
    }

    /**
     * 设置简介
     *
     * @param intro 简介
     */
    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * 获取图片信息
     *
     * @return 返回图片信息
     */
    public PosterPicture getPictureInfo() {
        return pictureInfo;
    }

    /**
     * 设置图片信息
     *
     * @param pictureInfo 图片信息
     */
    public void setPictureInfo(PosterPicture pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    /**
     * 获取内容额外数据
     *
     * @return 内容额外数据
     */
    public Object getExtra() {
        return extra;
    }

    /**
     * 设置内容额外数据
     *
     * @param extra 内容额外数据
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * 获取内容位置
     *
     * @return 内容位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * 设置位置
     *
     * @param position 位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 获取推荐内容项
     *
     * @return 推荐内容项
     */
    public ContentBean getContentRecommendedItem() {
        return contentRecommendedItem;
    }

    /**
     * 设置推荐内容项
     *
     * @param contentRecommendedItem 推荐内容项
     */
    public void setContentRecommendedItem(ContentBean contentRecommendedItem) {
        this.contentRecommendedItem = contentRecommendedItem;
    }

    /**
     * 设置书籍简单信息
     *
     * @param bookTarget 书籍简单信息
     */
    public void setBookTarget(BookItem3 bookTarget) {
        // Plain assignment. Unlike setBookBriefInfo, it does not derive the price, trial or
        // limited-free flags.
        this.serialBookBriefInfo = bookTarget;
    }

    /**
     * 设置书籍简单信息
     *
     * @param bookBriefInfo 书籍简单信息
     */
    public void setBookBriefInfo(BookItem3 bookBriefInfo) {
        // The record is stored before the null check, so passing null clears it and leaves every
        // existing flag untouched.
        this.serialBookBriefInfo = bookBriefInfo;
        if (bookBriefInfo == null) {
            Logger.w("Content_SimpleItem", "setBookBriefInfo, bookBriefInfo == null");
            return;
        }
        // Price shows only for a non-free pay type with a positive price. For example, a paid book
        // priced 0 leaves showPrice unchanged. This method only ever sets the flag to true, so a
        // flag set by an earlier record stays set.
        if (bookBriefInfo.getPayType() != BookInfo.PayType.PAYTYPE_FREE.getType()
                && bookBriefInfo.getPrice() > 0) {
            setShowPrice(true);
        }
        // Only a trial flag of exactly 1 switches showTrial on; any other value leaves it as it
        // was.
        if (bookBriefInfo.getTrialFlag() == 1) {
            setShowTrial(true);
        }
        CornerTag cornerTag = bookBriefInfo.getCornerTag();
        // Limited-free is decided only when a corner tag exists and the book is not a free
        // purchase. It then becomes true for tag type 101 and false for any other type,
        // overwriting the earlier value.
        if (cornerTag != null && !bookBriefInfo.isFreePurchase()) {
            setLimitFree(cornerTag.getType() == 101);
        }
    }

    /**
     * 获取栏目信息
     *
     * @return 栏目信息
     */
    public Column getColumn() {
        return column;
    }

    /**
     * 设置栏目信息
     *
     * @param column 栏目信息
     */
    public void setColumn(Column column) {
        this.column = column;
    }

    /**
     * 获取广告信息
     *
     * @return 广告信息
     */
    public Advert getAdvert() {
        return advert;
    }

    /**
     * 设置广告信息
     *
     * @param advert 广告信息
     */
    public void setAdvert(Advert advert) {
        this.advert = advert;
    }

    /**
     * 是否加载中
     *
     * @return 是否加载中
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 设置是否加载中
     *
     * @param isLoading 是否加载中
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * 获取排行
     *
     * @return 排行
     */
    public Ranking getRanking() {
        return ranking;
    }

    /**
     * 设置排行
     *
     * @param ranking 排行
     */
    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }

    /**
     * 是否已加入心愿单
     *
     * @return 是否已加入心愿单
     */
    public boolean isAddedWishList() {
        return addedWishList;
    }

    /**
     * 设置是否已加入心愿单
     *
     * @param addedWishList 是否已加入心愿单
     */
    public void setAddedWishList(boolean addedWishList) {
        this.addedWishList = addedWishList;
    }

    /**
     * 是否限免
     *
     * @return 是否限免
     */
    public boolean isLimitFree() {
        return limitFree;
    }

    /**
     * 设置是否限免
     *
     * @param limitFree 限免状态
     */
    public void setLimitFree(boolean limitFree) {
        this.limitFree = limitFree;
    }

    public String getAlgId() {
        return algId;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
    }

    /**
     * 获取作者
     *
     * @return 作者
     */
    public String getAuthors() {
        return authors;
    }

    /**
     * 设置作者
     *
     * @param authors 作者
     */
    public void setAuthors(String authors) {
        this.authors = authors;
    }

    /**
     * Get the label.
     *
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Set the label.
     *
     * @param label label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * audiobook role type
     *
     * @return roleType
     */
    public int getRoleType() {
        return roleType;
    }

    /**
     * set roleType
     *
     * @param roleType param
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * 获取阅读量
     *
     * @return 阅读量
     */
    public long getReadCount() {
        return readCount;
    }

    /**
     * 设置阅读量
     *
     * @param readCount 指定的阅读量
     */
    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public int getMaxIntro4Line() {
        return maxIntro4Line;
    }

    public void setMaxIntro4Line(int maxIntro4Line) {
        this.maxIntro4Line = maxIntro4Line;
    }

    /**
     * 是否显示trial标签
     *
     * @return 是否显示trial标签
     */
    @Nullable
    public Boolean isShowTrial() {
        return showTrial;
    }

    /**
     * 是否显示trial
     *
     * @return 显示trial标签
     */
    public boolean isShowTrialSafe() {
        // Null-safe unboxing: an unset flag reads as false instead of throwing.
        return showTrial != null && showTrial;
    }

    /**
     * 设置是否显示trial
     */
    public void setShowTrial(Boolean showTrial) {
        this.showTrial = showTrial;
    }

    /**
     * 是否显示价格标签
     *
     * @return 是否显示价格
     */
    @Nullable
    public Boolean isShowPrice() {
        return showPrice;
    }

    /**
     * 是否显示价格
     */
    public boolean isShowPriceSafe() {
        // Same null-safe read as isShowTrialSafe: null gives false.
        return showPrice != null && showPrice;
    }

    /**
     * 设置是否显示价格
     */
    public void setShowPrice(Boolean showPrice) {
        this.showPrice = showPrice;
    }

    public boolean isCompatMode() {
        return compatMode;
    }

    public void setCompatMode(boolean compatMode) {
        this.compatMode = compatMode;
    }

    public String getExperiment() {
        return experiment;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public String getSearchExperiment() {
        return searchExperiment;
    }

    public void setSearchExperiment(String searchExperiment) {
        this.searchExperiment = searchExperiment;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getPositionInList() {
        // Falls back to position when no list position was set. For example, new ContentItem(3)
        // with no setPositionInList call reports 3.
        return positionInList == null ? position : positionInList;
    }

    public void setPositionInList(Integer positionInList) {
        this.positionInList = positionInList;
    }

    public Integer getListCount() {
        return listCount;
    }

    public void setListCount(Integer listCount) {
        this.listCount = listCount;
    }

    public INativeAd getiNativeAd() {
        return iNativeAd;
    }

    public void setiNativeAd(INativeAd iNativeAd) {
        this.iNativeAd = iNativeAd;
    }

    public boolean isTopItem() {
        return topItem;
    }

    public void setTopItem(boolean topItem) {
        this.topItem = topItem;
    }

    public boolean isHimovieSearch() {
        return himovieSearch;
    }

    public void setHimovieSearch(boolean himovieSearch) {
        this.himovieSearch = himovieSearch;
    }

    public ColumnConfig getAdvertAction() {
        return advertAction;
    }

    public void setAdvertAction(ColumnConfig advertAction) {
        this.advertAction = advertAction;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public String getNetBookFrom() {
        // Joins the entries with commas and no spaces, so ["a","b"] gives "a,b". A null or empty
        // list gives an empty string, never null, and a null entry is appended as the text null.
        if ((netBookFrom != null && !CollectionUtils.isEmpty(netBookFrom))) {
            StringBuilder result = new StringBuilder();
            int index = 0;
            for (String from : netBookFrom) {
                // The separator goes before every entry except the first, so there is no trailing
                // comma.
                if (index > 0) {
                    result.append(",");
                }
                result.append(from);
                index++;
            }
            return result.toString();
        }

        return "";
    }

    public void setNetBookFrom(List<String> netBookFrom) {
        // Stores the caller's list itself, so later changes to that list show up in
        // getNetBookFrom.
        this.netBookFrom = netBookFrom;
    }

    public CharSequence getAuthors4Search() {
        return authors4Search;
    }

    public void setAuthors4Search(CharSequence authors4Search) {
        this.authors4Search = authors4Search;
    }

}
