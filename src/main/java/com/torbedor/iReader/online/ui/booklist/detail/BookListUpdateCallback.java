/*
 * Handles the server reply to a name and description update from
 * ActivityDetailEdit.submitInfoUpdate, keeping the values the user submitted for later use. Event
 * 5 with code 0 posts UpdateSuccessTask to the UI thread. A nonzero code posts UpdateFailTask with
 * the server message and the edit window. A null body, a parse error or event 0 clears the
 * requesting flag and shows a failure toast.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.window.WindowBookListEdit;

import org.json.JSONObject;

import unnamed.HttpEventListener2;

public class BookListUpdateCallback implements HttpEventListener2 {

    public final ActivityDetailEdit activity;
    public final String name;
    public final String description;

    public BookListUpdateCallback(ActivityDetailEdit activity, String name, String description) {
        this.activity = activity;
        this.name = name;
        this.description = description;
    }

    @Override
    public void onHttpEvent(int what, Object msg) {
        // 5 为数据返回，0 为请求出错
        switch (what) {
            case 5:
                try {
                    if (msg != null) {
                        String json = (String) msg;
                        JSONObject object = new JSONObject(json);
                        // getInt throws when code is missing, and the catch below handles it.
                        int code = object.getInt("code");
                        if (code != 0) {
                            String tip = object.getString("msg");
                            activity.requesting = false;
                            // The window is looked up with the same id that was used to show it.
                            WindowBookListEdit window = (WindowBookListEdit) activity.getWindowControl().getWindow(900000010);
                            activity.runOnUiThread(new UpdateFailTask(this, code, window, tip));
                            return;
                        }
                        // requesting stays set until UpdateSuccessTask runs, so no second submit
                        // can start in between.
                        activity.runOnUiThread(new UpdateSuccessTask(this));
                    } else {
                        activity.requesting = false;
                        APP.showToast(APP.getString(R.string.booklist_detail_update_fail));
                    }
                } catch (Exception e) {
                    activity.closeEditWindowOnUi();
                    activity.requesting = false;
                    APP.showToast(APP.getString(R.string.booklist_detail_update_fail));
                }
                break;
            case 0:
                activity.requesting = false;
                APP.showToast(APP.getString(R.string.booklist_detail_update_fail));
                break;
        }
        // Reached on every path except the nonzero-code return. The window stays open for
        // UpdateFailTask but closes after success and the other failures.
        activity.closeEditWindowOnUi();
    }
}
