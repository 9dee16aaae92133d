/*
 * Static bridge between the listen SDK and its host app. Bookshelf checks and additions, pull-down
 * and home-scroll notices, and wearable queries all go through the host handler obtained from
 * HostManager. Each of these logs and stops when the handler or its input is missing, and it also
 * calls onError when a callback was given. Before a book is handed to the host it is converted
 * into a BookInfo2 holding the id, an optional sp book id, text fields, a poster URL, one
 * play-count corner tag and the artists. Two mutable static fields, the push token and an
 * info-complete flag, are shared by all callers.
 */
package unnamed;

import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.SpBookID;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 听书SDK相关工具类
 */
public class ListenSdkUtils {
    private static final String TAG = "ReaderCommon_ListenSDKUtils";

    /**
     * 信息是否完善，默认为false
     */
    public static boolean beInfoComplete;

    /**
     * token，默认为null
     */
    public static String token;

    /** App-kind checks and the saved-state helper; PluginUtils holds them. */
    public static boolean isListenSDK() {
        return com.huawei.reader.utils.appinfo.PluginUtils.isListenSDK();
    }

    public static boolean isHimovieApp() {
        return com.huawei.reader.utils.appinfo.PluginUtils.isHimovieApp();
    }

    public static boolean isHwIReaderApp() {
        return com.huawei.reader.utils.appinfo.PluginUtils.isHwIReaderApp();
    }

    public static boolean isSupportAddShelf() {
        return com.huawei.reader.utils.appinfo.PluginUtils.isSupportAddShelf();
    }

    public static void removeSaveInstanceState(android.os.Bundle state) {
        com.huawei.reader.utils.appinfo.PluginUtils.removeSaveInstanceState(state);
    }

    /**
     * 上报token
     */
    public static void reportToken() {
        // Sends the token last stored by setToken, or null if none has been stored yet.
        PushManager.getInstance().reportToken(token);
    }

    /**
     * 设置token
     *
     * @param newToken token
     */
    public static void setToken(String newToken) {
        token = newToken;
    }

    /**
     * 用户触发下拉操作通知
     *
     * @param playStatus 正在播放状态
     */
    public static void notifyPullDown(int playStatus) {
        // 状态值小于等于0时不通知
        if (playStatus <= 0) {
            return;
        }

        HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
        if (hostHandler == null) {
            Logger.error(TAG, "pullDown, hwHostHandler is null");
            return;
        }

        // The host only receives statuses of 1 or more; when the host handler is missing the
        // notice is dropped after logging, and no callback exists to report that.
        hostHandler.onPullDown(playStatus);
    }

    /**
     * 获取信息是否完善
     *
     * @return 信息是否完善
     */
    public static boolean getBeInfoComplete() {
        // The flag is static and starts false, so every caller sees the value last passed to
        // setBeInfoComplete.
        return beInfoComplete;
    }

    /**
     * 设置信息是否完善
     *
     * @param infoComplete 信息是否完善
     */
    public static void setBeInfoComplete(boolean infoComplete) {
        beInfoComplete = infoComplete;
    }

    /**
     * 添加到宿主书架
     *
     * @param bookInfo 入参
     * @param listenSDKResult 回调实例
     */
    public static void addToHostBookShelf(BookInfo bookInfo, final BookStatusCallback<StatusResult> listenSDKResult) {
        // The conversion gives null when no book is passed; the error then reaches the caller only
        // if a callback was supplied, otherwise it is only logged.
        BookInfo2 audioBookInfo = convertToAudioBookInfo(bookInfo);
        if (audioBookInfo == null) {
            Logger.error(TAG, "audioBookInfo is null");
            if (listenSDKResult != null) {
                listenSDKResult.onError(new ListenSDKException("audioBookInfo is null"));
            }
            return;
        }

        HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
        if (hostHandler == null) {
            Logger.error(TAG, "hwHostHandler is null");
            if (listenSDKResult != null) {
                listenSDKResult.onError(new ListenSDKException("hwHostHandler is null"));
            }
            return;
        }

        // The host handler reports the outcome to listenSDKResult; this method never calls
        // onSuccess itself.
        hostHandler.addBookShelf(audioBookInfo, listenSDKResult);
    }

