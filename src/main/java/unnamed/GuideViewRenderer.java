/*
 * Base for renderers that build a guide overlay from a GuideInfo. loadGuideView inflates the guide
 * layout once; resetPosition then styles the description text, adds an optional dashed arrow to a
 * parent view, and shows and places or hides the finger image. resetPosition reads guideView, so
 * loadGuideView must run before it. Subclasses supply showDecorationOnScreen for the actual
 * display.
 */
package unnamed;

import android.graphics.PointF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.guideview.DashArrow;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

/**
 * Base renderer of the guide view.
 */
public abstract class GuideViewRenderer {

    /**
     * Overlay settings; in this class a text color or text size of 0 means the default resource is
     * used.
     */
    public GuideInfo guideViewBean;

    /**
     * Null until loadGuideView inflates it; the same view is reused afterwards.
     */
    public View guideView;

    public GuideViewRenderer(@NonNull GuideInfo guideViewBean) {
        this.guideViewBean = guideViewBean;
    }

    /**
     * On e-ink devices the bean's styling is overridden with black text, a dedicated background, a
     * body text size and padding; elsewhere a zero color or size falls back to default resources.
     */
    private void updateTextView() {
        TextView textView = guideView.findViewById(R.id.hrwidget_guide_view_tv_dec);

        if (DeviceUtils.isEinkVersion()) {
            textView.setBackground(
                ResourceUtils.getDrawable(AppContext.getContext(), R.drawable.hrwidget_guide_text_shape_hemingway));
        }
        int textColor =
            DeviceUtils.isEinkVersion() ? ResourceUtils.getColor(AppContext.getContext(), R.color.black_pure)
                : guideViewBean.getTextColor() == 0
                    ? ResourceUtils.getColor(AppContext.getContext(), R.color.hrwidget_guide_text_color)
                    : guideViewBean.getTextColor();
        textView.setTextColor(textColor);
        textView.setText(guideViewBean.getGuideDes());
        // The text may take up to 67% of the display width; a 1080 px display gives 723.6,
        // truncated to 723.
        textView.setMaxWidth((int) (ScreenUtils.getDisplayMetricsWidth() * 0.67f));
        float textSize;

        if (DeviceUtils.isEinkVersion()) {
            textSize = ResourceUtils.getDimension(AppContext.getContext(), R.dimen.reader_text_size_b11_body1);
        } else if (guideViewBean.getTextSize() == 0) {
            textSize = ResourceUtils.getDimension(AppContext.getContext(), R.dimen.reader_text_size_b13_body3);
        } else {
            textSize = guideViewBean.getTextSize();
        }

        // COMPLEX_UNIT_PX applies the chosen size, whether from resources or the bean, as raw
        // pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (DeviceUtils.isEinkVersion()) {
            int padding = (int) ResourceUtils.getDimension(AppContext.getContext(), R.dimen.reader_padding_ms);
            textView.setPadding(padding, padding, padding, padding);
        }
        resetTextPosition(textView);
    }

    /**
     * Adds a new DashArrow to the given parent on each call when the bean asks for one, built from
     * start, end, two control points, triangle offsets and rotation.
     */
    private void addDashArrow(ViewGroup parent) {
        if (guideViewBean.isShowDashArrow()) {
            ArrowCurve arrowCurve = new ArrowCurve();
            arrowCurve.setStart(new PointF(guideViewBean.getStartX(), guideViewBean.getStartY()));
            arrowCurve.setEnd(new PointF(guideViewBean.getEndX(), guideViewBean.getEndY()));
            arrowCurve.setControl(new PointF(guideViewBean.getControlX(), guideViewBean.getControlY()));
            arrowCurve.setControlSec(new PointF(guideViewBean.getControlSecX(), guideViewBean.getControlSecY()));
            arrowCurve.setTriangleOffsetX(guideViewBean.getTriangleOffsetX());
            arrowCurve.setTriangleOffsetY(guideViewBean.getTriangleOffsetY());
            arrowCurve.setRotateDegrees(guideViewBean.getRotateDegrees());
            parent.addView(new DashArrow(AppContext.getContext(), arrowCurve));
        }
    }

    /**
     * Position types 1, 2 and 3 set center, left and right gravity, and any other value keeps the
     * current gravity, while the three margins are always applied; it returns early if the
     * parameters are not LinearLayout ones.
     */
    private void resetTextPosition(TextView tvGuideDes) {
        int textPosition = guideViewBean.getTextPositionType();
        LinearLayout.LayoutParams textParams = CastUtils.cast(tvGuideDes.getLayoutParams(), LinearLayout.LayoutParams.class);
        if (textParams == null) {
            Logger.e("HRWidget_LayoutStyle", "resetTextViewPosition:textParams is null");
            return;
        }
        if (textPosition == 1) {
            textParams.gravity = Gravity.CENTER;
        } else if (textPosition == 2) {
            textParams.gravity = Gravity.LEFT;
        } else if (textPosition == 3) {
            textParams.gravity = Gravity.RIGHT;
        }
        textParams.leftMargin = guideViewBean.getTextLeftMargin();
        textParams.rightMargin = guideViewBean.getTextRightMargin();
        textParams.topMargin = guideViewBean.getTextTopMargin();
        tvGuideDes.setLayoutParams(textParams);
    }

    /**
     * A hidden finger is set to GONE. For a shown finger, any type other than the two named ones
     * gets the slanted drawable; positions 1, 2 and 3 set the main layout's gravity, and any other
     * value places the finger by its start margin instead.
     */
    private void resetFingerPosition() {
        ImageView fingerImg = guideView.findViewById(R.id.hrwidget_guide_view_img_finger);
        LinearLayout linearLayout = guideView.findViewById(R.id.hrwidget_guide_view_li_main);
        if (guideViewBean.isShowFinger()) {
            fingerImg.setVisibility(View.VISIBLE);
            FingerType fingerType = guideViewBean.getFingerType();
            if (fingerType == FingerType.FINGERS_NORMAL) {
                fingerImg.setBackground(ResourceUtils.getDrawable(R.drawable.hrwidget_guide_fingers_normal));
            } else if (fingerType == FingerType.FINGERS_SELECT) {
                fingerImg.setBackground(ResourceUtils.getDrawable(R.drawable.hrwidget_guide_fingers_select));
            } else {
                fingerImg.setBackground(ResourceUtils.getDrawable(R.drawable.hrwidget_guide_fingers_select_slant));
            }
            int position = guideViewBean.getFingerPositionType();
            if (position == 1) {
                linearLayout.setGravity(Gravity.CENTER);
            } else if (position == 2) {
                linearLayout.setGravity(Gravity.START);
            } else if (position == 3) {
                linearLayout.setGravity(Gravity.END);
            } else {
                int fingerMargin = guideViewBean.getFingerLeftMargin();
                LinearLayout.LayoutParams params = CastUtils.cast(fingerImg.getLayoutParams(), LinearLayout.LayoutParams.class);
                if (params == null) {
                    Logger.e("HRWidget_LayoutStyle", "resetPosition:params is null");
                    return;
                }
                params.setMarginStart(fingerMargin);
                fingerImg.setLayoutParams(params);
            }
        } else {
            fingerImg.setVisibility(View.GONE);
        }
    }

    /**
     * All three steps read guideView, so loadGuideView must have run; each call also adds another
     * arrow to decorView when the bean enables one.
     */
    public void resetPosition(ViewGroup decorView) {
        if (guideViewBean == null) {
            Logger.e("HRWidget_LayoutStyle", "resetPosition:guideViewBean is null");
            return;
        }
        updateTextView();
        addDashArrow(decorView);
        resetFingerPosition();
    }

    public GuideInfo getGuideViewBean() {
        return guideViewBean;
    }

    /**
     * Inflates without attaching to the parent; later calls keep the first inflated view, and the
     * guide context is not used here.
     */
    public void loadGuideView(@NonNull ViewGroup parent, @NonNull GuideContext context) {
        if (guideView == null) {
            guideView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.hrwidget_hr_guide_layout, parent, false);
        }
    }

    /**
     * 显示屏幕装饰,执行具体渲染逻辑
     *
     * @param guideContext 上下文配置
     * @param parent       父容器
     */
    public abstract void showDecorationOnScreen(GuideContext guideContext, ViewGroup parent);
}
