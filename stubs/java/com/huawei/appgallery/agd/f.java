// Stand-in for the obfuscated AGD download button style set (f): the normal (a), processing (b) and waiting (c) state styles, each a background and a text color.
package com.huawei.appgallery.agd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class f {
    private final a_2 normal;
    private final a_2 processing;
    private final a_2 waiting;

    public f(Context context, int normalColor, int processingColor, int waitingColor, int textColor) {
        normal = new a_2(new ColorDrawable(normalColor), textColor);
        processing = new a_2(new ColorDrawable(processingColor), textColor);
        waiting = new a_2(new ColorDrawable(waitingColor), textColor);
    }

    /** The normal state style. */
    public a_2 a() {
        return normal;
    }

    /** The processing state style. */
    public a_2 b() {
        return processing;
    }

    /** The waiting state style. */
    public a_2 c() {
        return waiting;
    }

    /** One state's style: background drawable and text color. */
    public static class a_2 {
        private Drawable background;
        private int textColor;

        public a_2(Drawable background, int textColor) {
            this.background = background;
            this.textColor = textColor;
        }

        /** The background. */
        public Drawable a() {
            return background;
        }

        /** The background color (transparent when the background is not a plain color). */
        public int b() {
            return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
        }

        /** The text color. */
        public int c() {
            return textColor;
        }

        public void a(Drawable background) {
            this.background = background;
        }

        public void a(int textColor) {
            this.textColor = textColor;
        }
    }
}