    /**
     * 添加到宿主书架 (检查后判断)
     *
     * @param bookInfo 入参
     * @param listenSDKResult 回调实例
     */
    public static void addToHostBookShelfNeedCheck(final BookInfo bookInfo,
            final BookStatusCallback<StatusResult> listenSDKResult) {
        // Checks membership first and only adds the book when the host replies with code 1; the
        // add then reports through the same caller callback.
        isOnHostBookShelf(bookInfo, new BookStatusCallback<StatusResult>() {
            @Override
            public void onSuccess(StatusResult listenSdkResponseCodeResult) {
                if (listenSdkResponseCodeResult == null) {
                    Logger.error(TAG, "listenSdkResponseCodeResult is null");
                    if (listenSDKResult != null) {
                        listenSDKResult.onError(new ListenSDKException("listenSdkResponseCodeResult is null"));
                    }
                    return;
                }

                int code = listenSdkResponseCodeResult.getCode();
                Logger.debug(TAG, "isOnHostBookShelf code:" + code);

                // Traced mapping: code 1 triggers the add and returns without a success call here,
                // 0 is reported as StatusResult(2), 3 passes through as 3, and any other code is
                // logged and passed through unchanged. For example, a host reply of 0 reaches the
                // caller as code 2.
                switch (code) {
                    case 1:
                        addToHostBookShelf(bookInfo, listenSDKResult);
                        return;
                    case 0:
                        code = 2;
                        break;
                    case 3:
                        break;
                    default:
                        Logger.error(TAG, "isOnHostBookShelf code:" + code);
                        break;
                }
                if (listenSDKResult != null) {
                    listenSDKResult.onSuccess(new StatusResult(code));
                }
            }

            @Override
            public void onError(ListenSDKException exception) {
                // A null exception is still forwarded to the caller's onError; only the log line
                // is skipped.
                if (exception != null) {
                    Logger.error(TAG, "errorCode:" + exception.getErrorCode());
                }
                if (listenSDKResult != null) {
                    listenSDKResult.onError(exception);
                }
            }
        });
    }

    /**
     * 判断书籍是否在宿主书架上
     *
     * @param bookInfo 入参
     * @param listenSDKResult 回调实例
     */
    public static void isOnHostBookShelf(BookInfo bookInfo, final BookStatusCallback<StatusResult> listenSDKResult) {
        // Inputs are checked in order (null book, empty book id, missing host handler), and each
        // failure reports its own message through onError and stops.
        if (bookInfo == null) {
            Logger.error(TAG, "bookInfo is null");
            if (listenSDKResult != null) {
                listenSDKResult.onError(new ListenSDKException("bookInfo is null"));
            }
            return;
        }

        String bookId = bookInfo.getBookId();
        if (StringUtils.isEmpty(bookId)) {
            Logger.error(TAG, "bookId is empty");
            if (listenSDKResult != null) {
                listenSDKResult.onError(new ListenSDKException("bookId is empty"));
            }
            return;
        }

        HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
        if (hostHandler == null) {
            Logger.error(TAG, "hwHostHandler is null");
            if (listenSDKResult != null) {
                listenSDKResult.onError(new ListenSDKException("hwHostHandler is null"));
            }
            return;
        }

        // When isHwIReaderApp is true, the host is queried with both the book id and the sp book
        // id, and a book without a matching sp id fails with an error instead of falling back to
        // the id-only query.
        if (AppSignatureChecker.isHwIReaderApp()) {
            String spBookId = getBookSpBookId(bookInfo);
            if (spBookId == null) {
                Logger.error(TAG, "spBookId is null");
                if (listenSDKResult != null) {
                    listenSDKResult.onError(new ListenSDKException("spBookId is empty"));
                }
                return;
            }

            hostHandler.isOnBookShelf(bookId, spBookId, listenSDKResult);
            return;
        }

        hostHandler.isOnBookShelf(bookId, listenSDKResult);
    }

    /**
     * Returns the first SpBookID whose sp id equals the book's own sp id, skipping null entries; a
     * null book, a null list or no match gives null. Example: book spId "a" with entries ("b","x")
     * and ("a","y") returns "y".
     */
    public static String getBookSpBookId(BookBriefInfo bookBriefInfo) {
        if (bookBriefInfo == null) {
            Logger.error(TAG, "getBookSpBookId bookInfo is null");
            return null;
        }

        List<SpBookID> spBookIdList = bookBriefInfo.getSpBookId();
        if (spBookIdList == null) {
            Logger.error(TAG, "spBookIDList is null");
            return null;
        }

        for (SpBookID spBookId : spBookIdList) {
            if (spBookId != null && StringUtils.isEqual(bookBriefInfo.getSpId(), spBookId.getSpId())) {
                return spBookId.getSpBookId();
            }
        }

        return null;
    }

    /**
     * 获取穿戴设备信息
     *
     * @param callback 入参
     */
    public static void getWearsInfo(BookStatusCallback<WearsDevice> callback) {
        // Without a callback there is nowhere to deliver the result, so the call is dropped after
        // logging; a missing host handler is reported through callback.onError.
        if (callback == null) {
            Logger.error(TAG, "getWearsInfo listenSDKCallback is null");
            return;
        }

        HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
        if (hostHandler == null) {
            Logger.error(TAG, "getWearsInfo hwHostHandler is null");
            callback.onError(new ListenSDKException("hwHostHandler is null"));
            return;
        }

        hostHandler.getWearsInfo(callback);
    }

