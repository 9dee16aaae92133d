package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Pair;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.CornerTag;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.base.HRIntentUtils;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the listen module's pages show of a book: the play count on the detail page
 * (ReadCountFormatter, BaseDetailTopView's plurals) and the price and discount on the store's book cards (PriceUtils);
 * and how the batch download page gathers a book's chapter pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenRulesTest {
    private static final List<Integer> READS = Arrays.asList(R.plurals.content_detail_reading_times,
            R.plurals.content_detail_reading_times_thousand, R.plurals.content_detail_reading_times_ten_thousand,
            R.plurals.content_detail_reading_times_million, R.plurals.content_detail_reading_times_hundred_million,
            R.plurals.content_detail_reading_times_billion);

    /** As the listen start does (HviAbilitySdk.init). */
    @Before
    public void listenStarted() {
        AppContext2.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void playCountsScaleByThousandsWithOneDecimal() {
        assertEquals("999", ReadCountFormatter.formatReadTimes(999, READS));
        assertEquals("1.5K reads", ReadCountFormatter.formatReadTimes(1500, READS));
        assertEquals("2K reads", ReadCountFormatter.formatReadTimes(2000, READS));
        assertEquals("rounds up into millions", "1M reads", ReadCountFormatter.formatReadTimes(999960, READS));
        assertEquals("2.3M reads", ReadCountFormatter.formatReadTimes(2340000, READS));
        assertEquals("1.5B reads", ReadCountFormatter.formatReadTimes(1500000000L, READS));
        assertEquals("no count", "", ReadCountFormatter.formatReadTimes(-1, READS));
    }

    @Test
    public void aBookCardShowsThePriceAndADiscountOnlyBelowIt() {
        BookBriefInfo book = book(BookInfo.PayType.PAYTYPE_WHOLE_BOOK, 500, 300);
        assertEquals(Pair.create(true, true), PriceUtils.getPriceVisible(book));
        book.setDiscountPrice(500);
        assertEquals("no lower price", Pair.create(true, false), PriceUtils.getPriceVisible(book));
        book.setDiscountPrice(300);
        book.setIsVip(BookBriefInfo.IS_VIP_FREE_BOOK);
        assertEquals("free for VIPs", Pair.create(true, false), PriceUtils.getPriceVisible(book));

        BookBriefInfo limitFree = book(BookInfo.PayType.PAYTYPE_PER_CHAPTER, 500, 300);
        CornerTag tag = new CornerTag();
        tag.setType(101);
        limitFree.setCornerTag(tag);
        assertEquals("free for a time", Pair.create(true, false), PriceUtils.getPriceVisible(limitFree));

        assertNull("a free book", PriceUtils.getPriceVisible(book(BookInfo.PayType.PAYTYPE_FREE, 500, 300)));
        assertNull("no price", PriceUtils.getPriceVisible(book(BookInfo.PayType.PAYTYPE_WHOLE_BOOK, 0, 0)));
    }

    /** A link's parameter read with a default (HRIntentUtils): the default when the link lacks it. */
    @Test
    public void anAbsentLinkParameterGivesItsDefault() {
        Uri link = Uri.parse("hwread://com.huawei.hwread.al/open?listensdkpage=showtab&method=Sound");
        assertEquals("Sound", HRIntentUtils.getQueryParameter(link, "method", "Bookstore"));
        assertEquals("Bookstore", HRIntentUtils.getQueryParameter(link, "tabId", "Bookstore"));
    }

    /**
     * The batch download page's chapter list (AudioBatchDownloadPresenter) asks its pages at once: a page that answers
     * while the pages are merged under the presenter's lock waits for the merge before it is stored.
     */
    @Test
    public void aChapterPageAnsweringDuringAMergeWaitsForIt() throws Exception {
        BatchDownloadView view = (BatchDownloadView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BatchDownloadView.class}, (proxy, method, args) -> null);
        AudioBatchDownloadPresenter presenter = new AudioBatchDownloadPresenter(view, null);
        presenter.totalEpisodes = 2500;
        GetBookChaptersResp page = new GetBookChaptersResp();
        page.setChapters(Collections.singletonList(new ChapterInfo()));
        Thread answer = new Thread(() -> presenter.new BookChaptersCallback(1000).onComplete(null, page));
        synchronized (presenter.lock) {
            answer.start();
            while (answer.isAlive() && ManagementFactory.getThreadMXBean().getThreadInfo(answer.getId())
                    .getLockOwnerId() != Thread.currentThread().getId()) {
                Thread.sleep(1);
            }
            assertTrue("a page was stored during the merge", presenter.chaptersByOffset.isEmpty());
        }
        answer.join();
        assertEquals(1, presenter.chaptersByOffset.size());
    }

    private static BookBriefInfo book(BookInfo.PayType payType, int price, int discountPrice) {
        BookBriefInfo book = new BookBriefInfo();
        book.setPayType(payType.getType());
        book.setPrice(price);
        book.setDiscountPrice(discountPrice);
        book.setCurrencyCode("CNY");
        return book;
    }
}
