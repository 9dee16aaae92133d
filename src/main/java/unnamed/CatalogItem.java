/*
 * Serializable bean for one category entry on a catalogue page, carrying id, name, the fixed flag
 * that gates reordering, two icon strings and compat and catalog objects. Equality depends only on
 * id, name and fixed, so two items that differ only in icons or catalog data compare equal.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Catalog;
import com.huawei.reader.http.bean.CompatInfo;

import java.io.Serializable;

/**
 * 目录页 分类
 */
public class CatalogItem implements JsonBean, Serializable {

    /**
     * 序列版本id
     */
    public static final long serialVersionUID = 5422845609484755986L;

    /**
     * fixed为1时, 允许进行排序; 为0时, 禁止进行排序;
     */
    public static final int FIXED_VALUE = 1;

    /**
     * 类型id
     */
    public String catalogId;

    /**
     * 类型名称
     */
    public String catalogName;

    /**
     * 类型固定与否
     */
    public int fixed = FIXED_VALUE;

    /**
     * 类型图标
     */
    public String picture;

    /**
     * 类型图标选中状态
     */
    public String picturePressed;

    /**
     * 兼容信息
     */
    public CompatInfo compat;

    /**
     * 目录信息
     */
    public Catalog catalog;

    public CatalogItem() {
    }

    /**
     * 拷贝构造
     *
     * @param category category
     */
    public CatalogItem(@NonNull CatalogItem category) {
        // A field-by-field copy: compat and catalog are object references, so the copy shares
        // those objects with the source rather than duplicating them.
        this.catalogId = category.catalogId;
        this.catalogName = category.catalogName;
        this.fixed = category.fixed;
        this.picture = category.picture;
        this.picturePressed = category.picturePressed;
        this.compat = category.compat;
        this.catalog = category.catalog;
    }

    /**
     * 根据对应是否允许进行排序
     *
     * @return fixed为1时返回true，允许进行排序
     */
    public boolean canChangePosition() {
        // Only the exact value 1 allows moving: fixed defaults to 1, so a new item returns true,
        // while 0 or any other number such as 2 returns false.
        return getFixed() == FIXED_VALUE;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof also admits subclasses and is false for null, so a null argument never
        // reaches the field reads below.
        if (!(obj instanceof CatalogItem)) {
            return false;
        }

        CatalogItem categoryItem = (CatalogItem) obj;
        // Icons, compat and catalog play no part in the comparison.
        return StringUtils.isEqual(categoryItem.getCatalogId(), getCatalogId())
            && StringUtils.isEqual(categoryItem.getCatalogName(), getCatalogName())
            && categoryItem.getFixed() == getFixed();
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public CompatInfo getCompat() {
        return compat;
    }

    public int getFixed() {
        return fixed;
    }

    public String getPicture() {
        return picture;
    }

    public String getPicturePressed() {
        return picturePressed;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // When StringUtils.isEmpty reports the id empty the hash is 0 whatever the other fields
        // hold; otherwise fixed is added last, e.g. an id hash of 100 with an empty name and fixed
        // 1 gives 101.
        if (!StringUtils.isEmpty(getCatalogId())) {
            result += getCatalogId().hashCode();
            if (!StringUtils.isEmpty(getCatalogName())) {
                result += getCatalogId().hashCode();
            }
            return result + getFixed();
        }
        return result;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCompat(CompatInfo compat) {
        this.compat = compat;
    }

    public void setFixed(int fixed) {
        this.fixed = fixed;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPicturePressed(String picturePressed) {
        this.picturePressed = picturePressed;
    }
}
