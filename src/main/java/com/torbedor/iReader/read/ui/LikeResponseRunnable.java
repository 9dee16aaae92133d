/*
 * Applies the server's answer to a like or unlike on the handler it was posted to. On success it
 * commits the toggle to the item and reports a click event. On an error code or any exception it
 * puts the row back to the item's unchanged state and shows a toast.
 */
package com.torbedor.iReader.read.ui;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class LikeResponseRunnable implements Runnable {
    public final String response;
    public final LikeHttpEventListener httpListener;

    public LikeResponseRunnable(LikeHttpEventListener httpListener, String data) {
        this.httpListener = httpListener;
        this.response = data;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject(response);
            // optInt yields 0 when "code" is missing or not numeric, so such a response counts as
            // success.
            int code = object.optInt("code");
            if (code == 0) {
                // The branch follows the liked flag from before the tap: true means the tap was an
                // unlike, so liked is cleared and likeNum drops by one, matching the likeNum - 1
                // text LikeClickListener already shows.
                if (httpListener.clickListener.item.liked) {
                    httpListener.clickListener.item.liked = false;
                    APP.showToast(R.string.detail_vote_cancel_success);
                    // Assigning --likeNum back to likeNum lowers it once, so 11 becomes 10.
                    httpListener.clickListener.item.likeNum = --httpListener.clickListener.item.likeNum;
                    HashMap<String, String> mapCancel = new HashMap<>();
                    mapCancel.put("page_type", "reading");
                    mapCancel.put("page_name", "书籍阅读页");
                    // page_key is the current book's id, and cli_res_pos is the adapter position
                    // captured when the click listener was built.
                    mapCancel.put("page_key", String.valueOf(httpListener.clickListener.adapter.owner.bookProvider.getBookItem().mBookID));
                    mapCancel.put("cli_res_type", "unlike");
                    mapCancel.put("cli_res_name", "取消点赞");
                    mapCancel.put("cli_res_id", httpListener.clickListener.item.getId());
                    mapCancel.put("cli_res_pos", String.valueOf(httpListener.clickListener.position));
                    mapCancel.put("block_type", "window");
                    mapCancel.put("block_name", "想法弹窗");
                    BEvent.clickEvent(mapCancel, true, null);
                } else {
                    // A like sets liked and raises likeNum once, from 10 to 11 for example, so the
                    // model now matches the shown text; the event map has the same fields as the
                    // unlike case, with like values.
                    httpListener.clickListener.item.liked = true;
                    APP.showToast(R.string.detail_vote_success);
                    httpListener.clickListener.item.likeNum = ++httpListener.clickListener.item.likeNum;
                    HashMap<String, String> mapLike = new HashMap<>();
                    mapLike.put("page_type", "reading");
                    mapLike.put("page_name", "书籍阅读页");
                    mapLike.put("page_key", String.valueOf(httpListener.clickListener.adapter.owner.bookProvider.getBookItem().mBookID));
                    mapLike.put("cli_res_type", "like");
                    mapLike.put("cli_res_name", "点赞");
                    mapLike.put("cli_res_pos", String.valueOf(httpListener.clickListener.position));
                    mapLike.put("cli_res_id", httpListener.clickListener.item.getId());
                    mapLike.put("block_type", "window");
                    mapLike.put("block_name", "想法弹窗");
                    BEvent.clickEvent(mapLike, true, null);
                }
            } else {
                // On a non-zero code the model is untouched, so the count text reverts to likeNum,
                // for example 10 after the tap showed 11, and the icon and colour are restored
                // from liked.
                httpListener.clickListener.likeCount.setText(Util.getFormatNum(httpListener.clickListener.item.likeNum));
                // A non-empty server msg is shown in place of the generic failure string.
                String errorMsg = object.optString("msg");
                if (httpListener.clickListener.item.liked) {
                    httpListener.clickListener.likeIcon.setImageResource(R.drawable.up_press);
                    httpListener.clickListener.likeCount.setTextColor(httpListener.clickListener.adapter.owner.getResources().getColor(R.color.color_common_text_accent));
                    if (TextUtils.isEmpty(errorMsg)) {
                        APP.showToast(R.string.detail_vote_cancel_fail);
                    } else {
                        APP.showToast(errorMsg);
                    }
                } else {
                    httpListener.clickListener.likeIcon.setImageResource(R.drawable.up_default);
                    httpListener.clickListener.likeCount.setTextColor(httpListener.clickListener.adapter.owner.getResources().getColor(R.color.color_common_text_secondary));
                    if (TextUtils.isEmpty(errorMsg)) {
                        APP.showToast(R.string.detail_vote_fail);
                    } else {
                        APP.showToast(errorMsg);
                    }
                }
            }
        } catch (Exception e) {
            //恢复点赞数量
            httpListener.clickListener.likeCount.setText(Util.getFormatNum(httpListener.clickListener.item.likeNum));
            // Any exception from parsing or from the code above lands here and restores the row as
            // for an error code, but always with the generic failure toast.
            if (httpListener.clickListener.item.liked) {
                httpListener.clickListener.likeIcon.setImageResource(R.drawable.up_press);
                httpListener.clickListener.likeCount.setTextColor(httpListener.clickListener.adapter.owner.getResources().getColor(R.color.color_common_text_accent));
                APP.showToast(R.string.detail_vote_cancel_fail);
            } else {
                httpListener.clickListener.likeIcon.setImageResource(R.drawable.up_default);
                httpListener.clickListener.likeCount.setTextColor(httpListener.clickListener.adapter.owner.getResources().getColor(R.color.color_common_text_secondary));
                APP.showToast(R.string.detail_vote_fail);
            }
        }

    }
}
