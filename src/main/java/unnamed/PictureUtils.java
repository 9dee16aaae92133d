/*
 * Picks image URLs, aspect ratios and picture items out of PictureItem lists, where each item
 * carries a size code S, M or F and one or more URLs. Single-size lookups return the first
 * non-null item of that size, or 0, an empty string or an empty list when none matches.
 * selectPictureItem and selectNonBlankUrl instead rank all three sizes, largest first for the
 * original or tablet case and smallest first otherwise. getPosterPic applies these rankings to an
 * AdDisplayConfig's square and vertical poster lists, while the builder methods wrap a single URL
 * back into PictureItem lists.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.PictureItem;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * All members are static and keep no state between calls.
 */
public final class PictureUtils {

    /**
     * Log tag passed to every AppLog call in this class.
     */
    private static final String TAG = "HRWidget_PictureUtils";

    /**
     * 根据分辨率类型获取相应长宽比
     *
     * @param itemList pictureItem
     * @param size 图片分辨率类型
     * @return 相应长宽比
     */
    public static float getAspectRatioBySize(List<PictureItem> itemList, String size) {
        // A null or empty list yields 0, the same value returned when no item matches, so callers
        // cannot tell the two cases apart.
        if (CollectionUtils.isEmpty(itemList)) {
            return 0;
        }
        // Returns the ratio of the first non-null item whose size matches; a size other than S, M
        // or F never matches, so the whole list is scanned and 0 returned.
        for (PictureItem pictureItem : itemList) {
            if (pictureItem == null) {
                continue;
            }
            if ("S".equals(size) && pictureItem.isSSize()) {
                return pictureItem.getFirstAspectRatio();
            } else if ("M".equals(size) && pictureItem.isMSize()) {
                return pictureItem.getFirstAspectRatio();
            } else if ("F".equals(size) && pictureItem.isFSize()) {
                return pictureItem.getFirstAspectRatio();
            }
        }
        return 0;
    }

    /**
     * 根据url及所需分辨率构造图片项
     *
     * @param url 图片路径
     * @param size 图片分辨率
     * @return pictureItem
     */
    public static PictureItem createPictureItem(String url, String size) {
        // The item holds exactly one URL, in a new mutable list.
        PictureItem pictureItem = new PictureItem();
        pictureItem.setSize(size);
        List<String> urlList = new ArrayList<>();
        urlList.add(url);
        pictureItem.setUrl(urlList);
        return pictureItem;
    }

    /**
     * 按照图片分辨率排序，原图和缩略图区分
     *
     * @param pictureAdList 图片
     * @param pictureMode 选择图片类型
     * @return PictureItem
     */
    public static PictureItem selectPictureItem(List<PictureItem> pictureAdList, PictureMode pictureMode) {
        if (CollectionUtils.isEmpty(pictureAdList)) {
            AppLog.w(TAG, "getItem: list is empty return");
            return null;
        }
        // Each size slot keeps the last item of that size in the list, because later matches
        // overwrite earlier ones; items with any other size are ignored.
        PictureItem smallItem = null;
        PictureItem highItem = null;
        PictureItem mediumItem = null;
        for (PictureItem pictureItem : pictureAdList) {
            if (pictureItem == null) {
                continue;
            }
            if ("S".equals(pictureItem.getSize())) {
                smallItem = pictureItem;
            } else if ("M".equals(pictureItem.getSize())) {
                mediumItem = pictureItem;
            } else if ("F".equals(pictureItem.getSize())) {
                highItem = pictureItem;
            }
        }
        // Original mode ranks F over M over S; for example, a list with only S and M items yields
        // the M item. If no item has one of the three sizes, every slot is null and null is
        // returned.
        if (PictureMode.ORIGIN == pictureMode) {
            if (highItem != null) {
                return highItem;
            } else if (mediumItem != null) {
                return mediumItem;
            } else {
                return smallItem;
            }
        }

        // Any mode other than ORIGIN, including SMALL or null, ranks S over M over F.
        if (smallItem != null) {
            return smallItem;
        } else if (mediumItem != null) {
            return mediumItem;
        } else {
            return highItem;
        }
    }

