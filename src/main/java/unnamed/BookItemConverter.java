/*
 * Converts a BookBriefInfo into a SimpleItem, copying name, summary, play count and first tag, and
 * building authors and poster info through helper utilities. A null input yields an empty
 * SimpleItem, never null.
 */
package unnamed;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.utils.base.CollectionUtils;

public class BookItemConverter {
    /**
     * 内容库返回的bookInfo转成simpleItem
     */
    public static SimpleItem contentSwitchSimpleItem(BookBriefInfo bookInfo) {
        SimpleItem simpleItem = new SimpleItem();
        if (bookInfo != null) {
            simpleItem.setBookBriefInfo(bookInfo);

            // Book type "2" gets artists from AudioBookUtils; any other type, including null, goes
            // through ArtistInfoUtils with the fixed argument 1001.
            simpleItem.setAuthors("2".equals(bookInfo.getBookType())
                    ? AudioBookUtils.getArtists(bookInfo.getArtist())
                    : ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1001));

            simpleItem.setPictureInfo(PictureUtils.getPosterInfo(bookInfo.getPicture(), false));

            simpleItem.setName(bookInfo.getBookName());

            String label = CollectionUtils.getListElement(bookInfo.getTags(), 0);
            simpleItem.setLabel(label);

            simpleItem.setIntro(bookInfo.getSummary());

            simpleItem.setReadCount(bookInfo.getPlayNum());
        }

        return simpleItem;
    }
}
