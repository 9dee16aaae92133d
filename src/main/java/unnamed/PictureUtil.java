package unnamed;

import androidx.annotation.NonNull;

/**
 * The poster and advert picture choice of PictureUtils, under the name that the order, favourite, series and
 * player views call.
 */
public final class PictureUtil {
    private PictureUtil() {
    }

    @NonNull
    public static PosterPicture getAdvertUrl(AdDisplayConfig picture, boolean landscape) {
        return PictureUtils.getAdvertUrl(picture, landscape);
    }

    @NonNull
    public static PosterPicture getPosterInfo(AdDisplayConfig picture, boolean prefer) {
        return PictureUtils.getPosterInfo(picture, prefer);
    }

    @NonNull
    public static PosterPicture getPosterPic(AdDisplayConfig picture, boolean prefer, boolean isTablet) {
        return PictureUtils.getPosterPic(picture, prefer, isTablet);
    }

    public static String getPosterUrl(AdDisplayConfig picture, boolean prefer, boolean isTablet, boolean isRadius) {
        return PictureUtils.getPosterUrl(picture, prefer, isTablet, isRadius);
    }
}