    /**
     * 选择一个非空链接。
     *
     * @param isTablet 是否平板
     * @param fUrl 高清链接
     * @param mUrl 中等链接
     * @param sUrl 低清链接
     * @return 非空链接
     */
    public static String selectNonBlankUrl(boolean isTablet,
        String fUrl, String mUrl, String sUrl) {
        // Tablets prefer the highest resolution; for example, fUrl blank and mUrl "m" returns "m".
        // The last fallback is returned unchecked, so the result can still be blank or null when
        // all three are.
        if (isTablet) {
            if (StringUtils3.isNotBlank(fUrl)) {
                return fUrl;
            } else if (StringUtils3.isNotBlank(mUrl)) {
                return mUrl;
            } else {
                return sUrl;
            }
        }
        // Other devices prefer the smallest resolution, falling back to M and then F.
        if (StringUtils3.isNotBlank(sUrl)) {
            return sUrl;
        } else if (StringUtils3.isNotBlank(mUrl)) {
            return mUrl;
        } else {
            return fUrl;
        }
    }

    /**
     * 选择一个非零长宽比，平板优先中图，否则优先小图。
     */
    public static float selectAspectRatio(boolean isTablet, float mAspectRatio, float sAspectRatio) {
        // Zero stands for a missing ratio; for example, on a phone with sAspectRatio 0 and
        // mAspectRatio 1.5 the result is 1.5, and it is 0 only when both are 0.
        if (isTablet) {
            return mAspectRatio == 0 ? sAspectRatio : mAspectRatio;
        } else {
            return sAspectRatio == 0 ? mAspectRatio : sAspectRatio;
        }
    }

    /**
     * 根据图片大小获取图片地址
     *
     * @param pictureItems 图片
     * @param size 图片大小 大中小
     * @return url
     */
    public static String getUrlBySize(List<PictureItem> pictureItems, String size) {
        // An empty string, not null, signals that no item of the requested size exists.
        if (CollectionUtils.isEmpty(pictureItems)) {
            return "";
        }
        for (PictureItem pictureItem : pictureItems) {
            if (pictureItem == null) {
                continue;
            }
            // The first non-null matching item wins whatever its first URL holds; later items of
            // the same size are never consulted.
            if ("S".equals(size) && pictureItem.isSSize()) {
                return pictureItem.getFirstUrl();
            } else if ("M".equals(size) && pictureItem.isMSize()) {
                return pictureItem.getFirstUrl();
            } else if ("F".equals(size) && pictureItem.isFSize()) {
                return pictureItem.getFirstUrl();
            }
        }
        return "";
    }

