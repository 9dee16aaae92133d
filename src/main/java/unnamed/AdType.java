/*
 * Two content kinds, ad and operational activity, each carrying a string code.
 */
package unnamed;

/**
 * 广告类型
 */

public enum AdType {

    /**
     * ad : 广告
     * act : 运营活动
     */
    AD("ad"),
    ACT("act");

    public String adType;

    AdType(String type) {
        this.adType = type;
    }

    public String getAdType() {
        return this.adType;
    }
}
