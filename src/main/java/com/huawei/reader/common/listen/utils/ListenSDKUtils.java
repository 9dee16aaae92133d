/*
 * Connects reader book models to the listen SDK host shelf. It converts Content, BookBriefInfo and
 * PlayBookInfo into AudioBookInfo, then looks up the HwHostHandler registered in the
 * ListenSDKConfig singleton to add or query a book. The shelf methods report validation failures
 * through the supplied callback and skip reporting when that callback is null.
 * addToHostBookShelfNeedCheck runs a shelf query first, so the add happens only when the host
 * reports the book absent. SP book ids come from getBookSpBookId and are sent only in the iReader
 * app build.
 */
package com.huawei.reader.common.listen.utils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.R;
import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.common.listen.bean.AudioArtistInfo;
import com.huawei.reader.common.listen.bean.AudioBookInfo;
import com.huawei.reader.common.listen.bean.CornerTag;
import com.huawei.reader.common.listen.bean.ListenSdkResponseCodeResult;
import com.huawei.reader.common.listen.callback.HwHostHandler;
import com.huawei.reader.common.listen.callback.ListenSDKCallback;
import com.huawei.reader.common.listen.config.ListenSDKConfig;
import com.huawei.reader.common.listen.constant.AddBookShelfCode;
import com.huawei.reader.common.listen.constant.QueryBookShelfCode;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.hrwidget.utils.PictureUtils;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.utils.appinfo.PluginUtils;
import com.huawei.reader.utils.ui.TextShowUtils;

import java.util.ArrayList;
import java.util.List;

public class ListenSDKUtils {

    public static final String TAG = "ReaderCommon_ListenSDKUtils";

    /**
     * Needs a convertible book and a registered host handler. After those checks, the success or
     * failure result comes from the host's addBookShelf through this same callback, which may be
     * null.
     */
    public static void addToHostBookShelf(BookInfo bookInfo, ListenSDKCallback<ListenSdkResponseCodeResult> callback) {

        // BookInfo goes through the BookBriefInfo overload, which returns null only for a null
        // book.
        AudioBookInfo audioBookInfo = convertToAudioBookInfo(bookInfo);
        if (audioBookInfo == null) {
            Logger.e(TAG, "audioBookInfo is null");
            if (callback != null) {
                callback.onError(new ListenSDKException("audioBookInfo is null"));
            }
            return;
        }

        // Looked up on every call, so a handler set later through ListenSDKConfig is picked up.
        HwHostHandler hwHostHandler = ListenSDKConfig.getInstance().getHwHostHandler();
        if (hwHostHandler == null) {
            Logger.e(TAG, "hwHostHandler is null");
            if (callback != null) {
                callback.onError(new ListenSDKException("hwHostHandler is null"));
            }
            return;
        }
        hwHostHandler.addBookShelf(audioBookInfo, callback);
    }

    /**
     * Queries the host first and adds only when the answer is QueryBookShelfCode.NO_EXITS. Any
     * other answer ends the chain with onSuccess carrying a code, so callers must read the code,
     * not just which method fired.
     */
    public static void addToHostBookShelfNeedCheck(BookInfo bookInfo, ListenSDKCallback<ListenSdkResponseCodeResult> listenSDKCallback) {
        ListenSDKUtils.isOnHostBookShelf(bookInfo, new ListenSDKCallback<ListenSdkResponseCodeResult>() {
            @Override
            public void onSuccess(ListenSdkResponseCodeResult listenSdkResponseCodeResult) {
                if (listenSdkResponseCodeResult == null) {
                    Logger.e(TAG, "listenSdkResponseCodeResult is null");
                    if (listenSDKCallback != null) {
                        listenSDKCallback.onError(new ListenSDKException("listenSdkResponseCodeResult is null"));
                    }
                    return;
                }

                int QueryBookShelfResult = listenSdkResponseCodeResult.getCode();
                Logger.d(TAG, "isOnHostBookShelf code:" + QueryBookShelfResult);
                // Example: query code 1 (NO_EXITS) leads to addToHostBookShelf, whose own add
                // result then reaches listenSDKCallback directly.
                if (QueryBookShelfResult == QueryBookShelfCode.NO_EXITS) {
                    ListenSDKUtils.addToHostBookShelf(bookInfo, listenSDKCallback);
                    return;
                }
                dealQueryBookShelf(QueryBookShelfResult);
            }

            // Maps a query code to the code reported to the caller. 0 (HAS_EXITS) becomes
            // AddBookShelfCode.HAD_ADD_SHELF, -1. 3 stays 3. Any other code is logged and passed
            // on unchanged.
            private void dealQueryBookShelf(int code) {
                switch (code) {
                    case QueryBookShelfCode.HAS_EXITS:
                        code = AddBookShelfCode.HAD_ADD_SHELF;
                        break;

                    case QueryBookShelfCode.QUERY_FAILED:
                        code = QueryBookShelfCode.QUERY_FAILED;
                        break;

                    default:
                        Logger.e(TAG, "isOnHostBookShelf code:" + code);
                        break;
                }

                if (listenSDKCallback != null) {
                    listenSDKCallback.onSuccess(new ListenSdkResponseCodeResult(code));
                }
            }

            @Override
            public void onError(ListenSDKException exception) {
                // The exception is forwarded even when null; only the log line needs it to be
                // non-null.
                if (exception != null) {
                    Logger.e(TAG, "errorCode:" + exception.getErrorCode());
                }
                if (listenSDKCallback != null) {
                    listenSDKCallback.onError(exception);
                }
            }
        });
    }

