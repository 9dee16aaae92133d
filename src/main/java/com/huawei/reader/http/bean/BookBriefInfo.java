/*
 * Describes one book as a mostly flat record of public fields with plain accessors, and implements
 * BookItem3 so shared code can read it through that interface's getters (those marked @Override).
 * A few predicates turn raw numeric codes into booleans. File types 1 and 5 mark EPUB and comics,
 * and singleEpub is checked against the download URL type of
 * GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER. The VIP, free purchase and TTS checks
 * compare their fields against the flag values. isWholeEPub combines two of these predicates, and
 * nested helpers hold template codes and several groups of string code constants.
 */
package com.huawei.reader.http.bean;

import com.huawei.reader.http.event.GetPlayInfoEvent;

import java.io.Serializable;
import java.util.List;

import unnamed.AdDisplayConfig;
import unnamed.BookItem3;
import unnamed.CustomFieldHolder;

public class BookBriefInfo extends CustomFieldHolder implements Serializable, BookItem3
{
    /**
     * The only flag constant here whose value is 0, while all the others are 1, so don't assume a
     * set flag always means 1.
     */
    public static final int BE_OVER_TRUE = 0;

    public static final int FREE_PURCHASE_TRUE = 1;

    public static final int TRIAL_FLAG_TRUE = 1;

    /**
     * Java serialization checks this value when reading a stored instance. Changing it makes
     * instances written earlier fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = -948585659571541283L;

    public static final int IS_VIP_ONLY = 1;

    public static final int IS_VIP_FREE_BOOK = 1;

    public static final int CHILDREN_LOCK_OPEN = 1;

    /**
     * Compared against ttsFlag by isTtsFlagOn, where a null ttsFlag also counts as on.
     */
    public static final int TTS_FLAG_ON = 1;

    /**
     * 书籍ID
     */
    public String bookId;

    /**
     * 书籍名
     */
    public String bookName;

    /**
     * 详情模板类型
     */
    public String template;

    /**
     * 内容类型
     */
    public String categoryType;

    /**
     * 书籍类型
     */
    public String bookType;

    public String algId;

    /**
     * 书籍站点ID
     */
    public String spId;

    /**
     * 书籍站点名称
     */
    public String spName;

    /**
     * 专辑ID
     */
    public String albumId;

    /**
     * 书籍站点ID集合
     */
    public List<SpBookID> spBookId;

    /**
     * 免费试读标志：	  0: 非试读  1: 试读
     */
    public int trialFlag;

    public int sum;

    /**
     * 书籍价格 原价
     */
    public int price;

    /**
     * 书籍优惠价格
     */
    public int discountPrice;

    /**
     * Read by isVipOnly, which is true only when this equals IS_VIP_ONLY (1). 0 or any other value
     * reads as not VIP-only.
     */
    public int vipOnly;

    /**
     * 完结标志
     */
    public int beOverFlag;

    /**
     * 付费方式
     */
    public int payType;

    /**
     * 货币code
     */
    public String currencyCode;

    public int fractionalCurrencyRate;

    /**
     * 实验
     */
    public String experiment;

    /**
     * Java serialization of this class also writes every non-null object field. So
     * AdDisplayConfig, CompatInfo, CornerTag and the list elements must be serializable whenever
     * they are set, or writeObject throws NotSerializableException.
     */
    public AdDisplayConfig picture;

    /**
     * 评分
     */
    public String score;

    /**
     * 打分人数
     */
    public Long scoreCount;

    /**
     * 播放量
     */
    public long playNum;

    /**
     * 简介
     */
    public String summary;

    /**
     * 主题数组
     */
    public List<String> theme;

    /**
     * 漫画子类型
     */
    public String comicType;

    /**
     * 艺人信息
     */
    public List<ArtistBriefInfo> artist;

    /**
     * 播放人数
     */
    public long playUserNum;

    public List<Advert> advert;

    /**
     * tag标签
     */
    public List<String> tags;

    /**
     * 发行日期
     */
    public String releaseDate;

    /**
     * 角标
     */
    public CornerTag cornerTag;

    public int applyType;

    /**
     * 制作国家
     */
    public String productionCountry;

