/*
 * Shows a pen guide as a popup: a tip bubble with text, an arrow image and a close button, styled
 * for light or dark mode. The constructor inflates the layout, looks up the views, makes the tip a
 * single 18dp line outside standard font mode, wires the close button and applies the current
 * theme. Callers can set a close listener and call setTipLayoutMarginRight to line up the arrow
 * before showing the popup. onThemeChanged can be called again to restyle it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class PenGuidePopup extends PopupWindow implements View.OnClickListener {
    public static final String TAG = "PenTypeSelectMenu";
    public Context context;
    public LinearLayout tipLayout;
    public ImageView closeButton;
    public TextView tipText;
    public ImageView arrowImage;
    public View.OnClickListener closeListener;

    public PenGuidePopup(Activity context) {
        super(context);
        this.context = context;
        setOutsideTouchable(true);
        setFocusable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.pen_guide_layout, null, false);
        setContentView(view);
        initViews(view);
        // A non-null background lets the popup react to touches outside it on platform versions
        // that need one for outside-touch dismissal.
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
    }

    private void initViews(View view) {
        closeButton = view.findViewById(R.id.im_pen_close);
        tipLayout = view.findViewById(R.id.tip_layout);
        tipText = (TextView) view.findViewById(R.id.tv_tips_text);
        arrowImage = (ImageView) view.findViewById(R.id.im_pen_arrow);
        if (!Util.isStandardFontmode()) {
            tipText.setMaxLines(1);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        bindClickListeners();
        onThemeChanged(true);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered, so this check guards against other views; the
        // listener runs before dismiss.
        if (v.getId() == R.id.im_pen_close) {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
            dismiss();
        }
    }

    public void onThemeChanged(boolean isCallPlugin) {
        boolean isDark = Util.isDarkMode();
        try {
            // If loading the bitmap throws, the error is logged and the bubble keeps its old
            // background, while the icon, text colour and arrow below still switch.
            String assetsPath = isDark ? "/assets/pen_dark.webp" : "/assets/pen.webp";
            Bitmap bitmap = VolleyLoader.getInstance().get(context, assetsPath);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            tipLayout.setBackground(drawable);
        } catch (Exception e) {
            LOG.e(e);
        }
        closeButton.setBackgroundResource(isDark ? R.drawable.icon_pen_tips_close_dark : R.drawable.icon_pen_tips_close);
        tipText.setTextColor(Util.getColor(isDark ? R.color.color_61_FFFFFF : R.color.color_FF_1E1E1E));
        arrowImage.setImageResource(isDark ? R.drawable.pen_arrow_dark : R.drawable.pen_arrow);
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    public void setTipLayoutMarginRight(int right) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipLayout.getLayoutParams();
        RelativeLayout.LayoutParams lImg = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        RelativeLayout.LayoutParams lPen = (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
        int screenW = DeviceInfor.DisplayWidth(context);
        // At density 3 with screenW 1080 and right 200: arrowCenterRight = 1080 - (200 + 66) = 814,
        // and arrowMarginRight = 814 - 45/2 = 792.
        int arrowCenterRight = screenW - (right + (Util.dipToPixel2(44) >> 1));
        // Treated as the bubble's width. Half of it, plus the bubble's 16dp right margin, minus
        // half the 30dp close button, centres the button over the bubble.
        int boxR = Util.dipToPixel2(192);
        if (!HwPadHelper.IS_PAD) {
            int sideW = CurvedScreenHelper.getInstance().getRightSideWidth();
        }
        // The box sits 16dp in from the right; closeMarginRight assumes this same 16dp offset.
        lp.setMargins(0, 0, Util.dipToPixel2(16), 0);
        int arrowMarginRight = arrowCenterRight - (Util.dipToPixel2(15) / 2);
        // At density 3: 48 + 576/2 - 90/2 = 291 px.
        int closeMarginRight = Util.dipToPixel2(16) + (boxR / 2) - (Util.dipToPixel2(30) / 2);
        lImg.setMargins(0, Util.dipToPixel2(16), closeMarginRight, 0);
        lPen.setMargins(0, Util.dipToPixel2(48), arrowMarginRight, 0);
        // The edited params are set back on each view so the new margins apply on the next layout.
        tipLayout.setLayoutParams(lp);
        closeButton.setLayoutParams(lImg);
        arrowImage.setLayoutParams(lPen);
    }
}
