// Stand-in for the HwCloudJs (JS SDK) interface ILocDialog (package com.huawei.hwCloudJs.api, kept in the hwcloudjs folder as the first commit keeps its hwCloudJs files): builds the dialog that asks the user to let a web page
// use the location, and reports the choice through DialogResult.
package com.huawei.hwCloudJs.api;

import android.app.Dialog;
import android.content.Context;

public interface ILocDialog {
    /** The dialog for the page named by jstr; its buttons report the choice to dialogRes. */
    Dialog genDialog(Context context, String jstr, DialogResult dialogRes);

    interface DialogResult {
        void onReturn(boolean allowed);
    }
}
