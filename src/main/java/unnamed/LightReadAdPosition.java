/*
 * Each constant links a ListDetailLayoutType to the ad type and keyword strings taken from the
 * matching AdType2 and AdPosition constants when the enum initializes. getV028ByAdLocationType
 * maps a layout type back to its constant, and the getters expose the two strings.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 描述:
 * 刷书圈广告位
 *
 */
public enum LightReadAdPosition {

    /**
     * 刷书圈目录全屏换量
     */
    CATALOG_FULL_SCREEN(ListDetailLayoutType.CATALOG_FULL_SCREEN, AdType2.LIGHT_READ_CATALOG_FULL_SCREEN.getAdType(), AdPosition.LIGHT_READ_CATALOG_FULL_SCREEN.getAdKeyWord()),
    /**
     * 刷书圈目录半屏换量
     */
    CATALOG_HALF_SCREEN(ListDetailLayoutType.CATALOG_HALF_SCREEN, AdType2.LIGHT_READ_CATALOG_HALF_SCREEN.getAdType(), AdPosition.LIGHT_READ_CATALOG_HALF_SCREEN.getAdKeyWord()),
    /**
     * 刷书圈目录信息流广告
     */
    CATALOG_INFO_STREAM(ListDetailLayoutType.CATALOG_INFO_STREAM, AdType2.LIGHT_READ_CATALOG_INFO_STREAM.getAdType(), AdPosition.LIGHT_READ_CATALOG_INFO_STREAM.getAdKeyWord()),

    /**
     * 刷书圈详情上方banner
     */
    DETAIL_TOP(ListDetailLayoutType.DETAIL_TOP, AdType2.LIGHT_READ_DETAIL_TOP.getAdType(), AdPosition.LIGHT_READ_DETAIL_TOP.getAdKeyWord()),
    /**
     * 刷书圈详情正文下方banner
     */
    DETAIL_BEHIND_BODY(ListDetailLayoutType.DETAIL_BEHIND_BODY, AdType2.LIGHT_READ_DETAIL_BEHIND_BODY.getAdType(), AdPosition.LIGHT_READ_DETAIL_BEHIND_BODY.getAdKeyWord()),
    /**
     * 刷书圈详情下方banner
     */
    DETAIL_BOTTOM(ListDetailLayoutType.DETAIL_BOTTOM, AdType2.LIGHT_READ_DETAIL_BOTTOM.getAdType(), AdPosition.LIGHT_READ_DETAIL_BOTTOM.getAdKeyWord());


    /**
     * 换量广告位
     */
    public ListDetailLayoutType adLocationType;

    /**
     * 广告类型
     */
    public String adType;

    /**
     * 广告KeyWord
     */
    public String adKeyWord;

    /**
     * The three fields are set only here within this enum.
     */
    LightReadAdPosition(ListDetailLayoutType adLocationType, String adType, String adKeyWord) {
        this.adLocationType = adLocationType;
        this.adType = adType;
        this.adKeyWord = adKeyWord;
    }

    /**
     * 广告位和换量广告位的关系
     *
     * @param adLocationType ListDetailLayoutType
     * @return LightReadAdPosition
     */
    public static LightReadAdPosition getV028ByAdLocationType(@NonNull ListDetailLayoutType adLocationType) {
        // @NonNull is not checked at runtime, so a null argument can still arrive and yields null.
        if (adLocationType == null) {
            return null;
        }

        // Scans in declaration order and returns the first constant whose layout type is the same
        // instance, or null if none matches.
        for (LightReadAdPosition lightReadAdPosition : values()) {
            if (lightReadAdPosition.adLocationType == adLocationType) {
                return lightReadAdPosition;
            }
        }
        return null;
    }

    public String getAdKeyWord() {
        return adKeyWord;
    }

    public String getAdType() {
        return adType;
    }
}