    /**
     * 有声书内容信息 -> ListenSDK书籍对象
     *
     * @param content 有声书内容信息
     * @return ListenSDK书籍对象
     */
    public static AudioBookInfo convertToAudioBookInfo(Content content) {
        // Requires both the content and its book; the description is the only field added on top
        // of the book conversion.
        if (content == null || content.getBook() == null) {
            Logger.e(TAG, "content or bookInfo is null");
            return null;
        }
        AudioBookInfo audioBookInfo = convertToAudioBookInfo(content.getBook());
        if (audioBookInfo == null) {
            Logger.e(TAG, "audioBookInfo is null");
            return null;
        }
        audioBookInfo.setBookDes(content.getContentDes());
        return audioBookInfo;
    }

    /**
     * 有声书书籍简单信息 -> ListenSDK书籍对象
     *
     * @param bookInfo 有声书书籍简单信息
     * @return ListenSDK书籍对象
     */
    public static AudioBookInfo convertToAudioBookInfo(BookBriefInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e(TAG, "bookInfo is null");
            return null;
        }

        AudioBookInfo audioBookInfo = new AudioBookInfo();
        audioBookInfo.setBookId(bookInfo.getBookId());
        String spBookId = getBookSpBookId(bookInfo);
        // The SP book id is set only in the iReader app build and only when a matching entry
        // exists; otherwise it stays unset and an error is logged.
        if (spBookId != null && PluginUtils.isHwIReaderApp()) {
            audioBookInfo.setSpBookId(spBookId);
        } else {
            Logger.e(TAG, "getSpBookId is null");
        }

        audioBookInfo.setBookName(bookInfo.getBookName());
        audioBookInfo.setSummary(bookInfo.getSummary());

        audioBookInfo.setPicture(PictureUtils.getPosterInfo(bookInfo.getPicture(), true).getPicUrl());

        audioBookInfo.setPlayNum(bookInfo.getPlayNum());
        audioBookInfo.setReleaseDate(bookInfo.getReleaseDate());

        // Always exactly one corner tag. Its text is the play count formatted with the plural
        // resources from getReadTimesList, and its catalog value 2 is set as is.
        List<CornerTag> cornerTags = new ArrayList<>();
        CornerTag cornerTag = new CornerTag();
        cornerTag.setTagText(TextShowUtils.formatReadTimes4Cover(
            bookInfo.getPlayNum(), getReadTimesList()));
        cornerTag.setTagCatalog(2);
        cornerTags.add(cornerTag);
        audioBookInfo.setCornerTags(cornerTags);

        List<ArtistBriefInfo> artistInfos = bookInfo.getArtist();
        // Artists are set only when the source list is non-empty, and null entries are dropped, so
        // [a, null, b] yields two artists.
        if (CollectionUtils.isNotEmpty(artistInfos)) {
            List<AudioArtistInfo> artistInfoList = new ArrayList<>();
            for (ArtistBriefInfo artistInfo : artistInfos) {
                if (artistInfo != null) {
                    AudioArtistInfo audioArtistInfo = new AudioArtistInfo();
                    audioArtistInfo.setArtistName(artistInfo.getArtistName());
                    audioArtistInfo.setRole(artistInfo.getRole());
                    artistInfoList.add(audioArtistInfo);
                }
            }
            audioBookInfo.setArtists(artistInfoList);
        }

