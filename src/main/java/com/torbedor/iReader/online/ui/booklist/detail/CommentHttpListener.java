/*
 * Handles the server reply to a comment submission started by
 * ViewReplenishContainer.submitComment, which passes in the container and the EditText whose text
 * was sent. Event 5 carries the response body as a String. After a 600 ms pause the progress
 * dialog is dismissed and the JSON code is read: code 0 posts a SubmitSuccessRunnable to the
 * container, while any other code or a parse error calls notifySubmitFail. Event 0 dismisses the
 * dialog, reports failure and shows a failure toast, and other event values are ignored.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.widget.EditText;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.booklist.Comment.ActivityComment;
import com.torbedor.iReader.online.ui.booklist.Comment.ActivityCommentDetail;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpEventListener2;

class CommentHttpListener implements HttpEventListener2 {
    /**
     * Package-private so SubmitSuccessRunnable can reach the container's listener, selected books
     * and fields.
     */
    final ViewReplenishContainer container;
    /**
     * The field whose text was submitted. It is compared by identity with getEditText1 and
     * getEditText2 to decide which analytics run and what gets cleared.
     */
    final EditText text;

    CommentHttpListener(ViewReplenishContainer container, EditText text) {
        this.container = container;
        this.text = text;
    }

    @Override
    public void onHttpEvent(int event, Object obj) {
        switch (event) {
            case 5: {
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    LOG.e(e);
                }
                container.getProgressDialog().dismissDialog();
                // A null body on event 5 leaves the dialog dismissed but calls neither
                // notifySubmitFail nor the success path.
                if (obj != null) {
                    try {
                        String ret = (String) obj;
                        LOG.E("anonymous", "onHttpEvent: book list comment response " + ret);
                        JSONObject object = new JSONObject(ret);
                        int code = object.getInt("code");
                        if (code == 0) {
                            // Only submissions from the first field are reported under cmt_submit.
                            // The page value is 0, 1 or 2 by the hosting activity type and is left
                            // out for any other context, and isok is 1 on this path.
                            if (text != container.getEditText2() && text == container.getEditText1()) {
                                HashMap<String, String> bundle = new HashMap<String, String>();
                                if (container.getContext() instanceof ActivityOnline) {
                                    bundle.put("page", String.valueOf(0));
                                } else if (container.getContext() instanceof ActivityComment) {
                                    bundle.put("page", String.valueOf(1));
                                } else if (container.getContext() instanceof ActivityCommentDetail) {
                                    bundle.put("page", String.valueOf(2));
                                }
                                bundle.put("isok", String.valueOf(1));
                                BEvent.event("cmt_submit", bundle);
                            }
                            // The success toast comes before parsing. If body.id is missing, the
                            // JSONException is logged and the listener gets onSumbitFail.
                            APP.showToast(APP.getString(R.string.booklist_detail_sumbit_send));
                            JSONObject body = object.getJSONObject("body");
                            String commentId = body.getString("id");
                            // Posting runs SubmitSuccessRunnable on the view's UI thread, where it
                            // touches the EditText and the listener.
                            container.post(new SubmitSuccessRunnable(this, commentId, object));
                        } else {
                            // Same report as the success branch, but with isok 0.
                            if (text != container.getEditText2() && text == container.getEditText1()) {
                                HashMap<String, String> bundle = new HashMap<String, String>();
                                if (container.getContext() instanceof ActivityOnline) {
                                    bundle.put("page", String.valueOf(0));
                                } else if (container.getContext() instanceof ActivityComment) {
                                    bundle.put("page", String.valueOf(1));
                                } else if (container.getContext() instanceof ActivityCommentDetail) {
                                    bundle.put("page", String.valueOf(2));
                                }
                                bundle.put("isok", String.valueOf(0));
                                BEvent.event("cmt_submit", bundle);
                            }
                            // The server's msg is shown unchanged. If msg is absent, getString
                            // throws and control lands in the catch below.
                            String msg = object.getString("msg");
                            APP.showToast(msg);
                            container.notifySubmitFail();
                        }
                    } catch (JSONException e) {
                        LOG.e(e);
                        container.notifySubmitFail();
                    }
                }
                break;
            }
            // No delay on this path, and the listener is told before the toast appears.
            case 0:
                container.getProgressDialog().dismissDialog();
                container.notifySubmitFail();
                APP.showToast(APP.getString(R.string.booklist_detail_sumbit_fail));
                break;
        }
    }
}
