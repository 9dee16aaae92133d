/*
 * Base for a chain of checks on a content record. Each check is linked to the next through
 * setNext, and subclasses call checkNext to pass control on. A reason is looked up along the
 * chain, and the first check that holds one wins.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.db.bean.ContentRecord;

public abstract class ChainableCheck {
    public ChainableCheck next;
    public Context context;
    public IntCallback intCallback;
    public ContentRecord record;
    public String reason = null;

    public abstract boolean check();

    public ChainableCheck() {
    }

    public ChainableCheck(Context context, ContentRecord contentRecord) {
        this.context = context;
        this.record = contentRecord;
    }

    /**
     * At the end of the chain, where no next check is set, the result is false.
     */
    public boolean checkNext() {
        ChainableCheck chainableCheck = this.next;
        if (chainableCheck != null) {
            return chainableCheck.check();
        }
        return false;
    }

    public void setNext(ChainableCheck chainableCheck) {
        this.next = chainableCheck;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /** Returns this check's reason, or the next check's when none is set here. */
    public String getReason() {
        ChainableCheck chainableCheck;
        String currentReason = this.reason;
        // For example, with reasons null, null and "x" along three links, the first link returns
        // "x".
        if (currentReason == null && (chainableCheck = this.next) != null) {
            return chainableCheck.getReason();
        }
        return currentReason;
    }

    public void setCallback(IntCallback intCallback) {
        this.intCallback = intCallback;
    }
}
