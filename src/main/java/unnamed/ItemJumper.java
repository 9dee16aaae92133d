/*
 * Opens a work's detail page from a uri by reading its itemId and itemType query parameters.
 * isJumpAllowed accepts the uri only when itemId is non-empty; executeJump then builds a
 * BookBriefInfo with the id and the converted type, marks the source as the open-ability entry,
 * and asks IAudioBookDetailService to launch the page. If the service is missing or the launch
 * returns false, the launcher is finished.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.http.bean.BookBriefInfo;

/**
 * 通过uri跳转作品详情
 */
public class ItemJumper extends BaseJumper {

    private static final String TAG = "Launch_ItemJumper";

    public ItemJumper(Activity launchActivity, IJumpInterface.OutCallback launcherOptions,
        boolean isSingle, @NonNull Uri uri) {
        super(launchActivity, launcherOptions, isSingle, uri);
    }

    /**
     * 将uri中的作品类型转为客户端定义的书籍类型
     *
     * @param itemType uri中的作品类型
     */
    private String convertItemType(String itemType) {
        if (StringUtils3.isBlank(itemType)) {
            return "";
        }

        String bookType = "";
        switch (itemType) {
            case "1":
                bookType = "1";
                break;
            case "2":
                bookType = "2";
                break;
            case "3":
                bookType = "2";
                break;
            case "4":
                bookType = "3";
                break;
            case "5":
                bookType = "4";
                break;
            default:
                bookType = "";
        }
        return bookType;
    }

    @Override
    public void executeJump() {
        IAudioBookDetailService audioBookDetailService = ServiceLoader.getService(
            IAudioBookDetailService.class);
        if (audioBookDetailService == null) {
            AppLog.w(TAG, "audioBookDetailService is null");
            finishLauncher();
            return;
        }
        AppLog.i(TAG, "goto item page");
        BookBriefInfo bookBriefInfo = new BookBriefInfo();
        bookBriefInfo.setBookId(UrlUtils2.getQueryParameter(uri, "itemId"));
        bookBriefInfo.setBookType(convertItemType(UrlUtils2.getQueryParameter(uri, "itemType")));
        BookDetailParams bookDetailParams = new BookDetailParams(bookBriefInfo);
        bookDetailParams.setFromWhere(PlayerSource.OPEN_ABILITY_TO_DETAIL.getWhere());
        // The launcher is left open only when the detail activity reports a successful launch.
        if (!audioBookDetailService.launchBookDetailActivity(activity, bookDetailParams)) {
            finishLauncher();
        }
    }

    @Override
    public boolean isJumpAllowed() {
        String itemId = UrlUtils2.getQueryParameter(uri, "itemId");
        if (StringUtils3.isEmpty(itemId)) {
            AppLog.w(TAG, "book id of uri is null");
            return false;
        }
        return true;
    }
}