    /**
     * 首页滚动状态变化反馈
     *
     * @param scrollState 滚动状态
     */
    public static void onHomeScrollStateChanged(int scrollState) {
        // Fire-and-forget: a missing host handler is only logged, since the caller gets no result.
        HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
        if (hostHandler == null) {
            Logger.error(TAG, "onHomeScrollStateChanged hwHostHandler is null");
            return;
        }

        hostHandler.onHomeScrollStateChanged(scrollState);
    }

    /**
     * 将书籍内容转换成听书需要的AudioBookInfo对象
     *
     * @param content 书籍内容
     * @return 听书媒资对象
     */
    public static BookInfo2 convertToAudioBookInfo(Content content) {
        // Both the content and its embedded book must be present; the book is converted first and
        // the content description is then set on the result.
        if (content == null || content.getBook() == null) {
            Logger.error(TAG, "content or bookInfo is null");
            return null;
        }

        BookInfo2 audioBookInfo = convertToAudioBookInfo(content.getBook());
        if (audioBookInfo == null) {
            Logger.error(TAG, "audioBookInfo is null");
            return null;
        }

        audioBookInfo.setBookDes(content.getContentDes());

        return audioBookInfo;
    }

    /**
     * 将书籍信息转换成听书需要的AudioBookInfo对象
     *
     * @param bookInfo 书籍信息
     * @return 听书媒资对象
     */
    public static BookInfo2 convertToAudioBookInfo(BookBriefInfo bookInfo) {
        if (bookInfo == null) {
            Logger.error(TAG, "bookInfo is null");
            return null;
        }

        BookInfo2 audioBookInfo = new BookInfo2();
        audioBookInfo.setBookId(bookInfo.getBookId());

        String spBookId = getBookSpBookId(bookInfo);
        // getBookSpBookId runs in every case, but its value is attached only when it is non-null
        // and isHwIReaderApp is true; otherwise the sp book id stays unset.
        if (spBookId != null && AppSignatureChecker.isHwIReaderApp()) {
            audioBookInfo.setSpBookId(spBookId);
        }

        audioBookInfo.setBookName(bookInfo.getBookName());
        audioBookInfo.setSummary(bookInfo.getSummary());
        // The poster URL comes from the poster info that PictureUtils derives from the book's
        // picture data.
        audioBookInfo.setPicture(PictureUtils.getPosterInfo(bookInfo.getPicture(), true).getPicUrl());
        audioBookInfo.setPlayNum(bookInfo.getPlayNum());
        audioBookInfo.setReleaseDate(bookInfo.getReleaseDate());

        // Builds exactly one corner tag: its text is the play count formatted by
        // ReadCountFormatter against the plural resources from getReadTimesList, and its catalog
        // is set to 2.
        List<TagInfo> tagList = new ArrayList();
        TagInfo tagInfo = new TagInfo();
        tagInfo.setTagText(ReadCountFormatter.formatReadTimes4Cover(bookInfo.getPlayNum(), getReadTimesList()));
        tagInfo.setTagCatalog(2);
        tagList.add(tagInfo);
        audioBookInfo.setCornerTags(tagList);

        List<ArtistBriefInfo> artistBriefList = bookInfo.getArtist();
        // Artists are copied only when the list has entries, and null entries are skipped; with no
        // artists, setArtists is not called and BookInfo2 keeps its own default.
        if (CollectionUtils.isNotEmpty(artistBriefList)) {
            List<ArtistInfo2> artistList = new ArrayList();
            for (ArtistBriefInfo artistBriefInfo : artistBriefList) {
                if (artistBriefInfo != null) {
                    ArtistInfo2 artistInfo = new ArtistInfo2();
                    artistInfo.setArtistName(artistBriefInfo.getArtistName());
                    artistInfo.setRole(artistBriefInfo.getRole());
                    artistList.add(artistInfo);
                }
            }

            audioBookInfo.setArtists(artistList);
        }

        audioBookInfo.setThemes(bookInfo.getTheme());
        audioBookInfo.setPayType(bookInfo.getPayType());

        return audioBookInfo;
    }

    /**
     * Builds a new list on each call holding six plural resource ids in a fixed order, from the
     * ten-thousand-times range up to more than one billion.
     */
    public static List<Integer> getReadTimesList() {
        ArrayList<Integer> strIdList = new ArrayList<>();
        strIdList.add(R.plurals.intro_less_ten_thousand_times);
        strIdList.add(R.plurals.intro_less_one_million);
        strIdList.add(R.plurals.intro_ten_thousand_times);
        strIdList.add(R.plurals.intro_less_one_billion);
        strIdList.add(R.plurals.intro_hundred_million_times);
        strIdList.add(R.plurals.intro_more_one_billion);
        return strIdList;
    }
}
