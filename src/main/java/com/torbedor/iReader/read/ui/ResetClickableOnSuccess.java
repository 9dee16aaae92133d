/*
 * Re-enables the like icon that LikeClickListener disabled; LikeHttpEventListener posts this on
 * the request-failed event 0.
 */
package com.torbedor.iReader.read.ui;

public class ResetClickableOnSuccess implements Runnable {
    public final LikeHttpEventListener httpListener;

    public ResetClickableOnSuccess(LikeHttpEventListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public void run() {
        // 设置点击事件可用
        httpListener.clickListener.likeIcon.setClickable(true);
    }
}
