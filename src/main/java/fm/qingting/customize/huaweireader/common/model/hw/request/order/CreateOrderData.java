/*
 * Order request body. It adds chapters, book, resource, product, price and reference fields to the
 * common token, version and category, with plain getters and setters for each. The constructor
 * presets the sp id, the currency and the book type. Every other field keeps its default (null or
 * 0) until a setter assigns it, so callers must fill in what the order needs.
 */
package fm.qingting.customize.huaweireader.common.model.hw.request.order;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.hw.request.RequestCommonParams;

import java.util.List;

/**
 * 订单支付请求数据
 */
@Keep
public class CreateOrderData extends RequestCommonParams{
  /**
   * Stays null until setChapters is called. The getter returns the stored list itself.
   */
  public List<String> chapters;
  public String spBookType;
  public String spBookCategory;
  public String currencyCode;
  public String resourceType;
  public String resourceCode;
  public String resourceName;
  /**
   * productType, showPrice and originalPrice are ints and default to 0 when never set.
   */
  public int productType;
  public String extReferenceId;
  public int showPrice;
  public int originalPrice;
  public String spBookId;
  public String spId;

  public List<String> getChapters() {
    return chapters;
  }

  public String getSpBookType() {
    return spBookType;
  }

  public String getSpBookCategory() {
    return spBookCategory;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public String getResourceType() {
    return resourceType;
  }

  public String getResourceCode() {
    return resourceCode;
  }

  public String getResourceName() {
    return resourceName;
  }

  public int getProductType() {
    return productType;
  }

  public String getExtReferenceId() {
    return extReferenceId;
  }

  public int getShowPrice() {
    return showPrice;
  }

  public int getOriginalPrice() {
    return originalPrice;
  }

  public String getSpBookId() {
    return spBookId;
  }

  public String getSpId() {
    return spId;
  }

  /**
   * Runs after the RequestCommonParams constructor, so the token, version and category are already
   * set when these presets are applied. setSpId, setCurrencyCode and setSpBookType can still
   * replace them.
   */
  public CreateOrderData() {
    spId = "900086000000027294";
    currencyCode = "CNY";
    spBookType = "4";
  }

  public void setChapters(List<String> chapters) {
    this.chapters = chapters;
  }

  public void setSpBookType(String spBookType) {
    this.spBookType = spBookType;
  }

  public void setSpBookCategory(String spBookCategory) {
    this.spBookCategory = spBookCategory;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  public void setResourceCode(String resourceCode) {
    this.resourceCode = resourceCode;
  }

  public void setResourceName(String resourceName) {
    this.resourceName = resourceName;
  }

  public void setProductType(int productType) {
    this.productType = productType;
  }

  public void setExtReferenceId(String extReferenceId) {
    this.extReferenceId = extReferenceId;
  }

  public void setShowPrice(int showPrice) {
    this.showPrice = showPrice;
  }

  public void setOriginalPrice(int originalPrice) {
    this.originalPrice = originalPrice;
  }

  public void setSpBookId(String spBookId) {
    this.spBookId = spBookId;
  }

  public void setSpId(String spId) {
    this.spId = spId;
  }
}
