/*
 * Carries the Bundle for one step of a jump chain together with an abort flag that any handler can
 * set through abortAction. The flag starts false and is never reset by this class, while setData
 * lets a handler replace the step's data.
 */
package unnamed;

import android.os.Bundle;

/**
 * 跳转链中的一项，包含此次跳转的信息及终止标识
 *
 */
public class ChainAction {
    public Bundle data;
    // 默认为false
    public boolean aborted = false;

    public ChainAction(Bundle data) {
        this.data = data;
    }

    /**
     * 终止当前跳转
     */
    public void abortAction() {
        aborted = true;
    }

    /**
     * 获取此次跳转的信息
     *
     * @return data
     */
    public Bundle getData() {
        return data;
    }

    /**
     * 获取当前ChainAction的终止标识
     *
     * @return boolean
     */
    public boolean isAbort() {
        return aborted;
    }

    /**
     * 更改此次跳转的data
     *
     * @param data 此次跳转的信息
     */
    public void setData(Bundle data) {
        this.data = data;
    }
}
