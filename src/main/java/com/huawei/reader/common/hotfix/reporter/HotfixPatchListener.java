package com.huawei.reader.common.hotfix.reporter;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * Checks a received hotfix patch before Tinker applies it (Tinker's default checks), as the load
 * and patch reporters beside it report on Tinker's defaults.
 */
public class HotfixPatchListener extends DefaultPatchListener {

    public HotfixPatchListener(Context context) {
        super(context);
    }
}
