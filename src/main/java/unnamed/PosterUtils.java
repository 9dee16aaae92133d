package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.utils.PictureInfo;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.http.bean.PictureItem;

import java.util.List;

/**
 * Poster choice for the callers that want a PosterInfo: the picture beans of the server (Picture) are read by
 * hrwidget's PictureUtils, the cover beans (AdDisplayConfig) by unnamed.PictureUtils; the same rules apply (square or
 * vertical poster first, tablet sizes).
 */
public final class PosterUtils {
    private PosterUtils() {
    }

    @NonNull
    public static PosterInfo getPosterInfo(Picture picture, boolean squareFirst) {
        return toPosterInfo(com.huawei.reader.hrwidget.utils.PictureUtils.getPosterInfo(picture, squareFirst));
    }

    @NonNull
    public static PosterInfo getPosterInfo(AdDisplayConfig picture, boolean squareFirst) {
        return toPosterInfo(PictureUtils.getPosterInfo(picture, squareFirst));
    }

    @NonNull
    public static PosterInfo getPosterPic(Picture picture, boolean squareFirst, boolean isPad) {
        return toPosterInfo(com.huawei.reader.hrwidget.utils.PictureUtils.getPosterPic(picture, squareFirst, isPad));
    }

    @NonNull
    public static PosterInfo getPosterPic(AdDisplayConfig picture, boolean squareFirst, boolean isPad) {
        return toPosterInfo(PictureUtils.getPosterPic(picture, squareFirst, isPad));
    }

    public static String getPosterUrl(Picture picture, boolean squareFirst) {
        return com.huawei.reader.hrwidget.utils.PictureUtils.getPosterUrl(picture, squareFirst);
    }

    public static String getPosterUrl(AdDisplayConfig picture, boolean squareFirst, boolean isPad, boolean isRadius) {
        return PictureUtils.getPosterUrl(picture, squareFirst, isPad, isRadius);
    }

    public static String getAdvertUrlString(Picture picture, boolean isHorizontalScreen) {
        return com.huawei.reader.hrwidget.utils.PictureUtils.getAdvertUrlString(picture, isHorizontalScreen);
    }

    /**
     * @param shape the ordinal of the poster shape (0 square, 1 vertical)
     * @return a picture that holds the URL as its only "S" poster of that shape
     */
    public static Picture getPicture(String imgDataUrl, int shape) {
        return com.huawei.reader.hrwidget.utils.PictureUtils.getPicture(imgDataUrl, shape);
    }

    public static PictureItem getThumbnailItem(List<PictureItem> pictureItems) {
        return PictureUtils.getThumbnailItem(pictureItems);
    }

    public static PictureItem getOriginalItem(List<PictureItem> pictureItems) {
        return PictureUtils.getOriginalItem(pictureItems);
    }

    private static PosterInfo toPosterInfo(PictureInfo info) {
        PosterInfo.PosterShape shape = info.getShapes() == PictureInfo.Shapes.SQUARE
            ? PosterInfo.PosterShape.SQUARE : PosterInfo.PosterShape.VERTICAL;
        return new PosterInfo(shape, info.getPicUrl());
    }

    private static PosterInfo toPosterInfo(PosterPicture picture) {
        PosterInfo.PosterShape shape = picture.getShapes() == PosterPicture.Shape.SQUARE
            ? PosterInfo.PosterShape.SQUARE : PosterInfo.PosterShape.VERTICAL;
        return new PosterInfo(shape, picture.getPicUrl());
    }
}
