/*
 * Re-enables the like icon that LikeClickListener disabled; LikeHttpEventListener posts this when
 * the response event 5 arrives.
 */
package com.torbedor.iReader.read.ui;

public class ResetClickableOnFailure implements Runnable {
    public final LikeHttpEventListener httpListener;

    public ResetClickableOnFailure(LikeHttpEventListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public void run() {
        // 设置点击事件可用
        httpListener.clickListener.likeIcon.setClickable(true);
    }
}