    /**
     * Stored by reference, and getRightIds returns it directly, so edits through the returned list
     * reach this object.
     */
    public List<String> rightIds;

    /**
     * TTS标志，为空时视为开启
     */
    public Integer ttsFlag;

    public String ratingId;

    public String settlementExtra;

    /**
     * Boxed, so it stays null when no value was set, unlike the int fields, which default to 0.
     * getFormatQuality can therefore return null.
     */
    public Integer formatQuality;

    /**
     * Read by isFreePurchase, which treats only 1 as free. setFreePurchase returns this so it can
     * be chained.
     */
    public int freePurchase;

    /**
     * An int code, not a boolean. getIsVip returns the raw code, and isVipFreeBook is true only
     * when it equals IS_VIP_FREE_BOOK (1).
     */
    public int isVip;

    /**
     * Compared by isSingleEpub with the download URL type of EPUB_SINGLE_CHAPTER, so its meaning
     * follows that enum's codes rather than a constant in this class.
     */
    public int singleEpub;

    public CompatInfo compat;

    public int ratingAge;

    public int childrenLock;

    /**
     * Raw file type code. isEPubFileType matches 1 and isComics matches 5, and any other value
     * makes both false.
     */
    public int bookFileType;

    public List<Advert> getAdvert()
    {
        return advert;
    }

    public String getAlbumId()
    {
        return albumId;
    }

    public String getAlgId()
    {
        return algId;
    }

    public int getApplyType()
    {
        return applyType;
    }

    @Override
    public List<ArtistBriefInfo> getArtist()
    {
        return artist;
    }

    public int getBeOverFlag()
    {
        return beOverFlag;
    }

    public int getBookFileType()
    {
        return bookFileType;
    }

    @Override
    public String getBookId()
    {
        return bookId;
    }

    @Override
    public String getBookType()
    {
        return bookType;
    }

    @Override
    public String getCategoryType()
    {
        return categoryType;
    }

    public int getChildrenLock()
    {
        return childrenLock;
    }

    public String getComicType()
    {
        return comicType;
    }

    public CompatInfo getCompat()
    {
        return compat;
    }

    @Override
    public CornerTag getCornerTag()
    {
        return cornerTag;
    }

    @Override
    public String getCurrencyCode()
    {
        return currencyCode;
    }

    @Override
    public int getDiscountPrice()
    {
        return discountPrice;
    }

    @Override
    public String getExperiment()
    {
        return experiment;
    }

    public Integer getFormatQuality()
    {
        return formatQuality;
    }

    @Override
    public int getFractionalCurrencyRate()
    {
        return fractionalCurrencyRate;
    }

    public int getFreePurchase()
    {
        return freePurchase;
    }

    public int getIsVip()
    {
        return isVip;
    }

    @Override
    public int getPayType()
    {
        return payType;
    }

    @Override
    public AdDisplayConfig getPicture()
    {
        return picture;
    }

    @Override
    public long getPlayNum()
    {
        return playNum;
    }

    public long getPlayUserNum()
    {
        return playUserNum;
    }

    @Override
    public int getPrice()
    {
        return price;
    }

    public String getProductionCountry()
    {
        return productionCountry;
    }

    public int getRatingAge()
    {
        return ratingAge;
    }

    public String getRatingId()
    {
        return ratingId;
    }

    public String getReleaseDate()
    {
        return releaseDate;
    }

    public List<String> getRightIds()
    {
        return rightIds;
    }

    @Override
    public String getScore()
    {
        return score;
    }

    public Long getScoreCount()
    {
        return scoreCount;
    }

    public String getSettlementExtra()
    {
        return settlementExtra;
    }

    public int getSingleEpub()
    {
        return singleEpub;
    }

    public List<SpBookID> getSpBookId()
    {
        return spBookId;
    }

    @Override
    public String getSpId()
    {
        return spId;
    }

    public String getSpName()
    {
        return spName;
    }

    public int getSum()
    {
        return sum;
    }

    @Override
    public String getSummary()
    {
        return summary;
    }

    public List<String> getTags()
    {
        return tags;
    }

    public String getTemplate()
    {
        return template;
    }

    @Override
    public List<String> getTheme()
    {
        return theme;
    }

