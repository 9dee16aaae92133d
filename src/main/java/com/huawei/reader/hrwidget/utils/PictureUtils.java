/*
 * Picks image URLs out of Picture and PictureItem data, and builds small Picture objects around a
 * single URL. Lookups go through getFirstUrlBySize or getUrlsBySize, which scan a PictureItem list
 * for the first non-null item of the requested S, M or F size. The size-named helpers and the
 * advert, icon and poster getters are thin wrappers over those two. Poster selection combines
 * pickUrl, which chooses between M and S URLs by device type, with a square-or-vertical
 * preference. On missing input most lookups give an empty string or list, but getBookCoverUrl,
 * getSPictureByUrl and getItemByType give null.
 */
package com.huawei.reader.hrwidget.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.http.bean.PictureItem;
import unnamed.AdDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public final class PictureUtils {
    /**
     * Scans the list in order and returns the first URL of the first non-null item whose size flag
     * matches. Null items are skipped, and a targetSize other than "S", "M" or "F" matches
     * nothing, so the result is "". For items [M, S] with targetSize "S", the M item is passed
     * over and the S item's first URL is returned.
     */
    public static String getFirstUrlBySize(List<PictureItem> pictureItemList, String targetSize) {
        if (CollectionUtils.isEmpty(pictureItemList)) {
            return "";
        }

        for (PictureItem pictureItem : pictureItemList) {
            if (pictureItem == null) {
                continue;
            }

            if ("S".equals(targetSize) && pictureItem.isSSize()) {
                return pictureItem.fetchFirstUrl();
            }

            if ("M".equals(targetSize) && pictureItem.isMSize()) {
                return pictureItem.fetchFirstUrl();
            }

            if ("F".equals(targetSize) && pictureItem.isFSize()) {
                return pictureItem.fetchFirstUrl();
            }
        }

        return "";
    }

    /**
     * Runs the same scan as getFirstUrlBySize but returns the matching item's whole URL list. An
     * empty or null list, or no match, yields a new empty ArrayList rather than null.
     */
    public static List<String> getUrlsBySize(List<PictureItem> pictureItemList, String targetSize) {
        if (CollectionUtils.isEmpty(pictureItemList)) {
            return new ArrayList<>();
        }

        for (PictureItem pictureItem : pictureItemList) {
            if (pictureItem == null) {
                continue;
            }

            if ("S".equals(targetSize) && pictureItem.isSSize()) {
                return pictureItem.getUrl();
            }

            if ("M".equals(targetSize) && pictureItem.isMSize()) {
                return pictureItem.getUrl();
            }

            if ("F".equals(targetSize) && pictureItem.isFSize()) {
                return pictureItem.getUrl();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Chooses the horizontal or vertical advert list from the orientation flag and takes its first
     * M-size URL. A null picture or a list with no M item leaves the URL empty; the returned
     * object is never null.
     */
    @NonNull
    public static PictureInfo getAdvertUrl(Picture picture, boolean isHorizontalScreen) {
        String detailAdUrl = "";
        if (picture != null) {
            List<PictureItem> advertsPictureItems;
            if (isHorizontalScreen) {
                advertsPictureItems = picture.getHorizontalAd();
            } else {
                advertsPictureItems = picture.getVerticalAd();
            }

            detailAdUrl = getMUrl(advertsPictureItems);
        }

        return new PictureInfo(PictureInfo.Shapes.VERTICAL, detailAdUrl);
    }

    /**
     * String form of getAdvertUrl: it makes the same list choice and M-size lookup, and returns ""
     * when nothing matches.
     */
    @NonNull
    public static String getAdvertUrlString(Picture picture, boolean isHorizontalScreen) {
        String detailAdUrl = "";
        if (picture != null) {
            List<PictureItem> advertsPictureItems;
            if (isHorizontalScreen) {
                advertsPictureItems = picture.getHorizontalAd();
            } else {
                advertsPictureItems = picture.getVerticalAd();
            }

            detailAdUrl = getMUrl(advertsPictureItems);
        }

        return detailAdUrl;
    }

    /**
     * Returns the first URL of the first item in the still list, without checking that item's
     * size. Each missing step (picture, list, item or URL list) logs a warning and returns null,
     * not an empty string.
     */
    public static String getBookCoverUrl(Picture picture) {
        if (picture == null) {
            Logger.w("HRWidget_PictureUtils", "picture is null");
            return null;
        }

        List<PictureItem> pictureItems = picture.getStill();
        if (CollectionUtils.isEmpty(pictureItems)) {
            Logger.w("HRWidget_PictureUtils", "still is empty");
            return null;
        }

        PictureItem pictureItem = pictureItems.get(0);
        if (pictureItem == null) {
            Logger.w("HRWidget_PictureUtils", "pictureItem is null");
            return null;
        }

        List<String> urls = pictureItem.getUrl();
        if (CollectionUtils.isEmpty(urls)) {
            Logger.w("HRWidget_PictureUtils", "url is empty");
            return null;
        }

        return urls.get(0);
    }

    public static String getFUrl(List<PictureItem> pictureItemList) {
        return getFirstUrlBySize(pictureItemList, "F");
    }

    public static List<String> getFUrls(List<PictureItem> pictureItemList) {
        return getUrlsBySize(pictureItemList, "F");
    }

    /**
     * Gives the first M-size icon URL, or "" when the picture is null or has no M icon.
     */
    public static String getIconUrl(Picture picture) {
        if (picture == null) {
            return "";
        }

        return getMUrl(picture.getIcon());
    }

    public static String getMUrl(List<PictureItem> pictureItemList) {
        return getFirstUrlBySize(pictureItemList, "M");
    }

    public static List<String> getMUrls(List<PictureItem> pictureItemList) {
        return getUrlsBySize(pictureItemList, "M");
    }

    /**
     * Returns the largest available item: F, else M, else S, as resolved by getItemByType.
     */
    public static PictureItem getOriginalItem(List<PictureItem> pictureItems) {
        return getItemByType(pictureItems, PictureType.ORIGIN);
    }

    /**
     * Wraps one URL as a single S-size item and stores it as the square or vertical poster by
     * matching shape against the PictureInfo.Shapes ordinals. For example, shape ==
     * Shapes.SQUARE.ordinal() fills only the square poster. Any other shape is only logged, so the
     * returned Picture carries no poster.
     */
    public static Picture getPicture(String imgDataUrl, int shape) {
        Picture oriPicture = new Picture();

        List<PictureItem> pictureItems = new ArrayList<>(1);
        PictureItem pictureItem = new PictureItem();
        List<String> urls = new ArrayList<>(1);
        // imgDataUrl is not checked, so a null or empty URL is stored as given.
        urls.add(imgDataUrl);
        pictureItem.setUrl(urls);
        pictureItem.setSize("S");
        pictureItems.add(pictureItem);

        if (shape == PictureInfo.Shapes.SQUARE.ordinal()) {
            oriPicture.setSquarePoster(pictureItems);
        } else if (shape == PictureInfo.Shapes.VERTICAL.ordinal()) {
            oriPicture.setVerticalPoster(pictureItems);
        } else {
            Logger.i("HRWidget_PictureUtils", "other pictureShape:" + shape);
        }

        return  oriPicture;
    }

    /**
     * Same as getPosterPic, with isPad read from ScreenUtils.isTablet() at call time.
     */
    @NonNull
    public static PictureInfo getPosterInfo(Picture picture, boolean squareFirst) {
        return getPosterPic(picture, squareFirst, ScreenUtils.isTablet());
    }

    /**
     * For each poster shape, pickUrl prefers the M URL on a pad and the S URL otherwise, falling
     * back to the other size. squareFirst decides which shape wins only when both have a URL; if
     * just one has a URL, that one is returned. Example: squareFirst true, no square items and a
     * vertical S URL "v" on a phone give (VERTICAL, "v").
     */
    @NonNull
    public static PictureInfo getPosterPic(Picture picture, boolean squareFirst, boolean isPad) {
        if (picture != null) {
            List<PictureItem> squarePicItems = picture.getSquarePoster();
            List<PictureItem> verticalPicItems = picture.getVerticalPoster();

            String squarePicUrl = pickUrl(isPad, getMUrl(squarePicItems), getSUrl(squarePicItems));
            String verticalPicUrl = pickUrl(isPad, getMUrl(verticalPicItems), getSUrl(verticalPicItems));
            if (StringUtils.isNotEmpty(squarePicUrl) || StringUtils.isNotEmpty(verticalPicUrl)) {
                if (squareFirst) {
                    if (StringUtils.isNotEmpty(squarePicUrl)) {
                        return new PictureInfo(PictureInfo.Shapes.SQUARE, squarePicUrl);
                    } else {
                        return new PictureInfo(PictureInfo.Shapes.VERTICAL, verticalPicUrl);
                    }
                } else {
                    if (StringUtils.isNotEmpty(verticalPicUrl)) {
                        return new PictureInfo(PictureInfo.Shapes.VERTICAL, verticalPicUrl);
                    } else {
                        return new PictureInfo(PictureInfo.Shapes.SQUARE, squarePicUrl);
                    }
                }
            }
        }

        // Reached when picture is null or neither shape yields a URL: the preferred shape comes
        // back with an empty URL, so callers always get a non-null PictureInfo.
        return new PictureInfo(squareFirst ? PictureInfo.Shapes.SQUARE : PictureInfo.Shapes.VERTICAL, "");
    }

    public static String getPosterUrl(Picture picture, boolean squareFirst) {
        return getPosterPic(picture, squareFirst, ScreenUtils.isTablet()).getPicUrl();
    }

    /**
     * Builds a Picture whose vertical poster holds one S-size item with this URL. An empty or null
     * url logs a warning and returns null.
     */
    public static Picture getSPictureByUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            Logger.w("HRWidget_PictureUtils","url is empty");
            return null;
        }

        PictureItem pictureItem = new PictureItem();
        pictureItem.setSize("S");

        List<String> urls = new ArrayList<>();
        urls.add(url);
        pictureItem.setUrl(urls);

        List<PictureItem> pictureItems = new ArrayList<>();
        pictureItems.add(pictureItem);

        Picture picture = new Picture();
        picture.setVerticalPoster(pictureItems);
        return picture;
    }

    /**
     * Serializes the Picture from getSPictureByUrl to JSON with fastjson. An empty url gives ""
     * instead of JSON.
     */
    public static String getSPictureStringByUrl(String url) {
        Picture picture = getSPictureByUrl(url);

        if (picture == null) {
            return "";
        }

        return JSON.toJSONString(picture);
    }

    public static String getSUrl(List<PictureItem> pictureItemList) {
        return getFirstUrlBySize(pictureItemList, "S");
    }

    public static List<String> getSUrls(List<PictureItem> pictureItemList) {
        return getUrlsBySize(pictureItemList, "S");
    }

    /**
     * Returns the smallest available item: S, else M, else F.
     */
    public static PictureItem getThumbnailItem(List<PictureItem> pictureItemss) {
        return getItemByType(pictureItemss, PictureType.SMALL);
    }

    public static String getVerticalLivePreAdUrl(Picture still) {
        if (still == null) {
            return "";
        }

        return getMUrl(still.getVerticalLivePreAd());
    }

    /**
     * Takes the first F-size URL from the popup list of the advert's display config. A null advert
     * or a null config gives "".
     */
    public static String selectPictureAdUrl(Advert clientAd) {
        if (clientAd == null) {
            return "";
        }

        AdDisplayConfig picture = clientAd.getPicture();
        String imageAdUrl = "";
        if (picture != null) {
            List<PictureItem> pictureAdList = picture.getPopup();
            imageAdUrl = getFUrl(pictureAdList);
        }

        return imageAdUrl;
    }

    public static String getPosterUrl(Picture picture, boolean squareFirst, boolean isPad) {
        return getPosterPic(picture, squareFirst, isPad).getPicUrl();
    }

    public static String getPosterUrl(Picture picture, boolean squareFirst, boolean isPad, boolean isExistSquarePoster) {
        return getPosterPic(picture, squareFirst, isPad).getPicUrl();
    }

    /**
     * Buckets the items by size string in one pass; when several items share a size, the later one
     * overwrites the earlier, so the last item of each size is used. ORIGIN then prefers F, then
     * M, then S, and any other type prefers S, then M, then F. The result is null when the list is
     * empty or holds none of those sizes. For [S1, F1, S2] with SMALL, the result is S2.
     */
    public static PictureItem getItemByType(List<PictureItem>pictureItems, PictureType pictureType) {
        if (CollectionUtils.isEmpty(pictureItems)) {
            Logger.w("HRWidget_PictureUtils", "getItem: list is empty return");
            return null;
        }

        PictureItem itemS = null;
        PictureItem itemM = null;
        PictureItem itemF = null;
        for (PictureItem pictureItem : pictureItems) {
            if ("S".equals(pictureItem.getSize())) {
                itemS = pictureItem;
            } else if ("M".equals(pictureItem.getSize())) {
                itemM = pictureItem;
            } else if ("F".equals(pictureItem.getSize())) {
                itemF = pictureItem;
            }
        }

        if (PictureType.ORIGIN == pictureType) {
            if (itemF != null) {
                return itemF;
            } else if (itemM != null) {
                return itemM;
            } else {
                return itemS;
            }
        } else {
            if (itemS != null) {
                return itemS;
            } else if (itemM != null) {
                return itemM;
            } else {
                return itemF;
            }
        }
    }

    /**
     * With goFirst true, returns imgUrl1 unless it is null, empty or whitespace, and otherwise
     * imgUrl2; with goFirst false the order is reversed. The fallback is returned even if it is
     * blank too, so the result can be empty or null. Example: pickUrl(false, "m", " ") returns
     * "m".
     */
    public static String pickUrl(boolean goFirst, String imgUrl1, String imgUrl2) {
        if (goFirst) {
            return StringUtils.isNotBlank(imgUrl1) ? imgUrl1 : imgUrl2;
        } else {
            return StringUtils.isNotBlank(imgUrl2) ? imgUrl2 : imgUrl1;
        }
    }

    /**
     * Selects which end of the size order getItemByType favours: SMALL starts from S, ORIGIN
     * starts from F.
     */
    public enum PictureType {
        /**
         * 最小图，最大图
         */
        SMALL,
        ORIGIN
    }
}
