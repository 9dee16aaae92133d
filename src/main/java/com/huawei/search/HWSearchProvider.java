/*
 * Answers search-suggestion queries as a read-only content provider: query takes the lowercased
 * last path segment of the URI as the keyword, caps it at 15 characters, reads an optional limit
 * parameter, asks GlobalSearchManager for matching book items and copies them into a MatrixCursor
 * with the suggest_* columns. Cover images arrive later: onCreate registers mListener, which posts
 * each load request to the static Handler, and mImageLoadListener stores each loaded bitmap as PNG
 * bytes plus size on the matching item, then notifies observers of CONTENT_HOST so clients query
 * again.
 */
package com.huawei.search;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import unnamed.BitmapUtil;
import unnamed.BookItemInfo;
import unnamed.ExpirableList;
import unnamed.GlobalSearchManager;
import unnamed.PrivacyDialogHelper;

public class HWSearchProvider extends ContentProvider {
    /**
     * Default for the limit parameter and the cursor's initial capacity; the cursor still takes
     * every item the search returns.
     */
    public static final int SEARCH_ITEMS_LIMIT = 3;

    public static final String COLUMN_NAME_ID = "suggest_shortcut_id";

    public static final String COLUMN_AUTHER = "suggest_text_2";

    public static final String COLUMN_TITLE = "suggest_text_1";

    public static final String COLUMN_TEXT_3 = "suggest_text_3";

    public static final String COLUMN_TEXT_4 = "suggest_text_4";

    public static final String COLUMN_ICON_DATA = "suggest_icon_data";

    public static final String COLUMN_ICON_WIDTH = "suggest_icon_width";

    public static final String COLUMN_ICON_HEIGHT = "suggest_icon_height";

    public static final String COLUMN_INTENT_DATA = "suggest_intent_data";

    public static final String COLUMN_EXT = "suggest_intent_extra_data";

    public static final String TAG = "HWSearchProvider";

    /**
     * The order of these names must match the order of values in the row built by buildCursor.
     */
    public static final String[] SEARCH_COLUMNS = new String[] {
            COLUMN_NAME_ID,
            COLUMN_TITLE,
            COLUMN_AUTHER,
            COLUMN_TEXT_3,
            COLUMN_TEXT_4,
            COLUMN_ICON_DATA,
            COLUMN_ICON_WIDTH,
            COLUMN_ICON_HEIGHT,
            COLUMN_INTENT_DATA,
            COLUMN_EXT,
    };

    public static final String CONTENT_HOST = "content://com.huawei.hwireader.provider.searcher";

    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the looper of the
     * thread that created it; mListener posts to it, so onCreate must run before any image load is
     * requested.
     */
    public static Handler mHandler;

    @Override
    public boolean onCreate() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        GlobalSearchManager.getInstance().setSearchListener(mListener);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // While PrivacyDialogHelper.unShowPrivacyDialog() is false, no search runs and no cursor
        // is returned.
        if (!PrivacyDialogHelper.unShowPrivacyDialog()) {
            return null;
        }
        String query = getQueryKeywords(uri);
        // A 20-character keyword keeps only its first 15 characters.
        if (!TextUtils.isEmpty(query) && (query.length() > 15)) {
            query = query.substring(0, 15);
        }
        int limit = getQueryLimit(uri);

        ExpirableList<BookItemInfo> data;

        // Requests one item more than the limit, so the default limit of 3 asks for 4.
        data = GlobalSearchManager.getInstance().search(query, "book", (limit + 1));
        if (data == null) {
            return null;
        }

        Cursor cursor = buildCursor(data);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Writes are not supported: insert, delete and update change nothing and report null or 0.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues selection, String selection1, String[] selectionArgs) {
        return 0;
    }

    /**
     * Cursor数据填充
     *
     * @param books 搜索书籍信息List
     * @return Cursor 当前页数据
     */
    private Cursor buildCursor(List<BookItemInfo> books) {
        if (books == null) {
            return null;
        }
        // 创建标题数组
        MatrixCursor cursor = new MatrixCursor(SEARCH_COLUMNS, SEARCH_ITEMS_LIMIT);
        // 将数据加入到MatrixCursor中
        for (BookItemInfo item : books) {
            // Icon width and height go in as strings, and the intent data is a detail link built
            // from the book id.
            cursor.addRow(new Object[]{
                    item.id,
                    item.title,
                    item.auther,
                    item.summary,
                    item.more,
                    item.iconBytes,
                    String.valueOf(item.iconW),
                    String.valueOf(item.iconH),
                    "hwireader://com.huawei.hwireader/showdetail?bookid=" + item.id
                            + "&pver=10000" + "&from=hwsearch&traceid=globalsearch&closeback=true",
                    item.extraData
            });
        }
        return cursor;
    }

    /**
     * Returns an empty array for a null bitmap or when writing fails; the buffer starts at four
     * bytes per pixel, so a 100 by 150 bitmap reserves 60000 bytes.
     */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }

        // Try go guesstimate how much space the icon will take when serialized
        // to avoid unnecessary allocations/copies during the write.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(size);

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            return baos.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private String getQueryKeywords(Uri uri) {
        // For a URI ending in "/Harry" the keyword is "harry".
        return uri.getLastPathSegment().toLowerCase();
    }

    private int getQueryLimit(Uri uri) {
        int limit = SEARCH_ITEMS_LIMIT;
        // Opaque URIs carry no query parameters, so the default applies.
        if ((uri == null) || uri.isOpaque()) {
            return limit;
        }

        String strLimit = uri.getQueryParameter("limit");
        if (!TextUtils.isEmpty(strLimit)) {
            try {
                // A value that cannot be parsed keeps the default of 3.
                limit = Integer.parseInt(strLimit);
            } catch (Exception e) {
                // 参数非法时使用默认值
            }
        }
        return limit;
    }

    public static GlobalSearchManager.ImageLoadListener mListener = new GlobalSearchManager.ImageLoadListener() {

        @Override
        public void onLoadImage(final BookItemInfo item) {
            // The load starts on the handler's thread; the returned container is kept on the item.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String dirPath = SearchUtil.getSearchBookCoverImage(item.iconUrl);
                    item.imageContainer = VolleyLoader.getInstance().get(item.iconUrl, dirPath,
                            mImageLoadListener);
                }
            });
        }
    };

    public static ImageListener mImageLoadListener = new ImageListener() {

        @Override
        public void onResponse(ImageContainer response, boolean isImmediate) {
            String url = response.getRequestUrl();
            // Recycled bitmaps are skipped; otherwise the item registered under the same icon URL
            // receives PNG bytes and dimensions.
            if (!BitmapUtil.isRecycle(response.mBitmap)) {
                BookItemInfo item = GlobalSearchManager.getInstance().getSeachItemByIconUrl(url);
                if (item!= null) {
                    item.iconBytes = flattenBitmap(response.mBitmap);
                    item.iconW = response.mBitmap.getWidth();
                    item.iconH = response.mBitmap.getHeight();
                }
            }
            // Observers are notified even when nothing was stored, so clients query again in any
            // case.
            APP.getAppContext().getContentResolver().notifyChange(Uri.parse(CONTENT_HOST), null);
        }

        // Load errors are ignored: the item keeps no icon and no change is notified.
        @Override
        public void onErrorResponse(ErrorVolley error) {
        }
    };
}
