// Stand-in for the obfuscated AGD download button style of type 2 (h): transparent button, blue text.
package com.huawei.appgallery.agd;

import android.content.Context;

public class h extends f {
    public h(Context context) {
        super(context, 0x00000000, 0x00000000, 0x00000000, 0xFF007DFF);
    }
}
