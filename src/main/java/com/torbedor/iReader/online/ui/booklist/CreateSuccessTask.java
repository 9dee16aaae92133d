/*
 * Handles a successful create on the main thread: it shows a toast, calls onSucess, opens the next
 * screen and then finishes the creating activity.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.content.Intent;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import java.io.Serializable;

import unnamed.BookListNavigator;
import unnamed.ValueHolder4;

class CreateSuccessTask implements Runnable {
    private final CreateCallback createCallback;

    private final ValueHolder4<Integer> result;

    public CreateSuccessTask(CreateCallback createCallback, ValueHolder4<Integer> result) {
        this.createCallback = createCallback;
        this.result = result;
    }

    @Override
    public void run() {
        // A count of 0 or 1 shows the plain success text. A larger count is formatted into another
        // string: a count of 3 gives that string with 3.
        if (result.count == 1 || result.count == 0) {
            APP.showToast(R.string.booklist_create_success);
        } else {
            APP.showToast(String.format(APP.getString(R.string.booklist_create_divide_parts), result.count));
        }

        // 创建成功后，回调处理
        if (createCallback.callback != null) {
            createCallback.callback.onSucess();
        }
        // Lists made from a class open the detail screen with the id as a string. Lists from a
        // typed name open ActivityBookListAddBook with the id and the name.
        if (createCallback.fromLocal) {
            BookListNavigator.startActivityBookListDetail(createCallback.creater, result.value + "");
        } else {
            Intent intent = new Intent(createCallback.creater, ActivityBookListAddBook.class);
            intent.putExtra("BOOK_LIST_ID", (Serializable) result.value);
            intent.putExtra("BOOK_LIST_NAME", createCallback.bookListName);
            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            // FORWARD_RESULT passes any result request this activity was started with on to the
            // new screen, which then replaces it through the finish below.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            createCallback.creater.startActivity(intent);
            Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
        }
        createCallback.creater.finish();
    }
}
