/*
 * Cover image for play history that can show a lock, driven by a stored children-lock value. While
 * attached to a window it is registered for account-change dispatch on the main thread. Each
 * logout or refresh callback re-applies the stored lock through refreshView, so the lock follows
 * account state without the caller setting it again.
 */
package com.huawei.reader.user.impl.history.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.utils.img.VSShapeImageView;

import unnamed.AccountListener;
import unnamed.KidModeUtils;
import unnamed.DispatchMode;

/**
 * 自定义播放历史ImageView，主要为加锁
 */
public class HistoryImageView extends VSShapeImageView implements AccountListener {

    private int childrenLock;

    public HistoryImageView(Context context) {
        super(context);
    }

    public HistoryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getChildrenLock() {
        return childrenLock;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so a detached view receives no account
        // events.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(this);
    }

    @Override
    public void onLogout() {
        refreshView(childrenLock);
    }

    @Override
    public void onRefresh() {
        refreshView(childrenLock);
    }

    /**
     * Stores the lock, then asks the kid-mode check, run without a toast, whether it applies, and
     * shows or hides the lock to match.
     */
    public void refreshView(int lock) {
        childrenLock = lock;
        setNeedLock(KidModeUtils.checkKidModWithoutToast(childrenLock));
    }

    /**
     * Unlike refreshView, this only stores the value, so the displayed lock changes at the next
     * account event.
     */
    public void setChildrenLock(int childrenLock) {
        this.childrenLock = childrenLock;
    }

}
