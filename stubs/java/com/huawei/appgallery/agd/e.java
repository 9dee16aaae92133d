// Stand-in for the obfuscated AGD download button style of the default type (e): blue button, white text.
package com.huawei.appgallery.agd;

import android.content.Context;

public class e extends f {
    public e(Context context) {
        super(context, 0xFF007DFF, 0xFF007DFF, 0xFF8FC3FF, 0xFFFFFFFF);
    }
}
