/*
 * Holds the fields of one book that a purchase needs and turns them into a PurchaseParams for
 * payment. Fields are filled through the setters or written directly, since they are public.
 * createPurchaseParams copies the identity, resource, artist, picture and episode fields into a
 * new PurchaseParams. It adds the chosen chapter serials only when the list is non-empty. The
 * purchase type string comes first from the template field and, if that matches none of three
 * known templates, from the bookType and categoryType codes.
 */
package com.huawei.reader.content.ui.download.entity;

import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.purchase.bean.PurchaseParams;

import java.io.Serializable;
import java.util.List;

/**
 * 解除购买界面需要的参数
 */
public class BookParams implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
     */
    public static final long serialVersionUID = -6083392891847805703L;

    public BookInfo bookInfo;

    // 书籍包名
    public String packageId;

    // 书名
    public String bookName;

    // 书籍ID
    public String bookId;

    // 价格
    public long bookPrice;

    // 货币类型
    public String currencyUnit;

    public String bookDesc;

    public String authors;

    public Picture picture;

    /**
     * Goes through String.valueOf in createPurchaseParams, so a null value arrives in
     * PurchaseParams as the text "null", not as null.
     */
    public String spId;

    //供应商书籍id
    public String spBookId;

    // 是否已购买
    public boolean isPurchase;

    /**
     * Read only by resolveCategoryType: "21" or "22" picks an audio purchase type when bookType is
     * "2" and the template matched nothing.
     */
    public String categoryType;

    // 播音主持人
    public String broadcastors;

    public int payType;

    /**
     * Copied unchanged into PurchaseParams by createPurchaseParams.
     */
    public int beOverFlag;

    // 总集数
    public int totalEpisodes;

    // 图书类型
    public String bookType;

    /**
     * Passed with spItemType and bookName to setParamsForResource when purchase parameters are
     * built.
     */
    public String spItemId;

    public String spItemType;

    // 模板
    public String template;

    public List<ArtistBriefInfo> artist;

    public List<String> theme;

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public int getTotalEpisodes() {
        return totalEpisodes;
    }

    public void setTotalEpisodes(int totalEpisodes) {
        this.totalEpisodes = totalEpisodes;
    }

    public int getBeOverFlag() {
        return beOverFlag;
    }

    public void setBeOverFlag(int beOverFlag) {
        this.beOverFlag = beOverFlag;
    }

    public String getBroadcastors() {
        return broadcastors;
    }

    public void setBroadcastors(String broadcastors) {
        this.broadcastors = broadcastors;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public List<ArtistBriefInfo> getArtist() {
        return artist;
    }

    public void setArtist(List<ArtistBriefInfo> artist) {
        this.artist = artist;
    }

    public List<String> getTheme() {
        return theme;
    }

    public void setTheme(List<String> theme) {
        this.theme = theme;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(long bookPrice) {
        this.bookPrice = bookPrice;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getSpBookId() {
        return spBookId;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public boolean isPurchase() {
        return isPurchase;
    }

    public void setPurchase(boolean purchase) {
        isPurchase = purchase;
    }

    /**
     * 获取支付时需要的参数
     * @param selectList 支付章节列表
     * @return 返回支付需要的实体类
     */

    public PurchaseParams createPurchaseParams(List<Integer> selectList) {
        // template, bookType and categoryType must already be set, because the type is resolved
        // from them before the constructor runs.
        String type = resolveTemplateType();
        PurchaseParams put = new PurchaseParams(type, bookName, bookId, spBookId, String.valueOf(spId), categoryType,
            packageId);
        // bookName goes to PurchaseParams twice: once in the constructor and once here as the
        // resource name.
        put.setParamsForResource(spItemId, spItemType, bookName);
        // totalEpisodes becomes the chapter sum of the purchase.
        put.setChapterSum(totalEpisodes);
        put.setArtist(artist);
        put.setPicture(picture);
        put.setBeOverFlag(beOverFlag);
        put.setTheme(theme);
        // A null or empty selection skips this call, so the chapter selection stays as the
        // constructor left it.
        if (!CollectionUtils.isEmpty(selectList)) {
            put.setParamsForSelectChapters(selectList);
        }
        return put;
    }

    /**
     * 通过模板解析书籍类型
     *
     * @return 书籍类型，无法解析时按分类类型解析
     */
    private String resolveTemplateType() {
        // The constant is on the left of equals, so a null template fails each of the three checks
        // and falls through to resolveCategoryType.
        if (BookBriefInfo.TemplateType.BOOKD_ETAIL.getTemplateType().equals(template)) {
            return "ebook";
        }
        if (BookBriefInfo.TemplateType.AUDIO_DETAIL.getTemplateType().equals(template)) {
            return "audio_content";
        }
        if (BookBriefInfo.TemplateType.NARRATOR_DETAIL.getTemplateType().equals(template)) {
            return "audio_anchor";
        }
        return resolveCategoryType();
    }

    private String resolveCategoryType() {
        // Example: bookType "2" with categoryType "22" and an unknown template gives
        // "audio_anchor". bookType "1" gives "" whatever the category.
        if ("2".equals(bookType)) {
            if ("21".equals(categoryType)) {
                return "audio_content";
            } else if ("22".equals(categoryType)) {
                return "audio_anchor";
            }
        }
        // Unresolvable input yields an empty string, never null, so the PurchaseParams constructor
        // always gets a non-null type.
        return "";
    }

    public String getSpItemId() {
        return spItemId;
    }

    public void setSpItemId(String spItemId) {
        this.spItemId = spItemId;
    }

    public String getSpItemType() {
        return spItemType;
    }

    public void setSpItemType(String spItemType) {
        this.spItemType = spItemType;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

}
