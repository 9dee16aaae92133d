// Stand-in for the obfuscated AGD download button style set (f): a ButtonStyleConfig whose normal (a),
// processing (b: the activated style of statuses 1 and 2) and waiting (c: the disabled style of
// statuses 3 and 7) state styles are each a background and a text color.
package com.huawei.appgallery.agd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class f extends ButtonStyleConfig {
    private final a_2 normal;
    private final a_2 processing;
    private final a_2 waiting;

    public f(Context context, int normalColor, int processingColor, int waitingColor, int textColor) {
        super(context);
        normal = new a_2(getNormal());
        processing = new a_2(getActivated());
        waiting = new a_2(getDisabled());
        normal.a(new ColorDrawable(normalColor));
        processing.a(new ColorDrawable(processingColor));
        waiting.a(new ColorDrawable(waitingColor));
        normal.a(textColor);
        processing.a(textColor);
        waiting.a(textColor);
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

    /** One state's style: background drawable and text color, kept in the config's StateStyle. */
    public static class a_2 {
        private final StateStyle style;

        public a_2(StateStyle style) {
            this.style = style;
        }

        /** The background. */
        public Drawable a() {
            return style.getDrawable();
        }

        /** The background color (transparent when the background is not a plain color). */
        public int b() {
            Drawable background = style.getDrawable();
            return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
        }

        /** The text color. */
        public int c() {
            return style.getColor();
        }

        public void a(Drawable background) {
            style.setDrawable(background);
        }

        public void a(int textColor) {
            style.setColor(textColor);
        }
    }
}
