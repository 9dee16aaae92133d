/*
 * Handles a tap on an idea's like icon by updating the row optimistically and sending one praise
 * request that toggles the state. This class leaves the item's liked flag and likeNum unchanged;
 * LikeResponseRunnable commits them once the server answers. The Reset runnables posted by
 * LikeHttpEventListener make the icon clickable again. Those classes reach the views, item,
 * adapter and position through this listener's public fields.
 */
package com.torbedor.iReader.read.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.Map;

import unnamed.AbstractAccountHandler;
import unnamed.CachedHttpRequest;
import unnamed.CommentItem2;

public class LikeClickListener implements View.OnClickListener {
    public final BookBrowserFragment.IdeaAdapter adapter;
    public final ImageView likeIcon;
    public final CommentItem2 item;
    public final TextView likeCount;
    public final TextView hintView;
    public final int position;

    public LikeClickListener(BookBrowserFragment.IdeaAdapter adapter, ImageView likeIcon, CommentItem2 item, TextView likeCount, TextView hintView, int position) {
        this.adapter = adapter;
        this.likeIcon = likeIcon;
        this.item = item;
        this.likeCount = likeCount;
        this.hintView = hintView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no network the tap ends here with a toast, before the icon is disabled, so the icon
        // stays clickable.
        if (DeviceInfor.getNetTypeImmediately(APP.getAppContext()) == -1) {
            APP.showToast(APP.getString(R.string.tip_net_error));
            return;
        }
        // 设置点击事件不可用
        likeIcon.setClickable(false);
        // Shows the state the tap would produce, working from the item's unchanged model: unliking
        // shows likeNum - 1 with the default icon, and liking shows likeNum + 1 with the pressed
        // icon, so 10 becomes 11.
        if (item.liked) {
            likeCount.setText(Util.getFormatNum(item.likeNum - 1));
            likeIcon.setImageResource(R.drawable.up_default);
            likeCount.setTextColor(adapter.owner.getResources().getColor(R.color.color_common_text_secondary));
        } else {
            hintView.setVisibility(View.VISIBLE);
            likeCount.setText(Util.getFormatNum(item.likeNum + 1));
            likeIcon.setImageResource(R.drawable.up_press);
            likeCount.setTextColor(adapter.owner.getResources().getColor(R.color.color_common_text_accent));
            // Only the like path animates: over 300 ms the hint rises 20 dp, converted by
            // Util.dipToPixel2, and fades, then it is hidden when the animator ends.
            int distance = Util.dipToPixel2(APP.getAppContext(), 20);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(300);
            animator.addUpdateListener(new LikeAnimatorUpdateListener(LikeClickListener.this, distance));
            animator.addListener(new LikeAnimatorEndListener(LikeClickListener.this));
            animator.start();
        }
        // Like and unlike use the same request. It carries only the circle and topic ids plus the
        // sign parameters added by AbstractAccountHandler.addSignParam, and LikeHttpEventListener
        // handles the outcome.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("circleId", item.getCycleId());
        signMap.put("topicId", item.getTopicId());
        AbstractAccountHandler.addSignParam(signMap);
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new LikeHttpEventListener(LikeClickListener.this));
        httpRequest.getUrlString(URL.appendURLParamNoSign(URL.URL_PRAISE_IDEA), signMap);
    }
}
