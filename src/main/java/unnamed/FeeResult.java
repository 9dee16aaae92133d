package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Outcome of an order (fee) of chapters: which book and chapters, whether it went through and
 * with what (texts to show, pay type, media URL and token for audio), or the error.
 */
public class FeeResult {
    public int bookId;

    public ArrayList<Integer> chapterIds;

    /**
     * Book type (26 listen book, 27 album, ...).
     */
    public int type;

    public int batchSize;

    public boolean success;

    public boolean cached;

    public boolean fromCache;

    /**
     * True when the order was for a download, false for playing.
     */
    public boolean downloadMode;

    public int code;

    public int payType;

    public int feeStatus;

    public int quality;

    public String text1;

    public String text2;

    public String text3;

    public String mediaUrl;

    public String mediaToken;

    public String token;

    public String tokenType;

    public Exception error;

    public Exception exception;

    /**
     * The first chapter ordered, 0 when there is none.
     */
    public int getFirstChapterId() {
        return chapterIds == null || chapterIds.isEmpty() || chapterIds.get(0) == null ? 0 : chapterIds.get(0);
    }

    /**
     * The result for the plugins, under its field names; null for no result.
     */
    public static Bundle bean2Bundle(FeeResult result) {
        if (result == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("bookId", result.bookId);
        bundle.putIntegerArrayList("chapterIds", result.chapterIds);
        bundle.putInt("type", result.type);
        bundle.putInt("batchSize", result.batchSize);
        bundle.putBoolean("success", result.success);
        bundle.putBoolean("cached", result.cached);
        bundle.putBoolean("fromCache", result.fromCache);
        bundle.putBoolean("downloadMode", result.downloadMode);
        bundle.putInt("code", result.code);
        bundle.putInt("payType", result.payType);
        bundle.putInt("feeStatus", result.feeStatus);
        bundle.putInt("quality", result.quality);
        bundle.putString("text1", result.text1);
        bundle.putString("text2", result.text2);
        bundle.putString("text3", result.text3);
        bundle.putString("mediaUrl", result.mediaUrl);
        bundle.putString("mediaToken", result.mediaToken);
        bundle.putString("token", result.token);
        bundle.putString("tokenType", result.tokenType);
        Exception failure = result.exception != null ? result.exception : result.error;
        if (failure != null) {
            bundle.putString("error", failure.getLocalizedMessage());
        }
        return bundle;
    }
}
