/*
 * Turns a column Content into a ContentWrapper chosen by content type, then attaches picture info
 * picked from the content type and the column template. Types without a converter, and contents
 * whose nested entity or id is missing, give null. The book and advert converters change the given
 * Content, copying picture, name and description from the nested entity where the Content lacks
 * them.
 */
package unnamed;

import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.Ranking;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.http.bean.Picture;

public class ContentConvertUtils {
    /**
     * Picture layout used to build the picture info of a content.
     */
    public enum PosterType {
        VERTICAL_AD,

        VERTICAL_POSTER,

        SQUARE_POSTER
    }

    /**
     * Converts a column content into a ContentWrapper and fills its picture info
     * according to the column template.
     */
    public static ContentWrapper convertContent(ColumnTemplate columnTemplate, Content content, int columnIndex) {
        ContentWrapper contentWrapper = null;
        if (content == null) {
            AppLog.w("Hr_Content_ConvertContentUtils", "convert content is null");
            return null;
        }

        // Type 1 goes to the book converter, 2 to the advert one, 3 to the ranking one, and 5 and
        // 6 to the recommended item one; any other type is logged and yields null.
        switch (content.getType()) {
            case 1:
                contentWrapper = convertBook(content, columnIndex);
                break;
            case 2:
                contentWrapper = convertAdvert(content, columnIndex);
                break;
            case 3:
                contentWrapper = convertRanking(content, columnIndex);
                break;
            case 5:
            case 6:
                contentWrapper = convertRecommendedItem(content, columnIndex);
                break;
            default:
                AppLog.w("Hr_Content_ConvertContentUtils", "convert unsupported type:" + content.getType());
                break;
        }

        // Picture info is set only when a wrapper was built and has a picture; a content type with
        // no poster type gets null picture info.
        if (contentWrapper != null && contentWrapper.getPicture() != null) {
            contentWrapper.setPictureInfo(buildPicInfo(contentWrapper.getPicture(), getPosterType(contentWrapper.getType(), columnTemplate)));
        }

        return contentWrapper;
    }

    /**
     * Type 1 gets SQUARE_POSTER for LIST_2, GRID_2, GRID_2_SCROLLABLE and GRID_1021 and
     * VERTICAL_POSTER for any other or a null template; type 2 gets VERTICAL_AD; every other type
     * gets null. A book in GRID_2 thus ends in getPosterInfo(picture, true).
     */
    public static PosterType getPosterType(int contentType, ColumnTemplate columnTemplate) {
        if (1 == contentType) {
            if (columnTemplate == null) {
                return PosterType.VERTICAL_POSTER;
            }
            switch (columnTemplate) {
                case LIST_2:
                case GRID_2:
                case GRID_2_SCROLLABLE:
                case GRID_1021:
                    return PosterType.SQUARE_POSTER;

                default:
                    return PosterType.VERTICAL_POSTER;
            }
        } else if (2 == contentType) {
            return PosterType.VERTICAL_AD;
        }

        return null;
    }

    /**
     * A null type gives null; each poster type maps to one HrContentPicUtils call, and the boolean
     * is true only for SQUARE_POSTER.
     */
    public static PicInfo buildPicInfo(Picture picture, PosterType info) {
        if (info == null) {
            return null;
        }

        switch (info) {
            case VERTICAL_AD:
                return HrContentPicUtils.getAdvertUrl(picture, false);
            case VERTICAL_POSTER:
                return HrContentPicUtils.getPosterInfo(picture, false);
            case SQUARE_POSTER:
                return HrContentPicUtils.getPosterInfo(picture, true);
        }
        return null;
    }

    public static ContentWrapper convertAdvert(Content advertContent, int columnIndex) {
        Advert advert = advertContent.getAdvert();
        if (advert == null || StringUtils.isEmpty(advert.getAdvertId())) {
            AppLog.w("Hr_Content_ConvertContentUtils", "convertAdvert, advert is null or advertId is empty");
            return null;
        }

        // The wrapper is keyed by the advert id. Each field is filled only when empty on the
        // Content, so values already set there win over the advert's.
        ContentWrapper contentWrapper = new ContentWrapper(advert.getAdvertId(), advertContent, columnIndex);
        if (advertContent.getPicture() == null) {
            advertContent.setPicture(advert.getPicture());
        }
        if (StringUtils.isEmpty(advertContent.getContentName())) {
            advertContent.setContentName(advert.getAdvertName());
        }
        if (StringUtils.isEmpty(advertContent.getContentDes())) {
            advertContent.setContentDes(advert.getAdvertDesc());
        }

        return contentWrapper;
    }

    public static ContentWrapper convertBook(Content bookContent, int columnIndex) {
        BookBriefInfo book = bookContent.getBook();
        if (book == null || StringUtils.isEmpty(book.getBookId())) {
            AppLog.w("Hr_Content_ConvertContentUtils", "convertBook, book is null or bookId is empty");
            return null;
        }

        // Keyed by the book id; picture, name and summary are copied only where the Content has
        // none.
        ContentWrapper contentWrapper = new ContentWrapper(book.getBookId(), bookContent, columnIndex);
        if (bookContent.getPicture() == null) {
            bookContent.setPicture(book.getPicture());
        }

        if (StringUtils.isEmpty(bookContent.getContentName())) {
            bookContent.setContentName(book.getBookName());
        }
        if (StringUtils.isEmpty(bookContent.getContentDes())) {
            bookContent.setContentDes(book.getSummary());
        }

        return contentWrapper;
    }
    public static ContentWrapper convertRanking(Content rankingContent, int columnIndex) {
        Ranking ranking = rankingContent.getRanking();
        if (ranking == null || StringUtils.isEmpty(ranking.getRankingId())) {
            AppLog.w("Hr_Content_ConvertContentUtils", "convertRanking, ranking is null or rankingId is empty");
            return null;
        }

        // The ranking's book list is passed through getNonNullList before wrapping, and the
        // wrapper is keyed by the ranking id.
        ranking.setBookList(CollectionUtils.getNonNullList(ranking.getBookList()));
        return new ContentWrapper(ranking.getRankingId(), rankingContent, columnIndex);
    }

    public static ContentWrapper convertRecommendedItem(Content itemContent, int columnIndex) {
        // Type 5 reads getLrcContent and type 6 getRecommendedBook; the wrapper is keyed by that
        // item's content id.
        ContentBean recommendedItem = (itemContent.getType() == 5 ?
                itemContent.getLrcContent() : itemContent.getRecommendedBook());
        if (recommendedItem == null || StringUtils.isEmpty(recommendedItem.getContentId())) {
            AppLog.w("Hr_Content_ConvertContentUtils", "convertRecommendedItem, recommendedItem is null or contentId is empty");
            return null;
        }
        return new ContentWrapper(recommendedItem.getContentId(), itemContent, columnIndex);
    }
}
