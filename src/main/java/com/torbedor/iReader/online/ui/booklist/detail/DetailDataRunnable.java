/*
 * Runs on the main thread and decides whether the stored response is drawn now through
 * refreshDetail or held with pendingAnimationLoad until onAnimation(false). The quiet flag is
 * saved first in both cases, so a deferred draw still uses it.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

/**
 * 在主线程处理书单详情数据；页面动画进行中时延后到动画结束再刷新
 */
public class DetailDataRunnable implements Runnable {
    private final DetailDataCallback callback;

    public DetailDataRunnable(DetailDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BookListDetailFragment.setPendingAnimationCache(callback.fragment, callback.quiet);
        if (callback.fragment.isAnimating()) {
            BookListDetailFragment.setPendingAnimationLoad(callback.fragment, true);
        } else {
            BookListDetailFragment.setPendingAnimationLoad(callback.fragment, false);
            BookListDetailFragment.refreshDetail(callback.fragment, BookListDetailFragment.isPendingAnimationCache(callback.fragment));
        }
    }
}