    /**
     * Same scan as getUrlBySize, but returns the matching item's whole URL list, or a new empty
     * list when the input is empty or nothing matches.
     */
    public static List<String> getUrlsBySize(List<PictureItem> pictureItems, String size) {
        if (CollectionUtils.isEmpty(pictureItems)) {
            return new ArrayList<>();
        }
        for (PictureItem pictureItem : pictureItems) {
            if (pictureItem == null) {
                continue;
            }
            if ("S".equals(size) && pictureItem.isSSize()) {
                return pictureItem.getUrl();
            } else if ("M".equals(size) && pictureItem.isMSize()) {
                return pictureItem.getUrl();
            } else if ("F".equals(size) && pictureItem.isFSize()) {
                return pictureItem.getUrl();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 获得原图地址。
     *
     * @param pictureItems 资源列表
     * @return 原图地址。当原图地址不存在时，返回空字符串
     * @see #getOriginalItem
     */
    public static String getFUrl(List<PictureItem> pictureItems) {
        return getUrlBySize(pictureItems, "F");
    }

    /**
     * Returns all URLs of the first F-sized item, or an empty list when there is none.
     */
    public static List<String> getFUrls(List<PictureItem> pictureItems) {
        return getUrlsBySize(pictureItems, "F");
    }

    /**
     * 中图地址。
     *
     * @param pictureItems 资源列表
     * @return 中图地址。当中图地址不存在时，返回空字符串
     * @see #getThumbnailItem
     */
    public static String getMUrl(List<PictureItem> pictureItems) {
        return getUrlBySize(pictureItems, "M");
    }

    /**
     * Returns all URLs of the first M-sized item, or an empty list when there is none.
     */
    public static List<String> getMUrls(List<PictureItem> pictureItems) {
        return getUrlsBySize(pictureItems, "M");
    }

    /**
     * 缩略图地址。
     *
     * @param pictureItems 资源列表
     * @return 缩略图地址。当缩略图地址不存在时，返回空字符串
     * @see #getThumbnailItem
     */
    public static String getSUrl(List<PictureItem> pictureItems) {
        return getUrlBySize(pictureItems, "S");
    }

    /**
     * Returns all URLs of the first S-sized item, or an empty list when there is none.
     */
    public static List<String> getSUrls(List<PictureItem> pictureItems) {
        return getUrlsBySize(pictureItems, "S");
    }

    /**
     * 获得原图资源
     *
     * @param pictureItems 图片资源列表
     * @return 原图资源。为空时，返回尺寸小一级的资源
     * @see #selectPictureItem
     */
    public static PictureItem getOriginalItem(List<PictureItem> pictureItems) {
        // Ranks F, then M, then S, returning null for a null or empty list or when no item has one
        // of these sizes.
        return selectPictureItem(pictureItems, PictureMode.ORIGIN);
    }

    /**
     * 获得小图/缩略图资源
     *
     * @param pictureItems 图片资源列表
     * @return 原图资源。为空时，返回尺寸大一级的资源
     * @see #selectPictureItem
     */
    public static PictureItem getThumbnailItem(List<PictureItem> pictureItems) {
        // Ranks S, then M, then F, with the same null cases as getOriginalItem.
        return selectPictureItem(pictureItems, PictureMode.SMALL);
    }

    /**
     * 获取 F 尺寸图片长宽比。
     *
     * @param pictureItems 资源列表
     * @return 长宽比
     */
    public static float getFAspectRatio(List<PictureItem> pictureItems) {
        return getAspectRatioBySize(pictureItems, "F");
    }

    /**
     * 获取 M 尺寸图片长宽比。
     *
     * @param pictureItems 资源列表
     * @return 长宽比
     */
    public static float getMAspectRatio(List<PictureItem> pictureItems) {
        return getAspectRatioBySize(pictureItems, "M");
    }

    /**
     * 获取 S 尺寸图片长宽比。
     *
     * @param pictureItems 资源列表
     * @return 长宽比
     */
    public static float getSAspectRatio(List<PictureItem> pictureItems) {
        return getAspectRatioBySize(pictureItems, "S");
    }

    /**
     * 根据需求获取图片的访问地址。
     *
     * @param picture pictureBean 实体
     * @param landscape 是 {@code true} 时，用于横屏显示的图片地址。否则用于竖屏的图片地址。
     * @return 图片地址
     */
    @NonNull
    public static PosterPicture getAdvertUrl(AdDisplayConfig picture, boolean landscape) {
        String url;
        float aspectRatio;
        if (picture != null) {
            // Landscape selects the horizontal ad list, otherwise the vertical one; only its
            // M-size URL and ratio are used.
            List<PictureItem> pictureInfoList =
                landscape ? picture.getHorizontalAd() : picture.getVerticalAd();
            url = getMUrl(pictureInfoList);
            aspectRatio = getMAspectRatio(pictureInfoList);
        } else {
            url = "";
            aspectRatio = 0;
        }
        // The shape is VERTICAL and the height 0 whichever list was chosen; a null picture still
        // yields a non-null PosterPicture with an empty URL and ratio 0.
        PosterPicture posterPicture = new PosterPicture(PosterPicture.Shape.VERTICAL, url);
        posterPicture.setAspectRatio(aspectRatio);
        posterPicture.setHeight(0);
        return posterPicture;
    }

    /**
     * 根据需求获取图片的访问地址。
     *
     * @param picture pictureBean 实体
     * @param landscape 是 {@code true} 时，用于横屏显示的图片地址。否则用于竖屏的图片地址。
     * @return 图片地址
     */
    @NonNull
    public static String getAdvertUrlString(AdDisplayConfig picture, boolean landscape) {
        String pictureInfo = "";
        if (picture != null) {
            // Same list choice as getAdvertUrl, returning only the M-size URL; the result is empty
            // when picture is null or no M item exists.
            List<PictureItem> pictureInfoList =
                landscape ? picture.getHorizontalAd() : picture.getVerticalAd();
            pictureInfo = getMUrl(pictureInfoList);
        }
        return pictureInfo;
    }

    /**
     * 获取书籍封面图地址。
     *
     * @param picture PictureBean 对象
     * @return 访问地址。输入对象为空或者封面图地址为空时，返回 {@code null}
     * @see #getMUrls
     */
    public static String getBookCoverUrl(AdDisplayConfig picture) {
        if (picture == null) {
            AppLog.w(TAG, "picture is null");
            return null;
        }
        // Only the first still item and its first URL are read, regardless of its size code.
        List<PictureItem> proOfSteachFwordList = picture.getStill();
        if (CollectionUtils.isEmpty(proOfSteachFwordList)) {
            AppLog.w(TAG, "still is empty");
            return null;
        }
        // The emptiness check above guarantees that index 0 exists; a null element is still
        // possible and is handled next.
        PictureItem pictureItem = proOfSteachFwordList.get(0);
        if (pictureItem == null) {
            AppLog.w(TAG, "pictureItem is null");
            return null;
        }
        List<String> urlList = pictureItem.getUrl();
        if (CollectionUtils.isEmpty(urlList)) {
            AppLog.w(TAG, "url is empty");
            return null;
        }
        return urlList.get(0);
    }

    /**
     * 获取目录图片地址。
     *
     * @param picture PictureBean 对象
     * @return 访问地址。输入对象为空或者目录图片地址为空时，返回 {@code null}
     */
    public static String getCatalogPicture(AdDisplayConfig picture) {
        if (picture == null) {
            AppLog.w(TAG, "getCatalogPicture, picture is null");
            return null;
        }

        List<PictureItem> pressedIconList = picture.getPressedIcon();
        if (CollectionUtils.isEmpty(pressedIconList)) {
            AppLog.w(TAG, "getCatalogPicture, pressedIcon is empty");
            return null;
        }

        // Only the first pressed-icon item and its first URL are used.
        PictureItem pictureItem = CollectionUtils.getListElement(pressedIconList, 0);
        if (pictureItem == null) {
            AppLog.w(TAG, "getCatalogPicture, pictureItem is null");
            return null;
        }

        List<String> urlList = pictureItem.getUrl();
        if (CollectionUtils.isEmpty(urlList)) {
            AppLog.w(TAG, "getCatalogPicture, url is empty");
            return null;
        }

        return CollectionUtils.getListElement(urlList, 0);
    }

    /**
     * 获取栏目标题图片地址。
     *
     * @param picture PictureBean 对象
     * @return 访问地址。输入对象为空或者栏目标题图片地址为空时，返回 {@code null}
     */
    public static String getColumnTitlePicture(AdDisplayConfig picture) {
        if (picture == null) {
            AppLog.w(TAG, "getColumnTitlePicture, picture is null");
            return null;
        }
        // Reads the unpressed icon list, where getCatalogPicture reads the pressed one; the first
        // item's first URL is returned.
        List<PictureItem> unPressedIconList = picture.getUnpressedIcon();
        if (CollectionUtils.isEmpty(unPressedIconList)) {
            AppLog.w(TAG, "getColumnTitlePicture, unPressedIcon is empty");
            return null;
        }
        PictureItem pictureItem = unPressedIconList.get(0);
        if (pictureItem == null) {
            AppLog.w(TAG, "getColumnTitlePicture, pictureItem is null");
            return null;
        }
        List<String> urlList = pictureItem.getUrl();
        if (CollectionUtils.isEmpty(urlList)) {
            AppLog.w(TAG, "getColumnTitlePicture, url is empty");
            return null;
        }
        return urlList.get(0);
    }

    /**
     * 获取栏目图标地址。
     *
     * @param picture pictureBean 实体
     * @return 栏目图标地址。 picture 为空时，返回空字符串
     */
    public static String getIconUrl(AdDisplayConfig picture) {
        if (picture == null) {
            return "";
        }
        // Uses the M-size URL of the icon list, so an icon list without an M item also yields an
        // empty string.
        return getMUrl(picture.getIcon());
    }

    /**
     * 根据单个地址构造指定形状的图片对象。
     *
     * @param url 图片地址
     * @param shape 海报形状的序号
     * @return 图片对象
     */
    public static AdDisplayConfig getPicture(String url, int shape) {
        // Builds a config holding one S-sized item with the single given URL.
        AdDisplayConfig picture = new AdDisplayConfig();
        List<PictureItem> pictureItems = new ArrayList<>(1);
        PictureItem pictureItem = new PictureItem();
        List<String> urlList = new ArrayList<>(1);
        urlList.add(url);
        pictureItem.setUrl(urlList);
        pictureItem.setSize("S");
        pictureItems.add(pictureItem);
        // shape is compared with the ordinal of PosterPicture.Shape, so reordering that enum
        // changes which poster list is filled; any other value only logs and returns a config with
        // no poster list set.
        if (shape == PosterPicture.Shape.SQUARE.ordinal()) {
            picture.setSquarePoster(pictureItems);
        } else if (shape == PosterPicture.Shape.VERTICAL.ordinal()) {
            picture.setVerticalPoster(pictureItems);
        } else {
            AppLog.i(TAG, "other pictureShape:" + shape);
        }
        return picture;
    }

    /**
     * 获取直播竖版推荐位图片地址。
     *
     * @param pictureBean 图片对象
     * @return 地址
     */
    public static String getVerticalLivePreAdUrl(AdDisplayConfig pictureBean) {
        if (pictureBean == null) {
            return "";
        }
        // Uses the M-size URL of the vertical live pre-ad list, or an empty string when there is
        // none.
        return getMUrl(pictureBean.getVerticalLivePreAd());
    }

    /**
     * 根据图片参数获取竖版海报URL
     *
     * @param pictureBean 图片参数
     * @param prefer 是否优先正方形海报
     * @return url
     */
    @NonNull
    public static PosterPicture getPosterInfo(AdDisplayConfig pictureBean, boolean prefer) {
        // Delegates to getPosterPic with the tablet flag taken from ScreenUtils.isTablet for the
        // current device.
        return getPosterPic(pictureBean, prefer, ScreenUtils.isTablet());
    }

    /**
     * 根据图片参数获取竖版海报URL
     *
     * @param pictureBean 图片参数
     * @param prefer 是否优先正方形海报
     * @param isTablet 是否平板设备
     * @return url
     */
    @NonNull
    public static PosterPicture getPosterPic(AdDisplayConfig pictureBean, boolean prefer,
        boolean isTablet) {
        if (pictureBean != null) {
            // Both shapes are resolved up front, each with the device-dependent size ranking of
            // selectNonBlankUrl and selectAspectRatio, so the choice below only compares strings.
            List<PictureItem> squareList = pictureBean.getSquarePoster();
            List<PictureItem> verticalList = pictureBean.getVerticalPoster();

            String square = selectNonBlankUrl(isTablet, getFUrl(squareList), getMUrl(squareList),
                    getSUrl(squareList));

            String vertical = selectNonBlankUrl(isTablet, getFUrl(verticalList), getMUrl(verticalList),
                    getSUrl(verticalList));

            float squareRatio = selectAspectRatio(isTablet, getMAspectRatio(squareList),
                    getSAspectRatio(squareList));

            float verticalRatio = selectAspectRatio(isTablet, getMAspectRatio(verticalList),
                    getSAspectRatio(verticalList));

            // With prefer true a non-empty square URL wins, otherwise the vertical one; with
            // prefer false the order is reversed. For example, prefer true, square empty and
            // vertical "v" gives a VERTICAL picture with verticalRatio.
            if (StringUtils3.isNotEmpty(square) || StringUtils3.isNotEmpty(vertical)) {
                PosterPicture posterPicture;
                if (prefer) {
                    if (StringUtils3.isNotEmpty(square)) {
                        posterPicture = new PosterPicture(PosterPicture.Shape.SQUARE, square);
                        posterPicture.setAspectRatio(squareRatio);
                    } else {
                        posterPicture = new PosterPicture(PosterPicture.Shape.VERTICAL, vertical);
                        posterPicture.setAspectRatio(verticalRatio);
                    }
                } else {
                    if (StringUtils3.isNotEmpty(vertical)) {
                        posterPicture = new PosterPicture(PosterPicture.Shape.VERTICAL, vertical);
                        posterPicture.setAspectRatio(verticalRatio);
                    } else {
                        posterPicture = new PosterPicture(PosterPicture.Shape.SQUARE, square);
                        posterPicture.setAspectRatio(squareRatio);
                    }
                }
                // Reached only when at least one URL is non-empty; otherwise, or for a null bean,
                // control falls through to an empty-URL result whose shape follows prefer and
                // whose aspect ratio is never set.
                return posterPicture;
            }
        }

        // 这里如果两种都没有，只能不传了
        return new PosterPicture(prefer ? PosterPicture.Shape.SQUARE : PosterPicture.Shape.VERTICAL, "");
    }

    /**
     * 获取本地图片路径。
     *
     * @param picture 图片
     * @return 本地图片路径。 picture 为空时，返回 {@code null}
     */
    public static String getVerticalPicturePath(AdDisplayConfig picture) {
        if (picture == null) {
            AppLog.w(TAG, "getPictureUrl picture is null");
            return null;
        }

        // Only the first vertical poster item and its first URL are considered.
        List<PictureItem> verticalPostAdList = picture.getVerticalPoster();
        if (CollectionUtils.isEmpty(verticalPostAdList)) {
            AppLog.w(TAG, "getPictureUrl verticalPostAdList is empty");
            return null;
        }
        PictureItem pictureItem = verticalPostAdList.get(0);
        if (pictureItem == null) {
            AppLog.w(TAG, "pictureItem is null");
            return null;
        }
        List<String> urlList = pictureItem.getUrl();
        if (CollectionUtils.isEmpty(urlList)) {
            AppLog.w(TAG, "urlList is empty");
            return null;
        }
        String uriString = urlList.get(0);
        if (StringUtils3.isEmpty(uriString)) {
            AppLog.w(TAG, "uriString is empty");
            return null;
        }
        Uri uri = Uri.parse(uriString);
        return uri.getPath();
    }

    /**
     * 从 json 字符串获取 PictureBean 。
     *
     * @param pictureStr json 字符串
     * @return PictureBean 对象。
     */
    public static AdDisplayConfig parsePicture(String pictureStr) {
        AdDisplayConfig result = null;
        // Blank input logs an error and returns null without calling the JSON parser; otherwise
        // the parser's result is returned as is.
        if (StringUtils3.isBlank(pictureStr)) {
            AppLog.e(TAG, "parsePicture picture string is blank");
        } else {
            result = JsonUtils.fromJson(pictureStr, AdDisplayConfig.class);
        }
        return result;
    }

    /**
     * 获取单图 popup类型广告图片url
     *
     * @param advert 广告信息
     * @return url
     */
    public static String selectPictureAdUrl(Advert advert) {
        String url = "";
        if (advert == null) {
            return url;
        }
        AdDisplayConfig picture = advert.getPicture();
        if (picture != null) {

            // Only the F-size URL of the popup list is used and no smaller size is tried, so a
            // popup without an F item yields an empty string.
            url = PictureUtils.getFUrl(picture.getPopup());
        }
        return url;
    }

    /**
     * 根据图片参数获取竖版海报URL
     *
     * @param pictureBean 图片参数
     * @param prefer 是否优先正方形海报
     * @param isTablet 是否平板设备
     * @return url
     */
    public static String getPosterUrl(AdDisplayConfig pictureBean, boolean prefer, boolean isTablet) {
        // Returns only the URL of the PosterPicture chosen by getPosterPic, dropping its shape and
        // aspect ratio.
        return getPosterPic(pictureBean, prefer, isTablet).getPicUrl();
    }

    /**
     * 根据图片参数获取竖版海报URL
     *
     * @param pictureBean 图片参数
     * @param prefer 是否优先正方形海报
     * @param isTablet 是否平板设备
     * @param isRadius 未使用
     * @return url
     */
    public static String getPosterUrl(AdDisplayConfig pictureBean, boolean prefer, boolean isTablet,
        boolean isRadius) {
        // This overload returns the same URL as the three-argument one for any isRadius value.
        return getPosterPic(pictureBean, prefer, isTablet).getPicUrl();
    }

    /**
     * 根据图片参数获取竖版海报URL，平板判断取自当前设备
     *
     * @param pictureBean 图片参数
     * @param prefer 是否优先正方形海报
     * @return url
     */
    public static String getPosterUrl(AdDisplayConfig pictureBean, boolean prefer) {
        // Same as the three-argument overload, with the tablet flag read from
        // ScreenUtils.isTablet.
        return getPosterPic(pictureBean, prefer, ScreenUtils.isTablet()).getPicUrl();
    }

    /**
     * 将 sPichuresByUrl 转换成字符串
     *
     * @param url pictureBean中的url（长url）
     * @return str
     */
    public static String getSPictureStringByUrl(String url) {
        AdDisplayConfig packageBookCover = getSPictureByUrl(url);
        // An empty url makes getSPictureByUrl return null, which becomes an empty string rather
        // than any JSON text.
        if (packageBookCover == null) {
            return "";
        }
        return JsonUtils.toJson(packageBookCover);
    }

    /**
     * 将Url转换成 sPichuresByUrl
     *
     * @param url pictureBean中的url （长url）
     * @return 特定格式 packageBookCover
     */
    public static AdDisplayConfig getSPictureByUrl(String url) {
        if (StringUtils3.isEmpty(url)) {
            AppLog.w(TAG, "url is empty");
            return null;
        }
        // The same URL is registered under S, M and F, so every size lookup and ranking over the
        // vertical poster list finds it; for example, getPosterPic on the result with prefer false
        // returns a VERTICAL picture with this URL on phones and tablets alike.
        List<PictureItem> pictureItems = new ArrayList<>();
        pictureItems.add(createPictureItem(url, "S"));
        pictureItems.add(createPictureItem(url, "M"));
        pictureItems.add(createPictureItem(url, "F"));

        AdDisplayConfig packageBookCover = new AdDisplayConfig();
        packageBookCover.setVerticalPoster(pictureItems);
        return packageBookCover;
    }

    /**
     * 分辨率按大中小区分，pictureMode
     */
    public enum PictureMode {
        /**
         * 小分辨率
         */
        SMALL,
        /**
         * 原图
         */
        ORIGIN
    }
}
