/*
 * Opens the book-list screens from a calling Activity. Each static method builds an explicit
 * Intent and puts the ids and names the target page reads as extras. It then starts that page, two
 * of the methods waiting for a result, and applies the left-slide animation pair. The two
 * result-returning launches use different request codes, so the caller's onActivityResult can tell
 * an edit-page result from a detail-page result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hwireader.R;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.booklist.detail.ActivityDetailEdit;
import com.torbedor.iReader.online.ui.booklist.detail.ActivityDetailReplenishMore;
import com.torbedor.iReader.tools.Util;

public class BookListNavigator {

    /**
     * 跳转书单详情页
     */
    public static void startActivityBookListDetail(Activity startActivity, String bookListId) {
        Intent intent = new Intent(startActivity, ActivityOnline.class);
        intent.putExtra("bookListId", bookListId);
        startActivity.startActivity(intent);
        // Android applies overridePendingTransition to the transition just requested, so this call
        // has to follow startActivity; placed earlier, the default animation would be used
        // instead.
        Util.overridePendingTransition(startActivity, R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 跳转书单编辑页，等待返回结果
     */
    public static void startActivityBookListDetailEditForResult(Activity startActivity, String bookListId, String bookListName) {
        Intent intent = new Intent(startActivity, ActivityDetailEdit.class);
        intent.putExtra("bookListId", bookListId);
        intent.putExtra("bookListName", bookListName);
        // The caller must match this request code in onActivityResult; it differs from the code
        // used by startActivityBookListDetailForResult, which opens the detail page instead.
        startActivity.startActivityForResult(intent, 0x1102);
        Util.overridePendingTransition(startActivity, R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 跳转书单详情页，等待返回结果
     */
    public static void startActivityBookListDetailForResult(Activity startActivity, String bookListId) {
        Intent intent = new Intent(startActivity, ActivityOnline.class);
        intent.putExtra("bookListId", bookListId);
        startActivity.startActivityForResult(intent, 0x1101);
        Util.overridePendingTransition(startActivity, R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 跳转补书
     */
    public static void startActivityReplenishMore(Activity startActivity, int sum, String bookListId, String bookListName, String canAdd) {
        Intent intent = new Intent(startActivity, ActivityDetailReplenishMore.class);
        // The total is stored under "totalCount" and canAdd travels as a String, so the target
        // page must read them with these keys and types.
        intent.putExtra("totalCount", sum);
        intent.putExtra("bookListId", bookListId);
        intent.putExtra("bookListName", bookListName);
        intent.putExtra("canAdd", canAdd);
        startActivity.startActivity(intent);
        Util.overridePendingTransition(startActivity, R.anim.push_left_in, R.anim.push_left_out);
    }
}