    @Override
    public int getTrialFlag()
    {
        return trialFlag;
    }

    public Integer getTtsFlag()
    {
        return ttsFlag;
    }

    public int getVipOnly()
    {
        return vipOnly;
    }

    /**
     * 是否是漫画文件格式
     */
    public boolean isComics()
    {
        return bookFileType == 5;
    }

    /**
     * 是否是epub文件格式
     */
    public boolean isEPubFileType()
    {
        return bookFileType == 1;
    }

    /**
     * Is free purchase
     */
    @Override
    public boolean isFreePurchase()
    {
        // Compares with the literal 1, the same value as FREE_PURCHASE_TRUE. For example,
        // freePurchase 0 gives false and 1 gives true.
        return freePurchase == 1;
    }

    /**
     * 是否是单章EPUB
     */
    public boolean isSingleEpub()
    {
        // Calls getDownloadUrlType on the enum constant each time, so the result tracks whatever
        // code that enum defines. A default singleEpub of 0 matches only if that code is 0.
        return singleEpub == GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER.getDownloadUrlType();
    }

    public boolean isTtsFlagOn()
    {
        // The null test must come first. With || it short-circuits, so ttsFlag is never unboxed
        // when null. For example, null gives true, 1 gives true and 0 gives false.
        return (null == ttsFlag || ttsFlag == TTS_FLAG_ON);
    }

    @Override
    public boolean isVipFreeBook()
    {
        return isVip == IS_VIP_FREE_BOOK;
    }

    public boolean isVipOnly()
    {
        return vipOnly == IS_VIP_ONLY;
    }

    /**
     * 是否是整本EPUB
     */
    public boolean isWholeEPub()
    {
        // True only for an EPUB file type that is not the single-chapter kind. For example,
        // bookFileType 1 with a non-matching singleEpub gives true, while bookFileType 5 gives
        // false whatever singleEpub holds.
        return isEPubFileType() && !isSingleEpub();
    }

    public void setAdvert(List<Advert> advert)
    {
        this.advert = advert;
    }

    public void setAlbumId(String albumId)
    {
        this.albumId = albumId;
    }

    public void setAlgId(String algId)
    {
        this.algId = algId;
    }

    public void setApplyType(int applyType)
    {
        this.applyType = applyType;
    }

    public void setArtist(List<ArtistBriefInfo> artist)
    {
        this.artist = artist;
    }

    public void setBeOverFlag(int beOverFlag)
    {
        this.beOverFlag = beOverFlag;
    }

    public void setBookFileType(int bookFileType)
    {
        this.bookFileType = bookFileType;
    }

    public void setBookId(String bookId)
    {
        this.bookId = bookId;
    }

    public void setBookName(String bookName)
    {
        this.bookName = bookName;
    }

    public void setBookType(String bookType)
    {
        this.bookType = bookType;
    }

    public void setCategoryType(String categoryType)
    {
        this.categoryType = categoryType;
    }

    public void setChildrenLock(int childrenLock)
    {
        this.childrenLock = childrenLock;
    }

    public void setComicType(String comicType)
    {
        this.comicType = comicType;
    }

    public void setCompat(CompatInfo compat)
    {
        this.compat = compat;
    }

    public void setCornerTag(CornerTag cornerTag)
    {
        this.cornerTag = cornerTag;
    }

