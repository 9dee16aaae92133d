/*
 * Base for settings activities: it finishes with a right-push transition and handles two handler
 * messages. Message 128 removes pending message 3, hides the progress dialog, refreshes adapter
 * and calls onDataUpdated, while 131 hides the dialog and shows a network-error toast. Any other
 * message goes to the superclass.
 */
package com.torbedor.iReader.setting.ui;

import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;

public abstract class AbsActivitySetting extends ActivityBase implements View.OnClickListener, APP.MessageCallback {

    /**
     * Subclasses must assign this before message 128 arrives, because that handler calls
     * notifyDataSetChanged on it.
     */
    public BaseAdapter adapter;

    public abstract void onDataUpdated();

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(AbsActivitySetting.this,
                R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        switch (msg.what) {
            case 128: {
                ret = true;
                getHandler().removeMessages(3);
                hideProgressDialog();
                adapter.notifyDataSetChanged();
                onDataUpdated();
            }
            break;
            case 131: {
                ret = true;
                hideProgressDialog();
                APP.showToast(R.string.tip_internet_error);
            }
            break;
        }
        // The superclass handles a message only when neither case above matched.
        return ret || super.handleMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the dialog on pause keeps it from staying up while the activity is not visible.
        hideProgressDialog();
    }

}
