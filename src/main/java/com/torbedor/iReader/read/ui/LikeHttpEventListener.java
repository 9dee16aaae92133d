/*
 * Passes the result of the praise request to the application handler, where the icon is made
 * clickable again and any response is applied.
 */
package com.torbedor.iReader.read.ui;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;

import unnamed.BaseHttpRequest;
import unnamed.HttpEventListener;

public class LikeHttpEventListener implements HttpEventListener {
    public final LikeClickListener clickListener;

    public LikeHttpEventListener(LikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onHttpEvent(BaseHttpRequest httpRequest, int event, Object data) {
        // Events other than 5 and 0 are ignored.
        switch (event) {
            // response received
            case 5:
                // Posted before the response runnable, so the icon is re-enabled first; with null
                // data nothing else is posted.
                IreaderApplication.getInstance().getHandler().post(new ResetClickableOnFailure(this));
                if (data != null) {
                    String response = (String) data;
                    IreaderApplication.getInstance().getHandler().post(new LikeResponseRunnable(this, response));
                }
                break;
            // request failed
            case 0:
                IreaderApplication.getInstance().getHandler().post(new ResetClickableOnSuccess(this));
                // item.liked still holds the state from before the tap, because only
                // LikeResponseRunnable changes it, so it picks between the unlike-failure and
                // like-failure toasts.
                if (clickListener.item.liked) {
                    PluginRely.showToast(R.string.detail_vote_cancel_fail);
                } else {
                    PluginRely.showToast(R.string.detail_vote_fail);
                }
                break;
        }
    }
}