        audioBookInfo.setThemes(bookInfo.getTheme());
        audioBookInfo.setPayType(bookInfo.getPayType());
        return audioBookInfo;
    }

    /**
     * Lighter conversion for playback that copies only id, SP book id, name, picture and pay type.
     * The SP book id is taken as is, without the app check.
     */
    public static AudioBookInfo convertToAudioBookInfo(PlayBookInfo playBookInfo) {
        if (playBookInfo == null) {
            Logger.e(TAG, "bookInfo is null");
            return null;
        }
        AudioBookInfo audioBookInfo = new AudioBookInfo();
        audioBookInfo.setBookId(playBookInfo.getBookId());
        audioBookInfo.setSpBookId(playBookInfo.getSpBookIdStr());
        audioBookInfo.setBookName(playBookInfo.getBookName());
        // A Picture object takes priority; the plain URL is used only when no Picture is present.
        if (playBookInfo.getPicture() != null) {
            audioBookInfo.setPicture(PictureUtils.getPosterInfo(playBookInfo.getPicture(), true).getPicUrl());
        } else {
            audioBookInfo.setPicture(playBookInfo.getPicUrl());
        }

        audioBookInfo.setPayType(playBookInfo.getPayType());
        return audioBookInfo;
    }

    /**
     * Checks run in a fixed order: null book, then empty bookId, then missing handler. The first
     * failure is the only error reported. Otherwise the host's answer reaches the callback
     * directly.
     */
    public static void isOnHostBookShelf(BookInfo bookInfo, ListenSDKCallback<ListenSdkResponseCodeResult> callback) {
        if (bookInfo == null) {
            Logger.e(TAG, "bookInfo is null");
            if (callback != null) {
                callback.onError(new ListenSDKException("bookInfo is null"));
            }
            return;
        }

        String bookId = bookInfo.getBookId();
        if (StringUtils.isEmpty(bookId)) {
            Logger.e(TAG, "bookId is empty");
            if (callback != null) {
                callback.onError(new ListenSDKException("bookId is empty"));
            }
            return;
        }

        HwHostHandler hwHostHandler = ListenSDKConfig.getInstance().getHwHostHandler();
        if (hwHostHandler == null) {
            Logger.e(TAG, "hwHostHandler is null");
            if (callback != null) {
                callback.onError(new ListenSDKException("hwHostHandler is null"));
            }
            return;
        }

        // In the iReader app build the SP book id is mandatory and the three-argument query is
        // used; elsewhere only the book id is sent.
        if (PluginUtils.isHwIReaderApp()) {
            String spBookId = getBookSpBookId(bookInfo);
            if (spBookId == null) {
                Logger.e(TAG, "spBookId is null");
                if (callback != null) {
                    callback.onError(new ListenSDKException("spBookId is empty"));
                }
                return;
            }
            hwHostHandler.isOnBookShelf(bookId, spBookId, callback);
        } else {
            hwHostHandler.isOnBookShelf(bookId, callback);
        }
    }

    /**
     * Returns the SP book id of the first non-null entry whose SP id equals the book's own, or
     * null when the list is absent or nothing matches. Example: book spId "a" with entries (b, x1)
     * and (a, x2) gives "x2".
     */
    public static String getBookSpBookId(BookBriefInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e(TAG, "getBookSpBookId bookInfo is null");
            return null;
        }
        List<SpBookID> spBookIDList = bookInfo.getSpBookId();
        if (spBookIDList == null) {
            Logger.e(TAG, "spBookIDList is null");
            return null;
        }
        String spId = bookInfo.getSpId();
        for (SpBookID spBookID : spBookIDList) {
            if (spBookID != null && StringUtils.isEqual(spId, spBookID.getSpId())) {
                return spBookID.getSpBookId();
            }
        }
        return null;
    }

    /**
     * Builds a new list on every call, holding six plural resource ids in a fixed order.
     * convertToAudioBookInfo passes this list, together with the play count, to
     * TextShowUtils.formatReadTimes4Cover.
     */
    public static List<Integer> getReadTimesList() {
        List<Integer> formatList = new ArrayList<>();
        formatList.add(R.plurals.intro_less_ten_thousand_times);
        formatList.add(R.plurals.intro_less_one_million);
        formatList.add(R.plurals.intro_ten_thousand_times);
        formatList.add(R.plurals.intro_less_one_billion);
        formatList.add(R.plurals.intro_hundred_million_times);
        formatList.add(R.plurals.intro_more_one_billion);
        return formatList;
    }
}
