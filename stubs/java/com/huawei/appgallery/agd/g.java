// Stand-in for the obfuscated AGD download button style of type 0 (g): light grey button, blue text.
package com.huawei.appgallery.agd;

import android.content.Context;

public class g extends f {
    public g(Context context) {
        super(context, 0x0D000000, 0x0D000000, 0x0D000000, 0xFF007DFF);
    }
}
