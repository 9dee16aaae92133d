package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.List;

/**
 * The gift area at a chapter's end (ChapterFooterBase): loads the book's gift box from
 * URL_CHAP_GIFT (GiftResponse: the switch, the title, the authors and the gifts readers sent)
 * and renders it with ChapterGiftHelper's templates. Sending a gift is done by the gift page
 * (iReaderGiftSend:// links); this class only shows what the server and the reader's last sent
 * gift say.
 */
public class ChapGiftManager {

    public final String bookId;
    /** The last answer with code 0, null before it arrives. */
    public volatile GiftResponse giftResponse;
    /** The gift this reader just sent (from the gift page), shown before the server's list. */
    public volatile GiftResponse.ReceivedGift sentGift;
    public CachedHttpRequest httpRequest;

    public ChapGiftManager(String bookId) {
        this.bookId = bookId;
    }

    public boolean isGiftSwitchOn() {
        GiftResponse response = giftResponse;
        return response != null && response.body != null && response.body.giftBox != null
                && response.body.giftBox.giftSwitch == 1;
    }

    /**
     * Loads the gift box once per book; reload (after a gift was sent) asks the server again.
     * A sent gift is kept and shown at once.
     */
    public void check2LoadNextChapGift(boolean reload, GiftResponse.ReceivedGift receivedGift) {
        if (receivedGift != null) {
            sentGift = receivedGift;
        }
        if (!reload && giftResponse != null) {
            return;
        }
        requestChapGift();
    }

    /**
     * Cancels a running request, so only the latest answer is kept.
     */
    public void requestChapGift() {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        final String url = ChapterGiftHelper.buildBookUrl(URL.URL_CHAP_GIFT, bookId);
        httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object obj) {
                // Event 5 carries the answer as a String.
                if (event != 5 || obj == null) {
                    return;
                }
                try {
                    GiftResponse response = ChapterGiftHelper.parseSourceJson((String) obj);
                    if (response == null || response.code != 0) {
                        return;
                    }
                    ChapterGiftHelper.downloadSourceImages(url, response);
                    giftResponse = response;
                    // The server's list now holds the gift that was sent.
                    sentGift = null;
                } catch (Exception e) {
                    LOG.E("chapGift", e.toString());
                }
            }
        });
        httpRequest.getUrlString(url);
    }

    /**
     * The gift area for the chapter, or null while the switch is off or no author is known: the
     * first author with the reader's sent gift, else the latest received gift, else the box's
     * title (empty template).
     */
    public JNIChapterPatchItem loadJNIChapterPatchItem(int chapIndex) {
        if (!isGiftSwitchOn()) {
            return null;
        }
        GiftResponse.GiftBody body = giftResponse.body;
        List<GiftResponse.AuthorInfo> authors = body.giftBox.authorInfo;
        if (authors == null || authors.isEmpty() || authors.get(0) == null) {
            return null;
        }
        GiftResponse.ReceivedGift gift = sentGift;
        if (gift == null && body.receivedGift != null && !body.receivedGift.isEmpty()) {
            gift = body.receivedGift.get(0);
        }
        ItemBinding binding = new ItemBinding(body.giftBox.sendGiftTitle, authors.get(0), gift);
        return ChapterGiftHelper.generateJNIChapterPatchItem(bookId, binding);
    }
}
