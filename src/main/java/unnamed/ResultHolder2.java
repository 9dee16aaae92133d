/*
 * Mutable holder for a result code plus an optional Bundle and Intent. The setters for those two
 * return this, so a result can be built in one chain, for example
 * build(code).setBundle(extras).setIntent(data).
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * 返回结果holder
 */
public final class ResultHolder2 {

    /**
     * resultCode
     */
    public int resultCode;

    /**
     * bundle信息
     */
    public Bundle bundle;

    /**
     * intent
     */
    public Intent intent;

    public ResultHolder2(int resultCode) {
        this.resultCode = resultCode;
    }

    public static ResultHolder2 build(int resultCode) {
        return new ResultHolder2(resultCode);
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public ResultHolder2 setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    /**
     * Returns the intent set through setIntent.
     */
    public Intent getRnIntent() {
        return intent;
    }

    public ResultHolder2 setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }
}
