/*
 * Computes cover aspect ratios and cover heights for book cards in catalog lists, grids and
 * rankings. An item's ratio comes from its picture info when that ratio is positive; otherwise it
 * defaults to 1.0 for audio-type books and 0.7 for others, while ranking books default to 0.7. The
 * height helpers collect ratios per row or column, take the smallest ratio because it gives the
 * tallest cover, and divide a cover width from CatalogLayoutUtils by it, so every cover in that
 * group can share one height. Groups are either consecutive chunks from fixedGrouping or columns
 * filled by item index.
 */
package unnamed;

import android.widget.LinearLayout;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BaseBookColumnMoreItem;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewH;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.RankingItemView;
import com.huawei.reader.content.impl.ranking.view.RankBookItemViewH;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Ranking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookCoverUtils {

    // 获取单列兜底封面宽高比
    public static float getFallbackAspectRatio(boolean isAudio, float aspectRatio, SimpleItem simpleItem) {
        // Only a missing ratio (exactly 0) re-derives the audio flag from the item, so simpleItem
        // must be non-null in that case; any other ratio returns the default for the caller's
        // flag, e.g. isAudio false gives 0.7.
        if (aspectRatio == 0) {
            isAudio = isAudioBook(simpleItem);
        }
        return isAudio ? 1.0F : 0.7F;
    }

    // 截取数量
    public static List<BookBriefInfo> takeFirstBooks(List<BookBriefInfo> books, int limit) {
        // Returns an empty list rather than a shorter one when there are too few books: 5 books
        // with limit 6 give an empty list, 8 books give the first 6.
        if (CollectionUtils.getListSize(books) < limit) {
            return new ArrayList<>();
        }
        List<BookBriefInfo> subList = CollectionUtils.getSubList(books, 0, limit);
        // The second size check returns empty whenever getSubList yields anything other than
        // exactly limit elements.
        if (CollectionUtils.getListSize(subList) != limit) {
            return new ArrayList<>();
        }
        return subList;
    }

    // 处理单个书籍宽高比
    public static void bookCoverAlienFit(BookItemViewH itemView, SimpleItem simpleItem, int desiredCoverHeight) {
        if (itemView != null && simpleItem != null) {
            boolean isAudioBook = isAudioBook(simpleItem);
            // The default is 1.0 for audio books and 0.7 otherwise; a positive ratio in the
            // picture info overrides it below.
            float desiredAspectRatio = isAudioBook ? 1.0F : 0.7F;
            LinearLayout.LayoutParams bookCoverLp =
                    ViewUtils.getLayoutParams(itemView.getLlBookStub(), LinearLayout.LayoutParams.class);
            if (simpleItem.getPictureInfo() != null && simpleItem.getPictureInfo().getAspectRatio() > 0) {
                desiredAspectRatio = simpleItem.getPictureInfo().getAspectRatio();
            }
            // A non-positive desiredCoverHeight leaves the stub's existing layout height
            // untouched, so only the cover ratio changes.
            if (desiredCoverHeight > 0) {
                bookCoverLp.height = desiredCoverHeight;
            }
            itemView.setCoverAspectRatio(desiredAspectRatio);
        }
    }

    // 书架记录或单个书籍的封面宽高比异形处理
    public static void bookCoverAlienFit(BookItemViewV itemView, SimpleItem simpleItem,
        int desiredCoverHeight) {
        if (itemView != null && simpleItem != null) {
            BookshelfEntity record = null;
            if (simpleItem.getExtra() instanceof BookshelfEntity) {
                record = (BookshelfEntity) simpleItem.getExtra();
            }
            boolean isEBook;
            // For a bookshelf record the shape follows the record type, where type "2" gives 1.0
            // and any other type 0.7; without a record it falls back to the item's audio type.
            if (record == null) {
                isEBook = isAudioBook(simpleItem);
            } else {
                isEBook = StringUtils.isEqual("2", record.getType());
            }
            float desiredAspectRatio = isEBook ? 1.0F : 0.7F;
            LinearLayout.LayoutParams bookCoverLp =
                    ViewUtils.getLayoutParams(itemView.getBookStub(), LinearLayout.LayoutParams.class);
            if (simpleItem.getPictureInfo() != null && simpleItem.getPictureInfo().getAspectRatio() > 0) {
                desiredAspectRatio = simpleItem.getPictureInfo().getAspectRatio();
            }
            if (desiredCoverHeight > 0) {
                bookCoverLp.height = desiredCoverHeight;
            }
            itemView.setCoverAspectRatio(desiredAspectRatio);
        }
    }

    // 处理单个书籍宽高比
    public static void bookCoverAlienFit(RankingItemView itemView, BookBriefInfo bookBriefInfo,
        int desiredCoverHeight) {
        if (itemView != null && bookBriefInfo != null) {
            // Ranking covers default to 0.7 regardless of book type; a positive poster ratio from
            // PictureUtils replaces it.
            float desiredAspectRatio = 0.7F;
            LinearLayout.LayoutParams bookCoverLp =
                    ViewUtils.getLayoutParams(itemView.getBookStub(), LinearLayout.LayoutParams.class);
            PosterPicture posterInfo = PictureUtils.getPosterInfo(bookBriefInfo.getPicture(), false);
            if (posterInfo != null && posterInfo.getAspectRatio() > 0) {
                desiredAspectRatio = posterInfo.getAspectRatio();
            }
            if (desiredCoverHeight > 0) {
                bookCoverLp.height = desiredCoverHeight;
            }
            itemView.getBookCoverView().setAspectRatio(desiredAspectRatio);
        }
    }

    /**
     * Produces one height per ratio list: the width divided by that list's smallest ratio,
     * rounded. Empty lists and a zero minimum add nothing, so the result can be shorter than the
     * input and its indexes need not line up. Example: width 300 and ratios [0.7, 1.0] give
     * round(300 / 0.7) = 429.
     */
    public static List<Integer> getGridHeights(List<List<Float>> calcDataList, boolean isCompatibleV9) {
        List<Integer> calcHeights = new ArrayList<>();
        for (List<Float> list : calcDataList) {
            if (CollectionUtils.isNotEmpty(list)) {
                float minRatio = Collections.min(list);
                if (minRatio != 0) {
                    // isCompatibleV9 selects the computed per-column item width instead of the
                    // grid cover width.
                    int width = isCompatibleV9 ? getGridItemWidth() : CatalogLayoutUtils.getGridCoverWidth();
                    calcHeights.add(Math.round(width / minRatio));
                }
            }
        }
        return calcHeights;
    }

    /*
     * 取偶数列与奇数列各自的最小宽高比，计算两列的封面高度
     */
    public static List<Integer> getDoubleColumnHeights(boolean isCompatibleV9,
        List<Float> evenRatios, List<Float> oddRatios) {
        // Yields at most two heights, even column first. A column with no ratios is skipped and a
        // non-positive minimum is dropped, so with only odd ratios the single height belongs to
        // the odd column. Example: cover width 210 and even ratios [0.7, 1.0] give round(210 /
        // 0.7) = 300.
        List<Float> minRatios = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(evenRatios)) {
            minRatios.add(Collections.min(evenRatios));
        }
        if (CollectionUtils.isNotEmpty(oddRatios)) {
            minRatios.add(Collections.min(oddRatios));
        }
        List<Integer> calcHeights = new ArrayList<>();
        for (Float ratio : minRatios) {
            if (ratio > 0) {
                calcHeights.add(Math.round(Math.abs(getCoverWidth(isCompatibleV9)) / ratio));
            }
        }
        return calcHeights;
    }

    /**
     * Divides the layout width, less both edge paddings and the gaps between columns, evenly
     * across the columns using integer division. Example: width 1080, edge 24, gap 12 and 2
     * columns give (1080 - 48 - 12) / 2 = 510.
     */
    public static int getGridItemWidth() {
        int columnCount = getColumnCount();
        if (columnCount == 0) {
            return 0;
        }
        int totalPadding = CatalogLayoutUtils.getEdgePadding() * 2;
        int totalGap = CatalogLayoutUtils.getHorizontalScrollGap() * (columnCount - 1);
        return (CatalogLayoutUtils.getLayoutWidth() - totalPadding - totalGap) / columnCount;
    }

    /**
     * Screen type 2 maps to 5 columns, type 1 to 4, and any other value to 2.
     */
    public static int getColumnCount() {
        int columnCount = 2;
        int screenType = CatalogLayoutUtils.getScreenType();
        if (screenType == 2) {
            columnCount = 5;
        } else if (screenType == 1) {
            columnCount = 4;
        }
        return columnCount;
    }

    /**
     * 固定数量进行分组
     * @param count 每一组数量
     */
    public static <T> List<List<T>> fixedGrouping(List<T> list, int count) {
        // Returns null, not an empty list, for null or empty input or a non-positive count, so
        // callers must check.
        if (list == null || list.size() == 0 || count <= 0) {
            return null;
        }
        List<List<T>> result = new ArrayList<List<T>>();
        // Full chunks come first and the remainder forms a shorter last chunk: 7 items with count
        // 3 give [0,3), [3,6), [6,7). Each chunk is a subList view backed by the input list, so
        // structurally modifying the input afterwards invalidates the chunks.
        int remainder = list.size() % count;
        int number = list.size() / count;
        int offset = 0;
        for (int i = 0; i < number; i++) {
            List<T> value = list.subList(offset, count + offset);
            result.add(value);
            offset += count;
        }
        if (remainder > 0) {
            List<T> value = list.subList(offset, remainder + offset);
            result.add(value);
        }
        return result;
    }

    /**
     * simpleItem must not be null; the audio check is made on its BookBriefInfo.
     */
    public static boolean isAudioBook(SimpleItem simpleItem) {
        return BookInfoUtils.isAudioType(simpleItem.getBookBriefInfo());
    }

    public static List<Integer> getGridDoubleMaxHeights(boolean isCompatibleV9,
        boolean isAudio, List<SimpleItem> books) {
        if (CollectionUtils.isEmpty(books)) {
            return new ArrayList<>();
        }
        List<Float> evenRatios = new ArrayList<>();
        List<Float> oddRatios = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            SimpleItem simpleItem = CollectionUtils.getListElement(books, i);
            // Items that are null or lack picture info are skipped, but i still advances, so an
            // item's column follows its position in the original list rather than among the kept
            // items.
            if (simpleItem == null || simpleItem.getPictureInfo() == null) {
                continue;
            }
            float aspectRatio = simpleItem.getPictureInfo().getAspectRatio();
            // A zero ratio is replaced by the 1.0 or 0.7 default; a negative ratio passes through,
            // makes that column's minimum non-positive, and getDoubleColumnHeights then drops that
            // column.
            float fallbackRatio = getFallbackAspectRatio(isAudio, aspectRatio, simpleItem);
            // 奇数下标与偶数下标分别归入两列
            if ((i & 1) == 1) {
                oddRatios.add(aspectRatio == 0 ? fallbackRatio : aspectRatio);
            } else {
                evenRatios.add(aspectRatio == 0 ? fallbackRatio : aspectRatio);
            }
        }
        return getDoubleColumnHeights(isCompatibleV9, evenRatios, oddRatios);
    }

    // 获取单列里面封面最大高度
    public static int getMaxHeight(boolean isAudio, List<SimpleItem> books) {
        return getMaxHeight(isAudio, books, false);
    }

    // 获取单列里面封面最大高度
    public static int getMaxHeight(boolean isAudio, List<SimpleItem> books,boolean isPaddingFlag) {
        if (CollectionUtils.isEmpty(books)) {
            // Empty input yields 0 instead of a height.
            return 0;
        }
        List<Float> coverRatioList = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            SimpleItem simpleItem = CollectionUtils.getListElement(books, i);
            // Uses the picture ratio when positive; otherwise 1.0 or 0.7 by the item's own audio
            // type, or by the isAudio argument when the item is null. Every ratio is therefore
            // positive, and the smallest sets the height: ratios [0.7, 1.0] with width 210 give
            // 300.
            float coverRatio = (simpleItem != null && simpleItem.getPictureInfo() != null && simpleItem.getPictureInfo().getAspectRatio() > 0) ? simpleItem.getPictureInfo().getAspectRatio() : ((simpleItem != null) ? isAudioBook(simpleItem) : isAudio) ? 1.0f : 0.7f;
            coverRatioList.add(coverRatio);
        }
        if (CollectionUtils.isNotEmpty(coverRatioList)) {
            float minRatio = Collections.min(coverRatioList);
            if (Float.compare(minRatio, 0.0f) != 0) {
                return Math.round(CatalogLayoutUtils.getGridCoverWidth(isPaddingFlag) / minRatio);
            }
        }
        return 0;
    }

    /*
     * 按三个一组分组，分别计算每列封面的最大高度
     */
    public static List<Integer> getMaxHeights(List<BookBriefInfo> books) {
        if (CollectionUtils.isEmpty(books)) {
            return new ArrayList<>();
        }
        // fixedGrouping cannot return null here, because the list is non-empty and the count is 3.
        List<List<BookBriefInfo>> fixedColumnCount = fixedGrouping(books, 3);
        List<BookBriefInfo> firstBooks = new ArrayList<>();
        List<BookBriefInfo> secondBooks = new ArrayList<>();
        List<BookBriefInfo> thirdBooks = new ArrayList<>();
        // Position within each triple picks the column, so book k lands in column k mod 3: 7 books
        // give columns [0,3,6], [1,4] and [2,5].
        for (List<BookBriefInfo> group : fixedColumnCount) {
            for (int i = 0; i < group.size(); i++) {
                if (i == 0) {
                    firstBooks.add( group.get(i));
                } else if (i == 1) {
                    secondBooks.add(group.get(i));
                } else if (i == 2) {
                    thirdBooks.add(group.get(i));
                }
            }
        }
        List<List<BookBriefInfo>> calculateBooks = new ArrayList<>();
        calculateBooks.add(firstBooks);
        calculateBooks.add(secondBooks);
        calculateBooks.add(thirdBooks);
        // An empty column adds no height, so fewer than three books give fewer than three heights.
        return getMaxHeightsForGroups(calculateBooks);
    }

    /*
     * 通过books 分组后的动态封面高度
     */
    public static List<Integer> getMaxHeights(boolean isCompatibleV9,
        boolean isAudio, List<SimpleItem> simpleItems, int count) {
        if (CollectionUtils.isEmpty(simpleItems)) {
            return new ArrayList<>();
        }
        // Unlike the three-column overload, this groups consecutive items into rows of count and
        // yields one height per row; a non-positive count makes fixedGrouping return null, which
        // ends in an empty result.
        List<List<SimpleItem>> books = fixedGrouping(simpleItems, count);
        if (CollectionUtils.isEmpty(books)) {
            return new ArrayList<>();
        }
        List<List<Float>> coverFloat = new ArrayList<>();
        for (List<SimpleItem> books2 : books) {
            List<Float> coverRatioList = new ArrayList<>();
            for (int i = 0; i < books2.size(); i++) {
                SimpleItem simpleItem = CollectionUtils.getListElement(books2, i);
                // Same fallback chain as getMaxHeight, so every ratio in a row is positive.
                coverRatioList.add(simpleItem != null && simpleItem.getPictureInfo() != null && simpleItem.getPictureInfo().getAspectRatio() > 0 ? simpleItem.getPictureInfo().getAspectRatio() : ((simpleItem != null) ? isAudioBook(simpleItem) : isAudio) ? 1.0f : 0.7f);
            }
            coverFloat.add(coverRatioList);
        }
        return getGridHeights(coverFloat, isCompatibleV9);
    }

    /**
     * Concatenates each ranking's books after screen-based limiting and passes them to the
     * three-column calculation, so a book's column is its index mod 3 in the combined list; null
     * items and rankings without books are skipped.
     */
    public static List<Integer> getRankingMulMaxHeights(List<SimpleItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            return new ArrayList<>();
        }
        List<BookBriefInfo> books = new ArrayList<>();
        for (SimpleItem item : items) {
            if (item == null) {
                continue;
            }
            Ranking ranking = item.getRanking();
            if (ranking == null || CollectionUtils.isEmpty(ranking.getBookList())) {
                continue;
            }
            books.addAll(limitRankingBooks(ranking.getBookList()));
        }
        return getMaxHeights(books);
    }

    /**
     * Uses the ranking's full book list without applying limitRankingBooks.
     */
    public static List<Integer> getRankingSingleMaxHeights(SimpleItem item) {
        if (item == null || item.getRanking() == null) {
            return new ArrayList<>();
        }
        return getMaxHeights(item.getRanking().getBookList());
    }

    /*
     * 获取封面处理宽度
     */
    public static int getCoverWidth(boolean isCompatibleV9) {
        // The non-compatible width is the grid cover width minus the card padding.
        if (isCompatibleV9) {
            return CatalogLayoutUtils.getGridCoverWidth();
        }
        return CatalogLayoutUtils.getGridCoverWidth() - CardStyleUtils.getCardPadding();
    }

    /**
     * Each column's books become poster ratios, or 0.7 when the poster is missing or its ratio is
     * not positive; null books are skipped, and each non-empty column then gets its height from
     * getRowHeight.
     */
    public static List<Integer> getMaxHeightsForGroups(List<List<BookBriefInfo>> calculateBooks) {
        List<List<Float>> coverRatios = new ArrayList<>();
        for (List<BookBriefInfo> books : calculateBooks) {
            List<Float> coverRatioList = new ArrayList<>();
            for (int i = 0; i < books.size(); i++) {
                BookBriefInfo bookBriefInfo = CollectionUtils.getListElement(books, i);
                if (bookBriefInfo != null) {
                    PosterPicture posterInfo = PictureUtils.getPosterInfo(bookBriefInfo.getPicture(), false);
                    coverRatioList.add(posterInfo != null && posterInfo.getAspectRatio() > 0 ? posterInfo.getAspectRatio() : 0.7F);
                }
            }
            coverRatios.add(coverRatioList);
        }

        List<Integer> calcHeights = new ArrayList<>();
        for (List<Float> list : coverRatios) {
            if (CollectionUtils.isNotEmpty(list)) {
                calcHeights.add(getRowHeight(list));
            }
        }
        return calcHeights;
    }

    /**
     * Scales the grid cover width by 0.7 before dividing by the smallest ratio, e.g. width 300 and
     * minimum 0.7 give round(210 / 0.7) = 300; returns -1 for an empty list or a zero minimum.
     */
    public static int getRowHeight(List<Float> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            float minRatio = Collections.min(list);
            if (minRatio != 0) {
                return Math.round((CatalogLayoutUtils.getGridCoverWidth()
                                * 0.7F) / minRatio);
            }
        }
        return -1;
    }

    /**
     * Screen type 1 keeps exactly the first 6 books, or none if there are fewer than 6. Screen
     * type 2 with at least 9 books keeps the first 9. Otherwise any screen with at least 3 books
     * keeps the first 3, so type 2 with 7 books keeps 3, and shorter lists are returned as given.
     */
    public static List<BookBriefInfo> limitRankingBooks(List<BookBriefInfo> books) {
        if (CollectionUtils.isEmpty(books)) {
            return new ArrayList<>();
        }
        List<BookBriefInfo> rankingBooks = books;
        int screenType = CatalogLayoutUtils.getScreenType();
        if (screenType == 1) {
            rankingBooks = takeFirstBooks(books, 6);
        } else {
            if (screenType == 2 && CollectionUtils.getListSize(books) >= 9) {
                return takeFirstBooks(books, 9);
            }
            if (CollectionUtils.getListSize(books) >= 3) {
                rankingBooks = takeFirstBooks(books, 3);
            }
        }
        return rankingBooks;
    }

    public static void setCoverAspectRatio(BaseBookColumnMoreItem moreItem, SimpleItem simpleItem) {
        if (moreItem != null && simpleItem != null) {
            // The default follows the item's vertical-cover check, 0.7 for vertical and 1.0
            // otherwise, and a positive picture ratio overrides it.
            float ratio = simpleItem.isVerticalCover(true) ? 0.7F : 1.0F;
            moreItem.setCoverAspectRatio(simpleItem.getPictureInfo() != null
                    && simpleItem.getPictureInfo().getAspectRatio() > 0
                    ? simpleItem.getPictureInfo().getAspectRatio() : ratio);
        }
    }

    public static void setCoverAspectRatio(RankBookItemViewH itemView, BookBriefInfo bookBriefInfo) {
        if (bookBriefInfo == null) {
            return;
        }
        // Ranking rows default to 0.7 when no positive poster ratio is available.
        PosterPicture posterInfo = PictureUtils.getPosterInfo(bookBriefInfo.getPicture(), false);
        itemView.setCoverAspectRatio(posterInfo != null && posterInfo.getAspectRatio() > 0
                ? posterInfo.getAspectRatio() : 0.7F);
    }

    /**
     * Same ratio rule as the BookItemViewH overload of bookCoverAlienFit, but the stub height is
     * left unchanged.
     */
    public static void setUniversalCoverAspectRatio(BookItemViewH itemView, SimpleItem simpleItem) {
        if (itemView != null && simpleItem != null) {
            float ratio = isAudioBook(simpleItem) ? 1.0F : 0.7F;
            itemView.setCoverAspectRatio(simpleItem.getPictureInfo() != null
                    && simpleItem.getPictureInfo().getAspectRatio() > 0
                    ? simpleItem.getPictureInfo().getAspectRatio() : ratio);
        }
    }
}