    public void setCurrencyCode(String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    public void setDiscountPrice(int discountPrice)
    {
        this.discountPrice = discountPrice;
    }

    public void setExperiment(String experiment)
    {
        this.experiment = experiment;
    }

    public void setFormatQuality(Integer formatQuality)
    {
        this.formatQuality = formatQuality;
    }

    public void setFractionalCurrencyRate(int fractionalCurrencyRate)
    {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    /**
     * Returns this so the call can be chained with a later BookBriefInfo method. The other setters
     * here return void.
     */
    public BookBriefInfo setFreePurchase(int freePurchase)
    {
        this.freePurchase = freePurchase;
        return this;
    }

    public void setIsVip(int isVip)
    {
        this.isVip = isVip;
    }

    public void setPayType(int payType)
    {
        this.payType = payType;
    }

    public void setPicture(AdDisplayConfig picture)
    {
        this.picture = picture;
    }

    public void setPlayNum(long playNum)
    {
        this.playNum = playNum;
    }

    public void setPlayUserNum(long playUserNum)
    {
        this.playUserNum = playUserNum;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public void setProductionCountry(String productionCountry)
    {
        this.productionCountry = productionCountry;
    }

    public void setRatingAge(int ratingAge)
    {
        this.ratingAge = ratingAge;
    }

    public void setRatingId(String ratingId)
    {
        this.ratingId = ratingId;
    }

    public void setReleaseDate(String releaseDate)
    {
        this.releaseDate = releaseDate;
    }

    public void setRightIds(List<String> rightIds)
    {
        this.rightIds = rightIds;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public void setScoreCount(Long scoreCount)
    {
        this.scoreCount = scoreCount;
    }

    public void setSettlementExtra(String settlementExtra)
    {
        this.settlementExtra = settlementExtra;
    }

    public void setSingleEpub(int singleEpub)
    {
        this.singleEpub = singleEpub;
    }

    public void setSpBookId(List<SpBookID> spBookId)
    {
        this.spBookId = spBookId;
    }

    public void setSpId(String spId)
    {
        this.spId = spId;
    }

    public void setSpName(String spName)
    {
        this.spName = spName;
    }

    public void setSum(int sum)
    {
        this.sum = sum;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public void setTags(List<String> tags)
    {
        this.tags = tags;
    }

    public void setTemplate(String template)
    {
        this.template = template;
    }

    public void setTheme(List<String> theme)
    {
        this.theme = theme;
    }

    public void setTrialFlag(int trialFlag)
    {
        this.trialFlag = trialFlag;
    }

    public void setTtsFlag(Integer ttsFlag)
    {
        this.ttsFlag = ttsFlag;
    }

    public void setVipOnly(int vipOnly)
    {
        this.vipOnly = vipOnly;
    }

    @Override
    public String getBookName()
    {
        return bookName;
    }

    @Override
    public List<String> getSourceNames()
    {
        // Always returns null because there is no backing field, so callers reading it through
        // BookItem3 must null-check before iterating.
        return null;
    }

    /**
     * 书籍详情界面类型模板
     * <p>
     * 1.电子书详情页 2000
     * 2.漫画 2100
     * 3.有声书详情页 2500
     */

    public enum TemplateType
    {
        /**
         * BOOKD_ETAIL for ebook detail template
         */
        BOOKD_ETAIL("2000"),
        /**
         * EBOOK_EPUB for ebook epub
         */
        EBOOK_EPUB("2001"),
        /**
         * Like every constant here, the code is a string, so matching a server value needs equals
         * on getTemplateType, not ==.
         */
        EBOOK_TXT("2002"),
        /**
         * CARTOON_DETAIL for cartoon detail template
         */
        CARTOON_DETAIL("2100"),
        /**
         * AUDIO_DETAIL for audio book detail template
         */
        AUDIO_DETAIL("2500"),

        /**
         * NARRATOR_DETAIL for narrator detail template
         */
        NARRATOR_DETAIL("2530");

        public String templateType;

        /**
         * Runs once per constant when the enum class is initialized, storing that constant's code.
         */
        TemplateType(String templateType)
        {
            this.templateType = templateType;
        }

        /**
         * Returns the code string. There is no reverse lookup, so finding the constant for a code
         * means looping over values() and comparing with equals.
         */
        public String getTemplateType()
        {
            return templateType;
        }
    }

    /**
     * String codes whose names only give their order. Compare them with equals, since the values
     * are strings.
     */
    public static class ChannelTypeCodes
    {
        public static final String firstCode = "1";

        public static final String secondCode = "2";

    }

    /**
     * Four string codes, 1 to 4, held in order as plain constants with no mapping back to a type.
     */
    public static class SourceTypeCodes
    {
        public static final String firstCode = "1";

        public static final String secondCode = "2";

        public static final String thirdCode = "3";

        public static final String fourthCode = "4";
    }

    /**
     * A single string code, 23, kept apart from the other code groups.
     */
    public static class ListTypeCodes
    {
        public static final String typeCode = "23";

    }

}
