/*
 * Holds content-module UI helpers: a static map from numeric error codes to string resource ids,
 * filled once by the static initializer, and width calculations that use pad layout widths on some
 * screen types and a fixed dimension otherwise.
 */
package unnamed;

import android.app.Activity;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class ContentUtils {
    /**
     * Public and mutable, so other code can add or replace entries after the static initializer
     * runs.
     */
    public static Map<Integer, Integer> errorStringResMap = new HashMap<>();

    public static int getExceptionStringRes(int ErrorCode) {
        AppLog2.e("Content_ContentUtils", "getExceptionStringRes,  ErrorCode: " + ErrorCode);
        return errorStringResMap.get(ErrorCode).intValue();
    }

    public static int getGenericPaddingOrMargin(Activity activity) {
        int screen;
        // Activities implementing WindowInfoProvider supply their cached screen type; others are
        // measured through ScreenUtils.
        if (activity instanceof WindowInfoProvider) {
            screen = ((WindowInfoProvider) activity).getCachedScreenType();
        } else {
            screen = ScreenUtils.getScreenType(activity);
        }
        // Screen types 1 and 2 get a pad layout width; any other type falls back to the
        // reader_padding_l dimension.
        if (screen == 1 || screen == 2) {
            return PadLayoutUtils.getWidth(1, 8, 2, 9);
        }
        return ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_padding_l);
    }

    public static int getOneButtonWidth() {
        return PadLayoutUtils.getWidth(2, 9, 3, 8);
    }

    static {
        errorStringResMap.put(40050101, Integer.valueOf(R.string.content_search_histroy_empty));
        errorStringResMap.put(40050102, Integer.valueOf(R.string.content_search_result_no_data));
        errorStringResMap.put(40060101, Integer.valueOf(R.string.content_category_empty_note));
        errorStringResMap.put(40040101, Integer.valueOf(R.string.content_bottom_loading_over));
        errorStringResMap.put(40040301, Integer.valueOf(R.string.content_toast_catalog_not_exist));
        errorStringResMap.put(40040102, Integer.valueOf(R.string.content_load_more_error_hint));
        errorStringResMap.put(40100101, Integer.valueOf(R.string.content_comment_submit_fail));
        errorStringResMap.put(40100102, Integer.valueOf(R.string.content_comment_detail_no_data));
        errorStringResMap.put(10020105, Integer.valueOf(R.string.no_internet_connection_try_later));
    }
}
