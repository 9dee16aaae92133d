/*
 * Holds the settings for one dynamic card. The layout stub and item are set at construction; the
 * price placeholder pair and minimum title lines are set afterward. Until their setters run,
 * pricePlaceholder is null and titleMinLines is 0.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 动态卡片配置项
 **/
 public class ItemConfig {
    public LayoutItem dynamicStub;

    public SimpleItem simpleItem;

    /**
     * 价格占位配置
     */
    public NonNullPair<Boolean, Boolean> pricePlaceholder;

    /**
     * 书名最小行数
     */
    public int titleMinLines;

    public ItemConfig(@NonNull LayoutItem dynamicStub,@NonNull  SimpleItem simpleItem) {
        this.dynamicStub = dynamicStub;
        this.simpleItem = simpleItem;
    }

    @NonNull
    public LayoutItem getDynamicStub() {
        return dynamicStub;
    }

    public NonNullPair<Boolean, Boolean> getPricePlaceholder() {
        return pricePlaceholder;
    }

    @NonNull
    public SimpleItem getSimpleItem() {
        return simpleItem;
    }

    public int getTitleMinLines() {
        return titleMinLines;
    }

    public void setPricePlaceholder(NonNullPair<Boolean, Boolean> pricePlaceholder) {
        this.pricePlaceholder = pricePlaceholder;
    }

    public void setTitleMinLines(int titleMinLines) {
        this.titleMinLines = titleMinLines;
    }
}
